package com.welravel.ejty.dialog

import android.app.Dialog
import android.content.Context

/**
 * Common base of the app's own dialogs.
 */
open class BaseDialog(context: Context) : Dialog(context)
