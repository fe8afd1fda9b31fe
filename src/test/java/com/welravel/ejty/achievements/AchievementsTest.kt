/*
 * Robolectric tests of the achievements screen. The first loops over step counts at and around
 * each threshold. For each count it clears StepsInfo, stores one day with saveDay and builds a
 * fresh AchievementsActivity. It then checks the six step badge icons, which progress bar shows,
 * the head text and progress, and how many calorie badges are lit. The second opens the screen
 * from MainActivity's badges button, runs async tasks inline, taps the toolbar's share item and
 * checks the chooser, its SEND intent and the PNG it points to.
 */
package com.welravel.ejty.achievements

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.welravel.ejty.R
import com.welravel.ejty.bean.StepsInfo
import com.welravel.ejty.pages.achievementsPage.AchievementsActivity
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.report.saveDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

/** Job 9: the badges earned by the latest week's steps and calories, and the share of their screenshot. */
@RunWith(RobolectricTestRunner::class)
class AchievementsTest {
    /**
     * In rising order: badge n counts as earned once the steps reach the nth value.
     */
    private val stepBadges = intArrayOf(5000, 10000, 15000, 50000, 80000, 120000)
    private val kcalBadges = intArrayOf(250, 500, 1000, 2000, 3500, 5000) // saveDay gives 40 cal a step

    @Test
    fun badgesFollowTheThresholds() {
        // The counts sit one below, at and past each step threshold; 6250, 12500, 25000, 87500 and
        // 125000 land exactly on calorie thresholds (6250 × 40 / 1000 = 250).
        for (steps in listOf(0, 4999, 5000, 6249, 6250, 9999, 10000, 12500, 14999, 15000, 25000,
                49999, 50000, 79999, 80000, 87500, 119999, 120000, 125000)) {
            // Cleared on each pass so only this iteration's day is counted.
            StepsInfo.deleteAll(StepsInfo::class.java)
            saveDay("20240502", steps)
            val a = Robolectric.buildActivity(AchievementsActivity::class.java).setup().get()
            // Ids are looked up by name because they are numbered 1 to 6.
            fun <T : View> view(name: String) = a.findViewById<T>(a.resources.getIdentifier(name, "id", a.packageName))
            // For example, 12500 steps reaches 5000 and 10000, so earned is 2.
            val earned = stepBadges.count { steps >= it }
            for (n in 1..6) {
                val icon = if (n <= earned) a.resources.getIdentifier("vector_ic_badge_$n", "drawable", a.packageName)
                    else R.drawable.ic_badge_unearned
                assertEquals("$steps: badge $n", icon, shadowOf(view<View>("iv_badge_step_icon_$n").background).createdFromResId)
                // Only the first unearned badge shows its bar: badge 3 for 12500 steps, and none
                // once all six are earned.
                assertEquals("$steps: bar $n", n == earned + 1, view<View>("iv_badge_step_progressview_$n").visibility == View.VISIBLE)
            }
            val head = view<TextView>("tv_head_badge_text_1").text.toString()
            if (earned == 6) {
                assertEquals(a.getString(R.string.complete_all_badge), head)
            } else {
                // For 12500 steps the next threshold is 15000, so 2500 remain and the progress is
                // 12500 × 100 / 15000 = 83.33, truncated to 83.
                assertEquals(a.getString(R.string.next_badge_description, (stepBadges[earned] - steps).toString()), head)
                assertEquals((steps * 100f / stepBadges[earned]).toInt(), view<ProgressBar>("iv_head_progressview").progress)
            }
            val lit = (1..6).count { view<View>("iv_badge_calories_$it").alpha == 1f }
            // Integer division in kcal: 4999 steps give 199, so no badge is lit; 5000 give 200.
            assertEquals("$steps: calorie badges", kcalBadges.count { steps * 40 / 1000 >= it }, lit)
        }
    }

    @Test
    fun badgesButtonOpensAchievementsAndShareSendsTheScreenshot() {
        saveDay("20240502", 6000)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.fab_badges).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AchievementsActivity::class.java.name, intent.component!!.className)
        val a = Robolectric.buildActivity(AchievementsActivity::class.java, intent).setup().get()
        // Set before the tap so AsyncTask work runs at once on the calling thread, and the
        // screenshot exists when the chooser is checked.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val share = ArrayList<View>()
        // The share item is found by its text inside the toolbar; single() fails if there is not
        // exactly one.
        a.findViewById<View>(R.id.toolbar).findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT)
        share.single().performClick()
        ShadowLooper.idleMainLooper()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("sharescreenshot.png", uri.lastPathSegment)
        // The stream Uri's path is read as a local file, which must not be empty.
        assertTrue(File(uri.path!!).length() > 0)
    }
}
