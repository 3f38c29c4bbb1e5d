package com.syvozo.getyou.main.data;

/**
 * The splash picture's data; SplashActivity declares it and nothing fills it yet.
 */
public class SplashImageData {
}
