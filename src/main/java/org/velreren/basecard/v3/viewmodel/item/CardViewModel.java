package org.velreren.basecard.v3.viewmodel.item;

import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecard.v3.event.EventBinder;
import org.velreren.basecard.v3.viewholder.ViewHolder;
import org.velreren.basecard.v3.viewmodel.row.RowModel;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Model of one item of a row: builds the item's view and holder and binds its data to them.
 */
public interface CardViewModel {
    View createView(ViewGroup parent, ResourcesToolForPlugin resourcesTool);

    ViewHolder createViewHolder(View convertView, ResourcesToolForPlugin resourcesTool);

    void bindViewData(RowModel rowModel, ViewHolder viewHolder, EventBinder eventBinder);

    int getViewType();
}
