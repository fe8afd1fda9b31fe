package com.welravel.ejty.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import android.os.SystemClock
import com.welravel.ejty.Global
import kotlin.math.sqrt

/**
 * The step counter. Counts with the device's step-counter sensor, or from the accelerometer when
 * there is none, and on each change broadcasts "com.syd.stepcount.nowBuSu" with "nowBuSu": the
 * steps since this start plus the "initNowBuSu" it was started with. Runs in the foreground with
 * the step notification.
 */
class StepsService : Service(), SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var useStepCounter = false
    private var initNowBuSu = 0
    private var firstTotal = -1 // 本次启动后计步传感器的第一个总数
    private var steps = 0 // 本次启动后的步数

    // 加速度计的峰值检测
    private var aboveThreshold = false
    private var lastPeakTime = 0L

    companion object {
        private const val ACTION_NOW_BU_SU = "com.syd.stepcount.nowBuSu"
        // The id NotificationManager posts the step notification under.
        private const val STEP_NOTIFICATION_ID = 1
        // Acceleration (m/s²) a peak must pass, by Global.sensitivity: more sensitive, lower.
        private val THRESHOLDS = floatArrayOf(14f, 13f, 12.2f, 11.5f, 11f, 10.6f)
        // Peaks closer together than this are one step.
        private const val MIN_STEP_INTERVAL_MS = 250
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** Each start counts afresh from the extra "initNowBuSu" (0 on a sticky restart). */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        initNowBuSu = intent?.getIntExtra("initNowBuSu", 0) ?: 0
        firstTotal = -1
        steps = 0
        startForeground(STEP_NOTIFICATION_ID, NotificationManager.getInstance(this).showNotification(initNowBuSu))
        if (sensorManager == null) {
            val sm = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val counter = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            useStepCounter = counter != null
            if (counter != null) {
                sm.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL)
            } else {
                sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME)
            }
            sensorManager = sm
        }
        return START_STICKY
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (useStepCounter) {
            // The sensor reports its total since boot.
            val total = event.values[0].toInt()
            Global.sSensorStepCount = total
            if (firstTotal < 0) firstTotal = total
            updateSteps(total - firstTotal)
        } else if (isStepPeak(event.values)) {
            Global.sSensorStepCount = steps + 1
            updateSteps(steps + 1)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /** A step is the acceleration rising past the threshold; it must fall 1 m/s² below it before the next. */
    private fun isStepPeak(v: FloatArray): Boolean {
        val g = sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2])
        val threshold = THRESHOLDS[Global.sensitivity.coerceIn(0, THRESHOLDS.size - 1)]
        if (g > threshold) {
            if (!aboveThreshold) {
                aboveThreshold = true
                val now = SystemClock.elapsedRealtime()
                if (now - lastPeakTime >= MIN_STEP_INTERVAL_MS) {
                    lastPeakTime = now
                    return true
                }
            }
        } else if (g < threshold - 1f) {
            aboveThreshold = false
        }
        return false
    }

    private fun updateSteps(newSteps: Int) {
        if (newSteps == steps) return
        steps = newSteps
        val nowBuSu = steps + initNowBuSu
        sendBroadcast(Intent(ACTION_NOW_BU_SU).setPackage(packageName).putExtra("nowBuSu", nowBuSu))
        if (Global.isNotification) {
            NotificationManager.getInstance(this).showNotification(nowBuSu)
        }
    }

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        stopForeground(true)
        NotificationManager.getInstance(this).closeNotification()
        super.onDestroy()
    }
}
