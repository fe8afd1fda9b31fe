/*
 * Shows a weight picker whose whole-kilogram wheel and tenths wheel start at the stored
 * Global.weight. On confirm it joins the two wheels into one Float, passes it to the caller's
 * OnClick.SaveClick, sends it as an analytics event and then closes. Cancel only dismisses.
 * onCreate must set weight before initView, because initView seeds both wheels from it.
 */
package com.welravel.ejty.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.afollestad.materialdialogs.internal.MDButton
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.pages.settingPage.SettingModel

open class WeightDialog(context: Context, onClick: OnClick) : Dialog(context) {
    var settingModel: SettingModel = SettingModel()
    /**
     * Starting value only; onCreate replaces it with Global.weight before any wheel reads it.
     */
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
        weight = Global.weight
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.md_title).setText(R.string.weight)
        findViewById<MDButton>(R.id.md_buttonDefaultPositive).setText(R.string.btn_confirm_save)
        findViewById<MDButton>(R.id.md_buttonDefaultPositive).setOnClickListener {
            // Whole kilograms plus tenths: wheels set to 72 and 5 give 72.0 + 0.5 = 72.5.
            val number1 = findViewById<NumberPickerView>(R.id.npv_number1).getValue().toDouble()
            val number2 = findViewById<NumberPickerView>(R.id.npv_number2).getValue() * 0.1
            val value = (number1 + number2).toFloat()
            onClick!!.SaveClick(value)
            UMPostUtils.onEventMap(mContext!!,"weight", mapOf("weight" to value.toString()))
            dismiss()
        }
        findViewById<MDButton>(R.id.md_buttonDefaultNegative).setText(R.string.btn_cancel)
        findViewById<MDButton>(R.id.md_buttonDefaultNegative).setOnClickListener { dismiss() }
        // One label per kilogram from 15 to 300 inclusive, 300 - 15 + 1 = 286 entries, so index 0
        // shows "15" and lines up with min value 15.
        val numbers = arrayOfNulls<String>(286)
        var i = 0
        for (number in 15..300) {
            numbers[i] = number.toString()
            i++
        }
        findViewById<NumberPickerView>(R.id.npv_number1).setDisplayedValues(numbers)
        findViewById<NumberPickerView>(R.id.npv_number1).setMinValue(15)
        findViewById<NumberPickerView>(R.id.npv_number1).setMaxValue(300)
        findViewById<NumberPickerView>(R.id.npv_number1).setValue(weight.toInt())
        findViewById<NumberPickerView>(R.id.npv_number2).setDisplayedValues(arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"))
        findViewById<NumberPickerView>(R.id.npv_number2).setMinValue(0)
        findViewById<NumberPickerView>(R.id.npv_number2).setMaxValue(9)
        // The tenths wheel is seeded from the digits after the point in the string form of weight.
        findViewById<NumberPickerView>(R.id.npv_number2).setValue(getNumber(weight).toInt())
        findViewById<NumberPickerView>(R.id.npv_number3).setDisplayedValues(arrayOf("kg"))
    }

    /**
     * Splits the Float's text on the point and returns the fraction digits, e.g. 72.5F gives
     * "72.5" and so "5", while 70F gives "70.0" and so "0".
     */
    fun getNumber(weight: Float): String {
        return weight.toString().split(".")[1]
    }

    interface OnClick {
        fun SaveClick(value: Float)
    }
}
