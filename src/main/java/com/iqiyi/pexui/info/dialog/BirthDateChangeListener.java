package com.iqiyi.pexui.info.dialog;

import android.widget.CalendarView;

/** A date picked in the calendar is checked at once (a future date gets its toast). */
class BirthDateChangeListener implements CalendarView.OnDateChangeListener {
    private final LiteBirthUI page;

    BirthDateChangeListener(LiteBirthUI page) {
        this.page = page;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        page.validateBirthday();
    }
}
