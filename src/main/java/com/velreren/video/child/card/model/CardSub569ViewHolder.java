/*
 * Shows up to two items of a card side by side in two image views, whose clicks and long clicks go
 * to the base class. On screens that are not large, the root view gets a top margin from a
 * dimension resource. Large screens instead report true from isNeedMarginTopOnPad to the base
 * class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;

import app.util6.DeviceUtils2;

@ViewHolder(mLayoutId = 2131558708, mType = 569)
public class CardSub569ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * List order matches the item index, with the left image at 0 and the right image at 1.
     */
    List<FrescoImageView> imageViews = new ArrayList<>();

    public CardSub569ViewHolder(Context cxt, View rootView) {
        super(cxt, rootView);
        FrescoImageView leftImage = (FrescoImageView) rootView.findViewById(2131363954);
        FrescoImageView rightImage = (FrescoImageView) rootView.findViewById(2131363955);
        imageViews.add(leftImage);
        imageViews.add(rightImage);
        for (FrescoImageView imageView: imageViews) {
            imageView.setOnClickListener(this::onClick);
            imageView.setOnLongClickListener(this::onLongClick);
        }
        applyTopMargin(rootView);
    }

    private void applyTopMargin(View rootView) {
        if (!DeviceUtils2.isLargeScreen()) {
            // Assumes the root view's layout params support margins, otherwise the cast throws.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            layoutParams.topMargin = (int) AppContext.getContext().getResources().getDimension(2131165773);
            rootView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected boolean isNeedMarginTopOnPad() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        // If bItems is null, both images keep their previous state.
        if (data.bItems != null) {
            // Example: a single item shows the left image and makes the right one INVISIBLE, so it
            // still takes up its space. Items beyond the second are ignored.
            for (int i = 0; i < imageViews.size(); i++) {
                if (i < data.bItems.size()) {
                    imageViews.get(i).setTag(data.bItems.get(i));
                    imageViews.get(i).setBabelStatics(mBabelStatics);
                    imageViews.get(i).setImageUrl(data.bItems.get(i).img);
                    imageViews.get(i).setVisibility(View.VISIBLE);
                } else {
                    imageViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }



}
