package com.welravel.ejty.pages.mainPage

import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of the app's screens. Activity tracking is done by ActivityManager's lifecycle
 * callbacks, so nothing is added here.
 */
open class BaseActivity : AppCompatActivity()
