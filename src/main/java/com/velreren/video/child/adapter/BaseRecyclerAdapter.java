/*
 * Base adapter that turns the last position of a subclass's list into a footer row.
 * getItemViewType marks the final position with TYPE_FOOTER_ITEM, onCreateViewHolder inflates the
 * common footer layout for that type, and onBindViewHolder resets the footer height. Subclasses
 * override these methods to add their own row types.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.viewholder.FootViewHolder;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_FOOTER_ITEM = 2180;
    public static final boolean IS_SHOW_FOOT = true;
    public Context mContext;

    @Override
    public void onClick(View v) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type is built here; any other view type yields null, so subclasses with
        // more types override this method.
        if (viewType == TYPE_FOOTER_ITEM) {
            View view = LayoutInflater.from(CartoonGlobalContext.getAppContext())
                    .inflate(R.layout.common_footitem, parent, false);
            return FootViewHolder.newInstance(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        ((FootViewHolder) viewholder).resetViewHeight(true);
    }

    @Override
    public int getItemViewType(int position) {

        // With 10 items, position 9 gets the footer type and positions 0 to 8 get the default type
        // 0.
        boolean result = isLastItem(position);
        return result ? TYPE_FOOTER_ITEM : super.getItemViewType(position);
    }

    public boolean isLastItem(int position) {
        // An empty adapter gives -1, which matches no position.
        return getItemCount() - 1 == position;
    }
}
