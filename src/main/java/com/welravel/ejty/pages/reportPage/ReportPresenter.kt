/*
 * Turns stored step records into day, week and month summaries, then into bar-chart data for the
 * report screen. initAllData loads mStepsList from ReportModel, and it must run first: until then
 * every builder works on an empty list. initDayData, initWeekData and initMonthData each parse the
 * JSON info of every record into hourly StepsBean entries and total them with countDayData. The
 * week and month builders also group the daily totals into ReportBean periods and write figures to
 * Global. dbConvertChartItemSmall and the three dbConvert methods then map one period to
 * ColumnarItem bars, using the metric in curType (set by changeType) and scaled by fillItemValue.
 */
package com.welravel.ejty.pages.reportPage

import android.graphics.Color
import com.welravel.ejty.Global
import com.welravel.ejty.bean.ReportBean
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.bean.StepsInfo
import com.welravel.ejty.utils.TimeUtils
import com.welravel.ejty.utils.Utils
import com.welravel.ejty.widgets.ChartItemList
import com.welravel.ejty.widgets.ColumnarItem
import com.welravel.ejty.widgets.LabelItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

class ReportPresenter : ReportContract.Presenter {

    /**
     * Only stores the metric index. Charts already built keep their values, so the caller has to
     * convert again to see the new metric.
     */
    override fun changeType(type: Int) {
        curType = type
    }

    private val mGson: Gson = Gson()

    /**
     * Data source read by initAllData. It is a public var, so another model instance can be put in
     * before loading.
     */
    var mReportModel: ReportModel = ReportModel()

    override fun initAllData() {
        // A null result from the model is turned into a NullPointerException here, so mStepsList
        // never holds null after this call.
        mStepsList = mReportModel.getAllData() ?: throw NullPointerException()
    }

    /**
     * Starts empty, so calling a builder before initAllData gives empty results rather than
     * failing.
     */
    var mStepsList = ArrayList<StepsInfo>()
    /**************** 周数据的类型 ****************/
    var mWeekList = ArrayList<ReportBean>()

    /**
     * Builds a new mWeekList on every call, from fresh ReportBean objects, so the += totals below
     * never count a day twice. A new week group opens whenever a record's week key differs from
     * the previous record's. With days A and B in week W1 and then C in W2, this gives two beans
     * holding 2 and 1 days. Records of one week that are not next to each other would open
     * separate groups.
     */
    override fun initWeekData(): ArrayList<ReportBean>? {
        if (mStepsList == null) {
            return null
        }
        mWeekList = ArrayList()
        var reportBean: ReportBean? = null
        // Holds the week key of the group currently open in reportBean.
        var date: String = ""
        mStepsList.forEach {
            val weekDate = TimeUtils.getThisWeekDate(it.date.toString())
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds StepsBean objects and not untyped maps.
            val rawData: java.util.ArrayList<StepsBean> = mGson.fromJson(
                    it.info, object : TypeToken<ArrayList<StepsBean>>() {}.type)
            val dayData: StepsBean? = countDayData(rawData)
            if (weekDate != date) {
                reportBean = ReportBean()
                dayData?.date = it.date.toString()
                // The title and time both get the same week key, so the chart and the list show
                // the same period string.
                reportBean!!.type_title = TimeUtils.getThisWeekDate(it.date.toString())
                reportBean!!.dayList.add(dayData)
                reportBean!!.time = weekDate
                mWeekList.add(reportBean!!)
                date = weekDate
            } else {
                dayData?.date = it.date.toString()
                reportBean?.dayList?.add(dayData)
            }

        }

        // The second pass totals each week's daily beans, then divides by the number of days in
        // that week.
        mWeekList.size.let {
            for (i in 0 until it) {
                mWeekList[i].dayList.size.let {
                    for (j in 0 until it) {
                        mWeekList[i].sum_steps += mWeekList[i].dayList[j].steps
                        mWeekList[i].sum_calories += mWeekList[i].dayList[j].calories
                        mWeekList[i].sum_cost_ms += mWeekList[i].dayList[j].cost_ms
                        mWeekList[i].sum_distance += mWeekList[i].dayList[j].distance
                    }
                }
                mWeekList[i].ave_calories = mWeekList[i].sum_calories / mWeekList[i].dayList.size
                // sum_steps and the day count are both whole numbers, so the average is truncated:
                // 10000 steps over 3 days gives 3333.
                mWeekList[i].ave_steps = mWeekList[i].sum_steps / mWeekList[i].dayList.size
                mWeekList[i].ave_cost_ms = mWeekList[i].sum_cost_ms / mWeekList[i].dayList.size
                mWeekList[i].ave_distance = mWeekList[i].sum_distance / mWeekList[i].dayList.size
                try {
                    // Only the last group is published to Global as the current week. That group
                    // is the latest week only if mStepsList is in date order.
                    if (i == mWeekList.size - 1) {
                        Global.sCurWeekStepsSum = mWeekList[i].sum_steps
                        Global.sCurWeekStepsAvg = mWeekList[i].ave_steps
                    }
                } catch (e: Exception) {
                }
            }
        }
        return mWeekList
    }

