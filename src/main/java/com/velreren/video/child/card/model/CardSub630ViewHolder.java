/*
 * Card holder for type 630: six CD-style views under a banner mask. bindView fills the CDs from
 * the items in order, hides titles when the card's "not_show_title" flag is set and resets the
 * unused CDs. It always binds the top banner, with a font colour that defaults to "#9685FF". An
 * empty item list resets every CD.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.joyfulaudio.AudioCommonCDView;
import com.velreren.video.child.view.BookMaskView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_bar_sub_630, mType = 630)
public class CardSub630ViewHolder extends BaseNewViewHolder<Card> {
    BookMaskView maskView;
    List<AudioCommonCDView> cdViews;

    public CardSub630ViewHolder(Context context, View view) {
        super(context, view);
        maskView = (BookMaskView) view.findViewById(2131365644);
        cdViews = new ArrayList<>();
        cdViews.add((AudioCommonCDView) view.findViewById(R.id.cd_one));
        cdViews.add((AudioCommonCDView) view.findViewById(R.id.cd_two));
        cdViews.add((AudioCommonCDView) view.findViewById(R.id.cd_three));
        cdViews.add((AudioCommonCDView) view.findViewById(R.id.cd_four));
        cdViews.add((AudioCommonCDView) view.findViewById(R.id.cd_five));
        cdViews.add((AudioCommonCDView) view.findViewById(R.id.cd_six));

        for (AudioCommonCDView cdView : cdViews) {
            cdView.setOnClickListener(this::onClick);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void sendItemPingback() {
        if (!TextHelper.isListEmpty(cdViews)) {
            for (AudioCommonCDView cdView : cdViews) {
                cdView.hideCover();
            }
        }
    }

    @Override
    protected void bindView(Card card, int position) {
        super.bindView(card, position);
        // The empty path still binds the banner, so the banner shows even with no items.
        if (ListUtils.isEmpty(card.bItems)) {
            for (AudioCommonCDView cdView : cdViews) {
                cdView.resetView(getPlaceHodlerImgId());
            }
            maskView.bindBanner(card.top_banner,
                    card.getOtherStr("color_font", "#9685FF"));
            return;
        }

        // Titles are hidden only when the value is exactly "true"; a missing key yields "" and
        // titles show.
        boolean noTitles = "true".equals(card.getOtherStr("not_show_title", ""));
        _B item;
        int i = 0;
        for (; i < card.bItems.size(); i++) {
            item = card.bItems.get(i);
            // Items beyond the sixth are ignored. The break leaves i at 6, so the reset loop below
            // does nothing.
            if (i >= cdViews.size()) break;
            cdViews.get(i).setStatics(mBabelStatics);
            cdViews.get(i).setTag(item);
            cdViews.get(i).bindDataWithTitle(item, !noTitles);
        }
        // i carries over from the fill loop, so with 4 items CDs 4 and 5 are reset to the
        // placeholder.
        for (; i < cdViews.size(); i++) {
            cdViews.get(i).resetView(getPlaceHodlerImgId());
        }
        maskView.bindBanner(card.top_banner,
                card.getOtherStr("color_font", "#9685FF"));
    }
}
