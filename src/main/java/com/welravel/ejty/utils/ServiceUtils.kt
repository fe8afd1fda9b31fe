package com.welravel.ejty.utils

import android.app.ActivityManager
import android.content.Context

object ServiceUtils {
    /** Whether a service of this app with the given class name is running. */
    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context, className: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == className }
    }
}
