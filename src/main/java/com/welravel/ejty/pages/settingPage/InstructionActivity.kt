/*
 * Shows a help screen made of a toolbar, whose back icon finishes the activity, and a vertical
 * list of ten collapsible instruction items. The nested adapter pairs three parallel resource
 * arrays by position: icon, title and content text. The nested ViewHolder looks up an item's child
 * views once, so binding only sets resources and listeners. Each item starts collapsed, tapping
 * its header toggles the content and arrow icon, and onResume and onPause report the activity to
 * the analytics helper as a pair.
 */
package com.welravel.ejty.pages.settingPage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.umlibrary.UMPostUtils
import com.welravel.ejty.R
import com.welravel.ejty.dialog.FirstPermissionDialog
import com.welravel.ejty.pages.mainPage.BaseActivity

class InstructionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instructions)
        findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.instructions)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_backarrow)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.instruction_list).layoutManager = layoutManager
        // The activity itself becomes the adapter's context, which is used both to inflate rows
        // and to show the dialog from the second row.
        findViewById<RecyclerView>(R.id.instruction_list).adapter = adapter(this)
    }

    class adapter(context: Context) : RecyclerView.Adapter<ViewHolder>() {
        var context = context
        /**
         * The three arrays are indexed in parallel by list position, so they must keep the same
         * order and length; position 3, for example, shows the in-car icon, title and content
         * together.
         */
        private val mIconList = arrayOf(R.drawable.vector_ic_intro_how_to,
                R.drawable.vector_ic_intro_stops_counting,
                R.drawable.vector_ic_intro_shake_steps,
                R.drawable.vector_ic_intro_drive_steps,
                R.drawable.vector_ic_intro_accuracy,
                R.drawable.vector_ic_intro_placement_suggestion,
                R.drawable.vector_ic_intro_battery_saving,
                R.drawable.vector_ic_intro_privacy,
                R.drawable.vector_ic_intro_calories,
                R.drawable.vector_ic_intro_step_goal)

        private val mTitleList = arrayOf(R.string.how_to_ins_title,
                R.string.stop_counting_ins_title,
                R.string.shake_phone_title,
                R.string.in_car_steps_ins_title,
                R.string.accuracy_ins_title,
                R.string.placement_ins_title,
                R.string.battery_saving_ins_title,
                R.string.privacy_ins_title,
                R.string.calories_distance_time_ins_title,
                R.string.goal_ins_title)

        private val mContentList = arrayOf(R.string.how_to_ins_content,
                R.string.stop_counting_ins_content,
                R.string.shake_phone_content,
                R.string.in_car_steps_ins_content,
                R.string.accuracy_ins_content,
                R.string.placement_ins_content,
                R.string.battery_saving_ins_content,
                R.string.privacy_ins_content,
                R.string.calories_distance_time_ins_content,
                R.string.goal_ins_content)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var v: View = LayoutInflater.from(context).inflate(R.layout.item_pref_instruction, parent, false)
            return ViewHolder(v)
        }

        override fun getItemCount(): Int {
            // This fixed count matches the ten entries in each array. An entry added to the arrays
            // without raising it is never shown, and an array shorter than it throws when that row
            // is bound.
            return 10
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.iv_icon!!.setImageResource(mIconList[position])
            holder.tv_title!!.setText(mTitleList[position])
            holder.tv_value!!.setText(mContentList[position])
            // The position captured here is the one bound at this moment. Only the second item
            // (position 1) reacts to a tap on its content, by opening FirstPermissionDialog; taps
            // on other items do nothing.
            holder.tv_value!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (position == 1) {
                        FirstPermissionDialog(context).show()
                    }
                }
            })
            // Every bind resets the row to collapsed with the down arrow, because a recycled
            // holder may still carry the expanded state of another item.
            holder.tv_action!!.setVisibility(View.GONE)
            holder.iv_fold!!.setImageResource(R.drawable.vector_ic_intro_arrow_down)
            holder.ll_content!!.setVisibility(View.GONE)
            // Tapping the header folds or unfolds the item's content
            holder.ll_head!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The content's visibility is the only record of the expanded state. It is not
                    // stored per position, so a row that scrolls away and is bound again reopens
                    // collapsed.
                    if (holder.ll_content!!.getVisibility() == View.VISIBLE) {
                        holder.ll_content!!.setVisibility(View.GONE)
                        holder.iv_fold!!.setImageResource(R.drawable.vector_ic_intro_arrow_down)
                    } else {
                        holder.ll_content!!.setVisibility(View.VISIBLE)
                        holder.iv_fold!!.setImageResource(R.drawable.vector_ic_intro_arrow_up)
                    }
                }
            })
        }
    }

    class ViewHolder : RecyclerView.ViewHolder {
        var iv_icon: ImageView? = null
        var tv_title: TextView? = null
        var iv_fold: ImageView? = null
        var tv_value: TextView? = null
        var tv_action: TextView? = null
        var ll_content: LinearLayout? = null
        var ll_head: LinearLayout? = null

        /**
         * The constructor demands a non-null view despite the nullable parameter. The fields are
         * dereferenced with !! when binding, so the item layout must contain all seven ids.
         */
        constructor(itemView: View?) : super(itemView!!) {
            iv_icon = itemView?.findViewById(R.id.iv_icon)
            tv_title = itemView?.findViewById(R.id.tv_title)
            iv_fold = itemView?.findViewById(R.id.iv_fold)
            tv_value = itemView?.findViewById(R.id.tv_value)
            tv_action = itemView?.findViewById(R.id.tv_action)
            ll_content = itemView?.findViewById(R.id.ll_content)
            ll_head = itemView?.findViewById(R.id.ll_head)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onActivityPause below so the analytics helper sees each visible span of this
        // activity.
        UMPostUtils.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }
}
