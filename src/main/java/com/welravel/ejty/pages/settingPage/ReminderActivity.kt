/*
 * Edits the reminder settings. onCreate copies the saved hour, minute, on/off flag and weekday
 * string from Global into pending fields. A time picker and a multi-choice day dialog change only
 * those fields, and saveConfig passes them to a SettingModel. Leaving by the toolbar arrow or the
 * back button compares the pending fields and the switch with Global and asks about saving when
 * they differ. getDateByIndex both renders the day names and records the pending day string, so
 * every label update also changes what gets saved.
 */
package com.welravel.ejty.pages.settingPage

import android.app.TimePickerDialog
import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.pages.mainPage.BaseActivity
import kotlinx.android.synthetic.main.activity_reminder.*
import java.util.Arrays

class ReminderActivity: BaseActivity() {

        private var mSettingModel = SettingModel()
        /**
         * Pending hour and minute, loaded from the saved Global time in onCreate and changed only
         * by the time picker.
         */
        var tmpHour = 0
        var tmpMinute = 0
        /**
         * Set once in onCreate and never reassigned, so it stays the baseline that the exit checks
         * compare sc_button against.
         */
        var tmpIsReminder = true
        /**
         * Pending days as comma-separated week_name indexes such as "0,2"; an empty string means
         * no day is chosen.
         */
        var reminderWeekIndex = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder)

        // Toolbar Setting
        toolbar.setTitle(R.string.reminder)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        toolbar.setNavigationOnClickListener {
            var changed = false
            // Edits, the day selection included, are checked against the saved Global values.
            if(sc_button.isChecked != tmpIsReminder || tmpHour != Global.reminder_hour
                || tmpMinute != Global.reminder_minute ||
                reminderWeekIndex != Global.reminder_week_index){
                changed = true
            }
            if (changed){
                // Confirm saves and then closes; cancel closes without saving, so the pending
                // edits are dropped.
                MaterialDialog.Builder(this)
                    .negativeText(R.string.btn_cancel)
                    .positiveText(R.string.btn_confirm_save)
                    .content(R.string.save_changes)
                    .onPositive { dialog, _ -> saveConfig(); dialog.dismiss(); finish()}
                    .onNegative { dialog, _ -> dialog.dismiss(); finish() }
                    .show()
            }
            else{
                finish()
            }
        }

        // Pick Alarm Time
        tmpHour = Global.reminder_hour
        tmpMinute = Global.reminder_minute
        tmpIsReminder = Global.isReminder
        reminderWeekIndex = Global.reminder_week_index
        iv_drop_down.setOnClickListener{
            showPickerDialog()
        }
        iv_drop_down_2.setOnClickListener{
            showReminderDateDialog()
        }
        // The widgets are filled only after the pending fields are loaded above; getDateByIndex
        // here writes reminderWeekIndex back with the same string it was given.
        sc_button.isChecked = tmpIsReminder
        tv_day_list.text = getDateByIndex(reminderWeekIndex)
        iv_reminder_time_content.text = convertHHmm(tmpHour, tmpMinute)

        // Save Button
        tv_save_button.setOnClickListener {
            // Saves without checking for changes, so an untouched screen still writes its values.
            saveConfig()
            finish()
        }

    }

    override fun onPause() {
        super.onPause()
        // Paired with the call in onResume, so UMPostUtils gets a matching pause for each resume
        // of this activity.
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    private fun showPickerDialog() {
        // The picker opens at the saved Global time, not at tmpHour and tmpMinute.
        val h = Global.reminder_hour
        val m = Global.reminder_minute
        // The last argument selects 24-hour mode; a pick updates only the label and the pending
        // fields, and nothing is passed on until saveConfig.
        val timePicker = TimePickerDialog(this,
                TimePickerDialog.OnTimeSetListener { view, hour, minute ->
                    iv_reminder_time_content.text = convertHHmm(hour, minute)
                    tmpHour = hour
                    tmpMinute = minute
                }, h, m, true)

        timePicker.show()
    }

    /**
     * Pads each part to two digits, so 7 and 5 give "07:05", while 13 and 30 give "13:30".
     */
    private fun convertHHmm(h: Int, m: Int): String {
        var strH = h.toString().padStart(2, '0')
        var strM = m.toString().padStart(2, '0')
        return "$strH:$strM"
    }

    private fun showReminderDateDialog() {
        // All seven days start ticked each time the dialog opens, whatever the pending selection
        // is.
        var week_list: Array<Int> = arrayOf(0, 1, 2, 3, 4, 5, 6)
        MaterialDialog.Builder(this)
                .title("重复")
                .items(R.array.week_name)
                .itemsCallbackMultiChoice(week_list) { dialog, which, text ->
                    // Accept every change of the selection
                    true
                }
                .positiveText(R.string.btn_confirm_ok)
                .negativeText(R.string.btn_cancel)
                .onPositive { dialog, _ ->
                    val selectedIndices = dialog.selectedIndices
                    // When selectedIndices is null, or the dialog is cancelled, the label and
                    // reminderWeekIndex keep their previous values.
                    if (selectedIndices != null) {
                        var ids = ""
                        for (i in selectedIndices)
                            ids += i.toString() + ","
                        // A selection of [0, 2] builds "0,2,", and the trailing comma is dropped.
                        // An empty selection gives "", which is no day.
                        tv_day_list.text = getDateByIndex(ids.removeSuffix(","))
                    }
                }
                .show()
    }
    /**
     * This also stores ids as the pending selection. ids must be comma-separated indexes into
     * week_name, so "0,2" gives the first and third names joined by commas, and "" gives "".
     */
    fun getDateByIndex(ids: String): String{
        reminderWeekIndex = ids
        val weekList = ArrayList(Arrays.asList(*resources.getStringArray(R.array.week_name)))
        var days = ""
        // Empty pieces are skipped, so "" yields no names. A piece that is not a number makes
        // parseInt throw, and an index past the last week_name entry makes the lookup throw.
        for (d in ids.split(",").filter { it.isNotEmpty() }){
            days += weekList[Integer.parseInt(d)] + ","
        }
        return days.removeSuffix(",")
    }

    fun saveConfig() {
        // The switch is read directly here, while the hour, minute and days come from the pending
        // fields.
        mSettingModel.updateReminderHour(tmpHour)
        mSettingModel.updateReminderMinute(tmpMinute)
        mSettingModel.updateIsReminder(sc_button.isChecked)
        mSettingModel.updateReminderWeek(reminderWeekIndex)
    }

    override fun onBackPressed() {
        var changed = false
        // This is the same change check as the toolbar arrow; super.onBackPressed in the dialog
        // callbacks runs the Activity's own back handling, so the screen closes after either
        // choice.
        if(sc_button.isChecked != tmpIsReminder || tmpHour != Global.reminder_hour
            || tmpMinute != Global.reminder_minute ||
            reminderWeekIndex != Global.reminder_week_index){
            changed = true
        }
        if (changed) {
            MaterialDialog.Builder(this)
                .negativeText(R.string.btn_cancel)
                .positiveText(R.string.btn_confirm_save)
                .content(R.string.save_changes)
                .onPositive { dialog, _ -> saveConfig(); dialog.dismiss(); super.onBackPressed()}
                .onNegative { dialog, _ -> dialog.dismiss(); super.onBackPressed() }
                .show()
        }
        else
            super.onBackPressed()
    }
}
