/*
 * Shows the rating dialog at most once per day, as judged by TimeUtils.checkSameDay, and only
 * while the show_market preference is true. Thumbs-up or complain sets show_market to false, and
 * complain also opens FeedbackActivity. The checkbox stores the opposite of its checked state.
 * Close changes nothing.
 */
package com.welravel.ejty.utils

import android.content.Context
import android.content.Intent

import com.zenvivel.privacy.PraiseDialog
import com.welravel.ejty.pages.FeedbackActivity

object DialogUtils {
    fun showAppMarketDialog(cxt:Context) {
        var lasttime = PreferencesUtil.getLong("show_market_lasttime")
        // Seconds, matching the unit stored in show_market_lasttime, which reads as 0 before the
        // first showing.
        var currenttime = System.currentTimeMillis() / 1000
        var show_market = PreferencesUtil.getBoolean("show_market", true)
        if (show_market && (!TimeUtils.checkSameDay(lasttime, currenttime))) {
            val dialog =
                PraiseDialog(cxt, object :
                    PraiseDialog.PraiseBtnClickListener {
                    override fun onCheckedClick(isChecked: Boolean) {
                        PreferencesUtil.saveValue("show_market", !isChecked)
                    }

                    override fun onThumbUpClick() {
                        PreferencesUtil.saveValue("show_market", false)
                    }

                    override fun onComplainClick() {
                        PreferencesUtil.saveValue("show_market", false)
                        cxt.startActivity(
                            Intent(
                                cxt,
                                FeedbackActivity::class.java
                            )
                        )
                    }

                    override fun onCloseClick() {

                    }
                })
            dialog.show()
            // The time is saved when the dialog is shown, not when it is dismissed, so closing it
            // still counts as today's showing.
            PreferencesUtil.saveValue("show_market_lasttime", System.currentTimeMillis() / 1000)
        }
    }
}
