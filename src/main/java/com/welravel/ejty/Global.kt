package com.welravel.ejty

import com.welravel.ejty.bean.StepsBean

/**
 * Process-wide mutable settings and counters held in companion fields. Each process start resets
 * them to these defaults, and StepApp.onCreate then reloads many of them from SettingModel.
 */
class Global {

    companion object {
        var setprofile=false //是否正在设置参数

        const val ttAppId: Int = 0
        const val ttSplashId: Int = 0
        const val gdtAppId: Int = 0
        const val gdtAppSplashId: Long = 0L

        var last_report_time:Long = 0 // 最后一次记录步数报告的时间戳

        // preference info
        var height = 170 // 厘米
        var weight = 72f // 公斤
        var goal = 6000 // 目标步数
        var goal_Step = 0
        var goal_Calories = 0f // 目标卡路里
        var goal_Distance = 0f // 目标距离
        var step_stride = 70 // 运动步幅
        var stride_from_height = false // 是否开启“根据身高自动确定运动步幅”
        var gender = 0 // 性别
        var sensitivity = 2 // 灵敏度
        var last_step_day =0L
        var reminder_hour=18 // 提醒小时
        var reminder_minute=0 // 提醒分钟
        var isReminder = false // 是否开启定时提醒
        var isNotification = true // 是否开启常驻通知
        var reminder_week_index ="0,1,2,3,4,5,6"
        /**
         * StepApp.initPreviousStep keeps the saved value only if it was saved today; on any other
         * day it is set to 0.
         */
        var sPreviousReceiverStep = 0 // 上次接收到的步数
        var sPauseStartStepCount = 0 // 暂停记步开始时的步数
        var isStepServicePause = false //是否暂停成功

        // display info
        var sSensorStepCount = 0 // 传感器返回的总步数
        var sShowCurSteps = 0 // 显示步数
        var sShowCurCalories = "0" // 显示卡路里
        /**
         * StepApp.onCreate replaces this with a new empty list on every start.
         */
        var sCurDayStepList = ArrayList<StepsBean>() // 今天已记录的步数列表
        var sCurWeekStepsAvg=0
        var sCurWeekStepsSum=0

        // database info
        var last_start_date =20190319 // 上一记录步数信息的日期
        var first_date=20190319 // 刚开启计步的日期
        var got_badge_date=20190318 // 获得勋章的记录日期
        var open_times_HSpEdit_TS = 1552978813012L

        var got_badge =-1 // 获得勋章的数量
        var button_clicked_button_main_fab = true // 主页走路按钮点击情况
        var open_times = 4 // 打开 app 的次数
        var max_record = 6000 // 最多记录步数
        var got_badge_calorie =-1
        var last_show_steps =3
        var guide_first_showed = true // 第一次开启计步功能引导
        var first_of_week =1 // 一星期首日
        var pg_model_info ="&quot;Xiaomi&quot; &quot;virgo&quot; &quot;MI NOTE LTE&quot; com.miui.home" // 手机信息
        var last_days_in_week_step=0 // 上星期同一天步数
        var last_days_in_week_calories=0.0 // 上星期同一天卡路里
        var last_days_in_week_record_date =20190319 // 上星期同一天日期
        var web_guide_showed = true // 步数获取权限教程显示状况
        var intro_guide_steps =1 //启动应用时所处主页
        var should_alive = true // 用户是否想要开启前台服务
        var fix_issue_clicked = true // 修复记录问题服务是否启动
    }
}
