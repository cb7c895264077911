package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.baseview.BaseNewViewHolder;

/**
 * Base of the pad card holders: a card holder as any other; the pad layouts are given by each
 * holder's own layout and sizes.
 */
public abstract class BaseNewViewHolderPad<T> extends BaseNewViewHolder<T> {
    public BaseNewViewHolderPad(Context context, View itemView) {
        super(context, itemView);
    }
}
