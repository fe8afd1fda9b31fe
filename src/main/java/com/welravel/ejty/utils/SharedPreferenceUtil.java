/*
 * Reads and writes single values in a private preferences file, opened through the StepApp
 * instance on each call. setParam writes asynchronously with apply, and getParam returns the
 * stored value boxed as the type of its default.
 */
package com.welravel.ejty.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welravel.ejty.StepApp;

/**
 * Static preference access for Java callers (AppConfig), in the file "share_data". The type of the
 * value or default picks the getter and setter: String, Integer, Boolean, Float or Long.
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs() {
        return StepApp.Companion.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // A null value or one of any other type matches no branch, so an empty edit is applied and
        // nothing is stored.
        editor.apply();
    }

    public static Object getParam(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        // A default whose type differs from the stored value's makes SharedPreferences throw
        // ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default or an unlisted type gives null even when the key holds a value.
        return null;
    }
}
