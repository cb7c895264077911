/*
 * Wraps CardRecyclerAdapter's card list with an optional header row at position 0 and an optional
 * footer row at the end. Header rows use view type 698 and bind headerItems through a
 * ListCardHolder, while other rows go to the superclass. Positions are shifted by one while the
 * header is shown, and the footer's position is passed through unshifted. hasFooter, footerHidden,
 * dataList and viewTypeCardMap are inherited state that this class reads and changes.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.velreren.video.child.card.model.ListCardHolder;
import com.velreren.video.child.common.CommonState;
import logging.Logger;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.video.module.data.header.HeaderItem;

public class ChildAdapterWithHeadFooter extends CardRecyclerAdapter {

    /**
     * 是否显示头部
     */
    private boolean showHeader = true;
    /**
     * List handed to the header's ListCardHolder when position 0 is bound.
     */
    private List<HeaderItem> headerItems;

    public ChildAdapterWithHeadFooter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void notifyChange() {
        Logger.log("ChildAdapterHeadFooter", "notifyChange");
        // With a list present, it is emptied and the superclass notified, the footer is dropped
        // and the shared loaded flag reset; super.notifyChange() then runs again either way.
        if (dataList != null) {
            dataList.clear();
            super.notifyChange();
            hasFooter = false;
            CommonState.isDataLoaded = false;
        }
        super.notifyChange();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.e("ChildAdapterHeadFooter", "onBindViewHolder");
        int type = getItemViewType(position);
        // Type 698 is the header; type 699 goes to the superclass with the raw position, and every
        // other type with the header-adjusted one.
        if (type == 698) {
            ((ListCardHolder) holder).bindData(headerItems);
        } else if (type == 699) {
            super.onBindViewHolder(holder, position);
        } else {
            super.onBindViewHolder(holder, toDataPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Header is checked first, so position 0 is never treated as data while showHeader is
        // true.
        if (showHeader && position == 0) {
            // 698 为头部的 view type
            viewType = 698;
            // A placeholder Card keyed by 698 is put into viewTypeCardMap on each header query,
            // replacing any earlier entry.
            Card tempCard = new Card();
            tempCard.viewType = 698;
            viewTypeCardMap.put(698, tempCard);
        } else if (hasFooter && position == getItemCount() - 1) {
            viewType = super.getItemViewType(position);
        } else {
            viewType = super.getItemViewType(toDataPosition(position));
        }
        return viewType;
    }

    /**
     * 填满之后，得到的数据库的实际position
     *
     * @param position 实际填满数据之后的position
     * @return 数据库的position
     */
    private int toDataPosition(int position) {
        int dataPosition = position;
        // Example: with the header shown, adapter position 3 maps to data position 2.
        if (showHeader) {
            dataPosition = dataPosition - 1;
        }
        return dataPosition;
    }

    @Override
    public int getItemCount() {
        int totalItemCount;
        // Example: 10 cards plus footer and header gives 12 rows.
        totalItemCount = super.getItemCount();
        if (hasFooter) {//需要显示Footer
            totalItemCount += 1;
        }
        if (showHeader) {
            totalItemCount += 1;
        }
        return totalItemCount;
    }

    @Override
    public void setShowFooter(boolean showFooter) {
        Logger.log("ChildAdapterHeadFooter", "setShowFooter1: showFooter=" + showFooter);
        if (showFooter) {
            // An existing footer is only unhidden and its last row refreshed, so the row count
            // does not change.
            if (hasFooter) {
                footerHidden.set(false);
                notifyItemChanged(getItemCount() - 1);
            } else {
                Log.i("ChildAdapterHeadFooter", "setShowFooter2: showFooter=" + showFooter + ",getItemCount()=" + getItemCount());
                footerHidden.set(false);
                // The insert position is taken before hasFooter is set, so it is one past the
                // current end: 10 cards plus header gives 11, and the footer lands at index 11.
                notifyItemInserted(getItemCount());
                hasFooter = true;
            }
        } else {
            // Hiding keeps the footer row and count; it only marks it hidden and redraws the last
            // row.
            if (hasFooter) {
                footerHidden.set(true);
                notifyItemChanged(getItemCount() - 1);
            }
        }
    }
}
