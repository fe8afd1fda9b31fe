/*
 * Builds a fixed three-row report list: row 0 charts the week, row 1 today and row 2 the month,
 * each drawn as a VerticalColumnarGraphView under a ChartTitleView. On construction the adapter
 * adopts the given presenter, loads the week, month and day lists from it, and checks whether a
 * weekly report reminder is due, posting a notification one second later if so. At bind time each
 * row empties its chart containers and rebuilds its chart from the stored list through
 * presenter.dbConvertChartItemSmall. It also wires a click that opens ReportDetailActivity with a
 * "type" extra. The context used for charts, intents and the notification is taken from the parent
 * in onCreateViewHolder.
 */
package com.welravel.ejty.pages.reportPage

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.bean.ReportBean
import com.welravel.ejty.pages.mainPage.TypeAdapter
import com.welravel.ejty.pages.settingPage.SettingModel
import com.welravel.ejty.service.NotificationManager
import com.welravel.ejty.utils.TimeUtils
import com.welravel.ejty.widgets.ChartItemList
import com.welravel.ejty.widgets.ChartTitleView
import com.welravel.ejty.widgets.ColumnarItem
import com.welravel.ejty.widgets.LabelItem
import com.welravel.ejty.widgets.VerticalColumnarGraphView
import com.orhanobut.logger.Logger

/**
 * The constructor's presenter replaces the default one in init before any data is read, so every
 * list load and chart conversion goes through the caller's presenter.
 */
class ReportAdapter(presenter: ReportPresenter) : RecyclerView.Adapter<ReportAdapter.item>() {
    /**
     * Assigned only in onCreateViewHolder; the bind methods, the intents and the delayed
     * notification all read it with !!, so they depend on a holder having been created first.
     */
    var mContext: Context? = null
    var presenter = ReportPresenter()
    /**
     * Filled by initData; the week and month lists are passed whole to the chart conversion, while
     * only the last entry of mDayStepsList is used.
     */
    var mWeekStepsList: ArrayList<ReportBean> = ArrayList()
    var mMonthStepsList: ArrayList<ReportBean> = ArrayList()
    var mDayStepsList: ArrayList<ReportBean> = ArrayList()
    private var mSettingModel: SettingModel = SettingModel()
    /**
     * Handler() binds to the Looper of the thread that constructs the adapter, so the delayed
     * reminder runs on that thread.
     */
    private var mHandler: Handler = Handler()

    init {
        this.presenter = presenter
        presenter.initAllData()
        // Runs after the presenter field is reassigned, so initData reads from the passed
        // presenter.
        initData()
    }

    fun initData() {
        presenter.initAllData()

        //初始化数据
        mWeekStepsList = presenter.initWeekData()!!
        mMonthStepsList = presenter.initMonthData()!!
        mDayStepsList = presenter.initDayData()!!

        //判断是否需要体提醒
        reminderTimer()
    }

