/*
 * Saves two days, opens MainActivity's report tab, and reads the column ratios of the week, day
 * and month charts in the three rows of chart_list. It then checks that clicking each row starts
 * ReportDetailActivity with that row's period as the "type" extra.
 */
package com.welravel.ejty.report

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.welravel.ejty.R
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.pages.reportPage.ReportDetailActivity
import com.welravel.ejty.widgets.VerticalColumnarGraphView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Job 6: the report tab's week, day and month charts from the saved days; each row opens its detail. */
@RunWith(RobolectricTestRunner::class)
class ReportTabTest {
    @Test
    fun reportTabChartsTheSavedDaysAndOpensTheirDetails() {
        // Tuesday 04-30 and Thursday 05-02 fall in the same week, and 05-02's entries sit at hours
        // 9 and 10.
        saveDay("20240430", 2000)
        saveDay("20240502", 3000, 1000)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 1 is the report tab.
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view.performClick()
        ShadowLooper.idleMainLooper()
        val list = main.findViewById<RecyclerView>(R.id.chart_list)
        // Scrolling binds the row's view holder before it is looked up.
        fun row(i: Int): View {
            list.scrollToPosition(i)
            ShadowLooper.idleMainLooper()
            return list.findViewHolderForAdapterPosition(i)!!.itemView
        }
        // The chart is the first child of the row's chart container.
        fun bars(i: Int) = (row(i).findViewById<ViewGroup>(R.id.v_chart_content).getChildAt(0) as VerticalColumnarGraphView)
            .items.columnarList.map { it.ratio }
        // The week: Tuesday and Thursday, on a 10000-step axis.
        assertEquals(listOf(0f, 0.2f, 0f, 0.4f, 0f, 0f, 0f), bars(0))
        // The last day, by hour.
        assertEquals(listOf(0.3f, 0.1f), bars(1).subList(9, 11))
        // May: 31 columns, day 2 in the second.
        assertEquals(31, bars(2).size)
        // The 2nd holds 4000 steps, and 4000/10000 = 0.4.
        assertEquals(0.4f, bars(2)[1])
        list.adapter!!.notifyDataSetChanged() // a rebind keeps one chart a row
        // After the rebind, the title container and the chart container each still hold a single
        // child.
        assertEquals(listOf(1, 1), listOf(R.id.v_chart_title, R.id.v_chart_content).map { row(0).findViewById<ViewGroup>(it).childCount })
        // Rows 0, 1 and 2 open the week, day and month details, in that order.
        for ((i, type) in listOf("week", "day", "month").withIndex()) {
            row(i).findViewById<View>(R.id.layout).performClick()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(ReportDetailActivity::class.java.name, next.component!!.className)
            assertEquals(type, next.getStringExtra("type"))
        }
    }
}
