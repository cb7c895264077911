/*
 * Card adapter with no content yet: it creates no holders, binds nothing and reports zero rows, so
 * an attached list stays empty. View types come from the superclass.
 */
package com.velreren.video.child.adapter;

import android.view.ViewGroup;

import com.velreren.video.child.card.model.CardItemState;

public class HomeCardRecyclerAdapter extends HomeCardRecyclerBaseAdapter {
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public CardItemState onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(CardItemState holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
