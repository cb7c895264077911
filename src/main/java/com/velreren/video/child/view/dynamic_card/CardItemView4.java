package com.velreren.video.child.view.dynamic_card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import cardview.BaseCardItemView;

import org.velreren.basecore.card.model.item._B;

/**
 * Card item of view type "4": an image with an optional background image and a fixed square ratio.
 */
public class CardItemView4 extends BaseCardItemView {
    @BindView(2131361974)
    FrescoImageView albumBg1;
    @BindView(2131362001)
    FrescoImageView albumNum1;

    @Override // cardview.BaseCardItemView
    public void setCardData(_B cardItem) {
        // Statics are bound before loading, so the image carries this item's data.
        this.albumNum1.bindStatics(cardItem, this.babelStatics);
        this.albumNum1.loadUrl(cardItem.img);
        String strOtherInfo = cardItem.getStrOtherInfo("bg_img");
        // The background is loaded only when the value is present and is not the literal text
        // "null". Otherwise the background view is hidden, so a previous item's image is not shown.
        if (!TextUtils.isEmpty(strOtherInfo) && !TextUtils.equals("null", strOtherInfo)) {
            this.albumBg1.setVisibility(View.VISIBLE);
            this.albumBg1.loadUrl(strOtherInfo);
        } else {
            this.albumBg1.setVisibility(View.INVISIBLE);
        }
        setTag(cardItem);
    }

    @Override // cardview.BaseCardItemView
    public int getLayoutId() {
        return 2131558623;
    }

    @Override // cardview.BaseCardItemView
    public String getViewType() {
        return "4";
    }

    @Override // cardview.BaseCardItemView
    public float getItemRatio() {
        // The ratio is fixed at 1.0, not taken from the content.
        return 1.0f;
    }

    @Override // cardview.BaseCardItemView
    public void reset() {
    }

    public CardItemView4(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);
    }
}
