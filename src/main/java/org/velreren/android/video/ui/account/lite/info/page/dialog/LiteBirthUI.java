/*
 * Shows a half-screen dialog where the user picks a birth date and saves it to the account.
 * onCreateDialog inflates the layout, starts the picker on today's date and wires the close and
 * save buttons. checkDateAvaliable runs both when the user taps a day and before each save: it
 * rejects future dates with a toast and, for a valid date, stores a timestamp string in mCurBirth.
 * The save click then sends mCurBirth through PassportExtraApi.updatePersonalInfo. On a "success"
 * reply the in-memory user is updated, the need-birth flag is cleared and the hosting activity
 * finishes.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import java.util.Calendar;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.view.CustomDatePicker;

public class LiteBirthUI extends LiteBaseFragment {

    public static final String TAG = "LiteBirthUI";
    private View mContentView;
    private TextView mTitleTex;
    private ImageView mCloseImg;
    private CustomDatePicker mDatePicker;
    TextView mSaveTex;
    /**
     * Holds the time when the dialog was built; it is only used to place the picker on today's
     * date.
     */
    Calendar mCalendar;
    /**
     * Written only by checkDateAvaliable and only for a date that is not in the future, so it
     * always reflects the last valid picker value.
     */
    String mCurBirth;

    public static void show(FragmentActivity activity) {
        // Each call adds a fresh instance to the activity's support FragmentManager under TAG.
        new LiteBirthUI().show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        // Inflating through a Holo Light themed context makes the layout's widgets, the date
        // picker among them, take that theme's styling instead of the activity's theme.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light);
        return LayoutInflater.from(mActivity).cloneInContext(wrapper).inflate(R.layout.psdk_half_info_birth, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentView = getContentView();
        mTitleTex = mContentView.findViewById(R.id.psdk_half_info_title);
        mCloseImg = mContentView.findViewById(R.id.psdk_half_info_close);
        mDatePicker = mContentView.findViewById(R.id.psdk_half_info_datepicker);
        mSaveTex = mContentView.findViewById(R.id.psdk_half_info_save);

        mTitleTex.setText(R.string.psdk_half_info_select_birth_title);

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        // Blocking descendant focus stops the picker's inner fields from taking focus, so the date
        // can only be changed through the picker controls.
        mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        mCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same as DatePicker's month argument, so today's values
        // can be passed straight through.
        mDatePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DATE));
        // Validating on every day change shows the future-date toast as soon as such a day is
        // tapped; the boolean result is ignored here.
        mDatePicker.getCalendarView().setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                checkDateAvaliable();
            }
        });

        mSaveTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking again at save time also refreshes mCurBirth from the picker's current
                // values, and nothing is sent for a future date.
                if (checkDateAvaliable()) {
                    showLoading();
                    // Only the birthday argument carries a value; every other profile field is
                    // passed as an empty string.
                    PassportExtraApi.updatePersonalInfo("", "", mCurBirth, "", "", "", new ICallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The reply can arrive after the fragment is detached; in that case no
                            // loading bar, toast or page change is attempted.
                            if (isAdded()) {
                                dismissLoading();
                                if (!TextUtils.isEmpty(result) && result.equals("success")) {
                                    UserInfo userInfo = Passport.cloneUserInfo();
                                    // The new birthday is written into the user info taken from
                                    // Passport.cloneUserInfo, which is then handed back through
                                    // setCurrentUser.
                                    userInfo.getLoginResponse().birthday = mCurBirth;
                                    Passport.setCurrentUser(userInfo);
                                    Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_success);
                                    jumpToNextPage();
                                } else if (result != null && result.startsWith("P00181")) {
                                    int index = result.indexOf("#");
                                    ConfirmDialog.showWhenRemoteSwiterOff(mActivity, result.substring(index + 1), null);
                                } else {
                                    // Any other reply, including null or empty, is treated as a
                                    // failed save.
                                    Passport.basecore().toast(mActivity, R.string.psdk_half_info_save_failed);
                                }
                            }
                        }

                        @Override
                        public void onFailed(Object obj) {
                            if (isAdded()) {
                                dismissLoading();
                                // Transport failures show a network toast and keep the dialog open
                                // so the user can try again.
                                Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                            }
                        }
                    });
                }
            }
        });

        return createDialog(mContentView);
    }

    /**
     * Returns true and sets mCurBirth only when the picked date is today or earlier; otherwise it
     * shows a toast naming the unit that lies in the future.
     */
    final boolean checkDateAvaliable() {
        boolean isAvaliable = false;
        int year = mDatePicker.getYear();
        int month = mDatePicker.getMonth();
        int day = mDatePicker.getDayOfMonth();

        Calendar calendar = Calendar.getInstance();
        // Each later branch is reached only when the larger unit equals today's value. For
        // example, with today 2024-05-10, a pick of 2024-06-01 hits the month branch, 2024-05-11
        // hits the day branch, and 2024-05-10 is accepted.
        if (year > calendar.get(Calendar.YEAR)) {
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_year_cant_set_future));
        } else if (year == calendar.get(Calendar.YEAR) && month > calendar.get(Calendar.MONTH)) {
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_month_cant_set_future));
        } else if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH)
                && day > calendar.get(Calendar.DATE)) {
            Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_half_info_day_cant_set_future));
        } else {
            String monthStr;
            String dayStr = String.valueOf(day);
            // Month indices 0 to 8 become "01" to "09", and 9 to 11 become "10" to "12". The day
            // is not padded, so a pick of 5 March 1990 (month index 2) builds "1990-03-5".
            if (month < 9) {
                monthStr = String.valueOf("0" + (month + 1));
            } else {
                monthStr = String.valueOf(month + 1);
            }
            // EditInfoUtils turns the date string into a timestamp, and its string form is what
            // the server receives.
            mCurBirth = String.valueOf(EditInfoUtils.convertDateToTimestamp(year + "-" + monthStr + "-" + dayStr));
            isAvaliable = true;
        }
        return isAvaliable;
    }

    final void jumpToNextPage() {
        // Clearing the flag makes PassportSpUtils.isNeedBirth report false afterwards, so this
        // step is not offered again.
        PassportSpUtils.setNeedBirth(false);
        finishActivity();
    }

    @Override
    public void showLoading() {
        // Unlike the gender dialog, this one leaves the save button enabled while the request is
        // pending.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }


    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        // Back ends the whole activity, just like the close button.
        finishActivity();
    }

}
