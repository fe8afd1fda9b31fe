/*
 * Turns step-count broadcasts into hourly StepsBean entries kept in the shared list
 * Global.sCurDayStepList, totals them for the view, saves progress, and starts or stops
 * StepsService. Data flows from registerReceiver to StepsReceiver.onReceive, then through
 * packStepsBean (the change since Global.sPreviousReceiverStep) and pushGlobalData (merge by hour)
 * to countTimeData and the view's updateUI. SettingModel and TodayModel then persist the result.
 * State is shared through Global fields, so any reset of the list or of sPreviousReceiverStep
 * changes what later broadcasts add. startService must run before stopService, because it sets
 * stepServiceIntent.
 */
package com.welravel.ejty.pages.todayPage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.welravel.ejty.Global
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.pages.reportPage.ReportPresenter
import com.welravel.ejty.pages.settingPage.SettingModel
import com.welravel.ejty.service.StepsService
import com.welravel.ejty.utils.PreferencesUtil
import com.welravel.ejty.utils.ServiceUtils
import com.welravel.ejty.utils.StepsUtils
import com.welravel.ejty.utils.TimeUtils
import com.orhanobut.logger.Logger

class TodayPresenter : TodayContract.Presenter {
    var mTodayCallBack: TodayContract.View? = null//主页面
    var stepServiceIntent: Intent? = null
    var mReportPresenter = ReportPresenter()//报表页面
    /**
     * Time limit in milliseconds: countCostMS treats any gap between broadcasts of this length or
     * more as 0 rather than as time spent walking.
     */
    private val mSaveCostMSInterval = 5000//计步间隔时间
    /**
     * Starts at 0, so the first countCostMS gap is the whole epoch time, and that gap comes out as
     * 0.
     */
    var mLastStepsTime: Long = 0//上一次计步时间
    var mNowStepsTime: Long = 0//最新计步时间
    var stepsReceiver = StepsReceiver()//计步广播
    internal var settingModel = SettingModel()//设置页面
    var mTodayModel: TodayModel? = TodayModel()

    fun setTodayCallBack(callback: TodayContract.View) {
        mTodayCallBack = callback
    }


    /**
     * 初始化今天时刻数据
     */
    fun initTodayTimeData() {
        // Any exception is swallowed and the shared list is left as it was.
        try {
            if (mTodayModel?.getTodayData() != null) {
                val mTodayData = mTodayModel?.getTodayData()
                Global.sCurDayStepList = mTodayData!!
            }
        } catch (e: Exception) {
        }
    }


    /**
     * 获取总计步模块的数据
     */
    fun initTodayData(): StepsBean? {
        var todayData: StepsBean? = StepsBean()
        try {
            // If the list is null, the !! throws, the catch runs and null is returned. gloalStep
            // is set only inside the loop, so an empty list leaves it at its default.
            for (bean in Global.sCurDayStepList!!) {
                todayData!!.steps = todayData.steps + bean.steps
                todayData.calories = todayData.calories + bean.calories
                todayData.distance = todayData.distance + bean.distance
                todayData.gloalStep = Global.goal//达标数
                todayData.cost_ms = todayData.cost_ms + bean.cost_ms
            }
        } catch (e: Exception) {
            todayData = null
        }

        return todayData
    }


    /**推送计步数据
     * 校正当前一天记录的数据
     */
    fun pushGlobalData(bean: StepsBean) {
        // Merges by hour. If hour 9 holds 100 steps and a bean for hour 9 brings 20, the entry
        // becomes 120. Calories and distance for the merge are recomputed from bean.steps, not
        // taken from the bean's own fields. A bean for a new hour is appended.
        if (Global.sCurDayStepList != null) {
            var isNeedAddData = false
            for (i in 0 until Global.sCurDayStepList!!.size) {
                if (Global.sCurDayStepList!![i].hour == bean.hour) {
                    Global.sCurDayStepList!![i].calories = Global.sCurDayStepList!![i].calories + StepsUtils.countCalories(Global.weight, bean.steps)
                    Global.sCurDayStepList!![i].distance = Global.sCurDayStepList!![i].distance + StepsUtils.countDistance(bean.steps)
                    Global.sCurDayStepList!![i].cost_ms = Global.sCurDayStepList!![i].cost_ms + bean.cost_ms
                    Global.sCurDayStepList?.get(i)?.steps = Global.sCurDayStepList?.get(i)?.steps!! + bean.steps
                    isNeedAddData = true
                    break
                }
            }
            if (!isNeedAddData) {
                Global.sCurDayStepList!!.add(bean)
            }
        } else {
            Global.sCurDayStepList = ArrayList()
            Global.sCurDayStepList!!.add(bean)
        }
    }


