/*
 * Sets up the application process: logging, the Sugar database, saved settings copied into Global,
 * and the previous step count for today. Third-party SDKs start only once the agreement flag is
 * stored as false. A lifecycle listener tracks foreground and background switches, records the
 * hidden state in AppConfig, and posts EventBackGround with 1 for front and 0 for back. On return
 * to the front it may open SplashActivity for the activity being resumed.
 */
package com.welravel.ejty

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.utils.ChannelMgr
import com.welravel.ejty.utils.TimeUtils
import com.welravel.ejty.manager.ActivityManager
import com.welravel.ejty.manager.AppConfig
import com.welravel.ejty.manager.EventBackGround
import com.welravel.ejty.pages.SplashActivity
import com.welravel.ejty.pages.settingPage.SettingModel
import com.welravel.ejty.utils.PreferencesUtil
import com.welravel.ejty.utils.Utils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.orm.SugarContext
import org.greenrobot.eventbus.EventBus

/**
 * base application
 * - 初始化：上下文，logger，数据库，配置，友盟
 *
 */
class StepApp : Application() {

    var settingModel = SettingModel()
    companion object {
        // Set first thing in onCreate, so it is null only until the application has started.
        var instance: Application? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        initLogger()

        SugarContext.init(this)

        // Replaces any list left in the static Global field with an empty one at process start.
        Global.sCurDayStepList = ArrayList()
        // init config
        initConfig()
        initPreviousStep()
        UMPostUtils.preInit(this,"YOUR_UMENG_APP_KEY",
            ChannelMgr.getUmengChannel(this))
        // The preference defaults to true, so a fresh install skips SDK setup until the flag is
        // saved as false.
        if (!PreferencesUtil.getBoolean("isFirstAgreement", true)) {
            Utils.initThirdSdk(this)
        }
        registerActivityLifecycleCallbacks(ActivityManager.getActivityLifecycleCallbacks(object: ActivityManager.OnAppStatusListener {

            override fun onFront(activity:Activity?) {
                //app前台
                AppConfig.setIsHide(false)

                // Runs before the front event is posted, so subscribers see the splash launch
                // already requested.
                activity?.let { showSpActivity(activity) }

                EventBus.getDefault().post(EventBackGround(1))
            }

            override fun onBack(activity:Activity?) {
                //app后台
                AppConfig.setIsHide(true)

                EventBus.getDefault().post(EventBackGround(0))
            }

        }))

    }


    /**
     * 弹出广告页
     */
    private fun showSpActivity(activity: Activity){
        Log.e("abc",activity.javaClass.name)
        // Stops the splash from relaunching itself when it is the activity coming to the front.
        if(activity.javaClass.name == SplashActivity::class.java.name){
            return
        }

        val mIntent = Intent(this, SplashActivity::class.java)
        // Passes the resumed activity's class name to the splash screen.
        mIntent.putExtra("front_activity_name", activity.javaClass.name)
        // Needed because the intent is started from the application context rather than from an
        // activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        var hiddenTime = System.currentTimeMillis() - AppConfig.getHideTime()
        var duration = AppConfig.getHideDuration()
        // The splash opens only when time in the background reaches the configured duration; for
        // example, hidden 40000 ms with a duration of 30000 ms opens it, while hidden 20000 ms
        // does not.
        if (hiddenTime >= duration) {
            Log.e("abc","开屏展示，间隔时间服务器配置："+duration+"毫秒")
            //app切离后台
            startActivity(mIntent)

        }


    }


    /**
     * logger：默认不打印
     *
     */
    fun initLogger(){
        var formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0).methodOffset(7).tag("stepcount").build()

        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Returning false for every priority keeps this adapter from printing anything.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }

    /**
     * 恢复当天上次接收到的步数，跨天则清零
     */
    fun initPreviousStep(){
        val previousReceiverStep=settingModel.getPreviousReceiverStep()
        val lastSaveTime=PreferencesUtil.getLong("lastsavetime",0L)
        // Current time is divided by 1000 to compare in seconds against the saved time; on a
        // different day both the global value and the stored value are reset to 0.
        if(TimeUtils.checkSameDay(lastSaveTime,System.currentTimeMillis()/1000)){
            Global.sPreviousReceiverStep=previousReceiverStep
        }else{
            Global.sPreviousReceiverStep=0
            settingModel.savePreviousReceiverStep(0)
        }
    }

    /**
     * 获取配置信息
     *
     */
    private fun initConfig(){
        Global.height = settingModel.getHeight()
        Global.weight = settingModel.getWeight()
        Global.goal = settingModel.getGoal()
        Global.step_stride =settingModel.getStepStride()
        Global.gender = settingModel.getGender()
        Global.stride_from_height = settingModel.getStrideFromHeight()
        Global.sensitivity = settingModel.getSensitivity()
        Global.last_step_day = settingModel.getLastStepDay()
        Global.reminder_hour =settingModel.getReminderHour()
        Global.reminder_minute =settingModel.getReminderMinute()
        Global.isReminder = settingModel.getIsReminder()
        Global.reminder_week_index = settingModel.getReminderWeek()
        Global.isNotification = settingModel.getNotification()
        Global.last_report_time =settingModel.getLastReportTime()
        Global.isStepServicePause = settingModel.getIsPause()

    }

    /**
     * 判断是否为主进程
     *
     */
    private fun isMainProcess(application: Context):Boolean{
        val context = application.applicationContext
        return context.packageName == getCurrentProcessName(application)
    }

    private fun getCurrentProcessName(application: Context):String{
        val pid = android.os.Process.myPid()
        var processName =""
        var manager = application.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        // If several entries share the pid, the last one wins; with no match the result stays an
        // empty string.
        for (process in manager.runningAppProcesses){
            if (process.pid == pid){
                processName = process.processName
            }
        }
        return processName
    }

    override fun onTerminate() {
        super.onTerminate()
        // Closes the database opened by SugarContext.init in onCreate.
        SugarContext.terminate()
    }
}
