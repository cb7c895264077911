/*
 * Shows a card's first item in a BItemView with a one-line title and wires its click and
 * long-click handlers to the base class. Before the first draw, the view's width is set from its
 * measured height and aspect ratio. Large screens also get an extra top margin.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.BItemView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.DeviceUtils2;

@ViewHolder(mLayoutId = 2131558707, mType = 567)
public class CardSub567ViewHolder extends BaseNewViewHolder<Card> {
    BItemView bItemView;

    public CardSub567ViewHolder(Context cxt, View rootView) {
        super(cxt, rootView);
        bItemView = (BItemView) rootView.findViewById(2131362049);
        bItemView.setOnClickListener(this::onClick);
        bItemView.setOnLongClickListener(this::onLongClick);
        setupLayout();
    }

    private void setupLayout() {
        addPreDrawResize();
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bItemView.getLayoutParams();
            layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(2131166203);
            bItemView.setLayoutParams(layoutParams);
        }
    }


    private void addPreDrawResize() {
        ViewTreeObserver observer = bItemView.getViewTreeObserver();
        ViewTreeObserver.OnPreDrawListener callback = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the resize runs only on the first pre-draw. The
                // isAlive check avoids calling remove on an observer that is no longer alive.
                if (bItemView.getViewTreeObserver().isAlive()) {
                    bItemView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                ViewGroup.LayoutParams layoutParams = bItemView.getLayoutParams();
                // Example: a height of 400 px and an aspect ratio of 1.5 give a width of 600 px.
                // Returning true lets the current frame draw.
                layoutParams.width = (int) (bItemView.getHeight() * bItemView.getAspectRatio());
                bItemView.setLayoutParams(layoutParams);
                return true;
            }
        };
        observer.addOnPreDrawListener(callback);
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
        if (data.bItems == null || data.bItems.size() == 0) {
            return;
        }
        super.bindView(data, position);
        _B mainItem = data.bItems.get(0);
        // Items without an image are not bound, so the view keeps its previous content and tag.
        if (!TextHelper.isNullString(mainItem.img)) {
            bItemView.setTitleMaxLines(1);
            bItemView.setStatics(mBabelStatics);
            bItemView.bind(mainItem);
            bItemView.setTag(mainItem);
        }
    }



}
