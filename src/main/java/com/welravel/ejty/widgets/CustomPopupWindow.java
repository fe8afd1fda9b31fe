/*
 * Builds a PopupWindow whose content is a RecyclerView of the strings passed to the constructor,
 * one row per string, bound by the inner adapter. The adapter reads the outer list and listener
 * fields directly. The listener is looked up when a row is tapped, so one set with setItemClick
 * after the rows are bound still applies.
 */
package com.welravel.ejty.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welravel.ejty.R;

import java.util.ArrayList;

/**
 * Drop-down list of strings. A tap reports the tapped string to the OnPopItemClick and closes
 * the popup; a touch outside closes it too.
 */
public class CustomPopupWindow extends PopupWindow {
    private final Context context;
    /**
     * Shared by reference with the adapter, which reads its size and items on every count and
     * bind.
     */
    private final ArrayList<String> list;
    /**
     * May stay null: a tap then only closes the popup.
     */
    private OnPopItemClick itemClick;

    public interface OnPopItemClick {
        void setOnClickItem(String content);
    }

    public CustomPopupWindow(Context context, ArrayList<String> list) {
        super(context);
        this.context = context;
        this.list = list;
        // Inflated without a parent, so the layout root's own size attributes are not applied; the
        // WRAP_CONTENT width and height set on the popup below decide its size.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_list, null);
        RecyclerView rv = view.findViewById(R.id.rv_popup);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new ItemAdapter());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable lets the popup take key events such as back, and setOutsideTouchable makes a
        // touch outside dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItemClick(OnPopItemClick itemClick) {
        this.itemClick = itemClick;
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_popup, parent, false);
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract; it holds
            // nothing, since the text view is looked up again on each bind.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String content = list.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_popup_item)).setText(content);
            // A new listener is set on every bind and captures this position's string, so a
            // recycled row reports the text it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.setOnClickItem(content);
                    }
                    // The listener hears of the tap first, then the popup closes whether or not a
                    // listener is set.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
