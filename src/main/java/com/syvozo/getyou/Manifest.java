/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.syvozo.getyou;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.syvozo.getyou.permission.JPUSH_MESSAGE";
  }
}
