/*
 * Keeps one process-wide wrapper over a private SharedPreferences file, with typed reads and
 * writes plus fixed keys for the token, school and current user. Writes use apply() and return
 * this for chaining. The user is stored as Gson JSON and read back into a UserData.
 */
package com.syvozo.getyou.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.syvozo.getyou.base.BaseApplication;
import com.syvozo.getyou.login.data.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SharedPreferenceUtil {
    public static final String USER = "user";
    private static final String TAG = "SharedPreferenceUtil";
    private SharedPreferences mPrefs;

    /**
     * Needs BaseApplication.getAppContext() to be ready by the first getInstance() call, since the
     * file is opened only here.
     */
    private SharedPreferenceUtil() {
        mPrefs = BaseApplication.getAppContext().getSharedPreferences("ligeyun", Context.MODE_PRIVATE);
    }

    /**
     * Holder idiom: the instance is built when getInstance() first loads this class, and the JVM
     * runs that initialisation once even when threads race.
     */
    private static class SPHolder {
        private static final SharedPreferenceUtil sInstance = new SharedPreferenceUtil();
    }

    public static SharedPreferenceUtil getInstance() {
        return SPHolder.sInstance;
    }


    public SharedPreferenceUtil putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so an immediate
        // read sees the new value.
        mPrefs.edit().putInt(key, value).apply();
        return this;
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public SharedPreferenceUtil putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
        return this;
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public SharedPreferenceUtil putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }


    public SharedPreferenceUtil putToken(String token) {
        mPrefs.edit().putString("token", token).apply();
        return this;
    }

    public String getToken() {
        return mPrefs.getString("token", "");
    }

    public SharedPreferenceUtil putSchoolId(int schoolId) {
        mPrefs.edit().putInt("schoolid", schoolId).apply();
        return this;
    }

    public SharedPreferenceUtil putSchoolName(String schoolname) {
        mPrefs.edit().putString("schoolName", schoolname).apply();
        return this;
    }

    public String getSchoolName() {
        return mPrefs.getString("schoolName", "");
    }

    public int getSchoolId() {
        // Falls back to 1, not 0, when nothing is stored.
        return mPrefs.getInt("schoolid", 1);
    }

    /**
     * Null deletes the entry, so getUser() then returns a blank UserData.
     */
    public void setUser(UserData user) {
        if (user == null) {
            mPrefs.edit().remove(USER).apply();
        } else {
            String jsonUser = new Gson().toJson(user);
            mPrefs.edit().putString(USER, jsonUser).apply();
        }
    }

    public UserData getUser() {
        String jsonUser = mPrefs.getString(USER, "");
        if (TextUtils.isEmpty(jsonUser)) {
            return new UserData();
        }

        try {
            return new Gson().fromJson(jsonUser, UserData.class);
        } catch (JsonSyntaxException e) {
            Log.d(TAG, "[getUser] " + e.getLocalizedMessage());
            // A corrupt entry is deleted so later reads skip parsing it; either way a blank
            // UserData comes back, never null.
            mPrefs.edit().remove(USER).apply();
        }
        return new UserData();
    }

}