    /**
     * 汇总一天内各小时的数据
     */
    private fun countDayData(list: java.util.ArrayList<StepsBean>?): StepsBean? {
        // The bean is created before the null check. A null list gives null, and an empty list
        // gives an all-zero bean.
        val bean = StepsBean()
        list ?: return null
        list.size.let {
            for (i in 0 until it) {
                bean.steps += list[i].steps
                bean.cost_ms += list[i].cost_ms
                bean.calories += list[i].calories
                bean.distance += list[i].distance
            }
        }
        return bean
    }


    /******************* 日数据类型 *******************/
    var mDayList = ArrayList<ReportBean>()

    /**
     * Makes one ReportBean per record, with no grouping. hourList keeps the raw hourly entries,
     * which dbConvertChartItemForDay later places by hour. time is the record's date string.
     */
    override fun initDayData(): ArrayList<ReportBean> {
        mDayList = ArrayList()
        mStepsList.forEach {
            val list: java.util.ArrayList<StepsBean> = mGson.fromJson(
                    it.info, object : TypeToken<ArrayList<StepsBean>>() {}.type)
            val bean = ReportBean()
            bean.hourList = list
            // Unlike the week and month builders, this one throws when a record's info yields no
            // list, instead of adding null.
            val stepsBean = countDayData(list) ?: throw NullPointerException()
            bean.sum_distance = stepsBean.distance
            bean.sum_cost_ms = stepsBean.cost_ms
            bean.sum_calories = stepsBean.calories
            bean.sum_steps = stepsBean.steps
            bean.time = it.date.toString()
            mDayList.add(bean)
        }
        return mDayList
    }

    var mMonthList = ArrayList<ReportBean>()
    /**
     * Works the same way as initWeekData but keys the groups with TimeUtils.getThisMonthDate. It
     * writes no current-period value to Global inside the loop.
     */
    override fun initMonthData(): ArrayList<ReportBean>? {
        if (mStepsList == null) {
            return null
        }
        mMonthList = ArrayList()
        var reportBean: ReportBean? = null
        var date: String = ""
        mStepsList.forEach {
            val monthDate = TimeUtils.getThisMonthDate(it.date.toString())
            val rawData: java.util.ArrayList<StepsBean> = mGson.fromJson(
                    it.info, object : TypeToken<ArrayList<StepsBean>>() {}.type)
            val dayData: StepsBean? = countDayData(rawData)
            if (monthDate != date) {
                reportBean = ReportBean()
                dayData?.date = it.date.toString()
                reportBean!!.type_title = monthDate
                reportBean!!.dayList.add(dayData)
                reportBean!!.time = monthDate
                mMonthList.add(reportBean!!)
                date = monthDate
            } else {
                dayData?.date = it.date.toString()
                reportBean?.dayList?.add(dayData)
            }

        }

        mMonthList.size.let {
            for (i in 0 until it) {
                mMonthList[i].dayList.size.let {
                    for (j in 0 until it) {
                        mMonthList[i].sum_steps += mMonthList[i].dayList[j].steps
                        mMonthList[i].sum_calories += mMonthList[i].dayList[j].calories
                        mMonthList[i].sum_cost_ms += mMonthList[i].dayList[j].cost_ms
                        mMonthList[i].sum_distance += mMonthList[i].dayList[j].distance
                    }
                }
                mMonthList[i].ave_calories = mMonthList[i].sum_calories / mMonthList[i].dayList.size
                mMonthList[i].ave_steps = mMonthList[i].sum_steps / mMonthList[i].dayList.size
                mMonthList[i].ave_cost_ms = mMonthList[i].sum_cost_ms / mMonthList[i].dayList.size
                mMonthList[i].ave_distance = mMonthList[i].sum_distance / mMonthList[i].dayList.size
            }
        }
        // Must run after the month list is filled, because sumAllData totals mMonthList. Every
        // rebuild of the months refreshes the Global totals.
        this.sumAllData()
        return mMonthList
    }


