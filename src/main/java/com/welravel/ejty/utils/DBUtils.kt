/*
 * Migrates data from a pedometer.db database and a "config" shared-preferences file into the
 * current storage. The preferences are copied into SettingModel first. Then every row of the
 * pedometer table is read, its JSON list of PedometerBean is turned into StepsBean objects, and
 * the result is saved as a new StepsInfo. Both stores are opened in device-protected storage on
 * Android N and later, and through the given context on older versions. extendsDBandShare swallows
 * any exception, so a failure partway keeps whatever was already saved and the caller sees no
 * error.
 */
package com.welravel.ejty.utils

import android.annotation.SuppressLint
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.util.Log

import com.welravel.ejty.bean.PedometerBean
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.bean.StepsInfo
import com.welravel.ejty.pages.settingPage.SettingModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken


class DBUtils {
    fun extendsDBandShare(context: Context) {
        try {
            // Preferences go first, so the settings are still copied if readDB throws; if
            // extendsShareDb throws, readDB does not run.
            extendsShareDb(context)
            readDB(context)
        } catch (e: Exception) {
        }

    }

    @SuppressLint("NewApi")
    fun checkDBexist(cxt: Context): Boolean {
        val context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cxt.createDeviceProtectedStorageContext()
        } else {
            cxt
        }
        val databasePath = context.getDatabasePath("pedometer.db")
        return databasePath.exists()
    }

    fun readDB(cxt: Context) {

        val database: SQLiteDatabase?
        @SuppressLint("NewApi") val context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cxt.createDeviceProtectedStorageContext()
        } else {
            cxt
        }
        // openOrCreateDatabase creates an empty file when none exists, and the query below then
        // throws if the pedometer table is missing.
        database = context.openOrCreateDatabase("pedometer.db", Context.MODE_PRIVATE, null)


        val cursor = database.rawQuery("select * from pedometer", null)
        if (cursor != null) {
            var stepsInfoList: ArrayList<StepsInfo> = arrayListOf<StepsInfo>()
            while (cursor.moveToNext()) {
                // Column positions are fixed: column 1 is read as the date int and column 2 as the
                // JSON text, and column 0 is not read.
                val date = cursor.getInt(1)
                var info = cursor.getString(2)
                var stepsInfo = StepsInfo()
                stepsInfo.date = date
                stepsInfo.info = info
                stepsInfoList.add(stepsInfo)
            }
            // All rows are collected before conversion, and the database stays open until
            // conversion finishes.
            extendsOldVersionDB(stepsInfoList)
            cursor.close()
        }
        database.close()
    }

    private fun extendsOldVersionDB(oldlist: ArrayList<StepsInfo>?) {
        // A null or empty list saves nothing.
        if (oldlist != null && oldlist.size > 0) {
            val gson = Gson()
            for (info in oldlist) {
                var saveInfo: StepsInfo = StepsInfo()
                saveInfo.date = info.date
                var json = info.info

                Log.e("ttyy", json.toString())
                // The TypeToken keeps the generic List<PedometerBean> type so Gson can build the
                // element objects.
                var listType = object : TypeToken<List<PedometerBean>>() {}.type
                var oldPedometerBeanList: List<PedometerBean> = gson.fromJson(json, listType)
                var stepsBeanList: ArrayList<StepsBean> = arrayListOf<StepsBean>()
                for (bean in oldPedometerBeanList) {
                    var stepsBean = StepsBean()
                    stepsBean.calories = bean.calories
                    stepsBean.cost_ms = bean.cost_ms
                    stepsBean.distance = bean.distance
                    stepsBean.hour = bean.hour
                    stepsBean.isLastCostZero = bean.isLastCostZero
                    // StepsBean stores speed as an Int, so the old value goes through toInt().
                    stepsBean.speed = bean.speed.toInt()
                    stepsBean.steps = bean.steps
                    stepsBeanList.add(stepsBean)
                }

                saveInfo.info = gson.toJson(stepsBeanList)
                // One save per old row, keeping its date and replacing its info with the converted
                // StepsBean list as JSON.
                saveInfo.save()
                Log.e("ttyy", "继承一条数据")
            }
        }
    }

    //    扩展sharePreference
    @SuppressLint("NewApi")
    fun extendsShareDb(cxt: Context) {
        val context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cxt.createDeviceProtectedStorageContext()
        } else {
            cxt
        }
        // Uses the same "config" name as PreferencesUtil, but reads from device-protected storage
        // on N and later, while PreferencesUtil uses the application context.
        val sp = context.getSharedPreferences("config", Context.MODE_PRIVATE)
        var stride_from_height = sp.getBoolean("key_stride_from_height", false)
        // Defaults apply when a key is missing: weight 70, height 170, goal 6000, stride 70 and
        // last step day 0.
        var weight = sp.getFloat("key_weight", 70f)
        var height = sp.getFloat("key_height", 170f)
        // Stored gender codes are flipped by convertSex and passed on as a string.
        var sex = sp.getInt("key_gender", 0)
        var goal = sp.getInt("key_goal", 6000)
        var stride = sp.getFloat("key_step_stride", 70F)
        var laststepday = sp.getLong("key_last_step_day", 0L)
        var model = SettingModel()
        model.updateStrideFromHeight(stride_from_height)
        model.updateWeight(weight)
        // Height and stride are cut to Int, so 172.9 becomes 172.
        model.updateHeight(height.toInt())
        model.updateGender(convertSex(sex).toString())
        model.updateGoal(goal)
        model.updateStepStride(stride.toInt())
        model.saveLastStepDay(laststepday)

        Log.e("ttyy", "同步config")
    }

    /**
     * Maps 0 to 1 and every other value to 0, so both 1 and 2 become 0.
     */
    fun convertSex(sex: Int): Int {
        return if (sex == 0) 1 else 0
    }
}
