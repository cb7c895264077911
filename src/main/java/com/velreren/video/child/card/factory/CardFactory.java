package com.velreren.video.child.card.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.video.child.card.model.CardViewHolder;

/**
 * Makes the holder of one kind of card row, inflated with no parent or against the list it goes
 * into.
 */
public interface CardFactory {

    CardViewHolder createHolder(Context context);

    CardViewHolder createHolder(Context context, ViewGroup parent);
}
