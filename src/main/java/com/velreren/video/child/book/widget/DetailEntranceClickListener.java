package com.velreren.video.child.book.widget;

import android.view.View;

/**
 * The 21-day detail popup, shown while the user has not joined the activity: a tap closes it and
 * opens the activity's join page.
 */
class DetailEntranceClickListener implements View.OnClickListener {
    private final Book21EntranceViewControl control;

    DetailEntranceClickListener(Book21EntranceViewControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View view) {
        control.hideDetailEntrance();
        control.openEntrance(0, view.getContext());
    }
}
