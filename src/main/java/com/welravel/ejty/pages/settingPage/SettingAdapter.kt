/*
 * Feeds a RecyclerView a fixed four rows, each inflated from item_pref_step_info_report, and sets
 * every row's tv_title to the same constant text on each bind. The item holder looks up tv_title
 * once, when the row is created.
 */
package com.welravel.ejty.pages.settingPage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welravel.ejty.R

class SettingAdapter: RecyclerView.Adapter<SettingAdapter.item>() {
    override fun onBindViewHolder(holder: item, position: Int) {
        holder.title.text = "aaa"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): item {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_pref_step_info_report, parent, false)
        return item(view)
    }

    override fun getItemCount(): Int = 4
    class item(v : View):RecyclerView.ViewHolder(v){
        val title : TextView = v.findViewById(R.id.tv_title)
    }
}
