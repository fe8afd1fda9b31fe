/*
 * Shows a two-row settings list, gender and step length, in a vertical RecyclerView under a
 * toolbar whose back arrow finishes the activity. The nested adapter builds each row from the
 * position alone and reads the current value from Global. The gender row edits in place through a
 * drop-down popup. The step-length row opens StepLengthActivity, and the new value appears only
 * because onResume asks the adapter to rebind every row.
 */
package com.welravel.ejty.pages.settingPage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.Global
import com.welravel.ejty.R
import com.welravel.ejty.pages.mainPage.BaseActivity
import com.welravel.ejty.utils.Utils
import com.welravel.ejty.widgets.CustomPopupWindow

class MoreSettingActivity : BaseActivity() {

    /**
     * Kept as a field so onResume can ask it to rebind; it is null only before onCreate has run.
     */
    var listAdapter: adapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_list)
        findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.more_settings)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_backarrow)
        findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { finish() }
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_list).layoutManager=manager
        listAdapter = adapter(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter=listAdapter
    }

    override fun onResume() {
        super.onResume()
        // Rebinding re-reads Global.gender and Global.step_stride, so a value changed in
        // StepLengthActivity shows up once this screen is back in front.
        listAdapter?.notifyDataSetChanged()
        UMPostUtils.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }


    class adapter(var context: Context) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Choices for the gender popup, filled once in init from string resources; the order of
         * the rows depends on position, not on this list.
         */
        var list = ArrayList<String>()
        var mSettingModel=SettingModel()

        init {
            list.add(context.getString(R.string.male))
            list.add(context.getString(R.string.female))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_pref_drop_down, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Positions map to fixed rows, so a new row needs both a branch here and a larger
            // count in getItemCount.
            when (position) {
                0 -> {//性别
                    holder.tv_title.setText(R.string.gender)
                    holder.tv_description.setText(R.string.gender_desc)
                    holder.tv_value.setText(Utils.convertGenderStr(Global.gender))
                    holder.view.setOnClickListener {
                        val window = CustomPopupWindow(context, list)
                        // Places the popup below the value label, shifted 40 pixels from its left
                        // edge, with no vertical offset.
                        window.showAsDropDown(holder.tv_value, 40, 0,Gravity.LEFT)
                        window.setItemClick(object : CustomPopupWindow.OnPopItemClick {
                            override fun setOnClickItem(string: String?) {
                                mSettingModel.updateGender(string!!)
                                // The label is read back from Global.gender after the model update
                                // rather than taken from the chosen string.
                                holder.tv_value.setText(Utils.convertGenderStr(Global.gender))
                            }
                        })
                    }
                }
                1 -> {//步长
                    holder.tv_title.setText(R.string.step_length_ins_title)
                    holder.tv_description.setText(R.string.height_desc)
                    holder.tv_value.setText(Global.step_stride.toString() +" cm")
                    holder.view.setOnClickListener {
                        // Nothing is written here; onResume refreshes this row when the user
                        // returns.
                        context.startActivity(Intent(context,StepLengthActivity::class.java))
                    }
                }
            }

        }

        override fun getItemCount(): Int {
            return 2
        }

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_title = view.findViewById<TextView>(R.id.tv_title)
        var tv_description = view.findViewById<TextView>(R.id.tv_description)
        var tv_value = view.findViewById<TextView>(R.id.tv_value)
        var iv_drop_down = view.findViewById<ImageView>(R.id.iv_drop_down)
        var iv_icon = view.findViewById<ImageView>(R.id.iv_icon)
        var view = view

        init {
            // Every row on this screen shows a description and no leading icon.
            iv_icon.visibility = View.GONE
            tv_description.visibility = View.VISIBLE
        }
    }
}
