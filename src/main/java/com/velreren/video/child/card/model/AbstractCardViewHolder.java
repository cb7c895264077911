package com.velreren.video.child.card.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.velreren.basecore.card.model.Card;

/**
 * Root of the card rows built by ProductBuild: sets up its views once through initView when
 * created, binds data through bindViewHolder, and receives the click and long-click of the views
 * it registers itself on. Subclasses override the hooks they use.
 */
public abstract class AbstractCardViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    public AbstractCardViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /** Looks up the row's views; called once from the constructor. */
    public abstract void initView(View view);

    /** Shows the given data (usually a Card). */
    public void bindViewHolder(Object obj) {
    }

    /** Sends the show pingback of card c at position pos on page st. */
    public void sendCardPingback(String st, int pos, Card c) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
