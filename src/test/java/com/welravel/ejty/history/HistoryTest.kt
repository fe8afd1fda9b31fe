/*
 * Robolectric test of the history screen, which is opened from MainActivity's history button. With
 * no stored days, the screen must show its empty view. After three days are saved with saveDay
 * across two weeks, a new HistoryActivity must list each week's header followed by its days. Rows
 * are read as the joined texts of each visible row's TextViews, after idling the looper.
 */
package com.welravel.ejty.history

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welravel.ejty.R
import com.welravel.ejty.pages.historyPage.HistoryActivity
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.report.saveDay
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Job 8: the history menu button opens the weeks with their days; a week's header folds and unfolds it. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @Test
    fun historyListsWeeksWithTheirDaysAndFolds() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.fab_historys).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, intent.component!!.className)
        // Built before any day is stored.
        val empty = Robolectric.buildActivity(HistoryActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.no_data_view).visibility)

        saveDay("20240424", 1000)
        saveDay("20240430", 2001)
        // The extra 1000 adds to the 3000, so this day appears as 4000 below.
        saveDay("20240502", 3000, 1000)
        val history = Robolectric.buildActivity(HistoryActivity::class.java, intent).setup().get()
        assertEquals(View.GONE, history.findViewById<View>(R.id.no_data_view).visibility)
        val list = history.findViewById<RecyclerView>(R.id.rv_list)
        fun rows(): List<String> {
            ShadowLooper.idleMainLooper()
            return (0 until list.childCount).map { i ->
                val row = list.getChildAt(i) as ViewGroup
                (0 until row.childCount).mapNotNull { (row.getChildAt(it) as? TextView)?.text }.joinToString(" ")
            }
        }
        // The first week, 04.22-04.28, holds only 04-24; the second totals 2001 + 4000 = 6001.
        assertEquals(listOf("2024.04.22-04.28 1000 步", "04-24 1000 步",
            "2024.04.29-05.05 6001 步", "04-30 2001 步", "05-02 4000 步"), rows())
        // Child 2 is the second week's header; a tap hides its two day rows.
        list.getChildAt(2).performClick()
        assertEquals(listOf("2024.04.22-04.28 1000 步", "04-24 1000 步", "2024.04.29-05.05 6001 步"), rows())
        list.getChildAt(2).performClick()
        // A second tap unfolds the week, giving five rows again.
        assertEquals(5, rows().size)
    }
}
