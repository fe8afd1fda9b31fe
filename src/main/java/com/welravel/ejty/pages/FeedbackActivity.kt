/*
 * Collects free-text feedback and opens the soft keyboard on the text field shortly after the
 * screen starts. Submitting non-empty text sends it, with device info, as an analytics event,
 * shows a toast and closes the screen. Empty text only shows a prompting toast. Pause and resume
 * are reported to the same analytics helper.
 */
package com.welravel.ejty.pages

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.R
import com.welravel.ejty.utils.Utils

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        initView()

    }

    private fun initView() {
        toolbar.setTitle(R.string.feedback)
        toolbar.setNavigationIcon(R.drawable.ic_backarrow)
        toolbar.setNavigationOnClickListener { finish() }
        // Clearing this flag lets the window work with the input method, so the keyboard can
        // appear over the field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        edit_feedback.setFocusable(true)
        edit_feedback.isFocusableInTouchMode = true
        edit_feedback.requestFocus()
        // The keyboard is asked for after a 500 ms delay rather than at once, which gives the
        // field time to take focus first.
        Handler().postDelayed({
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(edit_feedback, 0)
        }, 500)
        grid_txt.setOnClickListener {
            var adv = edit_feedback.text.toString()
            // Empty input keeps the screen open so the user can still type.
            if (!TextUtils.isEmpty(adv)) {
                postFeedback(adv)
                Toast.makeText(
                    this,
                    "提交成功",
                    Toast.LENGTH_LONG
                ).show()
                finish()
            } else {
                Toast.makeText(
                    this,
                    "请输入您的意见或建议",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun postFeedback(adv: String) {
        var params = HashMap<String, String>()
        var phoneInfo = Utils.getPhoneInfo()
        // Device info and the text are joined with a colon into one "feed_back" value.
        params["feed_back"] = "$phoneInfo:$adv"
        UMPostUtils.onEventMap(this, "feedback", params)
    }
    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }
}
