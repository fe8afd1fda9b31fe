/*
 * Tests TodayPresenter and TodayModel directly, with no activity: how received totals become steps
 * and walking time, how entries of one hour merge, and when today's data is written. receive calls
 * the presenter's receiver in-process and can move the last step time back to fake a gap. Global
 * fields carry state between the calls within each test, and preferences are cleared after each
 * test.
 */
package com.welravel.ejty.today

import android.content.Intent
import com.welravel.ejty.Global
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.bean.StepsInfo
import com.welravel.ejty.pages.settingPage.SettingModel
import com.welravel.ejty.pages.todayPage.TodayModel
import com.welravel.ejty.pages.todayPage.TodayPresenter
import com.welravel.ejty.utils.PreferencesUtil
import com.welravel.ejty.utils.StepsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the step jobs rest on: the receiver's rise and restart, walking-time gaps, hour merging, save interval. */
@RunWith(RobolectricTestRunner::class)
class TodayRulesTest {
    @After
    fun clearPrefs() = PreferencesUtil.clear()

    @Test
    fun receiverTakesRiseOrRestartAndSkipsLongGaps() {
        val p = TodayPresenter()
        fun receive(n: Int, lastStepAgoMs: Long? = null) {
            // The gap is measured against the wall clock, so it is faked by moving mLastStepsTime
            // back by the given milliseconds.
            lastStepAgoMs?.let { p.mLastStepsTime = System.currentTimeMillis() - it }
            p.stepsReceiver.onReceive(RuntimeEnvironment.getApplication(), Intent("com.syd.stepcount.nowBuSu").putExtra("nowBuSu", n))
        }
        Global.sPreviousReceiverStep = 1200
        receive(1250) // rise of 50; the first step has nothing to measure from
        assertEquals(50, p.countTimeData()!!.steps)
        assertEquals(0L, p.countTimeData()!!.cost_ms)
        receive(1260, 3000) // 3 s since the last step: walking
        val walked = p.countTimeData()!!.cost_ms
        // The time added is the real gap, 3000 ms plus the few ms the test itself takes, so a
        // range is checked.
        assertTrue(walked in 3000 until 5000)
        receive(1270, 5000) // 5 s or more: a pause, adds no time
        assertEquals(walked, p.countTimeData()!!.cost_ms)
        // 30 is below the previous 1270, which counts as a counter restart, so all 30 are new
        // steps: 50 + 10 + 10 + 30 = 100; the 6 s gap adds no time.
        receive(30, 6000) // the counter restarted: its whole count is new
        // A total of 0 changes neither the steps nor the stored previous total, which stays 30 in
        // Global and in SettingModel.
        receive(0) // nothing counted: ignored
        assertEquals(100, p.countTimeData()!!.steps)
        assertEquals(walked, p.countTimeData()!!.cost_ms)
        assertEquals(30, Global.sPreviousReceiverStep)
        assertEquals(30, SettingModel().getPreviousReceiverStep())
    }

    @Test
    fun sameHourMergesWithDistanceAndCaloriesFromSteps() {
        Global.weight = 60f
        Global.step_stride = 70
        // With a 70 cm stride one step is 0.7 m, and 1000 steps at 60 kg give 60 x 700 x 0.8214 =
        // 34498.8.
        assertEquals(0.7f, StepsUtils.countDistance(1), 1e-6f)
        assertEquals(34498.8f, StepsUtils.countCalories(60f, 1000), 0.01f) // 60 kg x 700 m x 0.8214
        val p = TodayPresenter()
        p.pushGlobalData(StepsBean().apply { hour = 8; steps = 10; distance = 7f; calories = 344.988f; cost_ms = 100 })
        p.pushGlobalData(StepsBean().apply { hour = 9; steps = 1 })
        // A second hour-8 entry merges into the first instead of adding a row, and hour 9 stays
        // after it.
        p.pushGlobalData(StepsBean().apply { hour = 8; steps = 20; cost_ms = 50 })
        assertEquals(listOf(8, 9), Global.sCurDayStepList.map { it.hour })
        val eight = Global.sCurDayStepList[0]
        assertEquals(30, eight.steps)
        assertEquals(150L, eight.cost_ms)
        // The merged hour holds what 30 steps give: 30 x 0.7 = 21 m and 60 x 21 x 0.8214 =
        // 1034.964, with times of 100 + 50 ms.
        assertEquals(21f, eight.distance, 1e-4f)
        assertEquals(1034.964f, eight.calories, 0.01f)
    }

    @Test
    fun todaySavedOnlyMoreThanTwoSecondsAfterTheLastSave() {
        fun saveSteps(n: Int, lastSaveAgoS: Long?) {
            Global.sCurDayStepList = arrayListOf(StepsBean().apply { steps = n })
            lastSaveAgoS?.let { PreferencesUtil.saveValue("lastsavetime", System.currentTimeMillis() / 1000 - it) }
            // When an age is given, lastsavetime is written in seconds before saving; with null,
            // the time left by the previous save stays.
            TodayModel().saveTodayData()
        }
        fun saved() = TodayModel().getTodayData()!!.single().steps
        // With no save time stored yet the first save goes through, while the next one right after
        // it is skipped.
        saveSteps(5, null) // never saved before
        assertEquals(5, saved())
        saveSteps(6, null) // just saved
        assertEquals(5, saved())
        // Waiting for the first half of a second keeps both calls in one second, so a 2 s age
        // can't read as 3 s: 2 s is skipped and 3 s saves.
        while (System.currentTimeMillis() % 1000 > 500) Thread.sleep(10) // keep the next two lines inside one second
        saveSteps(7, 2)
        assertEquals(5, saved())
        saveSteps(8, 3)
        assertEquals(8, saved())
        // Each save on the same day replaces the one row instead of adding another.
        assertEquals(1L, StepsInfo.count<StepsInfo>(StepsInfo::class.java))
    }
}
