/*
 * Shows play records in a RecyclerView, one PlayRcItemHolder per record, all inflated from the
 * same item layout and bound by position.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.viewholder.PlayRcItemHolder;

import java.util.List;

import org.velreren.android.corejar.model.PlayRecord;

public class HomeRCViewRecyclerAdapter extends PopupCallback {

    private List<PlayRecord> items;

    public HomeRCViewRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        Context context = parent.getContext();
        try {
            View itemView = LayoutInflater.from(context).inflate(R.layout.play_rc_item_layout, parent, false);
            viewHolder = PlayRcItemHolder.create(itemView);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            PlayRcItemHolder holder1 = (PlayRcItemHolder) holder;
            holder1.bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound before setItems supplies records.
        return items == null ? 0 : items.size();
    }

    /**
     * Only stores the reference without copying; callers must notify the adapter for the rows to
     * change.
     */
    public void setItems(List<PlayRecord> items) {
        this.items = items;
    }
}
