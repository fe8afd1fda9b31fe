/*
 * Detects MIUI by reading a hidden system property through reflection.
 */
package com.welravel.ejty.utils

object DevicesUtils_MIUI {
    /** MIUI sets the system property ro.miui.ui.version.name (e.g. "V12"). */
    fun isMIUI(): Boolean {
        return try {
            val get = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            !(get.invoke(null, "ro.miui.ui.version.name") as String?).isNullOrEmpty()
        } catch (e: Exception) {
            // Any reflection failure counts as not MIUI.
            false
        }
    }
}
