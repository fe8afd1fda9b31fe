/*
 * Fills a fixed eleven-row settings list, where row 0 is a header slot and rows 1 to 10 are
 * settings or links. onCreateViewHolder returns the stored header view for row 0 when one is set,
 * and otherwise inflates the shared drop-down row layout. onBindViewHolder chooses each row's
 * title, icon, value and click action from its position. Current values come from Global, and
 * edits made in the popup or dialogs update the row's text and go to mSettingModel.
 */
package com.welravel.ejty.pages.settingPage

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.LocaleList
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.privacy.AgreementActivity
import com.zenvivel.privacy.PrivacyPolicyActivity
import com.welravel.ejty.pages.FeedbackActivity
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.dialog.FirstPermissionDialog
import com.welravel.ejty.dialog.SensibilityDialog
import com.welravel.ejty.dialog.WeightDialog
import com.welravel.ejty.utils.Utils
import com.welravel.ejty.widgets.CustomPopupWindow
import java.util.Locale

class SettingFragAdapter(context: Context) : RecyclerView.Adapter<SettingFragAdapter.item>() {
    var mContext: Context? = context
    var mSettingModel: SettingModel = SettingModel()

    private var mHeaderView: View? = null

    /**
     * Header type 0 is the view type that getItemViewType gives position 0 whether or not a header
     * is set.
     */
    var TYPE_HEADER = 0
        private set
    val TYPE_NORMAL = 1

    var mGoalList = arrayListOf<String>()
    /**
     * Property initializers and init blocks run in declaration order, so this block has to stay
     * below mGoalList, which it fills.
     */
    init {
        initGoalData()
    }

    var mLanguageList = arrayListOf<String>()
        private fun initGoalData() {
        // The list runs from 500 to 40000 in steps of 500, which gives 80 entries.
        var i = 500
        while(i <= 40000){
            mGoalList.add(i.toString())
            i += 500
        }
    }

    private fun initLanguage() {
        mLanguageList.add("简体中文")
        mLanguageList.add("日本语")
        mLanguageList.add("English")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): item{
        // Without a header, row 0 still gets an inflated row layout here, and onBindViewHolder
        // leaves it unbound.
        if(mHeaderView != null && viewType == TYPE_HEADER) return item(mHeaderView!!)
        var v = LayoutInflater.from(parent.context).inflate(R.layout.item_pref_drop_down, parent, false)
        return item(v)
    }

    fun getReminderTime(): String {
        if(Global.isReminder){
            // Only a zero hour is padded, and the minute always has two digits. 0:30 shows as
            // "00:30", and 7:05 shows as "7:05".
            return  (if(Global.reminder_hour == 0){"00"} else {Global.reminder_hour.toString()}) +
                    ":" + Global.reminder_minute.toString().padStart(2, '0')
        }
        else{
            // This text is shown whenever Global.isReminder is false, whatever hour and minute are
            // stored.
            return "关"
        }
    }

    fun setHeaderView(headerView: View) {
        // The item count stays fixed at 11, so the header takes the row 0 slot and does not add a
        // row.
        mHeaderView = headerView
        notifyItemInserted(0)
    }

    fun getHeaderView(): View? {
        return mHeaderView
    }

