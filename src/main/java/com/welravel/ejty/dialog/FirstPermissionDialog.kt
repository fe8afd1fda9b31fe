/*
 * Shows a first-run checklist of up to three rows, protected app, auto start and notifications,
 * and walks the user through them. initView hides rows that do not apply and sets their flags as
 * already done, so the confirm button only steps through visible rows. A row tap, or a confirm tap
 * that picks the first unfinished row in order 1, 2, 3, marks that row, shows its check icon and
 * opens the matching system screen. Once every flag is set, confirm dismisses the dialog.
 */
package com.welravel.ejty.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.welravel.ejty.R
import com.welravel.ejty.utils.DevicesUtils
import com.welravel.ejty.utils.DevicesUtils_MIUI
import com.welravel.ejty.utils.Utils
import kotlinx.android.synthetic.main.dialog_first_guide.*

class FirstPermissionDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private var mContext: Context? = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_guide)
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        tv_sub_title.text = mContext!!.getString(R.string.pg_permission_dialog_sub_title, mContext!!.getString(R.string.app_name))
        tv_cancel_button.setOnClickListener { dismiss() }

        //只对小米设备显示此项
        if (DevicesUtils_MIUI.isMIUI()) {
            tr_row_1.visibility = View.VISIBLE
        } else {
            // Non-MIUI devices count this row as done, so confirm moves straight on to row 2.
            isRow_1_Click = true
            tr_row_1.visibility = View.GONE
        }

        //是否设定了通知权限
        if (NotificationManagerCompat.from(mContext!!).areNotificationsEnabled()) {
            //隐藏此项
            tr_row_3.visibility = View.GONE
            // With notifications already on, this row counts as done; on a non-MIUI device the
            // first confirm tap then opens auto start and the second dismisses.
            isRow_3_Click = true
        } else
            tr_row_3.visibility = View.VISIBLE


        tr_row_1.setOnClickListener { settingProtectApp() }
        tr_row_2.setOnClickListener { settingAutoStart() }
        tr_row_3.setOnClickListener { settingNotification() }

        // Each tap opens at most one settings screen, for the first unset flag in row order.
        tv_confirm_button.setOnClickListener {
            if (!isRow_1_Click)
                settingProtectApp()
            else if (!isRow_2_Click)
                settingAutoStart()
            else if (!isRow_3_Click)
                settingNotification()
            else if (isRow_1_Click && isRow_2_Click && isRow_3_Click)
                dismiss()
        }
    }

    // These start false; initView sets rows 1 and 3 when it hides them, and after that only the
    // setting methods set them.
    var isRow_1_Click: Boolean = false
    var isRow_2_Click: Boolean = false
    var isRow_3_Click: Boolean = false

    fun settingProtectApp() {
        isRow_1_Click = true
        iv_protect_app_check.setImageResource(R.drawable.vector_ic_check)
        Utils.jumpProtectIntent(context)
        if (isRow_1_Click && isRow_2_Click)
            // Only rows 1 and 2 decide the done label here.
            tv_confirm_button.setText(R.string.abc_action_mode_done)
    }

    fun settingAutoStart() {
        isRow_2_Click = true
        iv_auto_start_check.setImageResource(R.drawable.vector_ic_check)
        Utils.jumpAutoStartIntent(context)
        if (isRow_1_Click && isRow_2_Click)
            tv_confirm_button.setText(R.string.abc_action_mode_done)
    }

    fun settingNotification() {
        isRow_3_Click = true
        iv_notifi_check.setImageResource(R.drawable.vector_ic_check)
        // The dialog must be built with an Activity; the cast throws ClassCastException for any
        // other Context.
        DevicesUtils.openNoticePermission(mContext as Activity)
        if (isRow_1_Click && isRow_2_Click && isRow_3_Click)
            tv_confirm_button.setText(R.string.abc_action_mode_done)
    }

    override fun onClick(v: View?) {
    }


}
