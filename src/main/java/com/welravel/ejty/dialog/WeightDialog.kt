package com.welravel.ejty.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.afollestad.materialdialogs.internal.MDButton
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.pages.settingPage.SettingModel

open class WeightDialog(context: Context, onClick: OnClick) : Dialog(context) {
    var settingModel: SettingModel = SettingModel()
    var weight = 70F
    private var mContext: Context? = null
    var onClick: OnClick? = null

    init {
        mContext = context
        this.onClick = onClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.md_dialog_weight)
        setCanceledOnTouchOutside(true)
        // Seeds the pickers from the stored weight each time the dialog is created, so the 70F
        // default only holds until here.
        weight = Global.weight
        initView()
    }

    private fun initView() {
        (findViewById<View>(R.id.md_title) as TextView).setText(R.string.weight)
        (findViewById<View>(R.id.md_buttonDefaultPositive) as MDButton).setText(R.string.btn_confirm_save)
        (findViewById<View>(R.id.md_buttonDefaultPositive) as MDButton).setOnClickListener {
            // The saved weight is the whole kilograms plus the tenths digit, e.g. 70 and 5 give
            // 70.5.
            val number1 = (findViewById<View>(R.id.npv_number1) as NumberPickerView).getValue().toDouble()
            val number2 = (findViewById<View>(R.id.npv_number2) as NumberPickerView).getValue() * 0.1
            val value = (number1 + number2).toFloat()
            // The callback given to the constructor must still be non-null here, or the save click
            // throws.
            onClick!!.SaveClick(value)
            UMPostUtils.onEventMap(mContext!!,"weight", mapOf("weight" to value.toString()))
            dismiss()
        }
        (findViewById<View>(R.id.md_buttonDefaultNegative) as MDButton).setText(R.string.btn_cancel)
        (findViewById<View>(R.id.md_buttonDefaultNegative) as MDButton).setOnClickListener { dismiss() }
        // 15..300 inclusive is 286 labels, exactly filling this array with no null slots left.
        val numbers = arrayOfNulls<String>(286)
        var i = 0
        for (number in 15..300) {
            numbers[i] = number.toString()
            i++
        }
        (findViewById<View>(R.id.npv_number1) as NumberPickerView).setDisplayedValues(numbers)
        (findViewById<View>(R.id.npv_number1) as NumberPickerView).setMinValue(15)
        (findViewById<View>(R.id.npv_number1) as NumberPickerView).setMaxValue(300)
        (findViewById<View>(R.id.npv_number1) as NumberPickerView).setValue(weight.toInt())
        (findViewById<View>(R.id.npv_number2) as NumberPickerView).setDisplayedValues(arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"))
        (findViewById<View>(R.id.npv_number2) as NumberPickerView).setMinValue(0)
        (findViewById<View>(R.id.npv_number2) as NumberPickerView).setMaxValue(9)
        (findViewById<View>(R.id.npv_number2) as NumberPickerView).setValue(getNumber(weight).toInt())
        (findViewById<View>(R.id.npv_number3) as NumberPickerView).setDisplayedValues(arrayOf("kg"))
    }

    /**
     * Returns the digits after the decimal point of the float's text form, e.g. 70.5F gives "5"
     * and 70F ("70.0") gives "0".
     */
    fun getNumber(test: Float): String {
        return test.toString().split(".")[1]
    }

    /**
     * Receives the picked weight in kilograms with one decimal place.
     */
    interface OnClick {
        fun SaveClick(value: Float)
    }
}
