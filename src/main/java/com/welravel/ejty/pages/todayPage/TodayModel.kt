/*
 * Loads, deletes and saves today's list of StepsBean as a JSON string in a StepsInfo record. The
 * record is looked up by the date from TimeUtils.getYYMMDD for the current time in seconds. Saving
 * is throttled by a last-save timestamp kept in preferences under "lastsavetime".
 */
package com.welravel.ejty.pages.todayPage

import com.welravel.ejty.Global
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.bean.StepsInfo
import com.welravel.ejty.utils.PreferencesUtil
import com.welravel.ejty.utils.TimeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import java.util.ArrayList

class TodayModel {

    /**
     * Minimum gap between saves, in seconds.
     */
    private val saveInterval = 2


    private var mGson = Gson()

    var lastSaveTime: Long = 0


    fun getTodayData(): ArrayList<StepsBean>? {
        var stepsDataList: ArrayList<StepsBean>? = null
        try {
            val todayInfos =
                StepsInfo.find(
                    StepsInfo::class.java,
                    "date=?",
                    TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000)
                )
                // Only the first matching record is read. If there is none, the index throws, and
                // the catch returns null, as it does for any parse failure.
                val todayInfo = todayInfos[0]

                val json = todayInfo.info
                stepsDataList = mGson.fromJson(json, object : TypeToken<ArrayList<StepsBean>>() {}.type)
                Logger.e(TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000) + ":" + json)
        } catch (e: java.lang.Exception) {
            e.toString()
            stepsDataList = null
        }
        return stepsDataList
    }

    fun delTodayData() {
        try {
            val todayInfos =
                StepsInfo.find(
                    StepsInfo::class.java,
                    "date=?",
                    TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000)
                )
            val todayInfo = todayInfos[0]

            // The record is fetched again by id before deleting. If no record exists for today,
            // the exception is swallowed and nothing is removed.
            StepsInfo.findById(StepsInfo::class.java, todayInfo.id).delete()
        } catch (e: java.lang.Exception) {

        }
    }


    //保存今日数据，距上次保存超过saveInterval秒才保存
    fun saveTodayData() {
        // The timestamp defaults to 0 when nothing is stored, so the first call always saves.
        lastSaveTime = PreferencesUtil.getLong("lastsavetime", 0)
        val curTime = System.currentTimeMillis() / 1000
        // The gap must be strictly greater than saveInterval. With a last save at 100 seconds, a
        // call at 102 is skipped and a call at 103 saves.
        if (curTime - lastSaveTime > saveInterval) {
            //保存数据入库
            val stepListJson = mGson.toJson(Global.sCurDayStepList)
            val saveDate = Integer.parseInt(TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000))


            // Builds a new StepsInfo from Global.sCurDayStepList and today's date as an Int.
            val stepsInfo = StepsInfo()
            stepsInfo.date = saveDate
            stepsInfo.info = stepListJson
            stepsInfo.save()

            Logger.e("saveTodayData")

            // Stores the save time so the next call measures its gap from this save.
            PreferencesUtil.saveValue(
                "lastsavetime",
                System.currentTimeMillis() / 1000
            )

        }
    }


}
