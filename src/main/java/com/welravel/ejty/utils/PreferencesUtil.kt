/*
 * Reads and writes typed values in the application's "config" shared preferences, which are opened
 * lazily on first use through StepApp.instance. Each getter passes its default to getValue, where
 * the default's runtime type picks the matching SharedPreferences call, and the result is cast
 * back. saveValue picks the put method the same way and commits with apply, which writes to disk
 * in the background. Any other value type throws IllegalArgumentException.
 */
package com.welravel.ejty.utils

import android.content.Context
import android.content.SharedPreferences

import com.welravel.ejty.StepApp

object PreferencesUtil {

    private const val name = "config"

    /**
     * StepApp.instance must be set before first access, or the !! throws.
     */
    private val prefs: SharedPreferences by lazy {
        StepApp.instance!!.applicationContext.getSharedPreferences(
            name,
            Context.MODE_PRIVATE
        )
    }

    fun  getValue(
        key: String,
        default: Any
    ): Any {
        return when (default) {
            is Int     -> prefs.getInt(key, default)
            is String  -> prefs.getString(key, default)!!
            is Long    -> prefs.getLong(key, default)
            is Float   -> prefs.getFloat(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            else       -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }
    }

    fun  getString(
        key: String,
        default: String=""
    ) = getValue(key, default) as String

    /**
     * Reading a key stored under another type throws ClassCastException inside SharedPreferences,
     * for example getInt on a key saved as a Long.
     */
    fun  getInt(
        key: String,
        default: Int = 0
    ) = getValue(key, default) as Int

    fun  getLong(
        key: String,
        default: Long = 0L
    ) = getValue(key, default) as Long

    fun  getBoolean(
        key: String,
        default: Boolean = false
    ) = getValue(key, default) as Boolean

    fun  getFloat(
        key: String,
        default: Float = 0.0f
    ) = getValue(key, default) as Float

    fun  saveValue(
        key: String,
        value: Any
    ) {
        with(prefs.edit()) {
            // Int and Long are separate runtime types here, so saveValue(key, 5) stores an Int,
            // and a later getLong(key) on it throws.
            when (value) {
                is Long    -> putLong(key, value)
                is Int     -> putInt(key, value)
                is String  -> putString(key, value)
                is Float   -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                else       -> throw IllegalArgumentException("SharedPreferences 类型错误")
            }
        }.apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
