/*
 * Opens the app's notification settings, using the public action from API 26 on and a plain-string
 * action with package and uid extras before that.
 */
package com.welravel.ejty.utils

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings

object DevicesUtils {
    /** Opens the app's notification settings (API 26+), else its details page. */
    fun openNoticePermission(activity: Activity) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            // Older releases have no public constant for this screen, so its action and extras are
            // given as plain strings.
            Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("app_package", activity.packageName)
                .putExtra("app_uid", activity.applicationInfo.uid)
        }
        Utils.startOrDetails(activity, intent)
    }
}
