/*
 * Persists user settings through PreferencesUtil under fixed string keys. Every writer except
 * savePreviousReceiverStep also copies the value into a Global field. Getters read only
 * preferences and return a built-in default when nothing is stored, such as goal 6000, sensitivity
 * 3, weight 70f and height 170. An update and its getter must use the same key string, or the
 * getter keeps returning its default.
 */
package com.welravel.ejty.pages.settingPage

import com.welravel.ejty.Global
import com.welravel.ejty.utils.PreferencesUtil
import com.welravel.ejty.utils.Utils
import com.orhanobut.logger.Logger

/**
 * Holds no fields, so any number of instances can be created; all of them read and write through
 * PreferencesUtil. StepLengthActivity, for example, makes its own.
 */
class SettingModel {
    fun updateGoal(goal: Int) {
        PreferencesUtil.saveValue("goal", goal)
        // The preference is written first and Global second. Global matches storage only because
        // each writer sets both.
        Global.goal = goal
    }

    fun getGoal(): Int {
        return PreferencesUtil.getInt("goal", 6000)
    }

    fun updateSensitivity(sensitivity: Int) {
        PreferencesUtil.saveValue("sensitivity", sensitivity)
        Global.sensitivity = sensitivity
    }

    fun getSensitivity(): Int {
        return PreferencesUtil.getInt("sensitivity", 3)
    }

    fun updateWeight(weight: Float) {
        PreferencesUtil.saveValue("weight", weight)
        Global.weight = weight
    }

    fun getWeight(): Float {
        return PreferencesUtil.getFloat("weight", 70f)
    }

    fun updateGender(gender: String) {
        // The caller passes gender as a String, but only the Int produced by
        // Utils.convertGenderInt is stored and mirrored. getGender therefore returns that Int,
        // defaulting to 1.
        val genderInt = Utils.convertGenderInt(gender)
        PreferencesUtil.saveValue("gender", genderInt)
        Global.gender = genderInt
    }

    fun getGender(): Int {
        return PreferencesUtil.getInt("gender", 1)
    }

    fun updateHeight(height: Int) {
        PreferencesUtil.saveValue("height", height)
        Global.height = height
    }

    fun getHeight(): Int {
        return PreferencesUtil.getInt("height", 170)
    }

    fun updateStepStride(step_stride: Int) {
        PreferencesUtil.saveValue("step_stride", step_stride)
        Global.step_stride = step_stride
    }

    fun getStepStride(): Int {
        // The default stride of 70 is returned whenever no stride has been saved, regardless of
        // the stored height.
        return PreferencesUtil.getInt("step_stride", 70)
    }

    /**
     * When nothing is stored, getStrideFromHeight reports true, so stride follows height by
     * default.
     */
    fun updateStrideFromHeight(stride_from_height: Boolean) {
        PreferencesUtil.saveValue("stride_from_height", stride_from_height)
        Global.stride_from_height = stride_from_height
    }

    fun getStrideFromHeight(): Boolean {
        return PreferencesUtil.getBoolean("stride_from_height", true)
    }

    fun saveLastStepDay(t: Long) {
        PreferencesUtil.saveValue("last_step_day", t)
        Global.last_step_day = t
    }

    fun getLastStepDay(): Long {
        // Logs at error level on every call.
        Logger.e("get last stepday")
        // A stored 0 and a missing value both come back as 0, so callers cannot tell them apart.
        return PreferencesUtil.getLong("last_step_day", 0)
    }

    fun savePreviousReceiverStep(t: Int) {
        // This writer touches no Global field, so getPreviousReceiverStep is the only way to read
        // the value back.
        PreferencesUtil.saveValue("previousReceiverStep", t)
    }

    fun getPreviousReceiverStep(): Int {
        return PreferencesUtil.getInt("previousReceiverStep", 0)
    }

    fun updateReminderHour(reminder_hour: Int) {
        PreferencesUtil.saveValue("reminder_hour", reminder_hour)
        Global.reminder_hour = reminder_hour
    }

    fun getReminderHour(): Int {
        // Together with the minute default of 0, an unset reminder time reads as 18:00.
        return PreferencesUtil.getInt("reminder_hour", 18)
    }

    fun updateReminderMinute(reminder_minute: Int) {
        PreferencesUtil.saveValue("reminder_minute", reminder_minute)
        Global.reminder_minute = reminder_minute
    }

    fun getReminderMinute(): Int {
        return PreferencesUtil.getInt("reminder_minute", 0)
    }

    fun updateIsReminder(reminder: Boolean) {
        PreferencesUtil.saveValue("is_reminder", reminder)
        Global.isReminder = reminder
    }

    fun getIsReminder(): Boolean {
        // Reminders default to off, while notifications default to on in getNotification.
        return PreferencesUtil.getBoolean("is_reminder", false)
    }

    fun getIsPause(): Boolean {
        return PreferencesUtil.getBoolean("is_pause", false)
    }

    /**
     * The "is_pause" key is mirrored into Global.isStepServicePause, not into a field named after
     * the key.
     */
    fun updateIsPause(pause: Boolean) {
        PreferencesUtil.saveValue("is_pause", pause)
        Global.isStepServicePause = pause
    }

    fun updateReminderWeek(reminder_week_index: String) {
        PreferencesUtil.saveValue("reminder_week_index", reminder_week_index)
        Global.reminder_week_index = reminder_week_index
    }

    fun getReminderWeek(): String {
        // The week is kept as one comma-separated string; nothing here parses or checks it. The
        // default lists seven indices, 0 through 6.
        return PreferencesUtil.getString("reminder_week_index", "0,1,2,3,4,5,6")
    }

    fun updateNotification(notification: Boolean) {
        PreferencesUtil.saveValue("is_notification", notification)
        Global.isNotification = notification
    }

    fun getNotification(): Boolean {
        return PreferencesUtil.getBoolean("is_notification", true)
    }

    fun updateLastReportTime(last_report_time: Long) {
        PreferencesUtil.saveValue("last_report_time", last_report_time)
        Global.last_report_time = last_report_time
    }

    fun getLastReportTime(): Long {
        return PreferencesUtil.getLong("last_report_time", 0)
    }
}
