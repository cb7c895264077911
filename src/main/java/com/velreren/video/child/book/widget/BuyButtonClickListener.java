package com.velreren.video.child.book.widget;

import android.view.View;

import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventBuilder;

/**
 * Click on the book's buy button: posts the buy request (event 4124) with the button's status
 * ("buy", "buyMember" ...), which the book detail pages act on (BookSetInfoFragment.handleBuyAction).
 */
class BuyButtonClickListener implements View.OnClickListener {
    private final String status;

    BuyButtonClickListener(BookRightBuyBtn button, String status) {
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        EventBusUtils.post(new EventBuilder<String>().setEventId(4124).setData(status));
    }
}
