/*
 * Flattens a list of week ReportBeans into one RecyclerView sequence of header and day rows. The
 * folded set drives every count, view type and binding; locate walks the groups to map a flat
 * position back to a group and a child. A header tap toggles its group in folded and redraws the
 * whole list before the optional listener runs.
 */
package com.welravel.ejty.pages.historyPage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welravel.ejty.R
import com.welravel.ejty.bean.ReportBean
import com.welravel.ejty.utils.Utils

/**
 * History list grouped by week: each week is a header row (title and total steps) followed by
 * its days (date and steps). Groups have no footer. Tapping a header folds or unfolds its days;
 * every week starts unfolded.
 */
class NoFooterAdapter(private val context: Context, private val weeks: ArrayList<ReportBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds indexes into weeks, so it stays meaningful only while weeks keeps its order and size.
     */
    private val folded = HashSet<Int>()
    private var onHeaderClick: ((NoFooterAdapter, RecyclerView.ViewHolder, Int) -> Unit)? = null
    private var onChildClick: ((NoFooterAdapter, RecyclerView.ViewHolder, Int, Int) -> Unit)? = null

    /** Called after a header tap has folded or unfolded the group. */
    fun setOnHeaderClickListener(listener: (adapter: NoFooterAdapter, holder: RecyclerView.ViewHolder, groupPosition: Int) -> Unit) {
        onHeaderClick = listener
    }

    fun setOnChildClickListener(listener: (adapter: NoFooterAdapter, holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int) -> Unit) {
        onChildClick = listener
    }

    private fun isExpand(groupPosition: Int) = !folded.contains(groupPosition)

    private fun childCount(group: Int) = if (isExpand(group)) weeks[group].dayList.size else 0

    /** Group and child of a list position; child is -1 for the header row. */
    private fun locate(position: Int): Pair<Int, Int> {
        // Example with two unfolded weeks of 7 days: position 0 gives (0,-1), 1 to 7 give (0,0) to
        // (0,6), 8 gives (1,-1) and 9 gives (1,0); a position past the last row gives (-1,-1).
        var rest = position
        for (group in weeks.indices) {
            if (rest == 0) return Pair(group, -1)
            rest--
            if (rest < childCount(group)) return Pair(group, rest)
            rest -= childCount(group)
        }
        return Pair(-1, -1)
    }

    /**
     * One header per week plus its days when unfolded; weeks of 7 and 3 days with the second
     * folded give 8 + 1 = 9 rows.
     */
    override fun getItemCount() = weeks.indices.sumOf { 1 + childCount(it) }

    override fun getItemViewType(position: Int) = if (locate(position).second < 0) TYPE_HEADER else TYPE_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_HEADER) {
            HeaderHolder(inflater.inflate(R.layout.item_history_header, parent, false))
        } else {
            ChildHolder(inflater.inflate(R.layout.item_history_child, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (group, child) = locate(position)
        val week = weeks[group]
        if (holder is HeaderHolder) {
            holder.title.text = week.type_title
            holder.steps.text = "${week.sum_steps} 步"
            holder.arrow.rotation = if (isExpand(group)) 0f else -90f
            holder.itemView.setOnClickListener {
                // Uses the holder's position at tap time rather than the bound position, because
                // rows shift when other groups fold or unfold.
                val g = locate(holder.adapterPosition).first
                // remove returns false when the group was unfolded, so it is added and folds;
                // otherwise the removal itself unfolds it.
                if (!folded.remove(g)) folded.add(g)
                // Every row after the tapped header moves, so the whole list is rebound.
                notifyDataSetChanged()
                onHeaderClick?.invoke(this, holder, g)
            }
        } else if (holder is ChildHolder) {
            // A day whose record could not be read is kept in the list as null.
            val day = week.dayList[child]
            holder.date.text = if (day == null) "" else Utils.yyyyMMddConvertMMdd(day.date)
            holder.steps.text = "${day?.steps ?: 0} 步"
            holder.itemView.setOnClickListener {
                // Group and child are recomputed at tap time for the same reason as in the header
                // click.
                val (g, c) = locate(holder.adapterPosition)
                onChildClick?.invoke(this, holder, g, c)
            }
        }
    }

    private class HeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
        val title: TextView = v.findViewById(R.id.tv_week_title)
        val steps: TextView = v.findViewById(R.id.tv_week_steps)
        val arrow: ImageView = v.findViewById(R.id.iv_arrow)
    }

    private class ChildHolder(v: View) : RecyclerView.ViewHolder(v) {
        val date: TextView = v.findViewById(R.id.tv_day_date)
        val steps: TextView = v.findViewById(R.id.tv_day_steps)
    }

    /**
     * The two values pick the header or the child layout in onCreateViewHolder.
     */
    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CHILD = 1
    }
}
