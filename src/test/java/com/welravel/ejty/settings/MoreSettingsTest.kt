/*
 * Drives the more-settings screen and the step length screen it opens through one test, reading
 * each result from the screens, the Global fields and PreferencesUtil. The steps must run in this
 * order: the later activities are built fresh and rely on values saved earlier, such as the stride
 * of 71 and stride_from_height set to false. The shared pickFromPopup helper taps a row in the
 * gender popup, and Robolectric's latest-dialog lookup reaches the height dialog and the back
 * prompt.
 */
package com.welravel.ejty.settings

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.pages.settingPage.MoreSettingActivity
import com.welravel.ejty.pages.settingPage.StepLengthActivity
import com.welravel.ejty.utils.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 11: the gender popup, and the step length screen (+/-, height dialog, switch, save prompt on back). */
@RunWith(RobolectricTestRunner::class)
class MoreSettingsTest {
    @Test
    fun genderAndStepLengthAreSaved() {
        val more = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        val rows = more.findViewById<RecyclerView>(R.id.rv_list)
        // Row 0 of the list is the gender row; before any change it shows the first of the two
        // labels.
        val gender = rows.getChildAt(0).findViewById<TextView>(R.id.tv_value)
        assertEquals("男", gender.text.toString())
        rows.getChildAt(0).performClick()
        pickFromPopup("女")
        assertEquals("女", gender.text.toString())
        // Choosing the second label stores 0, both in Global.gender and under the "gender"
        // preference key.
        assertEquals(0, Global.gender)
        assertEquals(0, PreferencesUtil.getInt("gender"))

        assertEquals("70 cm", rows.getChildAt(1).findViewById<TextView>(R.id.tv_value).text.toString())
        rows.getChildAt(1).performClick()
        // The stride row doesn't edit in place; it starts StepLengthActivity, and the captured
        // intent is reused so the screen is built from the intent the app sent.
        val intent = shadowOf(more).nextStartedActivity
        assertEquals(StepLengthActivity::class.java.name, intent.component!!.className)
        val length = Robolectric.buildActivity(StepLengthActivity::class.java, intent).setup().get()
        // Local shorthand for findViewById on the step length screen, with the view type given by
        // the caller.
        fun <T : View> v(id: Int) = length.findViewById<T>(id)

        v<View>(R.id.tv_height_info).performClick()
        val height = ShadowDialog.getLatestDialog()
        // Setting the picker value and then pressing the dialog's positive button is the path that
        // saves the height; the info text must then include the new value.
        height.findViewById<NumberPickerView>(R.id.npv_number1).value = 180
        height.findViewById<View>(R.id.md_buttonDefaultPositive).performClick()
        assertEquals(180, Global.height)
        assertEquals(180, PreferencesUtil.getInt("height"))
        assertTrue(v<TextView>(R.id.tv_height_info).text.contains("180cm"))

        assertTrue(v<SwitchCompat>(R.id.sc_button).isChecked) // stride from height, the default
        // The default 70 cm plus two increments and one decrement gives 71 cm, and any manual
        // change turns the height-based switch off and shows the confirm button.
        v<View>(R.id.iv_step_length_increase).performClick()
        v<View>(R.id.iv_step_length_increase).performClick()
        v<View>(R.id.iv_step_length_decrease).performClick()
        assertEquals("71 cm", v<TextView>(R.id.tv_step_length).text.toString())
        assertFalse(v<SwitchCompat>(R.id.sc_button).isChecked)
        assertEquals(View.VISIBLE, v<View>(R.id.tv_confirm_button).visibility)
        // With unsaved changes, back opens a confirm prompt instead of leaving; its positive
        // button saves 71 and the switch state, then finishes the screen.
        length.onBackPressed()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(length.isFinishing)
        assertEquals(71, Global.step_stride)
        assertEquals(71, PreferencesUtil.getInt("step_stride"))
        assertFalse(PreferencesUtil.getBoolean("stride_from_height", true))

        // Unchanged: back leaves at once. The switch alone counts as a change; cancel keeps the saved values.
        val prompt = ShadowDialog.getLatestDialog()
        // The latest dialog is still the earlier save prompt, so if back on an unchanged screen
        // opened any dialog, the assertSame below would fail.
        val same = Robolectric.buildActivity(StepLengthActivity::class.java).setup().get()
        same.onBackPressed()
        assertTrue(same.isFinishing)
        assertSame(prompt, ShadowDialog.getLatestDialog())
        val switched = Robolectric.buildActivity(StepLengthActivity::class.java).setup().get()
        // A fresh screen loads stride_from_height as false, so this click turns the switch on; the
        // negative button then leaves without saving, and both stored values stay as they were.
        switched.findViewById<View>(R.id.sc_button).performClick()
        switched.onBackPressed()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        assertTrue(switched.isFinishing)
        assertFalse(Global.stride_from_height)
        assertEquals(71, Global.step_stride)
    }
}
