/*
 * Header card that shows the card's name in the playlist name view and sends no card pingback.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;

import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = R.layout.v9_card_record_head, mType = 606)
public class CardSub606ViewHolder extends BaseNewViewHolder<Card> {
    TextView ftv_dividing_line; // bound by the view binding; the holder finds its own views

    TextView nameText;
    LinearLayout contentLayout;

    public CardSub606ViewHolder(Context context, View itemView) {
        super(context,itemView);
        nameText = itemView.findViewById(R.id.playlist_name);
        contentLayout = itemView.findViewById(R.id.content);
    }

    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    @Override
    public void bindView(Card mCard, int position) {
        super.bindView(mCard, position);
        // Only the card name is written after the base bind; a null name is passed to setText,
        // which shows empty text.
        nameText.setText(mCard.name);
    }
}
