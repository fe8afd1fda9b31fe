/*
 * Robolectric tests of the permission help paths. The first turns notifications off and starts
 * MainActivity. It then walks the FirstPermissionDialog shown on that start: visible rows, each
 * confirm tap opening the next system screen, the done label, and closing. A second MainActivity
 * must not show it again, while the settings list's row 5 opens it anew, and there row 1 opens the
 * battery optimization settings. The second opens the instructions from the wave view, folds and
 * unfolds the first row, opens the dialog from row 1 and reads row 6's text.
 */
package com.welravel.ejty.help

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.welravel.ejty.R
import com.welravel.ejty.dialog.FirstPermissionDialog
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.pages.settingPage.InstructionActivity
import com.welravel.ejty.utils.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Job 13 (part): the fix-issue permission dialog and its rows; the instructions fold and unfold. */
@RunWith(RobolectricTestRunner::class)
class HelpTest {
    /**
     * Stored preferences are wiped after each test so one test's state does not reach the next.
     */
    @After
    fun clearPrefs() = PreferencesUtil.clear()

    @Test
    fun fixIssueDialogOnFirstStartAndFromSettingsOpensSystemSettings() {
        val app = RuntimeEnvironment.getApplication()
        // With notifications disabled, the second confirm below is expected to open this app's
        // notification settings.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun opened() = shadowOf(main).nextStartedActivity
        val first = ShadowDialog.getLatestDialog() as FirstPermissionDialog
        fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
        // Visibility of rows 1 to 3 read from the dialog's window.
        assertEquals(listOf(false, true, true), listOf(R.id.tr_row_1, R.id.tr_row_2, R.id.tr_row_3).map { first.window!!.decorView.shown(it) })
        val confirm = first.findViewById<TextView>(R.id.tv_confirm_button)
        confirm.performClick() // row 1 is MIUI-only: on to auto-start
        // The first confirm opens an intent aimed at this package, the second the notification
        // settings for this app.
        assertEquals("com.miui.securitycenter", opened().component!!.packageName)
        confirm.performClick()
        opened().let {
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, it.action)
            assertEquals(app.packageName, it.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        }
        // After the last step the button shows the done string, and the next tap closes the
        // dialog.
        assertEquals(main.getString(R.string.abc_action_mode_done), confirm.text.toString())
        confirm.performClick()
        assertFalse(first.isShowing)

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The shown-dialog list still holds only the first dialog, so the second start shows none.
        assertEquals(listOf(first), ShadowDialog.getShownDialogs().filterIsInstance<FirstPermissionDialog>())
        // Page 2 of the pager holds setting_list; row 5 is scrolled to and the looper idled so its
        // view holder exists before the click.
        again.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        val settings = again.findViewById<RecyclerView>(R.id.setting_list)
        settings.scrollToPosition(5)
        ShadowLooper.idleMainLooper()
        settings.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        val fix = ShadowDialog.getLatestDialog() as FirstPermissionDialog
        // In the dialog opened from settings, row 1 is tapped directly.
        fix.findViewById<View>(R.id.tr_row_1).performClick()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(again).nextStartedActivity.action)
    }

    @Test
    fun instructionRowsFoldAndUnfold() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The wave view's click starts InstructionActivity, whose intent is reused to build it.
        main.findViewById<View>(R.id.waveLoadingView).performClick()
        val page = Robolectric.buildActivity(InstructionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.instruction_list)
        // The first row's content starts GONE, and each tap on its head toggles it.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val content = row.findViewById<View>(R.id.ll_content)
        assertEquals(View.GONE, content.visibility)
        row.findViewById<View>(R.id.ll_head).performClick()
        assertEquals(View.VISIBLE, content.visibility)
        row.findViewById<View>(R.id.ll_head).performClick()
        assertEquals(View.GONE, content.visibility)
        // Tapping row 1's value text opens the permission dialog.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_value).performClick()
        assertEquals(FirstPermissionDialog::class.java, ShadowDialog.getLatestDialog().javaClass)
        // Row 6 is not laid out at first; scrolling and idling bind it before it is read.
        list.scrollToPosition(6)
        ShadowLooper.idleMainLooper()
        val battery = list.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<TextView>(R.id.tv_value)
        assertEquals(page.getString(R.string.battery_saving_ins_content), battery.text.toString())
    }
}
