/*
 * Card holder for type 628: a background image with an activity image laid over it. Both images
 * take the card's first item as their tag and pass clicks to the base handler. bindView loads each
 * image from the item's other-info keys when the value is not empty. The activity image's margins
 * are worked out once from the background's measured size, on the first pre-draw pass.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

@ViewHolder(mLayoutId = R.layout.card_bar_sub_628, mType = 628)
public class CardSub628ViewHolder extends BaseNewViewHolder<Card> {
    FrescoImageView bgImage;
    FrescoImageView activityImage;

    public CardSub628ViewHolder(Context context, View contentView) {
        super(context, contentView);
        bgImage = contentView.findViewById(R.id.bg_wrap);
        activityImage = contentView.findViewById(R.id.activity_wrap);
        bgImage.setOnClickListener(this::onClick);
        activityImage.setOnClickListener(this::onClick);

        adjustMarginOnPreDraw(contentView);
    }

    /**
     * A pre-draw listener is used because getWidth and getHeight are zero before layout. Left and
     * right margins are 11% of the background width and the top margin is 32% of its height; a
     * 1000x500 background gives 110, 160, 110, 0. The listener removes itself, so later size
     * changes do not re-run it, and returning true lets the frame draw.
     */
    private void adjustMarginOnPreDraw(View contentView) {
        contentView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removal is attempted only on a live observer, because ViewTreeObserver
                        // throws when used after it is no longer alive.
                        if(contentView.getViewTreeObserver().isAlive()){
                            contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        int width = bgImage.getWidth();
                        int height = bgImage.getHeight();
                        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) activityImage.getLayoutParams();
                        lp1.setMargins((int)(width * 0.11),
                                (int)(height * 0.32),
                                (int)(width * 0.11),
                                0);
                        activityImage.setLayoutParams(lp1);
                        return true;
                    }
                });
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
    public void bindView(Card card, int position){
        super.bindView(card, position);
        // An empty item list leaves tags and images from earlier binds in place.
        if (card.bItems == null || card.bItems.size() == 0) return;

        _B item = card.bItems.get(0);
        activityImage.setTag(item);
        bgImage.setTag(item);

        // A missing or empty key leaves the image already shown; the other image is still updated
        // independently.
        if (!TextHelper.isNullString(item.getStrOtherInfo("activity_img"))) {
            activityImage.setImageUrl(item.getStrOtherInfo("activity_img"));
        }

        if (!TextHelper.isNullString(item.getStrOtherInfo("bg_img"))) {
            bgImage.setImageUrl(item.getStrOtherInfo("bg_img"));
        }
    }
}
