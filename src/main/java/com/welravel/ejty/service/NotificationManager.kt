/*
 * Builds and posts two kinds of notification through one shared NotificationUtils: a step-count
 * notification and a report notification built from the yesterday_steps string and a count. The
 * step notification reuses one RemoteViews made at construction, so each showNotification call
 * overwrites its text and progress and reposts under the same id. The report notification inflates
 * a fresh layout every time and posts under a second id. Both methods set the content intent,
 * flags, content and ongoing state on the shared NotificationUtils before sending, so neither
 * depends on what the other set last.
 */
package com.welravel.ejty.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.utils.NotificationUtils
import com.welravel.ejty.utils.StepsUtils

import java.text.DecimalFormat

/**
 * The constructor is private, so instances come only from getInstance, and every caller shares the
 * same remoteView and NotificationUtils.
 */
class NotificationManager private constructor(private val mContext: Context) {
    private var remoteReportView: RemoteViews? = null
    /**
     * Separate ids keep the step and report notifications from replacing each other, while
     * reposting under the same id updates the existing one.
     */
    private val STEP_NOTIFICATION_ID = 1
    private val REPORT_NOTIFICATION_ID = 2

    companion object {
        private var instance: NotificationManager? = null
        /**
         * Synchronized so two threads cannot both see null and build separate instances; the
         * Context from the first call is kept, and later contexts are ignored.
         */
        @Synchronized
        fun getInstance(cxt: Context): NotificationManager {
            if (instance == null) {
                instance = NotificationManager(cxt)
            }
            return instance!!
        }
    }

    private val notificationUtils: NotificationUtils
    private val remoteView: RemoteViews

    init {
        notificationUtils = NotificationUtils(mContext)
        remoteView = RemoteViews(mContext.packageName, R.layout.widget_notification)
    }

    fun showNotification(nowBuSu: Int): Notification {
        remoteView.setTextViewText(R.id.tv_steps, nowBuSu.toString())
        remoteView.setTextViewText(R.id.tv_calories, Global.sShowCurCalories)

        // Global.goal is the maximum and nowBuSu the progress, and false makes the bar
        // determinate; with a goal of 6000 and 3000 steps the bar is half full.
        remoteView.setProgressBar(R.id.pb_progress, Global.goal, nowBuSu, false)
        val infoIntent = Intent(mContext, MainActivity::class.java)
        // These extras let MainActivity tell a tap on the step notification from a tap on the
        // report.
        infoIntent.putExtra("isStepNotifi", true)
        infoIntent.putExtra("isReportReminder", false)
        // Extras do not count when the system matches PendingIntents, so the report notification
        // uses its own request code.
        notificationUtils.setContentIntent(PendingIntent.getActivity(mContext, 0, infoIntent, 0))
        notificationUtils.setOngoing(false)
        // FLAG_NO_CLEAR asks that the user's clear-all action leave the step notification in
        // place.
        notificationUtils.setFlags(Notification.FLAG_NO_CLEAR)
        notificationUtils.setContent(remoteView)

        // The title and text are empty because the visible content comes from remoteView.
        val notification = notificationUtils.sendNotification(STEP_NOTIFICATION_ID, "", "", R.drawable.ic_notification_vector)
        return notification
    }

    /**
     * Divides the countCalories result by 1000 and formats it to one decimal, so a value of 2464.2
     * becomes "2.5".
     */
    private fun getCalories(nowBuSu: Int): String {
        val calories = StepsUtils.countCalories(Global.weight, nowBuSu)
        val df = DecimalFormat("0.0")
        val outcal = df.format(calories / 1000)
        return outcal
    }

    fun closeNotification() {
        notificationUtils.clearNotification()
    }

    fun showReportNotification(busu: Int): Notification {
        // A new RemoteViews on each call, so no text from an earlier report carries over.
        remoteReportView = RemoteViews(mContext.packageName, R.layout.notification_report_layout)
        remoteReportView!!.setTextViewText(R.id.report_noti_content_tv, mContext.getString(R.string.yesterday_steps) + " " + busu)
        val infoIntent = Intent(mContext, MainActivity::class.java)
        infoIntent.putExtra("isReportReminder", true)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with those
        // of infoIntent.
        notificationUtils.setContentIntent(PendingIntent.getActivity(mContext, REPORT_NOTIFICATION_ID, infoIntent, PendingIntent.FLAG_UPDATE_CURRENT))
        // FLAG_AUTO_CANCEL removes the report once the user taps it.
        notificationUtils.setFlags(Notification.FLAG_AUTO_CANCEL)
        notificationUtils.setContent(remoteReportView)
        notificationUtils.setOngoing(false)
        val notification = notificationUtils.sendNotification(REPORT_NOTIFICATION_ID, "", "", R.drawable.ic_notification_vector)
        return notification
    }

}
