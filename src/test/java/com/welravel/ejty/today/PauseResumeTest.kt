/*
 * Checks that the pause button on the Today page stops StepsService and that steps stop counting
 * until the user resumes. Robolectric doesn't run services by itself, so each started intent is
 * taken with startedService and built with buildService. The shadow ActivityManager's list of
 * running services is set by hand to tell the page whether the service runs. walk sends counter
 * totals as sensor events and runs the main looper so the page updates.
 */
package com.welravel.ejty.today

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.service.StepsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor

/** Job 4: the Today page's start/pause button stops the counting service and starts it again. */
@RunWith(RobolectricTestRunner::class)
class PauseResumeTest {
    @Test
    fun pauseStopsCountingAndResumeStartsAgain() {
        val app = RuntimeEnvironment.getApplication()
        val sm = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val am = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        // The step counter is added before MainActivity is built so that it is present when
        // listeners register.
        shadowOf(sm).addSensor(counter)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun startedService(): Intent = shadowOf(app).nextStartedService.also {
            assertEquals(StepsService::class.java.name, it.component!!.className)
        }
        fun walk(vararg totals: Int) = totals.forEach {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                .setValues(floatArrayOf(it.toFloat())).setTimestamp(1).build())
            ShadowLooper.idleMainLooper()
        }
        val steps = main.findViewById<TextView>(R.id.step_count)
        val button = main.findViewById<View>(R.id.start_layout)

        val first = Robolectric.buildService(StepsService::class.java, startedService()).create().startCommand(0, 1)
        walk(100, 103)
        // Totals of 100 then 103 show 3, so the first total only sets a starting point.
        assertEquals("3", steps.text.toString())

        // The page sees the service as running only through this list, which makes the pause click
        // call stopService.
        am.setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, StepsService::class.java) }))
        button.performClick()
        assertEquals(StepsService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(Global.isStepServicePause)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_start).visibility)
        // With the service destroyed and the running list emptied, a total of 110 must leave the
        // display at 3.
        first.destroy()
        am.setServices(emptyList())
        walk(110)
        assertEquals("3", steps.text.toString())

        button.performClick()
        Robolectric.buildService(StepsService::class.java, startedService()).create().startCommand(0, 1)
        // After resume the new service starts from 200, so 200 and 202 add 2 to the earlier 3, and
        // the jump from 103 to 200 isn't counted.
        walk(200, 202)
        assertEquals("5", steps.text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btn_pause).visibility)
    }
}
