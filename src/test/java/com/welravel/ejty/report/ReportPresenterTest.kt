/*
 * Checks ReportPresenter's rules directly. Saved days are grouped into Monday-to-Sunday weeks,
 * calendar months and single days, with sums and integer averages. These groups become chart items
 * whose column ratios, colours and labels depend on the weekday, hour or day of the month and on
 * Global.goal. The loaded helper saves three days and calls the init methods, which fill
 * mWeekList, mMonthList, mDayList and some Global totals. getChartYMaxValue, logicChartYSteps and
 * fillItemValue are then checked for each metric.
 */
package com.welravel.ejty.report

import android.os.SystemClock
import com.welravel.ejty.Global
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.pages.reportPage.ReportPresenter
import com.welravel.ejty.widgets.ColumnarItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/** The report rules: grouping, sums and averages, chart columns, bar heights and the Y axis. */
@RunWith(RobolectricTestRunner::class)
// The presenter's System.currentTimeMillis() then reads Robolectric's clock, which the tests set.
@Config(instrumentedPackages = ["com.welravel.ejty.pages.reportPage"])
class ReportPresenterTest {
    /**
     * The colour expected on ordinary columns; today's column is -1.
     */
    private val grey = -0x847355

    /**
     * A new presenter over the three saved days, with every list built.
     */
    private fun loaded() = ReportPresenter().apply {
        saveDay("20240424", 1000)
        saveDay("20240430", 101)
        saveDay("20240502", 3000, 1000)
        initAllData()
        initWeekData()
        initMonthData()
        initDayData()
    }

