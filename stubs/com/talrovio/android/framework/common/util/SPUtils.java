/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): one named SharedPreferences
 * file of the application.
 */
package com.talrovio.android.framework.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrovio.android.framework.os;

public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = os.app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