    /**
     * 定时器
     */
    private fun reminderTimer() {
        //开关打开&&今天未提醒过&&今天是提醒日&&已过提醒时间&&本周有步数
        if (Global.isReminder
                && !TimeUtils.checkSameDay(System.currentTimeMillis() / 1000, Global.last_report_time)
                && Global.reminder_week_index.contains(TimeUtils.getWeekIndex(System.currentTimeMillis() / 1000).toString())
                && TimeUtils.checkCurTimeIsOverHHmm(Global.reminder_hour, Global.reminder_minute)
                && Global.sCurWeekStepsSum > 1) {
            //符合条件，开启延时
            Logger.e("reminderTimer")
            // Reached only when all five conditions hold: reminders are on, and no report was sent
            // earlier today. Today's week index must be among reminder_week_index, the clock must
            // be past reminder_hour:reminder_minute, and the week's step sum must exceed 1. Times
            // are in seconds, and the division truncates, e.g. 5,999 ms / 1000 gives 5.
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    NotificationManager.getInstance(mContext!!).showReportNotification(Global.sCurWeekStepsSum)
                    // Storing the send time in seconds makes the checkSameDay test fail for the
                    // rest of today, so a later initData on the same day posts no second
                    // notification.
                    mSettingModel.updateLastReportTime(System.currentTimeMillis() / 1000)
                }
            }, 1000)
        }
    }

    /**
     * Every holder uses item_report_week whatever the viewType; the three rows differ only in what
     * the bind methods put into it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): item {
        // Captures the parent's context for later use by the bind methods and the reminder
        // runnable.
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_report_week, parent, false)
        return item(view)
    }

    override fun onBindViewHolder(holder: item, position: Int) {
        // A rebound holder still holds the charts of its last bind.
        holder.v_chart_title!!.removeAllViews()
        holder.v_chart_content!!.removeAllViews()
        // getItemCount is fixed at 3, so only positions 0, 1 and 2 occur, bound as week, today and
        // month in that order.
        when (position) {
            0 -> {
                weekView(holder)
            }
            1 -> {
                dayView(holder)
            }
            2 -> {
                monthView(holder)
            }
        }
    }

    /**
     * Charts are attached with addView into the containers that onBindViewHolder has emptied.
     */
    fun weekView(holder: item?) {
        //标题
        holder!!.title!!.setText(R.string.week)
        // A title click opens ReportDetailActivity with no "type" extra, unlike the row click
        // below, which passes "week".
        holder.title!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //点标题也可以进入详情页
                mContext!!.startActivity(Intent(mContext, ReportDetailActivity::class.java))
            }
        })
        //图片标签
        val manager = GridLayoutManager(mContext, 4)
        // A new four-column GridLayoutManager and TypeAdapter are set on every bind, replacing
        // whatever the reused holder carried.
        holder.tag_layout!!.setLayoutManager(manager)
        holder.tag_layout!!.setAdapter(TypeAdapter())

        //图表的标题
        var chartTitleView = ChartTitleView(mContext)
        holder.v_chart_title!!.addView(chartTitleView)

        //图表
        var chartView = VerticalColumnarGraphView(mContext).apply {
            // Only the week chart shows its own title; the day and month charts turn it off. Its
            // items come from the whole week list with the single-entry argument null and the key
            // "week".
            setShowTitle(true)
            //转换数据库
            items = presenter.dbConvertChartItemSmall(mWeekStepsList, null, "week")
        }
        holder.v_chart_content!!.addView(chartView)

        //进入详情
        holder.layout!!.setOnClickListener(object : View.OnClickListener {
            // Each row click passes "type" as "week", "day" or "month", so ReportDetailActivity
            // learns which range was tapped.
            override fun onClick(view: View) {
                var intent = Intent(mContext, ReportDetailActivity::class.java)
                intent.putExtra("type", "week")
                mContext!!.startActivity(intent)
            }
        })
    }

    private fun createWeekData(): ChartItemList {
        var list = ChartItemList()
        var ratioArray = floatArrayOf(0.009f, 0.09f, 0.9f, 9f, 100f, 0.36f, 0.6f)
        var colorArray = intArrayOf(0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xffffff, 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt())
        var columnarItemList = ArrayList<ColumnarItem>()
        var item: ColumnarItem
        for (index in ratioArray.indices) {
            item = ColumnarItem()
            item.ratio = ratioArray[index]
            item.color = colorArray[index]
            columnarItemList.add(item)
        }
        list.columnarList = columnarItemList

        var labelArray = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        var labelItemList = ArrayList<LabelItem>()
        var label: LabelItem
        for (index in labelArray.indices) {
            label = LabelItem()
            label.label = labelArray[index]
            labelItemList.add(label)
        }
        list.labelList = labelItemList
        return list
    }


    fun dayView(holder: item?) {
        holder!!.title!!.setText(R.string.today)
        holder.v_root!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })
        //图表
        var chartView = VerticalColumnarGraphView(mContext).apply {
            setShowTitle(false)
        }
        var chartTitle = ChartTitleView(mContext)
        holder.v_chart_title!!.addView(chartTitle)

        // The last element is taken as the current value, e.g. a list of 3 entries uses index 2.
        // An empty list sends null for both data arguments, so the chart is still built and added.
        if (mDayStepsList.size >= 1) {
            //获取当前时间的值
            chartView.items = presenter.dbConvertChartItemSmall(null, mDayStepsList[mDayStepsList.size - 1], "day")
        } else {
            chartView.items = presenter.dbConvertChartItemSmall(null, null, "day")
        }

        //进入详情
        holder.layout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var intent = Intent(mContext, ReportDetailActivity::class.java)
                intent.putExtra("type", "day")
                mContext!!.startActivity(intent)
            }
        })

        // Added after the click wiring, but still into the container emptied in onBindViewHolder,
        // so rebinding never stacks charts.
        holder.v_chart_content!!.addView(chartView)
    }

    /**
     * 今日的数据
     */
    private fun createDayData(): ChartItemList {
        var list = ChartItemList()
        var columnarItemList = ArrayList<ColumnarItem>()
        var item: ColumnarItem
        var ratioArray = floatArrayOf(0f, 0f, 0.4f, 0.9f, 0.1f, 0f, 0.1f, 0f, 0.1f, 0.1f, 0f, 0f, 0f, 0f, 0f, 0.1f, 0f, 0.1f, 0.6f, 0.1f, 0.1f, 0f, 0.1f, 0.43f)
        var colorArray = intArrayOf(0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xffffff, 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(),
                0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(),
                0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt())
        for (index in ratioArray.indices) {
            item = ColumnarItem()
            item.ratio = ratioArray[index]
            item.color = colorArray[index]
            columnarItemList.add(item)
        }
        list.columnarList = columnarItemList

        var labelArray = arrayOf("06:00", "12:00", "18:00")
        var labelItemList = ArrayList<LabelItem>()
        var label: LabelItem
        for (index in labelArray.indices) {
            label = LabelItem()
            label.label = labelArray[index]
            labelItemList.add(label)
        }
        list.labelList = labelItemList
        return list
    }

    fun monthView(holder: item?) {
        holder!!.title!!.setText(R.string.month)
        holder.v_root!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })
        //图表头
        var chartTitleView = ChartTitleView(mContext)
        holder.v_chart_title!!.addView(chartTitleView)

        //图表
        var chartView = VerticalColumnarGraphView(mContext).apply {
            // The whole month list goes in with the key "month" and no single entry, following the
            // week chart but with its chart title hidden.
            setShowTitle(false)

            //转换数据库
            items = presenter.dbConvertChartItemSmall(mMonthStepsList, null, "month")
        }
        //进入详情
        holder.layout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var intent = Intent(mContext, ReportDetailActivity::class.java)
                intent.putExtra("type", "month")
                mContext!!.startActivity(intent)
            }
        })
        holder.v_chart_content!!.addView(chartView)
    }

    private fun createMonthData(): ChartItemList {
        var list = ChartItemList()
        var columnarItemList = ArrayList<ColumnarItem>()
        var item: ColumnarItem
        var ratioArray = floatArrayOf(0f, 0f, 0.4f, 0.9f, 0.1f, 0f, 0.1f, 0f, 0.1f, 0.1f, 0f, 0f, 0f, 0f, 0f, 0.1f, 0f, 0.1f, 0.6f, 0.1f, 0.1f, 0f, 0.1f, 0.43f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        var colorArray = intArrayOf(0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(),
                0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(),
                0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(),
                0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt(), 0xff7b8cab.toInt())
        for (index in ratioArray.indices) {
            item = ColumnarItem()
            item.ratio = ratioArray[index]
            item.color = colorArray[index]
            columnarItemList.add(item)
        }
        list.columnarList = columnarItemList

        var labelArray = arrayOf("3月03日", "3月09日", "3月15日", "3月21日", "3月27日")
        var labelItemList = ArrayList<LabelItem>()
        var label: LabelItem
        for (index in labelArray.indices) {
            label = LabelItem()
            label.label = labelArray[index]
            labelItemList.add(label)
        }
        list.labelList = labelItemList

        return list
    }

    override fun getItemCount(): Int {
        // The row count does not depend on the list contents; a row whose list is empty is still
        // shown.
        return 3
    }

    /**
     * Looks up each child view once, when the holder is created, so rebinding reuses the
     * references; the fields are nullable and the bind methods dereference them with !!.
     */
    class item(v: View) : RecyclerView.ViewHolder(v) {
        var v_root: LinearLayout? = v.findViewById<LinearLayout>(R.id.v_root)//整个item
        var title: TextView? = v.findViewById<TextView>(R.id.tv_title)//图表头-标题
        var v_chart_title: LinearLayout? = v.findViewById<LinearLayout>(R.id.v_chart_title)//图表头
        var v_chart_content: LinearLayout? = v.findViewById<LinearLayout>(R.id.v_chart_content)//图表内容
        var tag_layout: RecyclerView? = v.findViewById<RecyclerView>(R.id.tag_layout)//图片标签
        var chart_layout: LinearLayout? = v.findViewById<LinearLayout>(R.id.chart_layout)//图表
        var more_title: TextView? = v.findViewById<TextView>(R.id.more_title)//展开全部
        /**
         * This view is the click target that opens the detail page in all three rows.
         */
        var layout: View? = v.findViewById<View>(R.id.layout)
    }

}
