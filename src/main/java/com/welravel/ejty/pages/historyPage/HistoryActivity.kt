/*
 * Builds the step history screen: each stored record is parsed, totalled into one day, grouped
 * into weeks and handed to a RecyclerView adapter. initWeekData does all of this shaping, so it
 * must run before the adapter is built. An empty result shows the no-data view instead of the
 * list. Header and child clicks get empty listeners.
 */
package com.welravel.ejty.pages.historyPage

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.R
import com.welravel.ejty.bean.ReportBean
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.bean.StepsInfo
import com.welravel.ejty.pages.mainPage.BaseActivity
import com.welravel.ejty.pages.reportPage.ReportModel
import com.welravel.ejty.utils.TimeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_history.*

class HistoryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        toolbar.setTitle(R.string.history)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        toolbar.setNavigationOnClickListener { finish() }
        // initWeekData replaces mWeekList with a new list, so the adapter must be created after
        // this call to see the grouped weeks.
        initWeekData()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val adapter = NoFooterAdapter(this, mWeekList)
        adapter.setOnHeaderClickListener { _, _, _ -> }
        adapter.setOnChildClickListener { _, _, _, _ -> }
        rv_list.adapter = adapter
        rv_list.layoutManager = linearLayoutManager
        if(mWeekList.size>0){
            no_data_view.visibility=View.GONE
        }else{
            no_data_view.visibility=View.VISIBLE
        }
    }

    var mReportModel = ReportModel()
    var mStepsList: ArrayList<StepsInfo> = ArrayList()
    var mWeekList: ArrayList<ReportBean> = ArrayList()
    var mGson: Gson = Gson()

    // Walks the records in the order getAllData returns them and starts a new week group only when
    // a record's week key differs from the previous record's key. Records of one week must
    // therefore be adjacent; a week split by another week's record becomes two groups.
    fun initWeekData(): ArrayList<ReportBean> {
        mStepsList = mReportModel.getAllData()!!
        mWeekList = ArrayList()
        var weekBean: ReportBean? = null
        var beforeTime = ""
        for (data in mStepsList) {
            val thisTime = TimeUtils.getThisWeekDate(data.date.toString())
            var stepList: ArrayList<StepsBean> =
                mGson.fromJson(data.info, object : TypeToken<ArrayList<StepsBean>>() {}.type)
            var  dayData =countDayData(stepList)
            if (thisTime != beforeTime) {
                weekBean = ReportBean()
                dayData?.date=data.date.toString()
                weekBean.type_title = TimeUtils.getThisWeekDate(data.date.toString())
                // Each new group gets its first day at once, so no group has an empty dayList when
                // averages divide by its size.
                weekBean.dayList.add(dayData)
                weekBean.time = thisTime
                mWeekList.add(weekBean)
                beforeTime = thisTime
            } else {
                dayData?.date=data.date.toString()
                weekBean?.dayList?.add(dayData)
            }
        }
        // Second pass: adds each day into its week's sums, then divides by the day count, e.g.
        // three days whose steps total 12000 average 4000.
        for (i in 0 until mWeekList.size) {
            for (j in 0 until mWeekList[i].dayList.size) {
                mWeekList[i].sum_steps = mWeekList[i].sum_steps + mWeekList[i].dayList[j].getSteps()
                    mWeekList[i].sum_calories = mWeekList[i].sum_calories + mWeekList[i].dayList[j].getCalories()
                    mWeekList[i].sum_cost_ms = mWeekList[i].sum_cost_ms + mWeekList[i].dayList[j].getCost_ms()
                    mWeekList[i].sum_distance = mWeekList[i].sum_distance + mWeekList[i].dayList[j].getDistance()
            }
            mWeekList[i].ave_calories = (mWeekList[i].sum_calories / mWeekList[i].dayList.size)
            mWeekList[i].ave_steps = (mWeekList[i].sum_steps / mWeekList[i].dayList.size)
            mWeekList[i].ave_cost_ms = (mWeekList[i].sum_cost_ms / mWeekList[i].dayList.size)
            mWeekList[i].ave_distance = (mWeekList[i].sum_distance / mWeekList[i].dayList.size)
        }
        return mWeekList
    }

    // Folds a day's entries into one StepsBean by adding up steps, time, calories and distance. It
    // returns null only when the parsed list is null; an empty list yields an untouched fresh
    // StepsBean.
    private fun countDayData(list: ArrayList<StepsBean>?): StepsBean? {
        val dayBean = StepsBean()
        if (list == null) {
            return null
        }
        for (i in 0 until list.size) {
            dayBean.setSteps(dayBean.getSteps() + list[i].getSteps())
            dayBean.setCost_ms(dayBean.getCost_ms() +list[i].getCost_ms())
            dayBean.setCalories(dayBean.getCalories()+list[i].getCalories())
            dayBean.setDistance(dayBean.getDistance() +list[i].getDistance())
        }
        return dayBean
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }
}
