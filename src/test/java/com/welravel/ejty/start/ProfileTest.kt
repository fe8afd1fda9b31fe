/*
 * Checks ProfileActivity in two ways: filling in gender, height and weight by hand, and a first
 * start on a device that holds data under the old database and preference names, which must be
 * copied into the current store while the form is skipped. Values are read back through
 * SettingModel and Global, and StepsInfo rows through listAll. pick sets a value on the latest
 * dialog's picker, so it must be called while the wanted dialog is the last one shown; preferences
 * are cleared after each test.
 */
package com.welravel.ejty.start

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.google.gson.Gson
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.bean.StepsInfo
import com.welravel.ejty.dialog.HeightDialog
import com.welravel.ejty.dialog.WeightDialog
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.pages.settingPage.ProfileActivity
import com.welravel.ejty.pages.settingPage.SettingModel
import com.welravel.ejty.utils.PreferencesUtil
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 2: the first-run profile, and the move of an earlier version's data. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clear() = PreferencesUtil.clear()

    private fun profile() =
        Robolectric.buildActivity(ProfileActivity::class.java, Intent(app, ProfileActivity::class.java)).setup().get()

    private fun pick(id: Int, value: Int) {
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(id).value = value
    }

    @Test
    fun genderHeightWeightAreSaved() {
        val p = profile()
        // Choosing the female icon and pressing the button once makes profile_layout, holding
        // height and weight, visible.
        p.findViewById<View>(R.id.iv_female).performClick()
        p.findViewById<View>(R.id.button).performClick()
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.profile_layout).visibility)

        p.findViewById<View>(R.id.height_layout).performClick()
        val height = ShadowDialog.getLatestDialog() as HeightDialog
        // The height is taken from picker 1 when the positive button is pressed; the dialog then
        // closes and the row shows "182 cm".
        pick(R.id.npv_number1, 182)
        height.findViewById<View>(R.id.md_buttonDefaultPositive).performClick()
        assertFalse(height.isShowing)
        assertEquals("182 cm", p.findViewById<TextView>(R.id.height_value).text.toString())

        p.findViewById<View>(R.id.weight_layout).performClick()
        val weight = ShadowDialog.getLatestDialog() as WeightDialog
        // Picker 1 sets whole kilograms and picker 2 the tenths, so 64 and 5 give 64.5 kg.
        pick(R.id.npv_number1, 64)
        pick(R.id.npv_number2, 5)
        weight.findViewById<View>(R.id.md_buttonDefaultPositive).performClick()
        assertEquals("64.5 kg", p.findViewById<TextView>(R.id.weight_value).text.toString())

        // The second press saves all three values and starts MainActivity; a new SettingModel
        // reads them back, with female stored as 0.
        p.findViewById<View>(R.id.button).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(p).nextStartedActivity.component!!.className)
        val s = SettingModel()
        assertEquals(0, s.getGender())
        assertEquals(182, s.getHeight())
        assertEquals(64.5f, s.getWeight(), 0.001f)
        assertEquals(182, Global.height)
    }

    @Test
    fun earlierVersionDataIsMovedOnFirstStart() {
        // The old data lives in device-protected storage: a pedometer table whose info column
        // holds a JSON array of hourly entries, and a config preference file using key_ names.
        val old = app.createDeviceProtectedStorageContext()
        old.openOrCreateDatabase("pedometer.db", Context.MODE_PRIVATE, null).use {
            it.execSQL("create table pedometer (_id integer primary key, date integer, info text)")
            it.execSQL("insert into pedometer (date, info) values (?, ?)", arrayOf<Any>(20190319,
                """[{"steps":1200,"hour":9,"calories":40.5,"distance":900.0,"cost_ms":600000,"speed":2.6,"isLastCostZero":true}]"""))
        }
        old.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("key_gender", 1)
            .putFloat("key_height", 181.7f).putFloat("key_weight", 66.5f).putInt("key_goal", 9000)
            .putFloat("key_step_stride", 78f).putBoolean("key_stride_from_height", false)
            .putLong("key_last_step_day", 1552978813L).commit()

        val p = profile()
        assertTrue(p.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(p).nextStartedActivity.component!!.className)
        val rows = StepsInfo.listAll(StepsInfo::class.java)
        assertEquals(listOf(20190319), rows.map { it.date })
        // The migrated row keeps its date and its JSON entries; speed comes back as 2 from 2.6, so
        // it is read as a whole number with the fraction dropped.
        val bean = Gson().fromJson(rows[0].info, Array<StepsBean>::class.java).single()
        assertEquals(listOf(1200, 9, 2, 600000L, true), listOf(bean.steps, bean.hour, bean.speed, bean.cost_ms, bean.isLastCostZero))
        // The preferences are moved with conversions: the stored gender of 1 reads back as 0,
        // height 181.7 as 181 and stride 78f as 78, while weight, goal, the stride flag and the
        // last step day keep their values.
        val s = SettingModel()
        assertEquals(listOf<Any>(0, 181, 66.5f, 9000, 78, false, 1552978813L),
            listOf(s.getGender(), s.getHeight(), s.getWeight(), s.getGoal(), s.getStepStride(), s.getStrideFromHeight(), s.getLastStepDay()))

        // Later starts go straight on to MainActivity, and move nothing again.
        val again = profile()
        // A second start again finishes at once, and the table still holds one row, so the move
        // doesn't run twice.
        assertTrue(again.isFinishing)
        assertEquals(1, StepsInfo.listAll(StepsInfo::class.java).size)
    }
}
