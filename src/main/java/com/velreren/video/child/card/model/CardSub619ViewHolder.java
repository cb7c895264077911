/*
 * Shows up to eight images from a card's items and routes their clicks. bindImages puts items into
 * the image views in order, tags each view with its item, records the item's position under "pos",
 * and hides views beyond the item count. onClick reads that tag back. Inside SearchActivity, it
 * sends a pingback and notifies SearchListenerHub with the item's "tag" other-info. Elsewhere, it
 * sends the pingback and then defers to the base click handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.activity.SearchActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.search.SearchListenerHub;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = 2131558726, mType = 619)
public class CardSub619ViewHolder extends BaseNewViewHolder<Card> {
    List<FrescoImageView> imageViews;

    public CardSub619ViewHolder(Context context, View convertView) {
        super(context, convertView);
        imageViews = new ArrayList<FrescoImageView>();
        imageViews.add((FrescoImageView) convertView.findViewById(2131370018));
        imageViews.add((FrescoImageView) convertView.findViewById(2131370022));
        imageViews.add((FrescoImageView) convertView.findViewById(2131370023));
        imageViews.add((FrescoImageView) convertView.findViewById(2131370024));
        imageViews.add((FrescoImageView) convertView.findViewById(2131370025));
        imageViews.add((FrescoImageView) convertView.findViewById(2131370026));
        imageViews.add((FrescoImageView) convertView.findViewById(2131370027));
        imageViews.add((FrescoImageView) convertView.findViewById(2131370028));

        for (FrescoImageView imageView : imageViews) {
            imageView.setOnClickListener(this::onClick);
        }
    }

    private void bindImages(Card card) {
        // When ListUtils.isEmpty reports the list empty, nothing changes, so the views keep the
        // previous card's images and tags.
        if (!ListUtils.isEmpty(card.bItems)) {
            int index = 0;
            for (FrescoImageView imageView : imageViews) {
                if (index < card.bItems.size()) {
                    imageViews.get(index).setVisibility(View.VISIBLE);
                    _B item = card.bItems.get(index);
                    imageView.setImageUrl(item.img);
                    // other is replaced with a new map when hasOtherInfo is false, so the "pos"
                    // write has a map to go into. With three items, positions 0 to 2 are written
                    // and the remaining five views become INVISIBLE while still holding their
                    // space.
                    item.other = item.hasOtherInfo() ? item.other : new HashMap<>();
                    item.putStrOtherInfo("pos", index + "");
                    imageView.setTag(item);
                    index++;
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mContext instanceof SearchActivity) {
            if (v.getTag() instanceof _B) {
                _B item = (_B) v.getTag();
                // Clicks without a click_event or its data are ignored here, and in this branch
                // super.onClick is never called.
                if (item != null && item.click_event != null && item.click_event.data != null) {
                    PingbackHelper.sendBItemWithBlock(mBabelStatics,
                            (_B) v.getTag(),
                            "");
                    // open_type 2 selects the keyword; any other value runs a search with it,
                    // passing "6" as the second argument.
                    if (item.click_event.data.open_type != 2) {
                        SearchListenerHub.getInstance().notifyKeywordSearched(((_B) v.getTag()).getStrOtherInfo("tag"), "6");
                    } else {
                        SearchListenerHub.getInstance().notifyKeywordSelected(((_B) v.getTag()).getStrOtherInfo("tag"));
                    }
                }
            }
        } else {
            if (v.getTag() instanceof _B) {
                PingbackHelper.sendBItemWithBlock(mBabelStatics,
                        (_B) v.getTag(),
                        "");
                super.onClick(v);
            }
        }
    }

    @Override
    public void bindView(Card card, int pos) {
        super.bindView(card, pos);
        bindImages(card);
    }

}
