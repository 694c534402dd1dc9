package com.seldevo.coolcustomer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名字打开的一个SharedPreferences文件的读写
 */
public class SharedPreferencesUtils {

    private SharedPreferences preferences;

    public SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 没有存过时返回空字符串
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
