/*
 * Adapter for a vertical tab column built from StatusInfo entries. Each row shows the entry's
 * message, bold at one text size when isSuccess() holds and normal at another otherwise. Row
 * height is fixed at creation so that visibleCount rows fill the parent's inner height, with a
 * screen-derived height used when the parent has no height yet. Each label keeps its position as a
 * tag and sends clicks to this adapter.
 */
package com.velreren.video.child.children_mall.vertical_tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;

import app.util6.ScreenUtils;

import app.model4.StatusInfo;

public class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.TabViewHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Estimated list height: the landscape screen height minus several dimensions, one of them
     * counted twice. It is used only while the parent has no measured height.
     */
    private int fallbackHeight;
    private int visibleCount = 6;

    private List<StatusInfo> tabs;

    public LeftAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        fallbackHeight = ScreenUtils.getInstance().getLandHeight()
                - this.context.getResources().getDimensionPixelOffset(2131165715)
                - this.context.getResources().getDimensionPixelOffset(2131165759) * 2
                - this.context.getResources().getDimensionPixelOffset(2131165559)
                - this.context.getResources().getDimensionPixelOffset(2131165742);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder viewHolder, int position) {
        StatusInfo tabItem = tabs.get(position);
        // Both branches set typeface and size, so a recycled holder never keeps the other state's
        // styling.
        if (tabItem.isSuccess()) {
            viewHolder.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131165511));
        } else {
            viewHolder.label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131165488));
        }
        viewHolder.label.setText(tabItem.getMessage());
        viewHolder.label.setTag(position);
        viewHolder.label.setOnClickListener(this);
    }

    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        TabViewHolder holder = new TabViewHolder(inflater.inflate(2131559568, viewGroup, false));
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        int viewGroupHeight = viewGroup.getHeight() > 0 ? viewGroup.getHeight() : fallbackHeight;
        // A 720 px parent with 30 px top and bottom padding gives (720 - 60) / 6 = 110 px per row;
        // integer division drops any remainder.
        params.height = (viewGroupHeight - viewGroup.getPaddingTop() - viewGroup.getPaddingBottom()) / visibleCount;
        holder.itemView.setLayoutParams(params);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Creates an empty list on demand, so a list that was never set counts as zero items.
        if (tabs == null) {
            tabs = new ArrayList();
        }
        return tabs.size();
    }


    @Override
    public void onClick(View v) {

    }

    static class TabViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        TabViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_left);
        }
    }

}
