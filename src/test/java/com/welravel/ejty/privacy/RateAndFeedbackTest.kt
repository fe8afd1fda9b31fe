/*
 * Runs MainActivity several times to check when PraiseDialog appears and how its no-more box,
 * close button and complain button change the saved preferences. It also checks that
 * FeedbackActivity refuses empty text and accepts and logs typed text. The shown flag and the
 * last-shown time are kept in PreferencesUtil under "show_market" and "show_market_lasttime", so
 * their state carries from one run to the next within a test.
 */
package com.welravel.ejty.privacy

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.welravel.ejty.R
import com.welravel.ejty.pages.FeedbackActivity
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.utils.PreferencesUtil
import com.zenvivel.privacy.PraiseDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Job 14 (part): the rate dialog on the second run of MainActivity, its buttons, and the feedback page. */
@RunWith(RobolectricTestRunner::class)
class RateAndFeedbackTest {
    private val app = RuntimeEnvironment.getApplication()

    /** One run of MainActivity; returns it with the rate dialog it showed after 1 s, if any. */
    private fun run(): Pair<MainActivity, PraiseDialog?> {
        // Only dialogs shown after this count belong to the new run.
        val before = ShadowDialog.getShownDialogs().size
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // Advancing the main looper by one second lets the delayed dialog appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val shown = ShadowDialog.getShownDialogs().drop(before).filterIsInstance<PraiseDialog>()
        // Gives null when the run showed no PraiseDialog.
        return main to shown.singleOrNull()
    }

    @Test
    fun rateDialogFromSecondRunUntilTurnedOff() {
        assertNull(run().second)
        val dialog = run().second!!
        assertTrue(dialog.isShowing)
        // Ticking the no-more box before closing keeps the dialog away for good, even after the
        // last-shown time is reset below.
        dialog.findViewById<View>(R.id.cb_no_more).performClick()
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)
        // Setting the last-shown time to 0 rules out the once-a-day limit as the reason there is
        // no dialog.
        PreferencesUtil.saveValue("show_market_lasttime", 0L) // as on a later day
        assertNull(run().second)

        PreferencesUtil.saveValue("show_market", true)
        PreferencesUtil.saveValue("show_market_lasttime", 0L)
        // With the flag back on and the time reset, the dialog shows again.
        val (main, again) = run()
        again!!.findViewById<View>(R.id.btn_complain).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Complain also turns the flag off.
        assertFalse(PreferencesUtil.getBoolean("show_market", true))
    }

    @Test
    fun feedbackSendsTextAndRefusesEmpty() {
        val page = Robolectric.buildActivity(FeedbackActivity::class.java, Intent(app, FeedbackActivity::class.java)).setup().get()
        val send = page.findViewById<View>(R.id.grid_txt)
        send.performClick()
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        // Empty text logs no feedback event.
        assertTrue(ShadowLog.getLogsForTag("UMPostUtils").none { it.msg.startsWith("onEventMap feedback") })

        page.findViewById<EditText>(R.id.edit_feedback).setText("步数偏少")
        send.performClick()
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing)
        // The logged event carries the typed text after a colon.
        assertTrue(ShadowLog.getLogsForTag("UMPostUtils").any { it.msg.startsWith("onEventMap feedback") && it.msg.contains(":步数偏少") })
    }
}