    /**
     * 统计所有的数据
     */
    override fun sumAllData() {
        // Adds every month's totals, which covers all loaded records, into the Global goal fields.
        // For months of 120000 and 80000 steps, goal_Step becomes 200000. Before initMonthData has
        // run, the list is empty and all three are set to zero.
        mMonthList?.let {
            var allSteps: Int = 0
            var allCalories: Float = 0f
            var allDistance: Float = 0f
            for (info in it) {
                allSteps += info.sum_steps
                allCalories += info.sum_calories
                allDistance += info.sum_distance
            }
            Global.goal_Step = allSteps
            Global.goal_Calories = allCalories
            Global.goal_Distance = allDistance
        } ?: return
    }


    /**               Chart Item                      */
    var curType: Int = 0//type in [0,1,2,3] => [step,calories,时间,距离]

    /**
     * type picks the converter. "week" and "month" use only the last element of list (the latest
     * period) and its dayList. Any exception, including a null list, is swallowed. The caller then
     * gets the empty ChartItemList, or the one already built before the failure.
     */
    fun dbConvertChartItemSmall(list: ArrayList<ReportBean>?, day: ReportBean?, type: String): ChartItemList {
        var chartItemList = ChartItemList()
        try {
            when (type) {
                "day" -> {
                    chartItemList = if (day == null) ChartItemList() else dbConvertChartItemForDay(day)
                }
                "week" -> {
                    if (list!!.size > 0) {
                        chartItemList = dbConvertChartItemForWeek(list[list.size - 1].dayList, list[list.size - 1])
                        // 标记今天所在的柱子
                        // getWeekIndex counts from Sunday (0); the columns start on Monday.
                        val weekIndex = (TimeUtils.getWeekIndex(System.currentTimeMillis() / 1000) + 6) % 7
                        // Example: Sunday gives (0 + 6) % 7 = 6, the last column, and Monday gives
                        // 0. The column is marked by today's weekday even when the last week in
                        // the list is not the current week.
                        chartItemList.labelList[weekIndex].label = "今天"
                        chartItemList.columnarList[weekIndex].isToday = true
                        chartItemList.columnarList[weekIndex].color = Color.WHITE
                    }
                }
                "month" -> {
                    if (list!!.size > 0) {
                        chartItemList = dbConvertChartItemForMonth(list[list.size - 1].dayList, list[list.size - 1])
                    }
                }
            }
        } catch (e: Exception) {
        }
        return chartItemList
    }

    /**
     * Values under 60000 ms (one minute) replace the formatted text with a fixed "< 0时1分" label.
     * For example, 45000 ms shows that label instead of a zero duration.
     */
    fun logicFillCostms(cost_ms: Long): String {
        var value: String
        value = TimeUtils.getHHMMbyMS(cost_ms)
        if (cost_ms < 60000) {
            value = "< 0时1分"
        }
        return value
    }

    /**
     * The steps axis top is the user's Global.goal, but never below 10000. A goal of 8000 gives
     * 10000, and 12000 gives 12000.
     */
    fun logicChartYSteps(): Int {
        var value: Int// 纵轴 = 目标(最小10000)
        value = 10000
        if (Global.goal.toFloat() > 10000) {
            value = Global.goal
        }
        return value
    }

