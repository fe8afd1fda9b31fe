/*
 * Shows a confirmation layout whose confirm button calls the caller's OkClick; the dialog does not
 * dismiss itself there, so closing is left to the callback or an outside tap.
 */
package com.welravel.ejty.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.welravel.ejty.R
import kotlinx.android.synthetic.main.dialog_quit_safe.*

class QuitDialog(context: Context, onClick: OnClick) : Dialog(context) {

    var onClick: OnClick? = onClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_quit_safe)
        setCanceledOnTouchOutside(true)
        tv_confirm_button.setOnClickListener { onClick?.OkClick() }
    }


    interface OnClick {
        fun OkClick()
    }
}
