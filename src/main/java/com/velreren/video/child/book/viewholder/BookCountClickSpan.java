package com.velreren.video.child.book.viewholder;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The clickable book count inside a type 60 card's count text: a tap on it is the card's click on
 * the count view, which holds the series item as its tag.
 */
class BookCountClickSpan extends ClickableSpan {
    final CardSub60ViewHolder holder;

    BookCountClickSpan(CardSub60ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View widget) {
        holder.onClick(widget);
    }
}