    /**
     * 月数据转换为柱状图，柱数为当月天数
     */
    fun dbConvertChartItemForMonth(list: java.util.ArrayList<StepsBean>, reportBean: ReportBean): ChartItemList {
        // An empty list makes list[0] throw. The catch then returns this ChartItemList with no
        // columns or labels set.
        val mChartItemList = ChartItemList()
        try {
            val chartItemList = ArrayList<ColumnarItem>()
            // The number of columns is the length of the month of the first entry's date. Later
            // entries are assumed to fall in the same month.
            val days = Utils.getDaysInMonth(list[0].date)
            val sDate = Utils.yyyyMMddConvertMM(list[0].date)
            days.let {
                for (i in 0 until it) {
                    chartItemList.add(ColumnarItem())
                }
            }
            // Five ticks at days 3, 9, 15, 21 and 27, six days apart, each prefixed with the month
            // from the first entry.
            val labels = arrayOf("$sDate-3", "$sDate-9", "$sDate-15", "$sDate-21", "$sDate-27")
            val existIndexes = ArrayList<Int>()// 记录非空的指针
            days.let {
                for (i in 0 until it) {
                    val itemValue = ColumnarItem()
                    i.let {
                        if (i < list.size) {
                            //this day
                            val addr = list.get(i).date
                            val dayStr = Utils.yyyyMMddConvertdd(addr)
                            // Converts the day of month to a zero-based column: "05" becomes 4.
                            val dayInt: Int = dayStr.toInt() - 1
                            when (curType) {
                                0 -> {//step
                                    val ratio = list.get(i).steps.toFloat()
                                    // fillItemValue ignores this maximum for steps and scales by
                                    // logicChartYSteps instead.
                                    val r = 10000f
                                    val value = Utils.yyyyMMddConvertMMdd(list.get(i).date)
                                    fillItemValue(itemValue, ratio, r, value, "steps")
                                }
                                1 -> {//calories
                                    val ratio = list.get(i).calories
                                    val r = reportBean.sum_calories
                                    val value = Utils.yyyyMMddConvertMMdd(list.get(i).date)
                                    fillItemValue(itemValue, ratio, r, value, "calories")
                                }
                                2 -> {//time
                                    val ratio = list.get(i).cost_ms.toFloat()
                                    val r = reportBean.sum_cost_ms.toFloat()
                                    val value = Utils.yyyyMMddConvertMMdd(list.get(i).date)
                                    fillItemValue(itemValue, ratio, r, value, "costms")
                                }
                                3 -> {//distance
                                    val ratio = list.get(i).distance
                                    val r = reportBean.sum_distance
                                    val value = Utils.yyyyMMddConvertMMdd(list.get(i).date)
                                    fillItemValue(itemValue, ratio, r, value, "distance")
                                }
                            }
                            // Entries are placed by their day of month (day 1 in column 0), not by
                            // position i.
                            if (dayInt < chartItemList.size) {
                                chartItemList[dayInt] = itemValue
                                existIndexes.add(dayInt)
                            }
                        } else {
                            // All dated entries come before the placeholders, because i rises. The
                            // check stops a gray zero bar from overwriting a column already filled
                            // by a dated entry.
                            if (!existIndexes.contains(i)) {
                                itemValue.ratio = 0.0f //无数据填充 0
                                itemValue.color = -0x847355 //无数据颜色灰色
                                chartItemList[i] = itemValue
                            }
                        }
                    }
                }
            }
            mChartItemList.columnarList = chartItemList
            val labelList = ArrayList<LabelItem>()
            labels.size.let {
                for (i in 0 until it) {
                    val label = LabelItem()
                    label.label = labels[i]
                    labelList.add(label)
                }
            }
            mChartItemList.labelList = labelList
        } catch (e: Exception) {
        }
        return mChartItemList
    }

    fun dbConvertChartItemForDay(dayReport: ReportBean): ChartItemList {
        // Always builds 24 hourly columns with ticks at 06:00, 12:00 and 18:00. Each hourly entry
        // goes to the column given by its hour field, not by its position in hourList.
        val mChartItemList = ChartItemList()
        try {
            val chartItemList = ArrayList<ColumnarItem>()
            24.let {
                for (i in 0 until it) {
                    chartItemList.add(ColumnarItem())
                }
            }
            val labels = arrayOf("06:00", "12:00", "18:00")
            //添加非空的指针
            val existIndexes = ArrayList<Int>()
            24.let {
                for (i in 0 until it) {
                    val itemValue = ColumnarItem()
                    i.let {
                        if (i < dayReport.hourList.size) {
                            val hour = dayReport.hourList[i].hour
                            when (curType) {
                                0 -> {//step
                                    val ratio = dayReport.hourList[i].steps.toFloat()
                                    val r = 10000f
                                    val value = Utils.yyyyMMddConvertMMdd(dayReport.hourList[i].date)
                                    fillItemValue(itemValue, ratio, r, value, "steps")//默认最少0.03

                                }
                                1 -> {//calories
                                    val ratio = dayReport.hourList[i].calories
                                    val r = dayReport.sum_calories
                                    val value = Utils.yyyyMMddConvertMMdd(dayReport.hourList[i].date)
                                    fillItemValue(itemValue, ratio, r, value, "calories")

                                }
                                2 -> {//time
                                    val ratio = dayReport.hourList[i].cost_ms.toFloat()
                                    val r = dayReport.sum_cost_ms.toFloat()
                                    val value = Utils.yyyyMMddConvertMMdd(dayReport.hourList[i].date)
                                    fillItemValue(itemValue, ratio, r, value, "costms")
                                }
                                3 -> {//distance
                                    val ratio = dayReport.hourList[i].distance
                                    val r = dayReport.sum_distance
                                    val value = Utils.yyyyMMddConvertMMdd(dayReport.hourList[i].date)
                                    fillItemValue(itemValue, ratio, r, value, "distance")
                                }
                            }
                            // An hour of 24 or more is dropped. That entry's bar is then not
                            // placed.
                            if (hour < chartItemList.size) {
                                chartItemList[hour] = itemValue
                                existIndexes.add(hour)
                            }
                        } else {
                            if (!existIndexes.contains(i)) {
                                itemValue.ratio = 0.0f //无数据填充 0
                                itemValue.color = -0x847355 //无数据颜色灰色
                                chartItemList[i] = itemValue
                            }
                        }
                    }
                }
            }
            mChartItemList.columnarList = chartItemList
            val labelList = ArrayList<LabelItem>()
            labels.size.let {
                for (i in 0 until it) {
                    val label = LabelItem()
                    label.label = labels[i]
                    labelList.add(label)
                }
            }
            mChartItemList.labelList = labelList
        } catch (e: Exception) {
        }
        return mChartItemList
    }

