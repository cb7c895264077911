/*
 * Lets the user pick a birthday on a themed date picker and saves it through the base fragment's
 * saveInfo as a timestamp string. onCreateView builds the picker, starts it at today and links the
 * confirm button to saveBirthday. While the date changes, a label shows EditInfoUtils.getAstro for
 * the chosen month and day. The shared activity field comes from the base fragment's onAttach.
 * After a successful save, onInfoSaved clears the birthday-hidden preference and finishes the
 * activity.
 */
package app.passport.editinfo;

import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util6.ToastUtils;

import java.util.Calendar;

import psdk.view.PDatePicker;
import psdk.view.PTB;

import passport.util.PBUtils;
import passport.util.PassportPrefs;

import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class BirthdayEditFragment extends EditInfoBaseFragment {

    private PDatePicker datePicker;
    private TextView dateText;

    /**
     * Refuses dates after today, then formats the picked date and saves its timestamp as the
     * birthday. Nothing is sent when the check fails; a toast names the first field that is too
     * late.
     */
    private void saveBirthday() {
        Calendar calendar = Calendar.getInstance();
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();

        int currentYear = calendar.get(Calendar.YEAR);
        // Month is checked only when the year equals the current one, and day only when the month
        // also matches. For example, on any day in 2024, 2023-12-31 passes at once on the year
        // check.
        if (year > currentYear) {
            ToastUtils.showToast(activity, R.string.birthday_year_invalid);
            return;
        } else if (year == currentYear) {
            int currentMonth = calendar.get(Calendar.MONTH);
            if (month > currentMonth) {
                ToastUtils.showToast(activity, R.string.birthday_month_invalid);
                return;
            } else if (month == currentMonth) {
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                if (day > currentDay) {
                    ToastUtils.showToast(activity, R.string.birthday_day_invalid);
                    return;
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        String monthStr;
        // The picker's month is zero-based, like Calendar.MONTH it is compared with above, so one
        // is added and months 0 to 8 are padded. Month 8 gives "09" and month 9 gives "10". The
        // day is appended as is, so 2000, month 2, day 5 becomes "2000-03-5".
        if (month < 9) {
            monthStr = "0" + (month + 1);
        } else {
            monthStr = "" + (month + 1);
        }
        sb.append(monthStr);
        sb.append("-");
        sb.append(day);
        long timestamp = EditInfoUtils.convertDateToTimestamp(sb.toString());
        // saveInfo takes nickname, birthday, gender, so the timestamp goes in as the birthday and
        // the other two are empty.
        saveInfo("", String.valueOf(timestamp), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_birthday_page, container, false);

        PTB ptb = view.findViewById(R.id.title_bar);
        dateText = view.findViewById(R.id.constellation_text);

        // The picker layout is inflated through a clone of the inflater wrapped in the Holo light
        // theme, so the picker's views get that theme rather than the activity's.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
                activity, android.R.style.Theme_Holo_Light);
        LayoutInflater inflater1 = LayoutInflater.from(activity).cloneInContext(contextThemeWrapper);
        View datepickerContainer;
        // The dark layout is used only when dark mode is on and the SDK level is above 28; every
        // other case uses the light one.
        if (PBUtils.isDarkMode(activity) && Build.VERSION.SDK_INT > 28) {
            datepickerContainer = inflater1.inflate(R.layout.date_picker_dark, container, false);
        } else {
            datepickerContainer = inflater1.inflate(R.layout.date_picker_light, container, false);
        }
        datePicker = datepickerContainer.findViewById(R.id.date_picker);
        // Blocking descendant focus keeps the picker's inner fields from taking focus.
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        Calendar calendar = Calendar.getInstance();
        // Starting at today means an untouched picker passes the future-date check in
        // saveBirthday.
        datePicker.updateDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The listener only fires on later changes, so the label is also set once right below for
        // the starting date.
        datePicker.getCalendarView().setOnDateChangeListener(
                (CalendarView calendarView, int year, int month, int dayOfMonth) ->
                        dateText.setText(EditInfoUtils.getAstro(activity, month, dayOfMonth)));
        dateText.setText(EditInfoUtils.getAstro(activity, datePicker.getMonth(), datePicker.getDayOfMonth()));
        FrameLayout frameLayout = view.findViewById(R.id.date_picker_container);
        frameLayout.addView(datepickerContainer);

        view.findViewById(R.id.confirm_button).setOnClickListener(v -> saveBirthday());
        // The title bar's left text exits without saving, showing the exit tip before finishing.
        ptb.getLeftTextTv().setOnClickListener(v -> {
            ToastUtils.showToast(activity, R.string.edit_info_exit_tip);
            activity.finish();
        });

        return view;
    }

    @Override
    protected void onInfoSaved() {
        PassportPrefs.setBirthdayHidden(false);
        ToastUtils.showToast(activity, R.string.edit_info_exit_tip);
        activity.finish();
    }
}
