/*
 * Covers the floating menu on the Today page. Reset asks for confirmation, then sets the shown
 * count to 0, deletes the stored StepsInfo rows and stops StepsService. Quit shows QuitDialog on
 * first use only and finishes MainActivity once the user confirms. The step count reaches the page
 * through a broadcast carrying the total in its extra, and preferences are cleared after each
 * test.
 */
package com.welravel.ejty.today

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.welravel.ejty.R
import com.welravel.ejty.bean.StepsInfo
import com.welravel.ejty.dialog.QuitDialog
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.service.StepsService
import com.welravel.ejty.utils.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Job 5: reset from the floating menu clears today; quit asks once through QuitDialog; both stop the service. */
@RunWith(RobolectricTestRunner::class)
class ResetQuitTest {
    @After
    fun clearPrefs() = PreferencesUtil.clear()

    @Test
    fun resetClearsTodayAndQuitAsksOnlyTheFirstTime() {
        val app = RuntimeEnvironment.getApplication()
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // StepsService is listed as running so reset and quit see it and stop it; the list is
        // never cleared, so every later quit also stops it.
        shadowOf(am).setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, StepsService::class.java) }))
        fun stopped() = assertEquals(StepsService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A total of 42 arriving this way is shown on the page and writes one StepsInfo row.
        app.sendBroadcast(Intent("com.syd.stepcount.nowBuSu").putExtra("nowBuSu", 42))
        ShadowLooper.idleMainLooper()
        val steps = main.findViewById<TextView>(R.id.step_count)
        assertEquals("42", steps.text.toString())
        assertEquals(1, StepsInfo.count<StepsInfo>(StepsInfo::class.java))

        main.findViewById<View>(R.id.fab_reset).performClick()
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        // Confirming resets the shown count to 0, leaves no StepsInfo rows and stops the service.
        confirm.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("0", steps.text.toString())
        assertEquals(0, StepsInfo.count<StepsInfo>(StepsInfo::class.java))
        stopped()

        main.findViewById<View>(R.id.fab_quit).performClick()
        val quit = ShadowDialog.getLatestDialog() as QuitDialog
        // Tapping quit alone doesn't finish the activity; the dialog's confirm button does.
        assertFalse(main.isFinishing)
        quit.findViewById<View>(R.id.tv_confirm_button).performClick()
        assertTrue(main.isFinishing)
        stopped()

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // On the next MainActivity quit finishes at once, and the shown QuitDialogs still hold
        // only the first one.
        again.findViewById<View>(R.id.fab_quit).performClick()
        assertTrue(again.isFinishing)
        assertEquals(listOf(quit), ShadowDialog.getShownDialogs().filterIsInstance<QuitDialog>())
        stopped()
    }

    @Test
    fun recreatedMainShowsAndResetsToday() {
        // recreate replaces the activity and get returns the new instance, so this checks that the
        // broadcast and reset reach the rebuilt page.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.syd.stepcount.nowBuSu").putExtra("nowBuSu", 42))
        ShadowLooper.idleMainLooper()
        val steps = main.findViewById<TextView>(R.id.step_count)
        assertEquals("42", steps.text.toString())
        main.findViewById<View>(R.id.fab_reset).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("0", steps.text.toString())
    }
}
