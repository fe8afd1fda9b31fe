/*
 * Lets the user edit step length with plus and minus buttons and a switch that ties stride to
 * height. The pending length lives in step_length and the switch state in sc_button until
 * saveConfig writes both through SettingModel. Leaving by toolbar or back compares these with
 * Global.step_stride and Global.stride_from_height, and offers a save-or-discard dialog when they
 * differ. Tapping the height text opens HeightDialog, which saves the height at once, apart from
 * the stride save.
 */
package com.welravel.ejty.pages.settingPage

import android.os.Bundle
import android.text.Html
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.dialog.HeightDialog
import com.welravel.ejty.pages.mainPage.BaseActivity
import kotlinx.android.synthetic.main.activity_step_length.*

class StepLengthActivity : BaseActivity() {
    // Starts from Global.step_stride when the activity is constructed; the leave check compares
    // against that same Global value.
    var step_length: Int = Global.step_stride
    var mSettingModel = SettingModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_length)

        toolbar.setTitle(R.string.step_length_ins_title)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        toolbar.setNavigationOnClickListener {
            // For example, with Global.step_stride at 70, two taps on plus make step_length 72.
            // The values differ, so the dialog appears.
            if (step_length != Global.step_stride || Global.stride_from_height != sc_button.isChecked) {
                MaterialDialog.Builder(this@StepLengthActivity)
                        .negativeText(R.string.btn_cancel)
                        .positiveText(R.string.btn_confirm_save)
                        .content(R.string.save_changes)
                        .onPositive { dialog, _ ->
                            saveConfig()
                            dialog.dismiss()
                            finish()
                        }
                        .onNegative { dialog, _ ->
                            dialog.dismiss()
                            // Calling super here runs BaseActivity's onBackPressed, which skips
                            // this class's override and its change check, so the dialog is not
                            // shown again.
                            super.onBackPressed()

                        }.show()
            } else {
                finish()
            }

        }

        sc_button.isChecked = Global.stride_from_height
        tv_step_length.text = Global.step_stride.toString()
        // The height is wrapped in underlined, colored HTML before being inserted into the string
        // resource. Html.fromHtml then renders that markup.
        var content = Html.fromHtml(getString(R.string.step_length_calc_by, "<u><font color=\"#25c4c6\">" + Global.height + "cm</font></u>"))
        tv_height_info.text = content
        tv_step_length.text = "$step_length cm"
        sc_button.isChecked = Global.stride_from_height

        tv_height_info.setOnClickListener {
            HeightDialog(this@StepLengthActivity, object : HeightDialog.OnClick {
                override fun SaveClick(value: Int) {
                    // The height is stored immediately, not as a pending change, and step_length
                    // is not recalculated from it.
                    mSettingModel.updateHeight(value)
                    // Reads Global.height, which updateHeight has just set, so the text shows the
                    // new value.
                    content = Html.fromHtml(getString(R.string.step_length_calc_by, "<u><font color=\"#25c4c6\">" + Global.height + "cm</font></u>"))
                    tv_height_info.text = content
                }
            }).show()
        }

        iv_step_length_increase.setOnClickListener {
            step_length += 1
            tv_step_length.text = "$step_length cm"
            // A manual change turns the switch off. Saving then stores stride_from_height as false
            // along with the edited length.
            sc_button.isChecked = false
            // The confirm button first appears after a manual change.
            tv_confirm_button.visibility = View.VISIBLE
        }
        iv_step_length_decrease.setOnClickListener {
            step_length -= 1
            tv_step_length.text = "$step_length cm"
            tv_confirm_button.visibility = View.VISIBLE
            sc_button.isChecked = false
        }

        tv_confirm_button.setOnClickListener {
            saveConfig()
            // Sends the saved length as a string in the analytics event.
            UMPostUtils.onEventMap(this, "step_length_number", mapOf("step_length_number" to step_length.toString()))
            finish()
        }
    }

    fun saveConfig() {
        // SettingModel also updates Global. After a save, both leave checks find no difference and
        // close without a prompt.
        mSettingModel.updateStepStride(step_length)
        mSettingModel.updateStrideFromHeight(sc_button.isChecked)

    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onBackPressed() {
        if (step_length != Global.step_stride || Global.stride_from_height != sc_button.isChecked) {
            MaterialDialog.Builder(this@StepLengthActivity)
                    .negativeText(R.string.btn_cancel)
                    .positiveText(R.string.btn_confirm_save)
                    .content(R.string.save_changes)
                    .onPositive { dialog, _ ->
                        saveConfig()
                        dialog.dismiss()
                        // Unlike the toolbar path, which calls finish(), both dialog choices here
                        // go through the superclass's back handling.
                        super.onBackPressed()
                    }
                    .onNegative { dialog, _ ->
                        dialog.dismiss()
                        super.onBackPressed()
                    }.show()
        } else {
            super.onBackPressed()
        }
    }
}
