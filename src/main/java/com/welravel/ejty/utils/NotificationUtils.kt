/*
 * Wraps NotificationManager so callers set the click intent, ongoing state, extra flags and a
 * custom view once, then post with an id, title, text and icon. The constructor creates the
 * low-importance channel on API 26 and later, and each sendNotification builds a fresh
 * notification from the stored settings.
 */
package com.welravel.ejty.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.welravel.ejty.R

/**
 * Builds and posts the app's notifications on one channel. The setters keep their values for the
 * next sendNotification.
 */
class NotificationUtils(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var contentIntent: PendingIntent? = null
    private var ongoing = false
    private var flags = 0
    private var content: RemoteViews? = null

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so every
            // instance can run this.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
    }

    fun setContentIntent(intent: PendingIntent?) {
        contentIntent = intent
    }

    fun setOngoing(ongoing: Boolean) {
        this.ongoing = ongoing
    }

    /** Notification.FLAG_* added to the built notification. */
    fun setFlags(flags: Int) {
        this.flags = flags
    }

    fun setContent(view: RemoteViews?) {
        content = view
    }

    /** Posts the notification under id and returns it (the service also uses it for startForeground). */
    fun sendNotification(id: Int, title: String, text: String, icon: Int): Notification {
        // setOnlyAlertOnce keeps repeated posts under the same id, such as step updates, from
        // sounding or vibrating again.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setOngoing(ongoing)
            .setOnlyAlertOnce(true)
        content?.let { builder.setCustomContentView(it) }
        val notification = builder.build()
        // The flags are ORed in after build, so they add to those the builder set, such as the
        // ongoing flag, rather than replacing them.
        notification.flags = notification.flags or flags
        manager.notify(id, notification)
        return notification
    }

    fun clearNotification() {
        // Cancels every notification of the app, not only those this instance posted.
        manager.cancelAll()
    }

    companion object {
        private const val CHANNEL_ID = "steps"
    }
}
