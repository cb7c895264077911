/*
 * Lists download objects, each bound through a DownloadVideoViewHolder built with the list type
 * passed to the constructor, so all rows of one adapter share it. The object list does not exist
 * until the first setDataList call, and getItemCount returns zero before that.
 */
package org.teldetix.video.cartoon.download.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.download.viewholder.DownloadVideoViewHolder;
import logging.DebugLog;
import org.velreren.video.module.download.exbean.DownloadObject;

public class DownloadSecListAdapter extends RecyclerView.Adapter<DownloadVideoViewHolder> {
    private List<DownloadObject> objects;
    private int listType;

    public DownloadSecListAdapter(int listType) {
        this.listType = listType;
    }

    /**
     * Later calls clear and notify before refilling, so stale rows are dropped first; data must
     * not be null, since addAll would throw.
     */
    public void setDataList(List<DownloadObject> data) {
        if (this.objects == null) {
            this.objects = new ArrayList();
        } else {
            this.objects.clear();
            notifyDataSetChanged();
        }
        this.objects.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public DownloadVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.log("DownloadListAdapter", "MultiDownloadPanel #", "onCreateViewHolder");
        View root = LayoutInflater.from(CartoonGlobalContext.getAppContext()).inflate(R.layout.cartoon_player_download_item_layout, parent, false);
        return new DownloadVideoViewHolder(root, this.listType);
    }

    @Override
    public void onBindViewHolder(DownloadVideoViewHolder holder, int position) {
        DebugLog.log("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // Binding is skipped for an empty list or an out-of-range position, so the recycled row
        // keeps its earlier content.
        if (this.objects != null && getItemCount() > 0 && position < getItemCount()) {
            holder.setItemData(this.objects.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.objects == null ? 0 : this.objects.size();
    }
}
