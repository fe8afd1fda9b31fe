/*
 * Shows a paged column-chart report for one period kind, "day", "week" or "month", taken from the
 * "type" intent extra. onCreate has the presenter load its data, then fillData builds one
 * VerticalColumnarGraphView per entry of the chosen list and gives them to the ViewPager through
 * ReportDetailAdapter. initView then wires the toolbar, the Y-axis title view, the metric tag grid
 * and the previous/next buttons. Selecting a page or a metric tag calls updateTitle, which writes
 * that entry's period label, total and average and rescales the Y axis. A tag tap also rebuilds
 * every page and returns to the same page index through mCurPage.
 */
package com.welravel.ejty.pages.reportPage

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.R
import com.welravel.ejty.bean.ReportBean
import com.welravel.ejty.pages.mainPage.BaseActivity
import com.welravel.ejty.pages.mainPage.TypeAdapter
import com.welravel.ejty.utils.TimeUtils
import com.welravel.ejty.utils.Utils
import com.welravel.ejty.widgets.ChartTitleView
import com.welravel.ejty.widgets.VerticalColumnarGraphView
import kotlinx.android.synthetic.main.activity_report_detail.*

class ReportDetailActivity : BaseActivity(), ViewPager.OnPageChangeListener, TypeAdapter.OnClickTypeItem {

