/*
 * Abstract RecyclerView adapter base whose view holders are CardItemState objects.
 */
package com.velreren.video.child.adapter;

import android.support.v7.widget.RecyclerView;

import com.velreren.video.child.card.model.CardItemState;

public abstract class HomeCardRecyclerBaseAdapter extends RecyclerView.Adapter<CardItemState>{
}
