package com.velreren.brivolio.widget.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.brivolio.widget.base.MixLayoutCallback;

import java.util.List;

/**
 * Adapter of a mix recycler layout: every item view it binds gets the size of the layout it is
 * attached to (the layout's item width) before it is bound, so a rebind after a scale change
 * resizes the items.
 */
public abstract class BaseMixAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private MixLayoutCallback layoutCallback;

    /** The layout whose item size every bound item view takes. */
    public void attachTo(MixLayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (layoutCallback != null) {
            layoutCallback.setItemViewBound(holder.itemView);
        }
        super.onBindViewHolder(holder, position, payloads);
    }
}
