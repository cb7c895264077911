/*
 * Fills a grid slot with an empty-space layout and shows no data. The constructor, initView and
 * bindView only pass through to the base holder, so any behaviour comes from there.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = -11, mLayoutId = R.layout.grid_empty_space)
public class EmptyPlacedViewHolder extends BaseNewViewHolder<_B> {

    public EmptyPlacedViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void bindView(_B itemData, int position) {
        super.bindView(itemData, position);
    }
}
