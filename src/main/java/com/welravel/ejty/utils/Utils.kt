package com.welravel.ejty.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.zenvivel.umlibrary.UMPostUtils
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

object Utils {

    /** Starts the analytics once the user has accepted the agreement. */
    @JvmStatic
    fun initThirdSdk(context: Context) {
        UMPostUtils.init(context)
    }

    fun isFirstStart(): Boolean = PreferencesUtil.getBoolean("isFirstStart", true)

    fun setFirstStart() {
        PreferencesUtil.saveValue("isFirstStart", false)
    }

    /** Brand, model and Android version, sent with the feedback. */
    fun getPhoneInfo(): String =
        "${Build.BRAND} ${Build.MODEL} Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    /** "女" (or DBUtils' "0") is 0, "男" (or "1") is 1: Global.gender, default 1 (male). */
    fun convertGenderInt(gender: String): Int = if (gender == "女" || gender == "0") 0 else 1

    fun convertGenderStr(gender: Int): String = if (gender == 0) "女" else "男"

    /** The sensitivity level as shown beside the setting, the seek bar's value. */
    fun convertSensitivity(sensitivity: Int): String = sensitivity.toString()

    /** Digits grouped by thousands, e.g. 12345 gives "12,345". */
    fun parseNumber(number: Int): String = NumberFormat.getIntegerInstance(Locale.US).format(number.toLong())

    /** Two decimals, e.g. 1.5 gives "1.50". */
    fun floatFormat(value: Float): String = String.format(Locale.US, "%.2f", value)

    fun getDaysInMonth(yyyyMMdd: String): Int {
        val c = Calendar.getInstance()
        c.clear()
        c.set(yyyyMMdd.substring(0, 4).toInt(), yyyyMMdd.substring(4, 6).toInt() - 1, 1)
        return c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun yyyyMMddConvertMM(yyyyMMdd: String): String = yyyyMMdd.substring(4, 6)

    fun yyyyMMddConvertdd(yyyyMMdd: String): String = yyyyMMdd.substring(6, 8)

    /** "MM-dd"; "" for the hourly entries, which carry no date. */
    fun yyyyMMddConvertMMdd(yyyyMMdd: String?): String =
        if (yyyyMMdd == null) "" else yyyyMMdd.substring(4, 6) + "-" + yyyyMMdd.substring(6, 8)

    /** Battery saver ("protected app") settings of the app: MIUI's screen, else the system's list. */
    fun jumpProtectIntent(context: Context) {
        val intent = if (DevicesUtils_MIUI.isMIUI()) {
            Intent().setComponent(ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"))
                .putExtra("package_name", context.packageName)
        } else {
            Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        }
        startOrDetails(context, intent)
    }

    /** Auto-start settings: MIUI's screen, elsewhere the app's details page. */
    fun jumpAutoStartIntent(context: Context) {
        val intent = Intent().setComponent(ComponentName("com.miui.securitycenter",
            "com.miui.permcenter.autostart.AutoStartManagementActivity"))
        startOrDetails(context, intent)
    }

    /** Opens intent, or the app's details page when no screen takes it. */
    internal fun startOrDetails(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null)))
        }
    }
}
