package com.velreren.video.child.book.widget;

import android.view.View;

import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventBuilder;

/**
 * Click on the book detail card's pack buy button: posts the buy request (event 4124) with the status
 * the card stored in the button's tag ("play", "buy", "buyMember" ...), as BuyButtonClickListener does;
 * the book detail pages act on it (BookSetInfoFragment.handleBuyAction).
 */
class PackBuyClickListener implements View.OnClickListener {
    private final BookDetailCardView cardView;

    PackBuyClickListener(BookDetailCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v) {
        Object status = v.getTag();
        EventBusUtils.post(new EventBuilder<String>().setEventId(4124).setData(status == null ? null : status.toString()));
    }
}
