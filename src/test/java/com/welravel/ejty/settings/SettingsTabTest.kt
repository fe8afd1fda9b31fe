/*
 * Opens the third tab of MainActivity and edits the settings list through its rows: the goal
 * popup, the sensitivity seek bar dialog, the weight picker dialog, and then the row that opens
 * MoreSettingActivity. Each change is checked three ways: the row's shown value, the Global field
 * and the stored preference. The row helper scrolls before each lookup, because rows further down
 * may not have a view holder yet.
 */
package com.welravel.ejty.settings

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.google.android.material.tabs.TabLayout
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.pages.mainPage.MainActivity
import com.welravel.ejty.pages.settingPage.MoreSettingActivity
import com.welravel.ejty.utils.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Job 10: the settings tab's goal popup, sensitivity and weight dialogs save and show their values. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    @Test
    fun goalSensitivityAndWeightAreSavedAndShown() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.view.performClick()
        val list = main.findViewById<RecyclerView>(R.id.setting_list)
        fun row(i: Int): View {
            list.scrollToPosition(i)
            // Idling the main looper lets the list lay out after the scroll; without it
            // findViewHolderForAdapterPosition can return null and the !! throws.
            ShadowLooper.idleMainLooper()
            return list.findViewHolderForAdapterPosition(i)!!.itemView
        }
        fun value(i: Int) = row(i).findViewById<TextView>(R.id.tv_value).text.toString()

        row(1).findViewById<View>(R.id.iv_drop_down).performClick()
        // pickFromPopup returns the popup it tapped, so this checks that picking an item also
        // dismisses the popup.
        assertFalse(pickFromPopup("2500").isShowing)
        assertEquals("2500", value(1))
        assertEquals(2500, Global.goal)
        assertEquals(2500, PreferencesUtil.getInt("goal"))

        row(2).findViewById<View>(R.id.iv_drop_down).performClick()
        val sensitivity = ShadowDialog.getLatestDialog()
        val bar = sensitivity.findViewById<SeekBar>(R.id.sb_seek_bar)
        assertEquals(3, bar.progress) // the stored default
        // Moving the bar from 3 to 5 and pressing positive stores 5 and closes the dialog.
        bar.progress = 5
        sensitivity.findViewById<View>(R.id.md_buttonDefaultPositive).performClick()
        assertFalse(sensitivity.isShowing)
        assertEquals("5", value(2))
        assertEquals(5, Global.sensitivity)
        assertEquals(5, PreferencesUtil.getInt("sensitivity"))

        row(3).findViewById<View>(R.id.iv_drop_down).performClick()
        val weight = ShadowDialog.getLatestDialog()
        // The first picker holds whole kilograms, starting at 70; the second adds tenths, so 60
        // and 5 give 60.5 kg.
        val kg = weight.findViewById<NumberPickerView>(R.id.npv_number1)
        assertEquals(70, kg.value)
        kg.value = 60
        weight.findViewById<NumberPickerView>(R.id.npv_number2).value = 5
        weight.findViewById<View>(R.id.md_buttonDefaultPositive).performClick()
        assertEquals("60.5 kg", value(3))
        assertEquals(60.5f, Global.weight)
        assertEquals(60.5f, PreferencesUtil.getFloat("weight"))

        // Row 4 has no value to edit; tapping the whole row starts MoreSettingActivity.
        row(4).performClick()
        assertEquals(MoreSettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
