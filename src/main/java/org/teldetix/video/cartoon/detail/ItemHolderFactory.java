/*
 * Builds detail-item view holders: view type 999 gets an AltItemViewHolder over item_detail, and
 * any other value gets an ItemViewHolder over item_detail_landscape.
 */
package org.teldetix.video.cartoon.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.teldetix.video.R;

public class ItemHolderFactory {
    @interface ItemType {
    }

    static BaseItemViewHolder createViewHolder(ViewGroup parent, @ItemType int viewType) {
        BaseItemViewHolder holder;
        switch (viewType) {
            case 999:
                // Passing false uses parent only for layout params and leaves attaching the view
                // to the caller.
                holder = new AltItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail, parent, false));
                break;
            // Shares the default branch, so holder is always assigned.
            case 998:
            default:
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_landscape, parent, false));
                break;
        }
        return holder;
    }
}