    /**
     * 周数据转换为柱状图，按星期几放到对应的柱子
     * @param list 每天的数据
     * @return
     */
    fun dbConvertChartItemForWeek(list: java.util.ArrayList<StepsBean>, reportBean: ReportBean): ChartItemList {
        // Always builds seven columns, Monday first. Each daily entry goes to the column whose
        // label equals TimeUtils.getWeekTime of its date. A name that is not in labels gives index
        // -1. The assignment then throws, and the catch prints the trace and returns this
        // ChartItemList as first created.
        val mChartItemList = ChartItemList()
        try {
            val chartItemList = ArrayList<ColumnarItem>()
            7.let {
                for (i in 0 until it) chartItemList.add(ColumnarItem())
            }
            val labels: Array<String> = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
            val existIndexes = ArrayList<Int>()// 记录非空的指针
            7.let {
                for (i in 0 until it) {
                    val itemValue = ColumnarItem()
                    i.let {
                        if (i < list.size) {
                            //this day
                            val addr = TimeUtils.getWeekTime(list.get(i).date)
                            val index: Int = labels.indexOf(addr)
                            when (curType) {
                                0 -> {//step
                                    val ratio = list.get(i).steps.toFloat()
                                    val r = 10000f
                                    val value = Utils.yyyyMMddConvertMMdd(list.get(i).date)
                                    fillItemValue(itemValue, ratio, r, value, "steps")//默认最少0.03

                                }
                                1 -> {//calories
                                    val ratio = list.get(i).calories
                                    val r = reportBean.sum_calories
                                    val value = Utils.yyyyMMddConvertMMdd(list.get(i).date)
                                    fillItemValue(itemValue, ratio, r, value, "calories")

                                }
                                2 -> {//time
                                    val ratio = list.get(i).cost_ms.toFloat()
                                    val r = reportBean.sum_cost_ms.toFloat()
                                    val value = Utils.yyyyMMddConvertMMdd(list.get(i).date)
                                    fillItemValue(itemValue, ratio, r, value, "costms")
                                }
                                3 -> {//distance
                                    val ratio = list.get(i).distance
                                    val r = reportBean.sum_distance
                                    val value = Utils.yyyyMMddConvertMMdd(list.get(i).date)
                                    fillItemValue(itemValue, ratio, r, value, "distance")
                                }
                            }
                            // 当日值上色
                            if (list.get(i).date == TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000)) {
                                itemValue.color = Color.WHITE
                                itemValue.isToday = true //当天数据记录
                            }
                            if (index < chartItemList.size) {
                                chartItemList[index] = itemValue
                                existIndexes.add(index)
                            }
                        } else {
                            if (!existIndexes.contains(i)) {
                                itemValue.ratio = 0.0f //无数据填充 0
                                itemValue.color = -0x847355 //无数据颜色灰色
                                chartItemList[i] = itemValue
                            }
                        }
                    }
                }
            }
            mChartItemList.columnarList = chartItemList
            val labelList = ArrayList<LabelItem>()
            labels.size.let {
                for (i in 0 until it) {
                    val label = LabelItem()
                    label.label = labels[i]
                    labelList.add(label)
                }
            }
            mChartItemList.labelList = labelList
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mChartItemList
    }

