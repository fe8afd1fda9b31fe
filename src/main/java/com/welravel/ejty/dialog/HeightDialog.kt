/*
 * Lets the user pick a height in centimetres from 25 to 250 and hands the chosen value to the
 * caller's OnClick. onCreate loads the stored height from Global before the picker is built.
 * Saving reports the picker value, logs it as an analytics event and closes the dialog.
 */
package com.welravel.ejty.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import kotlinx.android.synthetic.main.md_dialog_height.*

class HeightDialog(context: Context, onClick: OnClick) : Dialog(context) {

    private var mContext: Context? = null

    var onClick: OnClick? = onClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_dialog_height)
        setCanceledOnTouchOutside(true)
        // Replaces the default 170 with the stored height before initView hands it to the picker.
        height = Global.height
        initView()
    }

    // This is set during construction, so it already holds 170 when onCreate overwrites it.
    public var height: Int = 170

    init {
        mContext = context
    }


    private fun initView() {
        md_title.setText(R.string.height)
        md_buttonDefaultPositive.setText(R.string.btn_confirm_save)
        md_buttonDefaultPositive.setOnClickListener {
            val number = npv_number1.value
            onClick!!.SaveClick(number)
            UMPostUtils.onEventMap(mContext!!, "height", mapOf("height" to number.toString()))
            dismiss()
        }
        md_buttonDefaultNegative.setText(R.string.btn_cancel)
        md_buttonDefaultNegative.setOnClickListener { dismiss() }


        // The 226 labels cover 25..250 inclusive: index 0 shows "25" and index 225 shows "250",
        // which matches the min and max set below.
        val displayedValues = Array(226, {
            "${it + 25}"
        })

        npv_number1.displayedValues = displayedValues
        npv_number1.minValue = 25
        npv_number1.maxValue = 250
        npv_number1.value = height
        npv_number2.visibility = View.GONE
        npv_number3.displayedValues = arrayOf("cm")
    }


    interface OnClick {
        fun SaveClick(height: Int)
    }


}