    /** Local noon of that day, whatever the time zone. */
    private fun clockAt(y: Int, m: Int, d: Int) =
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().apply { clear(); set(y, m - 1, d, 12, 0) }.timeInMillis)

    @Test
    fun weeksMonthsAndDaysAreSummedFromConsecutiveRows() {
        val p = loaded()
        // Tuesday 04-30 and Thursday 05-02 share a Monday-to-Sunday week but not a month.
        assertEquals(listOf("2024.04.22-04.28", "2024.04.29-05.05"), p.mWeekList.map { it.time })
        assertEquals(listOf("20240430", "20240502"), p.mWeekList[1].dayList.map { it.date })
        with(p.mWeekList[1]) {
            // 101 + 3000 + 1000 = 4101 steps.
            assertEquals(4101, sum_steps)
            assertEquals(2050, ave_steps) // integer division
            // Calories are 40 per step: 4101*40 = 164040, which halves to 82020.
            assertEquals(164040f, sum_calories, 0f)
            assertEquals(82020f, ave_calories, 0f)
            // 4101 steps at 600 ms each.
            assertEquals(2460600L, sum_cost_ms)
            // Distance is summed per hourly entry: 101*7/10 = 70, plus 2100 and 700, gives 2870.
            assertEquals(2870f, sum_distance, 0f)
        }
        // The Global week figures match the latest week.
        assertEquals(4101, Global.sCurWeekStepsSum)
        assertEquals(2050, Global.sCurWeekStepsAvg)
        assertEquals(listOf("2024年04月", "2024年05月"), p.mMonthList.map { it.time })
        // April holds 1000 + 101 = 1101 over two days, which averages 550.
        assertEquals(listOf(1101, 4000), p.mMonthList.map { it.sum_steps })
        assertEquals(listOf(550, 4000), p.mMonthList.map { it.ave_steps })
        // These are sums over all days: 1000 + 101 + 4000 steps, and 700 + 70 + 2800 for distance.
        assertEquals(5101, Global.goal_Step)
        assertEquals(3570f, Global.goal_Distance, 0f)
        assertEquals(listOf("20240424", "20240430", "20240502"), p.mDayList.map { it.time })
        // 05-02 was saved with two hourly entries.
        assertEquals(2, p.mDayList[2].hourList.size)
        assertEquals(4000, p.mDayList[2].sum_steps)
    }

    @Test
    fun weekChartPutsDaysOnTheirWeekdayAndMarksToday() {
        // A goal under 10000 leaves the step axis at 10000.
        Global.goal = 6000
        val p = loaded()
        clockAt(2024, 5, 2) // a Thursday
        // Thursday holds 4000 steps, and 4000/10000 = 0.4.
        var chart = p.dbConvertChartItemSmall(p.mWeekList, null, "week")
        // 101 steps are raised to the 0.03 minimum bar; steps are scaled to 10000.
        assertEquals(listOf(0f, 0.03f, 0f, 0.4f, 0f, 0f, 0f), chart.columnarList.map { it.ratio })
        // The label for today's weekday becomes "今天".
        assertEquals(listOf("周一", "周二", "周三", "今天", "周五", "周六", "周日"), chart.labelList.map { it.label })
        assertEquals(listOf(grey, -1, grey), chart.columnarList.subList(2, 5).map { it.color })
        // A column's label is its step count, and its value is the date as MM-dd.
        assertEquals("101 步", chart.columnarList[1].label)
        assertEquals("04-30", chart.columnarList[1].value)
        clockAt(2024, 5, 5) // a Sunday: the last column
        chart = p.dbConvertChartItemSmall(p.mWeekList, null, "week")
        assertEquals("周一", chart.labelList[0].label)
        assertEquals("今天", chart.labelList[6].label)
        // Monday comes first, so Sunday is the seventh column.
        assertTrue(chart.columnarList[6].isToday)
    }

    @Test
    fun dayAndMonthChartsPlaceBarsByHourAndDayOfMonth() {
        Global.goal = 6000
        val p = loaded()
        // There is one column per hour: hour 9 holds 3000 steps (0.3) and hour 10 holds 1000
        // (0.1).
        val day = p.dbConvertChartItemForDay(p.mDayList[2])
        assertEquals(24, day.columnarList.size)
        assertEquals(0.3f, day.columnarList[9].ratio)
        assertEquals(0.1f, day.columnarList[10].ratio)
        // Hour 11 has no steps and takes the ordinary colour.
        assertEquals(grey, day.columnarList[11].color)
        // Labels fall every six hours.
        assertEquals(listOf("06:00", "12:00", "18:00"), day.labelList.map { it.label })

        // These beans are passed in directly rather than saved.
        val feb = arrayListOf(
            StepsBean().apply { date = "20240201"; steps = 2000 },
            StepsBean().apply { date = "20240229"; steps = 5000 })
        // The column count follows the days of February 2024; the first month's entry is passed
        // along with them.
        val month = p.dbConvertChartItemForMonth(feb, p.mMonthList[0])
        assertEquals(29, month.columnarList.size) // a leap year's February
        assertEquals(0.2f, month.columnarList[0].ratio)
        // 5000/10000 on the 29th, which is the last column.
        assertEquals(0.5f, month.columnarList[28].ratio)
        assertEquals(grey, month.columnarList[2].color)
        // Labels mark every sixth day from the 3rd, and the day is not zero-padded.
        assertEquals(listOf("02-3", "02-9", "02-15", "02-21", "02-27"), month.labelList.map { it.label })
    }

    @Test
    fun yAxisMaximumAndBarHeights() {
        val p = ReportPresenter()
        // A step maximum is cut to a whole number.
        assertEquals(8001, p.getChartYMaxValue("steps", 8001.7f))
        assertEquals(2, p.getChartYMaxValue("calories", 999f))
        assertEquals(60, p.getChartYMaxValue("calories", 23400f))
        assertEquals(200, p.getChartYMaxValue("costms", 5400000f))
        assertEquals(40, p.getChartYMaxValue("distance", 10000f))
        // An unknown metric gives 0.
        assertEquals(0, p.getChartYMaxValue("other", 5f))
        Global.goal = 8000
        // Below 10000 the step axis stays at 10000; above it, the axis is the goal itself.
        assertEquals(10000, p.logicChartYSteps())
        Global.goal = 12000
        assertEquals(12000, p.logicChartYSteps())

        val bar = ColumnarItem()
        p.fillItemValue(bar, 6000f, 0f, "05-02", "steps")
        // Step ratios use the step axis from the goal of 12000 set above, not the maximum passed
        // in: 6000/12000 = 0.5.
        assertEquals(0.5f, bar.ratio)
        assertEquals("6000 步", bar.label)
        p.fillItemValue(bar, 10000f, 45000f, "", "calories")
        // 10000 shows as 10.00 kilocalories, and the expected 10/100 means a 100 axis for a 45000
        // maximum.
        assertEquals(10f / 100, bar.ratio, 1e-6f)
        assertEquals("10.00 千卡", bar.label)
        p.fillItemValue(bar, 1f, 45000f, "", "calories")
        // A value below 0.01 kilocalories still shows as 0.01.
        assertEquals("0.01 千卡", bar.label)
        p.fillItemValue(bar, 1800000f, 5400000f, "", "costms")
        // 1800000 ms is 30 minutes, and 30/200 on the 200 axis for 5400000 ms gives 0.15.
        assertEquals(0.15f, bar.ratio, 1e-6f)
        assertEquals("0时30分", bar.label)
        p.fillItemValue(bar, 59999f, 5400000f, "", "costms")
        // Less than one minute shows as "< 0时1分".
        assertEquals("< 0时1分", bar.label)
        p.fillItemValue(bar, 5f, 10000f, "", "distance")
        assertEquals("0.01 千米", bar.label)
        // 5 is 0.005 km, shown as 0.01, and its ratio uses the 40 axis for a 10000 maximum.
        assertEquals(0.005f / 40, bar.ratio, 1e-9f)
    }
}