    override fun getItemViewType(position: Int): Int {
        // Both branches return the position itself, because TYPE_HEADER is 0. Every row therefore
        // has its own view type, so a recycled holder is only reused for the same position, and
        // visibility set to GONE for one row never appears on another.
        if(mHeaderView == null) return if (position == 0)  TYPE_HEADER else position
        return position
    }

    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        var position = holder.layoutPosition
        // Subtracts the header slot. For example, layout position 4 gives 3 when a header is set
        // and 4 when it is not.
        return if (mHeaderView == null) position else position - 1
    }

    override fun onBindViewHolder(v: item, position: Int) {
        // Header rows and, with no header, the plain row at position 0 are both returned here
        // without being bound.
        if(getItemViewType(position)==TYPE_HEADER) return
        // This switch uses the raw adapter position, so setting rows are numbered 1 to 10 whether
        // or not a header is present.
        when (position) {
            1 -> {
                //目标
                v.tv_title.setText(R.string.goal_ins_title)
                v.tv_value.setText(Global.goal.toString())
                v.iv_icon.setBackgroundResource(R.drawable.ic_goals)
                v.iv_drop_down.setOnClickListener {
                    var popup = CustomPopupWindow(mContext, this.mGoalList)
                    // The popup opens under the value text, shifted 40 pixels sideways, and lists
                    // every goal string from mGoalList.
                    popup.showAsDropDown(v.tv_value, 40, 0, Gravity.LEFT)
                    popup.setItemClick(object : CustomPopupWindow.OnPopItemClick {

                        override fun setOnClickItem(content: String) {
                            v.tv_value.setText(content)
                            // toInt() cannot fail here, because every popup entry comes from
                            // mGoalList, which holds only integer strings.
                            mSettingModel.updateGoal(content.toInt())
                            //友盟
                            UMPostUtils.onEventMap(mContext!!, "objective_step_number", mapOf("objective_step_number" to content))
                        }

                    })
                }
            }
            2 -> {
                //灵敏度
                v.tv_title.setText(R.string.sensitivity)
                // The screen shows the converted label, but the dialog hands back and saves the
                // raw integer value.
                v.tv_value.setText(Utils.convertSensitivity(Global.sensitivity))
                v.iv_icon.setBackgroundResource(R.drawable.ic_sensitivity)
                v.tv_description.visibility = View.VISIBLE
                v.tv_description.setText(R.string.sensitivity_desc)
                v.iv_drop_down.setOnClickListener {
                    var click = object : SensibilityDialog.OnClick {
                        override fun SaveClick(value: Int) {
                            v.tv_value.setText(Utils.convertSensitivity(value))
                            mSettingModel.updateSensitivity(value)
                            UMPostUtils.onEventMap(mContext!!, "sensitivty", mapOf("sensitivty" to value.toString()))
                        }
                    }
                    var dialog = SensibilityDialog(mContext!!, click)
                    dialog.show()

                }

            }
            3 -> {
                //体重
                v.tv_title.setText(R.string.weight)
                // The unit is added by string concatenation. A Float weight of 65.5 from the
                // dialog appears as "65.5 kg".
                v.tv_value.setText(Global.weight.toString() + " kg")
                v.iv_icon.setBackgroundResource(R.drawable.ic_weight)
                v.tv_description.visibility = View.VISIBLE
                v.tv_description.setText(R.string.weight_desc)
                v.iv_drop_down.setOnClickListener {
                    var click = object : WeightDialog.OnClick {
                        override fun SaveClick(weight: Float) {
                            v.tv_value.setText(weight.toString() + " kg")
                            mSettingModel.updateWeight(weight)
                        }
                    }
                    var dialog = WeightDialog(mContext!!, click)
                    dialog.show()
                }
            }
            4 -> {
                //更多设置
                v.tv_title.setText(R.string.more_settings)
                v.tv_value.visibility = View.GONE
                v.iv_drop_down.visibility = View.GONE
                v.iv_icon.setBackgroundResource(R.drawable.ic_more_settings)
                // This row has no drop-down arrow, so the click listener is placed on the whole
                // row view.
                v.item.setOnClickListener {
                    mContext!!.startActivity(Intent(mContext, MoreSettingActivity::class.java))
                }
            }
            5 -> {
                //问题修复
                v.tv_title.setText(Html.fromHtml("<u>" + mContext!!.getString(R.string.how_to_fix_issue) + "</u>"))
                v.tv_value.visibility = View.GONE
                v.iv_drop_down.visibility = View.GONE
                v.iv_icon.setBackgroundResource(R.drawable.ic_reminder)
                v.item.setOnClickListener {
                    FirstPermissionDialog(mContext!!).show()
                }
            }
            6 -> {
                //提醒
                v.tv_title.setText("提醒")
                // The reminder text is read only when the row is bound, so a change made in
                // ReminderActivity appears only after this row is bound again.
                v.tv_value.setText(getReminderTime())
                v.tv_description.setText("每天")
                v.iv_icon.setBackgroundResource(R.drawable.ic_reminder)
                v.item.setOnClickListener {
                    mContext!!.startActivity(Intent(mContext, ReminderActivity::class.java))
                }
            }
            7 -> {
                //说明
                v.tv_title.setText("说明")
                v.iv_icon.setBackgroundResource(R.drawable.ic_intro)
                v.iv_drop_down.visibility = View.GONE
                v.item.setOnClickListener {
                    if(mContext != null)
                    mContext!!.startActivity(Intent(mContext, InstructionActivity::class.java))
                    UMPostUtils.onEvent(mContext!!, "click_explain")
                }
            }
            8 -> {
                //意见反馈
                v.tv_title.setText("意见反馈")
                v.iv_icon.setBackgroundResource(R.drawable.ic_feedback)
                v.iv_drop_down.visibility = View.GONE
                v.item.setOnClickListener {
                    if(mContext != null)
                    mContext!!.startActivity(Intent(mContext, FeedbackActivity::class.java))
                }
            }
            9 -> {
                //隐私权限
                v.tv_title.setText("隐私权限")
                v.iv_icon.setBackgroundResource(R.drawable.ic_privacy)
                v.iv_drop_down.visibility = View.GONE
                v.item.setOnClickListener {
                    if(mContext != null)
                    mContext!!.startActivity(Intent(mContext, PrivacyPolicyActivity::class.java))
                }
            }
            10 -> {
                //用户声明
                v.tv_title.setText("用户声明")
                v.iv_icon.setBackgroundResource(R.drawable.ic_privacy)
                v.iv_drop_down.visibility = View.GONE
                v.item.setOnClickListener {
                    if(mContext != null)
                    mContext!!.startActivity(Intent(mContext, AgreementActivity::class.java))
                }
            }
        }
    }

    private fun setLanguage(locale: Locale) {
        var resources = mContext!!.getResources()
        var configuration = resources.getConfiguration()

        // Configuration.setLocale exists from API 17. Older versions set the locale field directly
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }

        // From API 24 the locale list is set as well, because resources resolve strings from the
        // list instead of the single locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(locale))
            mContext!!.createConfigurationContext(configuration)

        } else {
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    override fun getItemCount():Int{

        // The count is one header slot plus ten setting rows, and it does not depend on whether a
        // header was set.
        return 11
    }

    /**
     * Looks up each child view once, when the holder is created. item keeps the root view so that
     * rows can attach whole-row click listeners.
     */
    class item(view: View) : RecyclerView.ViewHolder(view) {
        var tv_title: TextView
        var iv_icon: ImageView
        var iv_drop_down: ImageView
        var tv_value: TextView
        var tv_description: TextView
        var sc_button: SwitchCompat

        var item: View
        init {
            tv_title = view.findViewById(R.id.tv_title)
            iv_icon = view.findViewById(R.id.iv_icon)
            iv_drop_down = view.findViewById(R.id.iv_drop_down)
            tv_value = view.findViewById(R.id.tv_value)
            tv_description = view.findViewById(R.id.tv_description)
            sc_button = view.findViewById(R.id.sc_button)

            item = view
        }
    }
}
