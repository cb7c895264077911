/*
 * Card holder for layout type 625 that shows two fixed-image buttons side by side. The constructor
 * looks up both images, routes their clicks to the base handler and sizes them once. bindView
 * loads fixed drawables, attaches the first two card items as click tags and sends two block
 * pingbacks on every bind.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;

import app.util6.ScreenUtils;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = R.layout.card_bar_sub_625, mType = 625)
public class CardSub625ViewHolder extends BaseNewViewHolder<Card> {
    FrescoImageView leftImage;
    FrescoImageView rightImage;

    public CardSub625ViewHolder(Context context, View contentView) {
        super(context, contentView);
        leftImage = contentView.findViewById(R.id.image_left_cartoon_btn);
        rightImage = contentView.findViewById(R.id.image_right_collect_btn);
        leftImage.setOnClickListener(this::onClick);
        rightImage.setOnClickListener(this::onClick);
        resizeImages();
    }

    /**
     * Each image gets the album height from ScreenUtils and a width of height / 1.16, truncated to
     * int. For example, a height of 232 gives a width of 200.
     */
    private void resizeImages() {
        ViewGroup.LayoutParams lp = leftImage.getLayoutParams();
        lp.height = ScreenUtils.getInstance().getAlbumHeight();
        lp.width = (int) (lp.height / 1.16);
        leftImage.setLayoutParams(lp);

        lp = rightImage.getLayoutParams();
        lp.height = ScreenUtils.getInstance().getAlbumHeight();
        lp.width = (int) (lp.height / 1.16);
        rightImage.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        leftImage.loadImageResource(R.drawable.card_my_cartoon);
        rightImage.loadImageResource(R.drawable.card_my_audio);
        // Tags are set only when at least two items exist. With zero or one item, the images keep
        // whatever tags an earlier bind left on them.
        if (card.bItems != null && card.bItems.size() > 1) {
            leftImage.setTag(card.bItems.get(0));
            rightImage.setTag(card.bItems.get(1));
        }
        // Both block pingbacks go out on every bind, whether or not items were present.
        PingbackHelper.sendBlock(mBabelStatics, "dhw_subpage_audio_history");
        PingbackHelper.sendBlock(mBabelStatics, "dhw_subpage_audio_collect");
    }
}
