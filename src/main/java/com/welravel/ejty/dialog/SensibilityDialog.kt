/*
 * Lets the user set a sensitivity with a seek bar that starts from the stored Global value, and
 * hands the chosen value to the caller's OnClick on save. The sensitivity field and label change
 * only when a drag ends.
 */
package com.welravel.ejty.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.SeekBar
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.pages.settingPage.SettingModel
import kotlinx.android.synthetic.main.md_dialog_sensibility.*

class SensibilityDialog(context: Context, onClick: OnClick) : Dialog(context) {

    private var mContext: Context? = null

    var onClick: OnClick? = onClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_dialog_sensibility)
        setCanceledOnTouchOutside(true)
        // Replaces the default 3 with the stored sensitivity before initView sets the bar.
        sensitivity = Global.sensitivity
        initView()
    }

    var settingModel = SettingModel()
    var sensitivity: Int = 3

    init {
        mContext = context
    }

    private fun initView() {
        md_title.setText(R.string.sensitivity)
        md_buttonDefaultPositive.setText(R.string.btn_confirm_save)
        md_buttonDefaultPositive.setOnClickListener {
            // This reports the bar's live progress rather than the sensitivity field, so a change
            // is saved even if no drag has ended.
            onClick!!.SaveClick(sb_seek_bar.progress)
            dismiss()
        }
        md_buttonDefaultNegative.setText(R.string.btn_cancel)
        md_buttonDefaultNegative.setOnClickListener { dismiss() }

        // The label is not filled here; it shows a value only after the first drag ends.
        sb_seek_bar.setProgress(sensitivity)
        sb_seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // This fires once per drag, so dragging from 3 to 5 sets the field and label to 5 when
            // the finger lifts.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                sensitivity = seekBar!!.progress
                tv_seek_bar_value.text = "${context.getString(R.string.sensitivity)} $sensitivity"
            }
        })
    }


    interface OnClick {
        fun SaveClick(sensitivity: Int)
    }


}