    /**
     * @param item     小条
     * @param ratio    当前 值
     * @param maxRatio max  值
     * @param value    辅助信息
     * @param type     type
     */
    fun fillItemValue(item: ColumnarItem, ratio: Float, maxRatio: Float, value: String, type: String) {

        // The parameter is shadowed so it can be rescaled in place. It leaves as the bar's fill
        // fraction of the chart height, together with a unit label. For steps, 150 steps against a
        // 10000 axis is 0.015, which is raised to 0.03 so the bar stays visible, while 5000 steps
        // gives 0.5.
        var ratio: Float = ratio
        var label: String = ""// 柱子上显示的文字
        when (type) {
            "steps" -> {
                val chartYValueSteps: Float = logicChartYSteps().toFloat()
                label = ratio.toInt().toString() + " 步"
                if (ratio / chartYValueSteps <= 0.03f) {
                    ratio = 0.03f
                } else {
                    ratio = ratio / chartYValueSteps
                }
            }
            "calories" -> {
                // The axis is based on maxRatio, the period total in raw units. A day of 500 raw
                // calories in a 3000 total gives a label of 0.5, an axis of 20 and a fill of 0.5 /
                // 20 = 0.025.
                val chartYValue: Float = getChartYMaxValue(type, maxRatio).toFloat()//线表Y的最大值
                ratio = ratio / 1000
                // Any value that formats as 0.00 is shown as 0.01, so a bar with data never reads
                // as zero.
                label = (Utils.floatFormat(ratio).toString() + " 千卡").replace(Regex("^0\\.00 "), "0.01 ")
                ratio = ratio / chartYValue
            }
            "costms" -> {
                val chartYValue: Float = getChartYMaxValue(type, maxRatio).toFloat()//线表Y的最大值
                label = logicFillCostms(ratio.toLong())
                // Milliseconds become minutes before scaling. Thirty minutes (1800000 ms) in a
                // two-hour total gives an axis of 260 and a fill of about 0.115.
                ratio = ratio / 60000 / chartYValue
            }
            "distance" -> {
                val chartYValue: Float = getChartYMaxValue(type, maxRatio).toFloat()//线表Y的最大值
                val km: Float = ratio / 1000
                val fill: Float = km / chartYValue
                // Distances under 0.01 km are labelled 0.01 km, but the fill still uses the real
                // value.
                label = if (km < 0.01f) {
                    Utils.floatFormat(0.01f).toString() + " 千米"
                } else {
                    Utils.floatFormat(km).toString() + " 千米"
                }
                Logger.e(ratio.toString() + ":" + maxRatio + "=" + fill)
                ratio = fill
            }
            else -> {
                ratio = 0.0f
                label = ""
            }
        }

        item.ratio = ratio
        // Every filled bar leaves here with the same color. The week converter repaints today's
        // bar afterwards.
        item.color = -0x847355 //有数据 颜色灰色
        item.label = label
        item.value = value
    }

    /**
     * Sets the chart's top value in display units: kilocalories, minutes or kilometres. Steps
     * return the raw value, which fillItemValue does not use. An unknown type returns 0. For
     * distance, 23500 m is 23.5 km, which becomes 23.5 - 3.5 + 10 = 30 and then an axis of 60. A
     * total of 0.4 km gives 2.
     */
    fun getChartYMaxValue(type: String, value: Float): Int {
        var r = 0
        when (type) {
            "steps" -> {
                r = value.toInt()
            }
            "calories" -> {
                val newR = value / 1000
                r = if (newR < 1) 2 else ((newR - newR % 10 + 10) * 2).toInt() //小于1时为2，否则向下取整到10再加10后翻倍
            }
            "costms" -> {
                val newR = value / 60000
                r = if (newR < 1) 2 else ((newR - newR % 10 + 10) * 2).toInt() //小于1时为2，否则向下取整到10再加10后翻倍
            }
            "distance" -> {
                val newR = value / 1000 //小于1时为2，否则向下取整到10再加10后翻倍
                r = if (newR < 1) 2 else ((newR - newR % 10 + 10) * 2).toInt()
            }
        }
        return r
    }


}