    /**
     * 封装某个时刻轨迹数据
     * 注意: 推送份数的处理
     */
    private fun packStepsBean(steps: Int): StepsBean {
        val newStepsBean = StepsBean()
        val bStep: Int
        // Example: with a previous count of 500, a broadcast of 530 gives 30. A broadcast of 200,
        // below the previous count, is taken whole as 200.
        val d = steps - Global.sPreviousReceiverStep
        bStep = if (d < 0) steps else d
        newStepsBean.steps = bStep
        newStepsBean.hour = TimeUtils.getCurHour()
        newStepsBean.calories = StepsUtils.countCalories(Global.weight, newStepsBean.steps)
        newStepsBean.distance = StepsUtils.countDistance(newStepsBean.steps)
        newStepsBean.cost_ms = countCostMS()

        Logger.e("packStepsBean--------------------\n " +
                "sPreviousReceiverStep：" + Global.sPreviousReceiverStep + " \n" +
                "steps:" + newStepsBean.steps + "\n " +
                "hour:" + newStepsBean.hour + "\n " +
                "calories:" + newStepsBean.calories + " \n " +
                "distance:" + newStepsBean.distance + "\n " +
                "cost_ms:" + newStepsBean.cost_ms + "\n")
        // Updated only after packing, so the next broadcast is compared against this value.
        // onReceive then persists it.
        Global.sPreviousReceiverStep = steps
        return newStepsBean
    }


    /**计算计步时间差
     * */
    private fun countCostMS(): Long {
        mNowStepsTime = System.currentTimeMillis()
        val costMS = mNowStepsTime - mLastStepsTime
        mLastStepsTime = mNowStepsTime
        // Example: a last time of 1000 ms and a now of 4000 ms give 3000. A next call at 10000 ms
        // gives 6000, which reaches the limit and returns 0.
        return if (costMS >= mSaveCostMSInterval) {
            0
        } else costMS
    }

    fun clearCurDayData() {
        Global.sCurDayStepList = ArrayList()
    }


    /**
     * 计算某天的计步信息
     */
    fun countTimeData(): StepsBean? {
        // Unlike initTodayData, this returns null only for a null list, and it never sets
        // gloalStep.
        val todayData = StepsBean()
        if (Global.sCurDayStepList == null) {
            return null
        }
        for (i in 0 until Global.sCurDayStepList!!.size) {
            todayData.steps = todayData.steps + Global.sCurDayStepList!![i].steps
            todayData.cost_ms = todayData.cost_ms + Global.sCurDayStepList!![i].cost_ms
            todayData.calories = todayData.calories + Global.sCurDayStepList!![i].calories
            todayData.distance = todayData.distance + Global.sCurDayStepList!![i].distance
        }
        return todayData
    }


    //获取上次更新步数
    fun lastTimeSteps(): Int {
        if (Global.sCurDayStepList != null && Global.sCurDayStepList!!.size > 0) {
            // Returns the accumulated steps of the most recently appended hour entry, not the
            // day's total.
            return Global.sCurDayStepList!!.last().steps
        }
        Logger.e("lastTimeSteps 0")
        return 0
    }


    //注册计步广播
    override fun registerReceiver(context: Context) {
        // Registers on the application context so the receiver outlives the screen. It must be
        // paired with unRegisterReceiver on this same presenter, because both use the one
        // stepsReceiver instance.
        context.applicationContext.registerReceiver(stepsReceiver, IntentFilter("com.syd.stepcount.nowBuSu"))
    }

