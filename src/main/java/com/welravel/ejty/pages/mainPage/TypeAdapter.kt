/*
 * Shows four fixed tag labels as a single-choice list. A tap stores its index and passes it to the
 * listener set by onClickTypeItem. Binding draws the stored index with the "on" shape and every
 * other tag with the "off" shape.
 */
package com.welravel.ejty.pages.mainPage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welravel.ejty.R

class TypeAdapter : RecyclerView.Adapter<TypeAdapter.item>() {
    private val tags = arrayOf("步数", "卡路里", "时间", "距离")
    var onClickItem: OnClickTypeItem? = null
    /**
     * Starts at 0, so the first tag is highlighted before any tap.
     */
    private var curClickItem = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): item {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_tag, parent, false)
        return item(inflate)
    }

    override fun getItemCount() = tags.size

    override fun onBindViewHolder(holder: item, position: Int) {
        holder.title!!.text = tags[position]
        holder.title!!.setOnClickListener {
            // Backgrounds are set only in onBindViewHolder, so a tap changes the highlight only
            // once rows are bound again.
            curClickItem = position
            onClickItem?.setOnClickTypeItem(position)
        }
        if (curClickItem == position) {
            holder.title!!.setBackgroundResource(R.drawable.shape_tag_on)
        } else {
            holder.title!!.setBackgroundResource(R.drawable.shape_tag_off)
        }
    }

    class item(v: View) : RecyclerView.ViewHolder(v) {
        var title: TextView? = v.findViewById(R.id.title)
    }

    interface OnClickTypeItem {
        fun setOnClickTypeItem(position: Int)
    }

    /**
     * Sets the same listener field as assigning onClickItem directly.
     */
    fun onClickTypeItem(onClickTypeItem: OnClickTypeItem) {
        onClickItem = onClickTypeItem
    }
}
