/*
 * Sends real step-counter events through StepsService to the Today page, the notification and the
 * stored day row. The service is built by hand from the intent MainActivity started. Each event
 * holds a cumulative total, and the main looper runs after each one. The figures checked follow
 * from the default 70 cm stride and 70 kg weight, for 16 steps taken 4 s apart.
 */
package com.welravel.ejty.today

import android.app.NotificationManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.Gson
import com.welravel.ejty.R
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.bean.StepsInfo
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.pages.todayPage.TodayFrag
import com.welravel.ejty.service.StepsService
import com.welravel.ejty.utils.PreferencesUtil
import com.welravel.ejty.utils.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor

/** Job 3: step-counter events reach the Today page, the notification and the day's row. */
@RunWith(RobolectricTestRunner::class)
class StepCountingTest {
    @Test
    fun sensorStepsRaiseTodayPageNotificationAndRow() {
        val app = RuntimeEnvironment.getApplication()
        val sm = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sm).addSensor(counter)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val started = shadowOf(app).nextStartedService
        assertEquals(StepsService::class.java.name, started.component!!.className)
        Robolectric.buildService(StepsService::class.java, started).create().startCommand(0, 1)
        val frag = main.supportFragmentManager.fragments.filterIsInstance<TodayFrag>().single()
        // One step every 4 s (the app reads the wall clock, so the last step's time is moved back).
        for (total in 5000..5016) {
            frag.mPresenter!!.mLastStepsTime = System.currentTimeMillis() - 4000
            // A lastsavetime of 0 puts the last save far in the past, so the final event writes
            // the row.
            if (total == 5016) PreferencesUtil.saveValue("lastsavetime", 0L) // more than 2 s since the last save
            shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(total.toFloat())).setTimestamp(1).build())
            ShadowLooper.idleMainLooper()
        }
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        assertEquals("16", text(R.id.step_count))
        assertEquals("0.01", text(R.id.data_distance)) // 16 x 70 cm
        assertEquals("0.64", text(R.id.data_calorie)) // 70 kg x 11.2 m x 0.8214 / 1000
        assertEquals("0时1分", text(R.id.data_walking_time)) // 16 x 4 s

        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification's RemoteViews are inflated into a FrameLayout so the shown text can be
        // read; notification id 1 holds the step count.
        val shown = shadowOf(nm).getNotification(1).contentView.apply(app, FrameLayout(app))
        assertEquals("16", shown.findViewById<TextView>(R.id.tv_steps).text.toString())

        val rows = StepsInfo.listAll(StepsInfo::class.java)
        assertEquals(1, rows.size)
        // The row's date is today's YYMMDD as a number, computed from seconds, and its info JSON
        // holds entries whose steps add up to 16.
        assertEquals(TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000).toInt(), rows[0].date)
        assertEquals(16, Gson().fromJson(rows[0].info, Array<StepsBean>::class.java).sumOf { it.steps })
    }
}
