package com.welravel.ejty.settings

import android.view.View.MeasureSpec
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welravel.ejty.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Taps the row reading [text] in the CustomPopupWindow shown last (its list is laid out here: no window does). */
fun pickFromPopup(text: String): PopupWindow {
    val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    val v = popup.contentView
    v.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST))
    v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    val list = v.findViewById<RecyclerView>(R.id.rv_popup)
    (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_popup_item).text == text }.performClick()
    return popup
}
