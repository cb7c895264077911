/*
 * Base holder for score activity cards bound to a whole Card, and it sends its own click
 * pingbacks. A click on a child view whose tag is an item with a click event marks the item for a
 * custom click, sends a "star_active" click pingback, and then hands the item to the ad click
 * handler. Subclasses call bindImage to attach image pingbacks and markActiveShown to send the
 * block show pingback once per card.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import ad.click.AdClickHandler;

import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.pingback.PingbackSender;


import java.util.HashMap;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

abstract class ScoreActivityBaseViewHolder extends BaseNewViewHolder<Card> {

    ScoreActivityBaseViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected boolean needCustomClickPingback() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (!isEnabledClick()) {
            return;
        }
        // Only items that have a click event produce a pingback or any navigation; other tags are
        // ignored.
        if (view.getTag() != null && view.getTag() instanceof _B) {
            _B item = (_B) view.getTag();
            if (item.click_event != null) {
                // 只在有clickEvent的时候才发点击的事件
                item.setNeedSendCustomClick();
                PingbackSender.send(
                        PingbackSender.buildClickPingback(mBabelStatics, "star_active", getStarActiveInfo(item))
                );
                AdClickHandler.getInstance().handleClick(view.getContext(), item, mBabelStatics);
            }
        }
    }

    protected void bindImage(FrescoImageView imageView, _B cardItem) {
        imageView.bindPingbackTag(cardItem, mBabelStatics);
    }

    private String getStarActiveInfo(_B item) {
        return PingbackSender.getRseat(item);

    }

    /**
     * Uses the "star_active_shown" flag in the card's own extra map to prevent duplicates, so
     * rebinding the same card sends the block show only the first time. The map is created if it
     * is missing so that the flag can be stored.
     */
    protected void markActiveShown(Card card) {
        if (card == null) {
            return;
        }
        if (!TextUtils.equals(card.getOtherStr("star_active_shown", ""), "true")) {
            // 没有展示过，发曝光并且mark一下
            PingbackSender.sendBlockShow(mBabelStatics, "star_active");
            if (card.mOthers == null) {
                card.mOthers = new HashMap<>();
            }
            card.mOthers.put("star_active_shown", "true");
        }
    }

}
