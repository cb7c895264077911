/*
 * Lays out a card of up to seven square image slots, each with an optional solid-colour background
 * drawn behind it. The constructor collects three parallel lists of seven views, and bindView
 * walks them with one shared index, so slot i uses mainImages[i], bgImages[i] and itemFrames[i]
 * together. Only the main images get click and long-click listeners, and these forward to the base
 * holder's handlers. sendItemPingback asks each main image to report itself when it is visible.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

import app.util6.TextHelper;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.q3, mType = 804)
public class CardSub804ViewHolder extends BaseNewViewHolder<Card> implements AttachListener {

    /**
     * Front images for the seven slots. This list's size sets how many slots bindView walks, so
     * the other two lists must hold at least as many views.
     */
    List<FrescoImageView> mainImages;
    /**
     * Background views behind each front image. Each is coloured from the item's bg_img_color
     * value or hidden.
     */
    List<FrescoImageView> bgImages;
    /**
     * Outer container of each slot. bindView toggles these to show or blank out whole slots.
     */
    List<FrameLayout> itemFrames;

    public CardSub804ViewHolder(Context context, View view) {
        super(context, view);
        mainImages = new ArrayList<>();
        mainImages.add((FrescoImageView) view.findViewById(R.id.ayj));
        mainImages.add((FrescoImageView) view.findViewById(R.id.ayn));
        mainImages.add((FrescoImageView) view.findViewById(R.id.ayp));
        mainImages.add((FrescoImageView) view.findViewById(R.id.ayq));
        mainImages.add((FrescoImageView) view.findViewById(R.id.ayr));
        mainImages.add((FrescoImageView) view.findViewById(R.id.ayt));
        mainImages.add((FrescoImageView) view.findViewById(R.id.ayu));


        bgImages = new ArrayList<>();
        bgImages.add((FrescoImageView) view.findViewById(R.id.ay9));
        bgImages.add((FrescoImageView) view.findViewById(R.id.aya));
        bgImages.add((FrescoImageView) view.findViewById(R.id.ayb));
        bgImages.add((FrescoImageView) view.findViewById(R.id.ayc));
        bgImages.add((FrescoImageView) view.findViewById(R.id.ayd));
        bgImages.add((FrescoImageView) view.findViewById(R.id.aye));
        bgImages.add((FrescoImageView) view.findViewById(R.id.ayf));

        itemFrames = new ArrayList<>();
        itemFrames.add((FrameLayout) view.findViewById(R.id.ay1));
        itemFrames.add((FrameLayout) view.findViewById(R.id.ay2));
        itemFrames.add((FrameLayout) view.findViewById(R.id.ay3));
        itemFrames.add((FrameLayout) view.findViewById(R.id.ay4));
        itemFrames.add((FrameLayout) view.findViewById(R.id.ay5));
        itemFrames.add((FrameLayout) view.findViewById(R.id.ay6));
        itemFrames.add((FrameLayout) view.findViewById(R.id.ay7));

        for (FrescoImageView frescoImageView : mainImages) {
            frescoImageView.setOnClickListener(this::onClick);
            frescoImageView.setOnLongClickListener(this::onLongClick);
        }
    }

    @Override
    public void onViewAttachedToWindow() {

    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public boolean isNeedLifecycleObserver() {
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(mainImages)) {
            for (FrescoImageView image : mainImages) {
                image.sendPingbackIfVisible(4);
            }
        }
    }

    @Override
    public void bindView(Card data, int pos) {
        super.bindView(data, pos);
        // A null or empty item list hides the whole card and leaves every slot as it was.
        if (ListUtils.isEmpty(data.bItems)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        int size = data.bItems.size();

        int itemSize = mainImages.size();
        // Slots past the item count are set INVISIBLE rather than GONE, so they keep their space
        // and the filled slots stay in place. Example: with three items, slots 0 to 2 show and
        // slots 3 to 6 are blank. Any item after the seventh is never shown.
        for (int i = 0; i < itemSize; i++) {
            if (i >= size) {
                itemFrames.get(i).setVisibility(View.INVISIBLE);
                continue;
            }
            itemFrames.get(i).setVisibility(View.VISIBLE);
            FrescoImageView image = mainImages.get(i);
            image.bindPingbackTag(data.bItems.get(i), mBabelStatics);
            // An aspect ratio of 1.0 makes each front image square.
            image.setAspectRatio(1.0f);
            image.setImageUrl(data.bItems.get(i).img);

            // 背景颜色
            String colorStr = data.bItems.get(i).getStrOtherInfo("bg_img_color");
            // The literal text "null" is treated like an empty value, and both hide the
            // background. A value such as "#FF8800" is parsed and painted as a ColorDrawable
            // behind the image.
            if (!TextUtils.isEmpty(colorStr) && !TextUtils.equals("null", colorStr)) {
                bgImages.get(i).setVisibility(View.VISIBLE);
                // Color.parseColor throws IllegalArgumentException on text it cannot read, such as
                // a missing leading '#'; such a value hides the background.
                try {
                    int colorRes = Color.parseColor(colorStr);
                    bgImages.get(i).getHierarchy().setBackgroundImage(new ColorDrawable(colorRes));
                } catch (IllegalArgumentException e) {
                    bgImages.get(i).setVisibility(View.GONE);
                }
            } else {
                bgImages.get(i).setVisibility(View.GONE);
                bgImages.get(i).refreshDrawableState();
            }
        }
    }
}
