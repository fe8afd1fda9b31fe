/*
 * Checks the bookkeeping that other tests depend on. ActivityManager keeps a list of live
 * activities with the most recently resumed one last, closes activities by class name, and reports
 * front and back changes to a registered listener. AppConfig stores a hide duration and stamps a
 * hide time. PreferencesUtil accepts and returns only some value types. Robolectric controllers
 * drive the activities through their lifecycles.
 */
package com.welravel.ejty.manager

import android.app.Activity
import android.content.Intent
import com.welravel.ejty.pages.FeedbackActivity
import com.zenvivel.privacy.AgreementActivity
import com.welravel.ejty.utils.PreferencesUtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rules the jobs rest on: ActivityManager's stack and front/back calls, AppConfig's hide duration, PreferencesUtil's types. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun <T : Activity> build(c: Class<T>) = Robolectric.buildActivity(c, Intent(app, c))

    @Test
    fun activityStackAndFrontBackCalls() {
        val calls = mutableListOf<String>()
        ActivityManager.getActivityLifecycleCallbacks(object : ActivityManager.OnAppStatusListener {
            override fun onFront(activity: Activity?) { calls += "front ${activity!!.javaClass.simpleName}" }
            override fun onBack(activity: Activity?) { calls += "back ${activity!!.javaClass.simpleName}" }
        })
        val first = build(FeedbackActivity::class.java).setup()
        val other = build(AgreementActivity::class.java).setup()
        val second = build(FeedbackActivity::class.java).setup()
        assertSame(second.get(), ActivityManager.currentActivity())
        first.pause().resume()
        // Resuming first again moves it to the end of the list, after other and second, which were
        // built later.
        assertEquals(listOf(other.get(), second.get(), first.get()), ActivityManager.getActivityStack())

        // Only first, the FeedbackActivity at the end of the list, is finished; second, of the
        // same class, keeps running.
        ActivityManager.closeActivityByName(FeedbackActivity::class.java.name)
        assertTrue(first.get().isFinishing)
        assertFalse(second.get().isFinishing)
        other.pause().stop().destroy()
        // first has left the list without being destroyed, and other left it on destroy.
        assertEquals(listOf(second.get()), ActivityManager.getActivityStack())

        // Only the first start and the last stop of the app's screens count.
        second.pause().stop()
        first.pause().stop()
        // other and second started while first was already started, and second stopped while first
        // still was, so neither added a call.
        assertEquals(listOf("front FeedbackActivity", "back FeedbackActivity"), calls)
    }

    @Test
    fun hideDurationDefaultAndSet() {
        // The default hide duration is 180000 ms, which is three minutes.
        assertEquals(180000L, AppConfig.getHideDuration())
        AppConfig.setHideDuration(30000L)
        assertEquals(30000L, AppConfig.getHideDuration())
        val before = System.currentTimeMillis()
        AppConfig.setIsHide(true)
        val hidden = AppConfig.getHideTime()
        assertTrue(hidden >= before)
        AppConfig.setIsHide(false)
        // Clearing the hide flag keeps the time stamped when the flag was set.
        assertEquals(hidden, AppConfig.getHideTime())
    }

    @Test
    fun preferencesTypeErrors() {
        assertThrows(IllegalArgumentException::class.java) { PreferencesUtil.saveValue("k", 1.5) }
        assertThrows(IllegalArgumentException::class.java) { PreferencesUtil.getValue("k", 1.5) }
        PreferencesUtil.saveValue("n", 5)
        assertEquals(5, PreferencesUtil.getInt("n"))
        // An Int saved under "n" reads back only as an Int; reading it as a Long or a String
        // throws.
        assertThrows(ClassCastException::class.java) { PreferencesUtil.getLong("n") }
        assertThrows(ClassCastException::class.java) { PreferencesUtil.getString("n") }
    }
}
