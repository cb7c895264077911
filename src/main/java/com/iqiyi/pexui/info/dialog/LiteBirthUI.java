/*
 * Asks for a birth date in a dialog with a date picker that opens on today's date.
 * validateBirthday rejects any date after today and stores the chosen date as a timestamp string
 * in birthday. saveBirthday clears the need-birth flag and finishes the activity. The close,
 * date-change and confirm listeners each receive this fragment. The two methods are
 * package-visible, so those listeners can call them.
 */
package com.iqiyi.pexui.info.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPingback;
import app.util6.ToastUtils;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.lite.LiteBaseFragment;

import java.util.Calendar;

import com.iqiyi.pexui.view.CustomDatePicker;

public class LiteBirthUI extends LiteBaseFragment {

    private View rootView;
    private TextView titleView;
    private ImageView closeView;
    private CustomDatePicker datePicker;
    TextView nextButton;

    Calendar calendar;

    String birthday;

    /**
     * Shows the dialog through the activity's support fragment manager under the tag
     * "LiteBirthUI".
     */
    public static void show4(FragmentActivity topActivity) {
        LiteBirthUI liteBirthUI = new LiteBirthUI();
        liteBirthUI.show(topActivity.getSupportFragmentManager(), "LiteBirthUI");
    }

    /**
     * Wraps liteActivity in the Holo Light theme and clones the inflater with it, so the layout's
     * date picker takes that theme whatever the activity's own theme is.
     */
    protected View createView() {
        Context theme = new ContextThemeWrapper(liteActivity,
                android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = LayoutInflater.from(liteActivity).cloneInContext(theme);
        return localInflater.inflate(R.layout.p_lite_birth, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = createView();
        titleView = rootView.findViewById(R.id.phoneTitle);
        closeView = rootView.findViewById(R.id.phoneSmsBack);
        datePicker = rootView.findViewById(R.id.p_lite_date);
        nextButton = rootView.findViewById(R.id.p_lite_next);

        titleView.setText(R.string.p_lite_birth);

        closeView.setOnClickListener(new BirthCloseListener(this));

        // Keeps the picker's inner fields from taking focus, so the date is changed by scrolling
        // rather than by typing into them.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        calendar = Calendar.getInstance();
        //初始化当前日期
        datePicker
                .updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.getCalendarView().setOnDateChangeListener(new BirthDateChangeListener(this));
        nextButton.setOnClickListener(new BirthConfirmListener(this));
        PassportPingback.show("psprt_embed_bith");
        return createDialog(rootView);
    }

    /**
     * Reads the picker's year, a zero-based month and the day, then compares them field by field
     * with today. A later year, or the same year with a later month, or the same month with a
     * later day, shows the matching toast and returns false. Any earlier year passes whatever its
     * month and day are.
     */
    final boolean validateBirthday() {
        int currentYear = datePicker.getYear();
        int currentMonth = datePicker.getMonth();
        int currentDayOfMonth = datePicker.getDayOfMonth();

        // A fresh Calendar is taken here instead of reusing the calendar field, so "today" is the
        // moment of validation and not the moment the dialog opened.
        Calendar datePickerCal = Calendar.getInstance();
        int currentYear2 = datePickerCal.get(Calendar.YEAR);
        int currentMonth2 = datePickerCal.get(Calendar.MONTH);
        int currentDayOfMonth2 = datePickerCal.get(Calendar.DAY_OF_MONTH);
        if (currentYear > currentYear2) {
            ToastUtils.showToast(liteActivity, liteActivity.getString(R.string.p_info_birth_year_error));
            return false;
        }
        if (currentYear == currentYear2) {
            if (currentMonth > currentMonth2) {
                ToastUtils
                        .showToast(liteActivity, liteActivity.getString(R.string.p_info_birth_month_error));
                return false;
            } else if (currentMonth == currentMonth2 && currentDayOfMonth > currentDayOfMonth2) {
                ToastUtils
                        .showToast(liteActivity, liteActivity.getString(R.string.p_info_birth_day_error));
                return false;
            }
        }
        // The month is zero-based, so 1 is added, and only indexes below 9 get a leading zero.
        // Index 8 gives "09" and index 9 gives "10". The day is never padded, so the 5th stays
        // "5".
        String monthLastString = currentMonth < 9 ? "0" + (currentMonth + 1) : "" + (currentMonth + 1);
        // birthday holds the string form of the timestamp that EditInfoUtils returns for the text
        // "year-MM-d".
        birthday = String.valueOf(EditInfoUtils.convertDateToTimestamp(
                currentYear + "-" + monthLastString + "-" + currentDayOfMonth));
        return true;
    }

    /**
     * Clears the flag that LiteGenderUI checks through isNeedBirth before it opens this dialog.
     * This method does not read birthday.
     */
    final void saveBirthday() {
        PassportSpUtils.setNeedBirth(false);
        finishActivity();
    }

    @Override
    public void onLoginSuccess() {
        liteActivity.showLoginLoadingBar(getString(R.string.p_getting_info));
    }

    @Override
    public void initView() {
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void initData() {
        finishActivity();
    }
}
