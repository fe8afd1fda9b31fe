/*
 * Shows a step report built from the week totals in Global, with links to the reminder and history
 * screens and a share action. Sharing captures the cl_main view as a bitmap, saves it through
 * BitmapUtils and passes its URI to the system share sheet through ShareUtils. The dialog keeps
 * its Activity to start screens, read strings and log events.
 */
package com.welravel.ejty.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.pages.historyPage.HistoryActivity
import com.welravel.ejty.pages.settingPage.ReminderActivity
import com.welravel.ejty.utils.BitmapUtils
import com.welravel.ejty.utils.ShareUtils
import com.welravel.ejty.utils.TimeUtils
import kotlinx.android.synthetic.main.dialog_daily_report.*

class ReportDialog(context: Activity) : Dialog(context) {

    private var mAct: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_daily_report)
        setCanceledOnTouchOutside(true)

        initView()
    }


    init {
        mAct = context
    }

    private fun initView() {
        // TimeUtils.getYMD is given the current time in seconds, not milliseconds.
        tv_yesterday_date.text = TimeUtils.getYMD(System.currentTimeMillis() / 1000)
        tv_yesterday_step.text = Global.sCurWeekStepsSum.toString()
        tv_weekly_average.text = "${mAct!!.getString(R.string.weekly_average)} ${Global.sCurWeekStepsAvg} 步"

        close.setOnClickListener { dismiss() }

        tv_reminder_settings.setOnClickListener { mAct?.startActivity(Intent(mAct, ReminderActivity::class.java)) }
        tv_history.setOnClickListener { mAct?.startActivity(Intent(mAct, HistoryActivity::class.java)) }
        tv_share.setOnClickListener { ScreenShotTask().execute() }


        UMPostUtils.onEvent(mAct!!, "reportday_dialog_show")
    }

    fun getBitmapByView(view: View): Bitmap {
        // RGB_565 keeps no alpha and uses 2 bytes per pixel; a view that has not been laid out has
        // a width or height of 0, which createBitmap rejects.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    inner class ScreenShotTask : AsyncTask<String, Int, Bitmap>() {
        private lateinit var bitmap: Bitmap

        override fun onPreExecute() {
            Toast.makeText(mAct, R.string.taking_screenshot, Toast.LENGTH_LONG).show()
            // Views are drawn only on the main thread, so the capture is taken here.
            bitmap = getBitmapByView(cl_main)
            super.onPreExecute()
        }

        /**
         * This does no work off the main thread; it only passes the capture on to onPostExecute.
         */
        override fun doInBackground(vararg params: String?): Bitmap {
            return bitmap
        }

        override fun onPostExecute(result: Bitmap) {
            val uri = BitmapUtils.saveBitmap(result, "reportscreenshot")
            ShareUtils.Builder(mAct)
                    .setContentType("image/*")
                    .setShareFileUri(uri)
                    .setTitle(mAct!!.getString(R.string.achievements)).build().shareBySystem()

            // This frees the pixel memory once sharing has started, so result must not be used
            // after this line.
            result.recycle()
            super.onPostExecute(result)
        }

    }


}
