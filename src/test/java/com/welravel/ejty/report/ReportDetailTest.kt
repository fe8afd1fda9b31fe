/*
 * Saves three days with saveDay, then opens ReportDetailActivity for each period type and reads
 * its title, total and average texts. The previous and next buttons move between pages. The metric
 * tabs in tag_layout switch the figures between steps, calories, time and distance.
 */
package com.welravel.ejty.report

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.welravel.ejty.R
import com.welravel.ejty.pages.reportPage.ReportDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Job 7: the report detail's pages, metric tabs, totals and averages, for weeks, days and months. */
@RunWith(RobolectricTestRunner::class)
class ReportDetailTest {
    private fun open(type: String) = Robolectric.buildActivity(
        ReportDetailActivity::class.java,
        Intent().putExtra("type", type)
    ).setup().get()

    /**
     * Returns the title, total and average texts, followed by the average's visibility.
     */
    private fun ReportDetailActivity.shown(): List<Any> = listOf(R.id.tv_chart_title, R.id.tv_total_value, R.id.tv_avg_value)
        .map { findViewById<TextView>(it).text.toString() } + findViewById<View>(R.id.tv_avg_value).visibility

    @Test
    fun pagesAndMetricTabsShowEachPeriodsTotals() {
        saveDay("20240424", 1000)
        saveDay("20240430", 2001)
        saveDay("20240502", 4000)
        // The latest week, 04-29 to 05-05, holds 2001 and 4000 steps: 6001 in total and 3000 on
        // average by integer division.
        val week = open("week")
        // Opens on the latest week.
        assertEquals(listOf("2024.04.29-05.05", "6,001 步", "3,000 步", View.VISIBLE), week.shown())
        // The week before holds only 04-24, so its total and average are both 1000.
        week.findViewById<View>(R.id.chart_title_pre_layout).performClick()
        assertEquals(listOf("2024.04.22-04.28", "1,000 步", "1,000 步", View.VISIBLE), week.shown())
        week.findViewById<View>(R.id.chart_title_pre_layout).performClick() // the first page stays
        assertEquals("2024.04.22-04.28", week.shown()[0])
        week.findViewById<View>(R.id.chart_title_next_layout).performClick()
        assertEquals("2024.04.29-05.05", week.shown()[0])

        val tags = week.findViewById<RecyclerView>(R.id.tag_layout)
        fun tab(i: Int): List<Any> {
            tags.getChildAt(i).findViewById<View>(R.id.title).performClick()
            ShadowLooper.idleMainLooper()
            return week.shown().subList(1, 3)
        }
        // Calories are 2001*40 + 4000*40 = 240040, shown as 240.04 and halved to 120.02 over the
        // two days.
        assertEquals(listOf("240.04 千卡", "120.02 千卡"), tab(1))
        // Time is (2001 + 4000)*600 ms = 3600600 ms, about one hour; the average of 1800300 ms is
        // thirty minutes.
        assertEquals(listOf("1时0分", "0时30分"), tab(2))
        // Distance is 2001*7/10 = 1400 plus 4000*7/10 = 2800, so 4200 in all, shown as 4.20, and
        // 2100 on average.
        assertEquals(listOf("4.20 千米", "2.10 千米"), tab(3))
        assertEquals(listOf("6,001 步", "3,000 步"), tab(0))
        // Two weeks of data make two pages, and the latest week is page 1.
        assertEquals(1, week.findViewById<ViewPager>(R.id.pager).currentItem)

        // Days have no average; months group April's two days.
        assertEquals(listOf("05-02", "4,000 步", View.GONE), open("day").shown().let { listOf(it[0], it[1], it[3]) })
        val month = open("month")
        month.findViewById<View>(R.id.chart_title_pre_layout).performClick()
        // April holds 1000 + 2001 = 3001 over two days, which averages 1500 by integer division.
        assertEquals(listOf("2024年04月", "3,001 步", "1,500 步", View.VISIBLE), month.shown())
    }
}