    // Owns the day, week and month lists and curType, the selected metric index that every chart
    // and label in this screen reads.
    var mReportPresenter :ReportPresenter = ReportPresenter()
    // Stays "week" when there are no extras; a value other than the three known kinds loads no
    // list, builds no pages and gets the week action bar title.
    var mType = "week"
    var mChartView_Y: ChartTitleView? = null
    // Is -1 until fillData(curPage) stores a page, so the first build leaves the pager position to
    // initView.
    var mCurPage = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail)
        if (intent !=null ) {
            if (intent.extras != null) {
                // Read only when the intent carries an extras bundle.
                mType = getIntent().getStringExtra("type")
            }
        }

        initData()
        fillData()
        initView()
    }

    private fun initData() {
        mReportPresenter.initAllData()

        when (mType) {
            "day" -> mReportPresenter.initDayData()
            "week" -> mReportPresenter.initWeekData()
            "month" -> mReportPresenter.initMonthData()
        }
    }

    //重建刷新
    private fun fillData(curPage: Int) {
        // Stored before the rebuild so that fillData can move the new adapter back to this page.
        mCurPage = curPage
        fillData()
    }

    private fun calTitleArrayByMax(maxValue : Float): IntArray {
        // Maps curType 0 to 3 to the key passed to getChartYMaxValue; any other index passes an
        // empty key.
        val typeStr = when (mReportPresenter.curType){
            0  ->  "steps"
            1  ->  "calories"
            2  ->  "costms"
            3  ->  "distance"
            else -> ""
        }

        val maxYInterval =  mReportPresenter.getChartYMaxValue(typeStr, maxValue)
        // Y labels run top to bottom as max, half and zero; with integer division a max of 7 gives
        // 7, 3, 0.
        return intArrayOf(maxYInterval, maxYInterval/2, 0)
    }

    //viewpager数据
    private fun fillData() {
        // Cleared first so a rebuild replaces the old pages instead of appending to them.
        viewList.clear()
        when (mType) {
            "day" -> {
                // Day pages hide the chart title; week and month pages show it with its info, and
                // chart each entry's dayList.
                for (item in mReportPresenter.mDayList.indices) {
                    val chartView = VerticalColumnarGraphView(this@ReportDetailActivity)
                    chartView.setShowTitle(false)
                    chartView.setItems(mReportPresenter.dbConvertChartItemForDay(mReportPresenter.mDayList[item]))
                    chartView.postInvalidate()
                    viewList.add(chartView)
                }
            }
            "week" -> {
                for (item in mReportPresenter.mWeekList.indices) {
                    val chartView = VerticalColumnarGraphView(this@ReportDetailActivity)
                    chartView.setShowTitle(true)
                    chartView.setShowTitleInfo(true)
                    chartView.setItems(mReportPresenter.dbConvertChartItemForWeek(mReportPresenter.mWeekList[item].dayList, mReportPresenter.mWeekList[item]))
                    chartView.postInvalidate()
                    viewList.add(chartView)
                }
            }
            "month" -> {
                for (item in mReportPresenter.mMonthList.indices) {
                    val chartView = VerticalColumnarGraphView(this@ReportDetailActivity)
                    chartView.setShowTitle(true)
                    chartView.setShowTitleInfo(true)
                    chartView.setItems(mReportPresenter.dbConvertChartItemForMonth(mReportPresenter.mMonthList[item].dayList, mReportPresenter.mMonthList[item]))
                    chartView.postInvalidate()
                    viewList.add(chartView)
                }
            }
        }

        //viewpager
        pager.adapter = ReportDetailAdapter(viewList)
        // Runs on every rebuild, so each tag tap registers this activity with the pager again.
        pager.addOnPageChangeListener(this)

        // A fresh adapter starts the pager at page 0, so a stored page is restored without
        // animation.
        if (mCurPage >= 0){
            pager.setCurrentItem(mCurPage, false)

        }
    }

    // The adapter holds this same list, so clearing and refilling it changes the pages the adapter
    // serves.
    val viewList = ArrayList<View>()


    private fun initView() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setTitle(getTypeStr())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.md_nav_back)
        toolbar.setNavigationOnClickListener { finish() }

        // Must exist before updateTitle runs below, because updateChartYView dereferences it with
        // !!.
        mChartView_Y = ChartTitleView(this@ReportDetailActivity)
        v_chart_title.addView(mChartView_Y)

        //recyclerView
        val layoutManager = GridLayoutManager(this@ReportDetailActivity, 4)
        tag_layout.layoutManager = layoutManager
        val adapter = TypeAdapter()
        adapter.onClickTypeItem(this@ReportDetailActivity)
        tag_layout.adapter = adapter

        // Opens on the last page; updateTitle is then called directly to fill the labels for that
        // page.
        pager.currentItem = viewList.size - 1
        updateTitle(pager.currentItem)

        // Steps one page back or forward; ViewPager clamps an index past either end to the first
        // or last page.
        chart_title_pre_layout.setOnClickListener {
            pager.setCurrentItem(pager.currentItem - 1)
        }
        chart_title_next_layout.setOnClickListener {
            pager.setCurrentItem(pager.currentItem + 1)
        }
    }

    override fun setOnClickTypeItem(position: Int) {
        // Only laid-out children are walked, and child index i is compared with the tapped adapter
        // position: that tag is switched on and the rest off.
        for (i in 0 until tag_layout.layoutManager!!.childCount) {
            val layout = tag_layout.layoutManager!!.getChildAt(i)
            if (i != position) {
                layout!!.findViewById<TextView>(R.id.title).setBackgroundResource(R.drawable.shape_tag_off)
            } else {
                layout!!.findViewById<TextView>(R.id.title).setBackgroundResource(R.drawable.shape_tag_on)
            }
        }

        // The metric changes before updateTitle so the labels use it, then the pages are rebuilt
        // at the current index.
        mReportPresenter.changeType(position)
        updateTitle(pager.currentItem)
        fillData(pager.currentItem)
    }

    // Action bar title; every value other than "day" and "month" gets the week title.
    private fun getTypeStr(): String {
        return when (mType) {
            "day" -> "今天"
            "month" -> "月"
            else -> "周"
        }
    }

    private fun updateTitle(position: Int) {
        // First sets a label from the current time; it stays only if the list has no entry at
        // position.
        when (mType) {
            "day" -> tv_chart_title.text = TimeUtils.getDateTime(System.currentTimeMillis() / 1000)
            "week" -> tv_chart_title.text = TimeUtils.getThisWeekDate(TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000))
            "month" -> tv_chart_title.text = TimeUtils.getThisMonthDate(TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000))
        }
        //update title
        if (mType == "week" && mReportPresenter.mWeekList != null && mReportPresenter.mWeekList.size > position) {
            tv_chart_title.text = mReportPresenter.mWeekList[position].time
            tv_avg_key.visibility = View.VISIBLE
            tv_avg_value.visibility = View.VISIBLE
            updateTitleByType(mReportPresenter.mWeekList[position])
        } else if (mType == "month" && mReportPresenter.mMonthList != null && mReportPresenter.mMonthList.size > position) {
            tv_chart_title.text = mReportPresenter.mMonthList[position].time
            tv_avg_key.visibility = View.VISIBLE
            tv_avg_value.visibility = View.VISIBLE
            updateTitleByType(mReportPresenter.mMonthList[position] )
        } else if (mType == "day" && mReportPresenter.mDayList != null && mReportPresenter.mDayList.size > position) {
            tv_chart_title.text = Utils.yyyyMMddConvertMMdd(mReportPresenter.mDayList[position].time)
            tv_avg_key.visibility = View.GONE
            tv_avg_value.visibility = View.GONE
            updateTitleByType(mReportPresenter.mDayList[position] )
        }
    }

    private fun updateChartYView(maxValue : Float){
        mChartView_Y!!.setYTitleValues(calTitleArrayByMax(maxValue))
    }

    private fun updateTitleByType(bean : ReportBean) {
        // Steps scale the Y axis from logicChartYSteps; every other metric scales it from the
        // entry's own sum.
        when (mReportPresenter.curType) {
            0  -> {
                tv_total_value.text =  Utils.parseNumber(bean.sum_steps) + " 步"
                tv_avg_value.text = Utils.parseNumber(bean.ave_steps) + " 步"
                updateChartYView(mReportPresenter.logicChartYSteps().toFloat())
            }
            1 -> {
                // Calories and distance are divided by 1000 before formatting, so a sum of 2500 is
                // formatted from 2.5.
                tv_total_value.text =  Utils.floatFormat(bean.sum_calories / 1000)+ " 千卡"
                tv_avg_value.text = Utils.floatFormat(bean.ave_calories / 1000) + " 千卡"
                updateChartYView(bean.sum_calories)

            }
            2 -> {
                // Total and average time are both formatted from milliseconds by
                // TimeUtils.getHHMMbyMS.
                tv_total_value.text = TimeUtils.getHHMMbyMS(bean.sum_cost_ms)
                tv_avg_value.text = TimeUtils.getHHMMbyMS(bean.ave_cost_ms)
                updateChartYView(bean.sum_cost_ms.toFloat())
            }
            3 -> {
                tv_total_value.text =  Utils.floatFormat(bean.sum_distance/1000) + " 千米"
                tv_avg_value.text =  Utils.floatFormat(bean.ave_distance/1000) + " 千米"
                updateChartYView(bean.sum_distance)
            }
        }
    }

    //viewpager
    class ReportDetailAdapter(var list: ArrayList<View>) : PagerAdapter() {
        /**
         * Each page object is the View itself, so an identity match is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Only detaches the view; it stays in list and is added again when the page comes
            // back.
            container.removeView(list[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Adds the prebuilt view for position and returns it as the page key.
            container.addView(list[position])
            return list[position]
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Swipes and previous/next taps both reach here and refresh the labels for the new page.
        updateTitle(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onResume() {
        super.onResume()
        // UMPostUtils is told of each resume here and of each pause in onPause, in matching pairs.
        UMPostUtils.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }
}
