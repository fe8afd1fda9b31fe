/*
 * Registers only an accelerometer, starts StepsService from a count of 7, feeds it acceleration
 * samples 300 ms apart, and reads the counts it broadcasts under "com.syd.stepcount.nowBuSu".
 * Raising Global.sensitivity lowers the acceleration a sample needs in order to count. Once a
 * sample counts, the next step counts only after a sample falls back below the threshold.
 */
package com.welravel.ejty.service

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import com.welravel.ejty.Global
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Without a step counter, steps are acceleration peaks past a threshold set by Global.sensitivity. */
@RunWith(RobolectricTestRunner::class)
class StepsServiceTest {
    @Test
    fun accelerometerThresholdFollowsSensitivity() {
        val app = RuntimeEnvironment.getApplication()
        val sm = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // No step counter is added, so the service has only the accelerometer to use.
        val acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sm).addSensor(acc)
        // The first counted step is broadcast as 8.
        Robolectric.buildService(StepsService::class.java, Intent().putExtra("initNowBuSu", 7)).create().startCommand(0, 1)
        fun shake(g: Float) {
            // Each sample comes 300 ms after the previous one on the system clock.
            ShadowSystemClock.advanceBy(Duration.ofMillis(300))
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                .setValues(floatArrayOf(0f, 0f, g)).setTimestamp(1).build())
        }
        fun counted() = shadowOf(app).broadcastIntents.filter { it.action == "com.syd.stepcount.nowBuSu" }
            .map { it.getIntExtra("nowBuSu", -1) }
        Global.sensitivity = 2
        shake(11.5f); shake(9f); shake(12.5f); shake(9f)
        assertEquals(listOf(8), counted()) // only 12.5 passes at sensitivity 2
        Global.sensitivity = 5
        // The first 11.5 counts (9), the next 11.5 does not, 9 falls back below the threshold, and
        // the last 11.5 counts again (10).
        shake(11.5f); shake(11.5f); shake(9f); shake(11.5f)
        assertEquals(listOf(8, 9, 10), counted()) // a step must fall back below the threshold before the next
    }
}
