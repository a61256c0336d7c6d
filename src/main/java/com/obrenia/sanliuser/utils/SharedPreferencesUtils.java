/*
 * One process-wide accessor for the app's private preferences file. Each call fetches the file
 * from the application instance. Reads return the empty string or false for missing keys. Writes
 * use commit, which blocks until the value is stored and returns a success flag that is ignored
 * here.
 */
package com.obrenia.sanliuser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrenia.sanliuser.base.SanLiUserApplication;
import com.obrenia.sanliuser.constant.Constant;

/**
 * 本地存储, 文件名 Constant.SP_NAME
 */
public class SharedPreferencesUtils {

    private static final SharedPreferencesUtils instance = new SharedPreferencesUtils();

    private SharedPreferencesUtils() {
    }

    public static SharedPreferencesUtils getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        // Android caches SharedPreferences by name, so fetching it on every call returns the same
        // object.
        return SanLiUserApplication.getInstance().getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }
}
