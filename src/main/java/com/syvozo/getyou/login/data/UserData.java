/*
 * Gson model of the logged-in user, read from the login answer and stored and reread through
 * SharedPreferenceUtil. Profile completion sets userName and gender, and residueCount can also be
 * changed in place before the user is stored again.
 */
package com.syvozo.getyou.login.data;

/**
 * The logged-in user, kept as JSON by SharedPreferenceUtil. Gender: 1 man, 2 woman.
 */
public class UserData {

    private int userId;
    private String userName;
    private int gender;
    private int residueCount;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getResidueCount() {
        return residueCount;
    }

    public void setResidueCount(int residueCount) {
        this.residueCount = residueCount;
    }
}
