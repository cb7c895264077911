package com.velreren.video.child.book.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velreren.video.child.pingback.BabelStatics;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

/**
 * The book's buy button, bound again to another book: it shows and reports that book's offer, not
 * the one before.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRightBuyBtnTest {

    @Test
    public void plainBookAfterAnOfferShowsNoFloatAndReportsNoCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookRightBuyBtn button = new BookRightBuyBtn(activity);
        _B offer = buyItem();
        offer.other.put("discount", "8折");
        TEXT floatText = new TEXT();
        floatText.text = "限时特价";
        offer.meta = Collections.singletonList(floatText);

        button.bindData(offer, new BabelStatics());
        button.bindData(buyItem(), new BabelStatics());
        assertEquals("", button.txtBookFloat.getText().toString());
        assertEquals("book_infor_nocount", button.pingbackTag);
    }

    private static _B buyItem() {
        _B item = new _B();
        item.other = new HashMap<>();
        item.other.put("status", "buy");
        item.other.put("price", "10");
        return item;
    }
}
