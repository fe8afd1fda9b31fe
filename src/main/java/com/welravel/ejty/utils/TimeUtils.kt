package com.welravel.ejty.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Times are Unix seconds and dates are yyyyMMdd strings, both in the device's time zone.
 * Weeks start on Monday, like the week chart.
 */
object TimeUtils {
    private val WEEK_NAMES = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

    private fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, Locale.US).format(date)

    private fun parse(yyyyMMdd: String): Calendar {
        val c = Calendar.getInstance()
        c.time = SimpleDateFormat("yyyyMMdd", Locale.US).parse(yyyyMMdd)!!
        return c
    }

    /** Days since Monday: Monday 0 .. Sunday 6. */
    private fun mondayIndex(c: Calendar): Int = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7

    fun getYYMMDD(seconds: Long): String = format("yyyyMMdd", Date(seconds * 1000))

    /** e.g. "2019年03月19日" */
    fun getYMD(seconds: Long): String = format("yyyy年MM月dd日", Date(seconds * 1000))

    /** The day chart's title form, "MM-dd" like Utils.yyyyMMddConvertMMdd. */
    fun getDateTime(seconds: Long): String = format("MM-dd", Date(seconds * 1000))

    fun checkSameDay(seconds1: Long, seconds2: Long): Boolean = getYYMMDD(seconds1) == getYYMMDD(seconds2)

    fun getCurHour(): Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    /** True from hour:minute of today on. */
    fun checkCurTimeIsOverHHmm(hour: Int, minute: Int): Boolean {
        val c = Calendar.getInstance()
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) >= hour * 60 + minute
    }

    /** Milliseconds as "H时M分", e.g. 5400000 gives "1时30分". */
    fun getHHMMbyMS(ms: Long): String = "${ms / 3600000}时${ms / 60000 % 60}分"

    /** Sunday 0, Monday 1 .. Saturday 6: the indexes of Global.reminder_week_index and R.array.week_name. */
    fun getWeekIndex(seconds: Long): Int {
        val c = Calendar.getInstance()
        c.timeInMillis = seconds * 1000
        return c.get(Calendar.DAY_OF_WEEK) - 1
    }

    /** Weekday name "周一".."周日" of a date, as the week chart labels its columns. */
    fun getWeekTime(yyyyMMdd: String): String = WEEK_NAMES[mondayIndex(parse(yyyyMMdd))]

    /** Key and title of the Monday-to-Sunday week of a date, e.g. "2019.03.18-03.24". */
    fun getThisWeekDate(yyyyMMdd: String): String {
        val c = parse(yyyyMMdd)
        c.add(Calendar.DAY_OF_MONTH, -mondayIndex(c))
        val start = format("yyyy.MM.dd", c.time)
        c.add(Calendar.DAY_OF_MONTH, 6)
        return start + "-" + format("MM.dd", c.time)
    }

    /** Key and title of the month of a date, e.g. "2019年03月". */
    fun getThisMonthDate(yyyyMMdd: String): String =
        yyyyMMdd.substring(0, 4) + "年" + yyyyMMdd.substring(4, 6) + "月"
}
