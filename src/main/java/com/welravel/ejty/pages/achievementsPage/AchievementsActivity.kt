/*
 * Shows a weekly achievements screen built from stored step records. initCurWeekData reads every
 * daily record from ReportModel, parses each record's JSON into StepsBean entries, totals them per
 * day and groups consecutive days into weekly ReportBean totals and averages. onCreate keeps the
 * last week in mCurWeekData and only then calls showAchievements, which picks a step tier and a
 * calorie tier and updates the badge icons, progress views and alpha values. The share menu item
 * starts ScreenShotTask. It captures two scroll views on the main thread, merges them on a worker
 * thread, then saves the image and opens the system share sheet.
 */
package com.welravel.ejty.pages.achievementsPage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import android.os.Bundle
import android.os.StrictMode
import android.view.View
import android.widget.ScrollView
import android.widget.Toast

import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.R
import com.welravel.ejty.bean.ReportBean
import com.welravel.ejty.bean.StepsBean
import com.welravel.ejty.bean.StepsInfo
import com.welravel.ejty.pages.mainPage.BaseActivity
import com.welravel.ejty.pages.reportPage.ReportModel
import com.welravel.ejty.utils.BitmapUtils
import com.welravel.ejty.utils.ShareUtils
import com.welravel.ejty.utils.TimeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_achievements.*

