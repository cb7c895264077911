/*
 * Lets the user pick a birthday and sends it as a timestamp. onCreateView places a date picker,
 * set to today, in the layout and keeps the label filled by EditInfoUtils.getAstro in step with
 * the picked month and day. The save button runs onClickSave, which rejects future dates, formats
 * the date, converts it and passes it to updateInfo. When the parent reports success through
 * onSaved, the need-birthday flag is cleared and the activity closes.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import java.util.Calendar;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.view.CustomDatePicker;

public class MultiEditInfoBirthdayUI extends MultiEditinfoFragment {

    private CustomDatePicker mDatePicker;
    TextView tv_astro;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_multieditinfo_birthday, null);

        tv_astro = (TextView) view.findViewById(R.id.tv_astro);
        // Inflating through a Holo Light themed clone of the inflater gives the date layout that
        // theme, whatever the activity's own theme is.
        Context context = new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(mActivity).cloneInContext(context);
        View view2 = localInflater.inflate(R.layout.psdk_fragment_date, null, false);
        mDatePicker = (CustomDatePicker) view2.findViewById(R.id.datePicker);
        // Stops the picker's child views from taking focus, so its fields are not focused for
        // typing.
        mDatePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        Calendar now = Calendar.getInstance();
        // Starts the picker at today, so the label set below describes today until the user picks
        // another day.
        mDatePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        mDatePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
                // Month and day are read back from the picker, not from the callback arguments.
                tv_astro.setText(EditInfoUtils.getAstro(mActivity, mDatePicker.getMonth(), mDatePicker.getDayOfMonth()));
            }
        });
        tv_astro.setText(EditInfoUtils.getAstro(mActivity, mDatePicker.getMonth(), mDatePicker.getDayOfMonth()));
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.datePicker_holder);
        fl.addView(view2);

        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave();
            }
        });

        view.findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(new BirthdayBackClickListener(this));

        return view;
    }

    /**
     * Checks the year first, then the month only within the current year, then the day only within
     * the current month; any later date shows a toast and returns without saving.
     */
    final void onClickSave() {
        Calendar now = Calendar.getInstance();
        int year = mDatePicker.getYear();
        int month = mDatePicker.getMonth();
        int dayOfMonth = mDatePicker.getDayOfMonth();

        if (year > now.get(Calendar.YEAR)) {
            Passport.basecore().toast(mActivity, "年份不可以设置为未来时间!");
            return;
        } else if (year == now.get(Calendar.YEAR) && month > now.get(Calendar.MONTH)) {
            Passport.basecore().toast(mActivity, "月份不可以设置为未来时间!");
            return;
        } else if (year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) && dayOfMonth > now.get(Calendar.DAY_OF_MONTH)) {
            Passport.basecore().toast(mActivity, "日期不可以设置为未来时间!");
            return;
        }
        // month is zero-based; pad to two digits
        String strMonth = "";
        if (month < 9) {
            strMonth = "0" + (month + 1);
        } else {
            strMonth = (month + 1) + "";
        }
        // Example: 5 March 2000 has month index 2, giving "2000-03-5"; the day is appended without
        // padding.
        String date = year + "-" + strMonth + "-" + dayOfMonth;
        String birthday = String.valueOf(EditInfoUtils.convertDateToTimestamp(date));
        // Only the second argument is filled, so just the birthday is sent.
        updateInfo("", birthday,"");
    }

    @Override
    protected void onSaved() {
        // The flag is cleared before the activity finishes, marking the birthday step as done.
        PassportSpUtils.setNeedBirth(false);
        Passport.basecore().toast(mActivity, R.string.psdk_phone_my_account_reg_success);
        mActivity.finish();
    }
}
