/*
 * Shows the new-record screen from its layout and reports each resume and pause of the screen to
 * UMPostUtils, each call made after the matching superclass call.
 */
package com.welravel.ejty.pages.recordPage

import android.os.Bundle
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.R
import com.welravel.ejty.pages.mainPage.BaseActivity

class NewRecordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_record)

    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }
}