class AchievementsActivity : BaseActivity() {
  // Source of the daily records. Each record has a date and a JSON string in info.
  var mReportModel = ReportModel()
  // Replaced by the result of getAllData each time initCurWeekData runs.
  var mStepsList = arrayListOf<StepsInfo>() //Daily steps data
  // Rebuilt from scratch by initCurWeekData. There is one entry per run of consecutive records
  // that share a week string.
  var mWeekList = arrayListOf<ReportBean>() //Weekly steps data
  // Stays null until onCreate assigns it. It also stays null when there are no records, and then
  // the badge views are left untouched.
  var mCurWeekData: ReportBean? = null //Latest week steps data
  var mGson: Gson = Gson()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_achievements)

    toolbar.setTitle(R.string.achievements)
    toolbar.setNavigationIcon(R.drawable.ic_backarrow)
    toolbar.inflateMenu(R.menu.menu_share)
    // Returns true for every menu item, so any click counts as handled. Only menu_share does
    // anything.
    toolbar.setOnMenuItemClickListener {
      if (it?.itemId == R.id.menu_share) {
        shareAchievements()
      }
      true
    }
    toolbar.setNavigationOnClickListener { finish() }

    // Passes the current time in seconds, not milliseconds, to TimeUtils.getYYMMDD.
    tv_steps_date_range.text = TimeUtils.getThisWeekDate(TimeUtils.getYYMMDD(System.currentTimeMillis() / 1000))

    mCurWeekData = initCurWeekData()
    // showAchievements dereferences mCurWeekData with !!, so it must only run when a week was
    // found.
    mCurWeekData?.let { showAchievements() }

    // Install an empty VM policy so file URIs can be shared
    val builder = StrictMode.VmPolicy.Builder()
    StrictMode.setVmPolicy(builder.build())
    builder.detectFileUriExposure()
  }

  // Uses the week total to pick the highest step tier reached: 5000, 10000, 15000, 50000, 80000 or
  // 120000. Badges below that tier get their icon and lose their progress view. The next badge's
  // progress view is shown with the percentage toward its threshold, measured from zero. Example:
  // 60000 steps falls in the 50000 tier. The text says 20000 more steps are needed (80000 -
  // 60000), and progress is 60000 / 80000 * 100 = 75. That value goes to both the header view and
  // badge 5's view.
  private fun showAchievements() {
    val sumSteps = mCurWeekData!!.sum_steps
    // The calorie thresholds below are compared against sum_calories divided by 1000.
    val sumCalories = mCurWeekData!!.sum_calories / 1000
    when {
      // At 120000 or more, all six badges are shown with no progress views. The header takes badge
      // 6's icon and hides its own progress view.
      sumSteps >= 120000 -> {
        tv_head_badge_text_1.text = getString(R.string.complete_all_badge)
        iv_badge_step_icon_1.setBackgroundResource(R.drawable.vector_ic_badge_1)
        iv_badge_step_progressview_1.visibility = View.GONE
        iv_badge_step_icon_2.setBackgroundResource(R.drawable.vector_ic_badge_2)
        iv_badge_step_progressview_2.visibility = View.GONE
        iv_badge_step_icon_3.setBackgroundResource(R.drawable.vector_ic_badge_3)
        iv_badge_step_progressview_3.visibility = View.GONE
        iv_badge_step_icon_4.setBackgroundResource(R.drawable.vector_ic_badge_4)
        iv_badge_step_progressview_4.visibility = View.GONE
        iv_badge_step_icon_5.setBackgroundResource(R.drawable.vector_ic_badge_5)
        iv_badge_step_progressview_5.visibility = View.GONE
        iv_badge_step_icon_6.setBackgroundResource(R.drawable.vector_ic_badge_6)
        iv_badge_step_progressview_6.visibility = View.GONE
        iv_head_badge_icon.setBackgroundResource(R.drawable.vector_ic_badge_6)
        iv_head_progressview.visibility = View.GONE
      }
      sumSteps >= 80000 -> {
        tv_head_badge_text_1.text = getString(R.string.next_badge_description, (120000 - sumSteps).toString())
        val progress = (sumSteps * 1.0f / 120000 * 100).toInt()
        iv_head_progressview.setProgress(progress)
        iv_badge_step_icon_1.setBackgroundResource(R.drawable.vector_ic_badge_1)
        iv_badge_step_progressview_1.visibility = View.GONE
        iv_badge_step_icon_2.setBackgroundResource(R.drawable.vector_ic_badge_2)
        iv_badge_step_progressview_2.visibility = View.GONE
        iv_badge_step_icon_3.setBackgroundResource(R.drawable.vector_ic_badge_3)
        iv_badge_step_progressview_3.visibility = View.GONE
        iv_badge_step_icon_4.setBackgroundResource(R.drawable.vector_ic_badge_4)
        iv_badge_step_progressview_4.visibility = View.GONE
        iv_badge_step_icon_5.setBackgroundResource(R.drawable.vector_ic_badge_5)
        iv_badge_step_progressview_5.visibility = View.GONE
        iv_badge_step_progressview_6.setProgress(progress)
        iv_badge_step_progressview_6.visibility = View.VISIBLE
      }
      sumSteps >= 50000 -> {
        tv_head_badge_text_1.text = getString(R.string.next_badge_description, (80000 - sumSteps).toString())
        val progress = (sumSteps * 1.0f / 80000 * 100).toInt()
        iv_head_progressview.setProgress(progress)
        iv_badge_step_icon_1.setBackgroundResource(R.drawable.vector_ic_badge_1)
        iv_badge_step_progressview_1.visibility = View.GONE
        iv_badge_step_icon_2.setBackgroundResource(R.drawable.vector_ic_badge_2)
        iv_badge_step_progressview_2.visibility = View.GONE
        iv_badge_step_progressview_3.visibility = View.GONE
        iv_badge_step_icon_3.setBackgroundResource(R.drawable.vector_ic_badge_3)
        iv_badge_step_progressview_4.visibility = View.GONE
        iv_badge_step_icon_4.setBackgroundResource(R.drawable.vector_ic_badge_4)
        iv_badge_step_progressview_5.setProgress(progress)
        iv_badge_step_progressview_5.visibility = View.VISIBLE
        iv_badge_step_progressview_6.visibility = View.GONE
      }
      sumSteps >= 15000 -> {
        tv_head_badge_text_1.text = getString(R.string.next_badge_description, (50000 - sumSteps).toString())
        val progress = (sumSteps * 1.0f / 50000 * 100).toInt()
        iv_head_progressview.setProgress(progress)
        iv_badge_step_icon_1.setBackgroundResource(R.drawable.vector_ic_badge_1)
        iv_badge_step_progressview_1.visibility = View.GONE
        iv_badge_step_icon_2.setBackgroundResource(R.drawable.vector_ic_badge_2)
        iv_badge_step_progressview_2.visibility = View.GONE
        iv_badge_step_progressview_3.visibility = View.GONE
        iv_badge_step_icon_3.setBackgroundResource(R.drawable.vector_ic_badge_3)
        iv_badge_step_progressview_4.visibility = View.VISIBLE
        iv_badge_step_progressview_4.setProgress(progress)
        iv_badge_step_progressview_5.visibility = View.GONE
        iv_badge_step_progressview_6.visibility = View.GONE
      }
      sumSteps >= 10000 -> {
        tv_head_badge_text_1.text = getString(R.string.next_badge_description, (15000 - sumSteps).toString())
        val progress = (sumSteps * 1.0f / 15000 * 100).toInt()
        iv_head_progressview.setProgress(progress)
        iv_badge_step_icon_1.setBackgroundResource(R.drawable.vector_ic_badge_1)
        iv_badge_step_progressview_1.visibility = View.GONE
        iv_badge_step_icon_2.setBackgroundResource(R.drawable.vector_ic_badge_2)
        iv_badge_step_progressview_2.visibility = View.GONE
        iv_badge_step_progressview_3.visibility = View.VISIBLE
        iv_badge_step_progressview_3.setProgress(progress)
        iv_badge_step_progressview_4.visibility = View.GONE
        iv_badge_step_progressview_5.visibility = View.GONE
        iv_badge_step_progressview_6.visibility = View.GONE
      }
      sumSteps >= 5000 -> {
        tv_head_badge_text_1.text = getString(R.string.next_badge_description, (10000 - sumSteps).toString())
        val progress = (sumSteps * 1.0f / 10000 * 100).toInt()
        iv_head_progressview.setProgress(progress)
        iv_badge_step_icon_1.setBackgroundResource(R.drawable.vector_ic_badge_1)
        iv_badge_step_progressview_1.visibility = View.GONE
        iv_badge_step_progressview_2.visibility = View.VISIBLE
        iv_badge_step_progressview_2.setProgress(progress)
        iv_badge_step_progressview_3.visibility = View.GONE
        iv_badge_step_progressview_4.visibility = View.GONE
        iv_badge_step_progressview_5.visibility = View.GONE
        iv_badge_step_progressview_6.visibility = View.GONE
      }
      else -> {
        tv_head_badge_text_1.text = getString(R.string.next_badge_description, (5000 - sumSteps).toString())
        val progress = (sumSteps * 1.0f / 5000 * 100).toInt()
        iv_head_progressview.setProgress(progress)
        iv_badge_step_progressview_1.visibility = View.VISIBLE
        iv_badge_step_progressview_1.setProgress(progress)
        iv_badge_step_progressview_2.visibility = View.GONE
        iv_badge_step_progressview_3.visibility = View.GONE
        iv_badge_step_progressview_4.visibility = View.GONE
        iv_badge_step_progressview_5.visibility = View.GONE
        iv_badge_step_progressview_6.visibility = View.GONE
      }
    }

    when {
      sumCalories >= 5000 -> {
        iv_badge_calories_1.alpha = 1.0f
        iv_badge_calories_2.alpha = 1.0f
        iv_badge_calories_3.alpha = 1.0f
        iv_badge_calories_4.alpha = 1.0f
        iv_badge_calories_5.alpha = 1.0f
        iv_badge_calories_6.alpha = 1.0f
      }
      sumCalories >= 3500 -> {
        iv_badge_calories_1.alpha = 1.0f
        iv_badge_calories_2.alpha = 1.0f
        iv_badge_calories_3.alpha = 1.0f
        iv_badge_calories_4.alpha = 1.0f
        iv_badge_calories_5.alpha = 1.0f
      }
      sumCalories >= 2000 -> {
        iv_badge_calories_1.alpha = 1.0f
        iv_badge_calories_2.alpha = 1.0f
        iv_badge_calories_3.alpha = 1.0f
        iv_badge_calories_4.alpha = 1.0f
      }
      sumCalories >= 1000 -> {
        iv_badge_calories_1.alpha = 1.0f
        iv_badge_calories_2.alpha = 1.0f
        iv_badge_calories_3.alpha = 1.0f
      }
      sumCalories >= 500 -> {
        iv_badge_calories_1.alpha = 1.0f
        iv_badge_calories_2.alpha = 1.0f
      }
      sumCalories >= 250 -> {
        iv_badge_calories_1.alpha = 1.0f
      }
    }
  }

  /**
   * Groups the stored daily data by week and returns the latest week, or null if there is none
   */
  fun initCurWeekData(): ReportBean? {
    // The !! throws NullPointerException if getAllData returns null.
    mStepsList = mReportModel.getAllData()!!

    mWeekList = ArrayList()
    // A new week starts whenever an entry's week string differs from the previous entry's. The
    // grouping therefore depends on the records arriving in date order. If one week's records are
    // split by another week's, that week becomes two groups.
    var lastWeek = ""//Week of the previous entry
    var weekBean: ReportBean? = null
    for (info in mStepsList) {
      val newType = TimeUtils.getThisWeekDate(info.date.toString())
      // Each record's info is a JSON array of StepsBean entries. countDayData reduces that array
      // to one daily total.
      val daySteps: ArrayList<StepsBean?> = mGson.fromJson(info.info, object : TypeToken<ArrayList<StepsBean?>?>() {}.type)

      val countDayData = countDayData(daySteps)
      if (newType != lastWeek) {//New Week
        weekBean = ReportBean()
        // When countDayData returns null, the date is skipped and null is still added to dayList.
        countDayData?.date = info.date.toString()
        weekBean.type_title = TimeUtils.getThisWeekDate(info.date.toString())
        weekBean.dayList.add(countDayData)
        weekBean.time = newType
        mWeekList.add(weekBean)
        lastWeek = newType
      } else {
        countDayData?.date = info.date.toString()
        weekBean?.dayList?.add(countDayData)
      }
    }
    // Totals the four fields across each week's days, then divides by the number of days. Every
    // week bean is created together with its first day, so dayList.size is at least 1 and the
    // divisions never divide by zero. Example: days of 4000, 6000 and 5000 steps give sum_steps
    // 15000 and ave_steps 5000.
    for (i in mWeekList.indices) {
      for (j in mWeekList[i].dayList.indices) {
        mWeekList[i].sum_steps += mWeekList[i].dayList[j].steps
        mWeekList[i].sum_calories += mWeekList[i].dayList[j].calories

        mWeekList[i].sum_cost_ms += mWeekList[i].dayList[j].cost_ms
        mWeekList[i].sum_distance += mWeekList[i].dayList[j].distance
      }
      mWeekList[i].ave_calories = mWeekList[i].sum_calories / mWeekList[i].dayList.size
      mWeekList[i].ave_steps = mWeekList[i].sum_steps / mWeekList[i].dayList.size
      mWeekList[i].ave_cost_ms = mWeekList[i].sum_cost_ms / mWeekList[i].dayList.size
      mWeekList[i].ave_distance = mWeekList[i].sum_distance / mWeekList[i].dayList.size
    }

    // Returns the group built last, which is the week of the final record from getAllData. Returns
    // null when there were no records.
    return if (mWeekList != null && mWeekList.size > 0) {
      mWeekList[mWeekList.size - 1]
    } else {
      null
    }
  }

  // Returns null for a null list. Otherwise it adds each entry's steps, cost_ms, calories and
  // distance into one new StepsBean, so an empty list yields a StepsBean with nothing added. A
  // null element inside the list throws on !!.
  private fun countDayData(daySteps: ArrayList<StepsBean?>?): StepsBean? {
    val countBean = StepsBean()
    if (null == daySteps) {
      return null
    }
    for (i in daySteps.indices) {
      countBean.steps += daySteps[i]!!.steps
      countBean.cost_ms += daySteps[i]!!.cost_ms
      countBean.calories += daySteps[i]!!.calories
      countBean.distance += daySteps[i]!!.distance

    }
    return countBean
  }

  private fun shareAchievements() {
    val screenShot = ScreenShotTask()
    screenShot.execute()
  }

  // AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
  // worker. The two bitmaps are handed from the first step to the second through these lateinit
  // fields.
  inner class ScreenShotTask : AsyncTask<String, Int, Bitmap>() {
    private lateinit var bitmapHeader: Bitmap
    private lateinit var bitmapBody: Bitmap

    override fun onPreExecute() {
      Toast.makeText(this@AchievementsActivity, R.string.taking_screenshot, Toast.LENGTH_LONG).show()
      // get bitmap: views are drawn only on the main thread, and the worker merges the pictures.
      bitmapHeader = getBitmapByView(findViewById(R.id.sv_keep_full))
      // The header is captured from sv_keep_full and the body from sv_content.
      // BitmapUtils.toHeadBodyBitmap receives them in that order.
      bitmapBody = getBitmapByView(findViewById(R.id.sv_content))
      super.onPreExecute()
    }

    override fun doInBackground(vararg params: String?): Bitmap {
      val bitmap = BitmapUtils.toHeadBodyBitmap(bitmapHeader, bitmapBody)
      // Both source bitmaps are recycled once the merged bitmap exists and are not used again.
      bitmapHeader.recycle()
      bitmapBody.recycle()
      return bitmap
    }

    override fun onPostExecute(result: Bitmap) {
      // The merged bitmap is saved under the name "sharescreenshot", and the resulting URI is
      // shared as an image.
      val uri = BitmapUtils.saveBitmap(result, "sharescreenshot")
      ShareUtils.Builder(this@AchievementsActivity)
          .setContentType("image/*")
          .setShareFileUri(uri)
          .setTitle(getString(R.string.achievements))
          .build()
          .shareBySystem()
      // The result bitmap is recycled only after saveBitmap and the share builder have used it.
      result.recycle()
      super.onPostExecute(result)
    }
  }

  /**
   * Draws the whole content of the ScrollView into a bitmap
   */
  fun getBitmapByView(scrollView: ScrollView): Bitmap {
    // The bitmap height is the sum of all child heights, not the visible height, so scrolled-off
    // content is included. Its width is the ScrollView's own width. Example: width 1080 and one
    // child of height 3000 give a 1080x3000 RGB_565 bitmap of 6,480,000 bytes at 2 bytes per
    // pixel. With no children, or before layout, h is 0, and createBitmap throws
    // IllegalArgumentException.
    var h = 0
    val bitmap: Bitmap
    // total height of the ScrollView's children
    for (i in 0..scrollView.childCount - 1) {
      h += scrollView.getChildAt(i).height
    }
    bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.RGB_565)
    // draw canvas
    val canvas = Canvas(bitmap)
    // Drawing the ScrollView itself into the canvas renders its whole child content into the
    // bitmap.
    scrollView.draw(canvas)
    return bitmap
  }

  override fun onResume() {
    super.onResume()
    // Reports the resume to UMPostUtils. It is paired with onActivityPause in onPause.
    UMPostUtils.onActivityResume(this)
  }

  override fun onPause() {
    super.onPause()
    UMPostUtils.onActivityPause(this)
  }
}
