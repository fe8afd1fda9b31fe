/*
 * Opens a web view that loads the privacy policy page scaled to the screen width, with a back
 * image that closes the screen.
 */
package com.welravel.ejty.pages

import android.os.Bundle
import android.webkit.WebSettings

import com.welravel.ejty.R
import com.welravel.ejty.pages.mainPage.BaseActivity

import kotlinx.android.synthetic.main.privacypolicy.*

class PrivateActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacypolicy)
        val settings = webview.settings
        //调整图片至适合webview的大小
        settings.useWideViewPort = true
        // 缩放至屏幕的大小
        settings.loadWithOverviewMode = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        // Color 0 is fully transparent, so the layout's own background shows behind the page.
        webview.setBackgroundColor(0)
        webview.loadUrl("http://policy.example/隐私声明-74")
        back_img.setOnClickListener { finish() }
    }
}
