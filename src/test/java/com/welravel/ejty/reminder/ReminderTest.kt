/*
 * Follows the reminder from MainActivity's settings list into ReminderActivity and back. It then
 * checks the report notification with id 2 that the report tab posts, the intent behind its tap,
 * and the step notification's intent. The first test relies on order: steps are broadcast first,
 * the reminder is switched on and saved next, and only then does showing the report tab post the
 * notification. A second visit on the same day does not post it again. The second test checks that
 * leaving ReminderActivity with unsaved day changes, by the toolbar or by Back, asks to save, and
 * that an empty day list can be saved.
 */
package com.welravel.ejty.reminder

import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.dialog.ReportDialog
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.pages.settingPage.ReminderActivity
import com.welravel.ejty.pages.settingPage.SettingModel
import com.welravel.ejty.utils.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Job 12: the reminder set in ReminderActivity is saved and shown; the report notification comes once a day and its tap opens the daily report. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    @Test
    fun reminderSavedShownAndNotificationOpensDailyReport() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The shadow exposes posted notifications by their id.
        val nm = shadowOf(manager)
        val mainCtl = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainCtl.get()
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        // Switching the page and then idling two seconds gives the shown tab time to run its
        // delayed work.
        fun showTab(i: Int) { pager.currentItem = i; ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS) }
        // These 500 steps are what the report notification and dialog later show as yesterday's.
        app.sendBroadcast(Intent("com.syd.stepcount.nowBuSu").putExtra("nowBuSu", 500))
        showTab(1)
        // With the reminder off, showing the report tab posts no notification.
        assertNull(nm.getNotification(2)) // reminder off

        showTab(2)
        val settings = main.findViewById<RecyclerView>(R.id.setting_list)
        // Row 6 is the reminder row; scrolling to it binds its view holder so that it can be
        // found.
        settings.scrollToPosition(6)
        ShadowLooper.idleMainLooper()
        val row = settings.findViewHolderForAdapterPosition(6)!!.itemView
        val rowValue = row.findViewById<TextView>(R.id.tv_value)
        assertEquals("关", rowValue.text.toString())
        row.performClick()
        // The intent that MainActivity started on the click is used to build the ReminderActivity.
        val reminder = Robolectric.buildActivity(ReminderActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        mainCtl.pause().stop()
        reminder.findViewById<SwitchCompat>(R.id.sc_button).performClick()
        // The time picker is set to 00:00 and confirmed.
        reminder.findViewById<View>(R.id.iv_drop_down).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(0, 0) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        reminder.findViewById<View>(R.id.iv_drop_down_2).performClick()
        // Every weekday index except (getWeekIndex(now) + 1) % 7 is chosen, which leaves six days,
        // as checked below.
        val days = (0..6).filter { it != (TimeUtils.getWeekIndex(System.currentTimeMillis() / 1000) + 1) % 7 }
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { setSelectedIndices(days.toTypedArray()) }
            .getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals(6, reminder.findViewById<TextView>(R.id.tv_day_list).text.split(",").size)
        reminder.findViewById<View>(R.id.tv_save_button).performClick()
        assertTrue(reminder.isFinishing)
        val saved = SettingModel()
        // A new SettingModel reads back what the save stored: on, 00:00, and the chosen days
        // joined by commas.
        assertEquals(listOf(true, 0, 0, days.joinToString(",")),
            listOf(saved.getIsReminder(), saved.getReminderHour(), saved.getReminderMinute(), saved.getReminderWeek()))
        // The row text is refreshed when MainActivity comes back to the front.
        mainCtl.restart().start().resume()
        ShadowLooper.idleMainLooper()
        assertEquals("00:00", rowValue.text.toString())

        showTab(1) // the report page checks the reminder
        val report = nm.getNotification(2)
        // The notification's RemoteViews are applied into a FrameLayout so that its text can be
        // read.
        val text = report.contentView.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.report_noti_content_tv)
        assertEquals("昨日步数 500", text.text.toString())
        // Handing the tap's saved intent to MainActivity as a new intent opens the ReportDialog.
        mainCtl.newIntent(shadowOf(report.contentIntent).savedIntent)
        val dialog = ShadowDialog.getLatestDialog() as ReportDialog
        assertEquals("500", dialog.findViewById<TextView>(R.id.tv_yesterday_step).text.toString())
        // Fully qualified to tell the app's NotificationManager apart from the Android one
        // imported above.
        val step = com.welravel.ejty.service.NotificationManager.getInstance(app).showNotification(600)
        assertTrue(shadowOf(step.contentIntent).savedIntent.getBooleanExtra("isStepNotifi", false))

        // Cancelling everything and showing the report tab again checks that the report is not
        // posted twice in one day.
        manager.cancelAll()
        showTab(0); showTab(1)
        assertNull(nm.getNotification(2)) // once a day
        // Global.last_report_time is in seconds, like the argument beside it.
        assertTrue(TimeUtils.checkSameDay(Global.last_report_time, System.currentTimeMillis() / 1000))
    }

    @Test
    fun changedDaysAskToBeSavedAndNoDayMayBeChosen() {
        // Each call builds a fresh ReminderActivity, which loads the saved settings.
        fun open() = Robolectric.buildActivity(ReminderActivity::class.java).setup().get()
        fun ReminderActivity.pickDays(vararg days: Int) {
            findViewById<View>(R.id.iv_drop_down_2).performClick()
            (ShadowDialog.getLatestDialog() as MaterialDialog).apply { setSelectedIndices(days.toTypedArray()) }
                .getActionButton(DialogAction.POSITIVE).performClick()
        }
        // Confirms the save prompt, which is the latest MaterialDialog.
        fun saveOnPrompt() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        val reminder = open()
        reminder.pickDays(1, 2)
        val toolbar = reminder.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        saveOnPrompt()
        assertEquals("1,2", SettingModel().getReminderWeek())

        val again = open()
        // Confirming with nothing selected is allowed and leaves the day text empty.
        again.pickDays()
        assertEquals("", again.findViewById<TextView>(R.id.tv_day_list).text.toString())
        again.onBackPressed()
        saveOnPrompt()
        assertEquals("", SettingModel().getReminderWeek())
        // A fresh screen shows the saved empty day list.
        assertEquals("", open().findViewById<TextView>(R.id.tv_day_list).text.toString())
    }
}