    override fun unRegisterReceiver(context: Context) {
        Logger.e("unRegisterReceiver------------")
        context.applicationContext.unregisterReceiver(stepsReceiver)
    }

    //计步广播接收
    inner class StepsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.syd.stepcount.nowBuSu" -> {
                    val currentSteps = intent.getIntExtra("nowBuSu", 0)
                    // Non-positive counts, including a missing extra, are ignored and nothing is
                    // saved.
                    if (currentSteps <= 0) return
                    // packStepsBean must run first because it advances
                    // Global.sPreviousReceiverStep, which is saved two lines below.
                    pushGlobalData(packStepsBean(currentSteps))
                    mTodayCallBack?.updateUI(countTimeData())
                    settingModel.saveLastStepDay(System.currentTimeMillis() / 1000)
                    settingModel.savePreviousReceiverStep(Global.sPreviousReceiverStep)
                    mTodayModel?.saveTodayData()
                }
                else -> {
                }
            }
        }
    }

    override fun startService(context: Context, isPauseToStart: Boolean) {
        stepServiceIntent = Intent(context, StepsService::class.java)
        settingModel.updateIsPause(false)
        var currentSteps = 0
        // On the same day the service is seeded with the last hour's steps. On a new day the list
        // is cleared, the view shows empty totals, and any running service is stopped.
        if (TimeUtils.checkSameDay(Global.last_step_day, System.currentTimeMillis() / 1000)) {
            // 已有第一次数据
            currentSteps = lastTimeSteps()
        } else {
            Logger.e("新的一天开始了")
            clearCurDayData()
            Logger.e("startService")
            mTodayCallBack?.updateUI(countTimeData())
            stopService(context)
        }
        if (!ServiceUtils.isServiceRunning(context, StepsService::class.java.name)) {
            // When resuming from a pause, the service starts from 0 instead of the stored steps.
            if (isPauseToStart) currentSteps = 0
            stepServiceIntent!!.putExtra("initNowBuSu", currentSteps)
            // From Android O on, a service started this way must run in the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Logger.e("server:startForegroundService")
                context.startForegroundService(stepServiceIntent)
            } else {
                context.startService(stepServiceIntent)
            }
        } else {
            Logger.e("StepsService 已在运行")
        }
    }


    /**停止使用软硬件计步
     * */
    override fun pauseService(context: Context) {
        settingModel.updateIsPause(true)
        // Keeps the sensor count at the moment of pausing in Global.sPauseStartStepCount.
        Global.sPauseStartStepCount = Global.sSensorStepCount
        Logger.e("暂停时的步数:" + Global.sPauseStartStepCount)
        stopService(context)
    }

    /**
     * 结束计步
     */
    override fun stopService(context: Context) {
        if (ServiceUtils.isServiceRunning(context, StepsService::class.java.name)) {
            // Uses the intent built by startService. If startService never ran, stepServiceIntent
            // is still null here.
            context.stopService(stepServiceIntent)
        }
    }


    /**
     * 清除所有数据
     */
    fun dataReset(cxt: Context) {
        // Stops counting and re-registers the receiver, then deletes the stored day, clears the
        // list and shows empty totals. After that it reloads the report data and reloads today's
        // list from the model.
        stopService(cxt)
        unRegisterReceiver(cxt)
        mTodayModel!!.delTodayData()
        stopService(cxt)
        registerReceiver(cxt)
        clearCurDayData()
        Logger.e("dataReset")
        mTodayCallBack?.updateUI(countTimeData())
        mReportPresenter.initAllData()
        initTodayTimeData()
    }


    /**
     * 是否已显示过添加权限提示框
     */
    fun isShowPermissionDialog(): Boolean {
        // The flag is stored in preferences and reads false until setShowPermissionDialog has been
        // called.
        return PreferencesUtil.getBoolean("isShowPermissionDialog", false)
    }

    fun setShowPermissionDialog() {
        PreferencesUtil.saveValue("isShowPermissionDialog", true)
    }


}
