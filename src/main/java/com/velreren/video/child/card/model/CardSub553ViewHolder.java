/*
 * Binds a type-553 card: the card's items go in order into six ChooseItem views, each also tagged
 * with its item for the base click handling, and the title shows top_banner.card_name when
 * present.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.view.ChooseItem;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

/**
 * Registers this holder for card type 553 with its layout; clicks and long clicks go straight to
 * the base class.
 */
@ViewHolder(mType = 553, mLayoutId = 2131558705)
public class CardSub553ViewHolder extends BaseNewViewHolder<Card> {

    List<ChooseItem> chooseItems;
    TextView titleView;

    public CardSub553ViewHolder(Context context, View convertView) {
        super(context, convertView);
        chooseItems = new ArrayList<ChooseItem>();
        chooseItems.add((ChooseItem) convertView.findViewById(R.id.cqa));
        chooseItems.add((ChooseItem) convertView.findViewById(R.id.cqb));
        chooseItems.add((ChooseItem) convertView.findViewById(R.id.cqc));
        chooseItems.add((ChooseItem) convertView.findViewById(R.id.cqd));
        chooseItems.add((ChooseItem) convertView.findViewById(R.id.cqe));
        chooseItems.add((ChooseItem) convertView.findViewById(R.id.cqf));
        titleView = (TextView) convertView.findViewById(R.id.agu);
        for (ChooseItem item : chooseItems) {
            item.setOnClickListener(this::onClick);
            item.setOnLongClickListener(this::onLongClick);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public boolean onLongClick(View view) {
        return super.onLongClick(view);
    }

    @Override
    public void bindView(Card card, int position) {
        // A null item list returns before super.bindView, so nothing on the card is bound or
        // changed.
        if (card.bItems == null) {
            return;
        }
        super.bindView(card, position);
        List<_B> items = card.bItems;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            _B item = items.get(i);
            // Items past the sixth are ignored, and slots past the list's end keep their previous
            // binding.
            if (i < chooseItems.size()) {
                chooseItems.get(i).bindItem(item);
                chooseItems.get(i).setTag(item);
            }
        }
        CardTopBanner topBanner = card.top_banner;
        // A missing banner or empty name leaves the previous title text in place.
        if (topBanner != null && !TextHelper.isNullString(topBanner.card_name)) {
            titleView.setText(card.top_banner.card_name);
        }
    }
}
