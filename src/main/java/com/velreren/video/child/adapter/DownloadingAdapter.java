/*
 * Shows a list of DownloadObject entries in a RecyclerView, followed by one footer row that the
 * base adapter creates and binds. Each row's view type encodes its place in a two- or three-column
 * grid, chosen by AppConfig.isTwoColumn. Every non-footer type inflates the same item layout and
 * is bound with the shared delete-state flag.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.viewholder.DownloadingViewHolder;

import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;
import com.velreren.video.child.utils.StringUtils;

public class DownloadingAdapter extends BaseRecyclerAdapter {
    private static final int TYPE_EVEN = 400;
    private static final int TYPE_FIRST = 402;
    private static final int TYPE_MIDDLE = 401;
    private static final int TYPE_RIGHT = 403;

    private Context mContext;
    private Boolean isDeleteState;
    private List<DownloadObject> mUnfinishList;

    public DownloadingAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DownloadObject> downloadObject) {
        mUnfinishList = downloadObject;
    }

    @Override
    public int getItemCount() {
        // An empty or missing list gives zero rows and so no footer. Otherwise the one extra row
        // is the footer, e.g. 4 downloads give 5 rows.
        return StringUtils.isEmptyList(mUnfinishList) ? 0 : mUnfinishList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2180) {
            return super.onCreateViewHolder(parent, viewType);
        }
        return DownloadingViewHolder.newInstance(LayoutInflater.from(mContext).inflate(R.layout.downloading_item_layout,parent,false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Footer rows go to the base class. Other positions index mUnfinishList directly, which
        // stays in range because the footer sits at index size.
        if (type == 2180) {
            super.onBindViewHolder(holder, position);
        } else {
            ((DownloadingViewHolder)holder).setData(mUnfinishList.get(position),isDeleteState);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int typePosition = position;
        if (isLastItem(position)) {
            // footer
            typePosition = 2180;
        } else {
            // Two columns: position 0 gets TYPE_FIRST, other even positions get TYPE_EVEN, and odd
            // positions keep their own index as type, e.g. 3 stays 3.
            if (AppConfig.isTwoColumn) {
                if (position == 0) {
                    typePosition = TYPE_FIRST;
                } else if (position%2 == 0) {
                    typePosition = TYPE_EVEN;
                }
            } else {
                // Three columns: position 0 gets TYPE_FIRST and multiples of 3 get TYPE_EVEN.
                // Positions 1, 4, 7 and so on get TYPE_MIDDLE, and the rest keep their position,
                // e.g. 4 gives 401 and 5 stays 5.
                if (position == 0) {
                    typePosition = TYPE_FIRST;
                } else if (position%3 == 0) {
                    typePosition = TYPE_EVEN;
                } else {
                    typePosition = ((position - 1)%3 == 0) ? TYPE_MIDDLE : typePosition;
                }
            }

        }
        return typePosition;
    }

    public void setDeleteState(boolean deleteState) {
        this.isDeleteState = deleteState;
    }
}
