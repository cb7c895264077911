/*
 * View holder that makes its item span every column of a StaggeredGridLayoutManager, so one view
 * fills a whole row; callers pass the list's layout manager to applyFullSpan.
 */
package com.velreren.video.child.baseview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 以ViewHolder的方式展示RecyclerView的跨一行的view
 */
public class StaggeredSpanViewHolder extends RecyclerView.ViewHolder {

    public StaggeredSpanViewHolder(View itemView) {
        super(itemView);
    }


    public void applyFullSpan(RecyclerView.LayoutManager layoutManager) {
        // Existing staggered params are reused; a view tagged with the string "notFull" stays in a
        // single column, and any other tag or none gets full span.
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) this.itemView.getLayoutParams();
            if(itemView.getTag()!=null && itemView.getTag().equals("notFull")){
                layoutParams.setFullSpan(false);
            }else {
                layoutParams.setFullSpan(true);
            }
        } else {
            // 还不是StaggeredGridLayoutManager的LayoutParams时新建一个
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

}
