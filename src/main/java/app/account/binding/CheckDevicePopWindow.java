/*
 * Shows a full-screen popup asking the user to verify the current device, and runs the check when
 * the verify button is tapped. The check first enforces a per-day attempt cap kept in shared
 * preferences. It then prefetches the device's mobile number through MobileLoginHelper and
 * compares it with the account's phones. A match with a listener present calls
 * DeviceCheckListener.onCheckPassed and closes the popup. A failed prefetch or a mismatch leaves
 * the popup open and shows one of two failure dialogs.
 */
package app.account.binding;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import passport.util.PassportLog;

import java.util.Calendar;
import java.util.Date;

import app.mobile.auth.MobileLoginHelper;

import app.passport2.PassportUtil;

import passport.util.PingbackSender;

import passport2.VipStatusUtil;

import psdk.view.PTV;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.basecore.widget.dialog.AlertDialog2;
import org.velreren.video.module.icommunication.Callback;

import app.user3.UserPrefs;

import com.velreren.video.child.R;

public class CheckDevicePopWindow extends PopupWindow {

    /**
     * Hosting activity, used for the limit toast, the prefetch call and both failure dialogs.
     */
    private Activity activity;
    /**
     * Notified only when the phone check succeeds; if it is null, a successful prefetch still ends
     * in the failure dialog.
     */
    private DeviceCheckListener mListener;

    public CheckDevicePopWindow(Activity activity, DeviceCheckListener listener) {
        // Inflates the popup content and makes it fill the screen in both directions.
        super(activity.getLayoutInflater().inflate(R.layout.checkDevicePopup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        this.mListener = listener;
        // Focusable, so the popup takes touch and key input ahead of the activity beneath it.
        setFocusable(true);
        View cancelBtn = getContentView().findViewById(R.id.cancelButton);
        View checkDeviceBtn = getContentView().findViewById(R.id.checkDeviceButton);
        TextView title = getContentView().findViewById(R.id.checkTitle);
        TextView words = getContentView().findViewById(R.id.checkWords);
        // Title and body text come from preferences when stored there; otherwise the built-in
        // defaults are shown.
        title.setText(UserPrefs.getStringWithFallback("psdk_device_check_check_title",
                "设备安全验证", "com.iqiyi.passportsdk.SharedPreferences"));
        words.setText(UserPrefs.getStringWithFallback("psdk_device_check_check_words",
                "当前设备存在安全风险，为保证账号安全，账号限本人设备使用，请先验证设备",
                "com.iqiyi.passportsdk.SharedPreferences"));
        cancelBtn.setOnClickListener(v -> {
            dismiss();
        });
        // Tapping the close area dismisses the popup just like the cancel button.
        getContentView().findViewById(R.id.closeArea).setOnClickListener(v -> {
            dismiss();
        });
        checkDeviceBtn.setOnClickListener(v -> {
            checkDevice();
            PingbackSender.sendPingbackSimple("check_device", "check_device", "check_device");
        });
    }

    /**
     * Runs one verification attempt. For example, with a stored limit of 3, a stored day of 45 and
     * a stored count of 3, a call on day 45 shows the limit toast and stops. A call on day 46
     * resets the count to 0, saves count 1 with day 46, and then prefetches.
     */
    private void checkDevice() {
        PassportLog.d("CheckDevicePopWindow", "checkDevice");
        // Defaults to 100 attempts a day, replaced by the value stored under the limit key when
        // present.
        int maxTimes = 100;
        maxTimes = UserPrefs.getInt("psdk_device_check_limit_times", maxTimes, "com.iqiyi.passportsdk.SharedPreferences");
        int currentDayOfYear = getDayOfYear();
        int localLimitTimes = UserPrefs.getInt("psdk_device_check_limit_times_local", 0, "com.iqiyi.passportsdk.SharedPreferences");
        int localLimitDay = UserPrefs.getInt("psdk_device_check_limit_day_local", 0, "com.iqiyi.passportsdk.SharedPreferences");
        PassportLog.d("CheckDevicePopWindow", "checkDevice : serverLimitTimes=" + maxTimes + " localLimitTimes=" + localLimitTimes +
                " currentDayOfYear=" + currentDayOfYear + " localLimitDay=" + localLimitDay);
        // Both conditions are needed so that a high count left from an earlier day does not block
        // today's attempts.
        if (localLimitDay == currentDayOfYear && localLimitTimes >= maxTimes) {
            PassportLog.d("CheckDevicePopWindow", "checkDevice : reach times limit. serverLimitTimes=" + maxTimes);
            utils.ToastHelper.show(activity, "每日仅限" + maxTimes + "次，今日已达上限");
            return;
        }

        // the stored count belongs to another day, start counting again
        if (localLimitDay != currentDayOfYear) {
            localLimitTimes = 0;
        }
        // The attempt is counted and saved before the prefetch starts, so attempts that later fail
        // still use up the daily quota.
        localLimitTimes += 1;
        UserPrefs.putInt("psdk_device_check_limit_times_local", localLimitTimes, "com.iqiyi.passportsdk.SharedPreferences");
        UserPrefs.putInt("psdk_device_check_limit_day_local", currentDayOfYear, "com.iqiyi.passportsdk.SharedPreferences");

        // The prefetch result comes back through this callback: onFail for a prefetch that did not
        // return a number, onSuccess for one that did.
        MobileLoginHelper.startPrefetch(activity, 5000L, new Callback<String>() {
            @Override
            public void onFail(Object object) {
                showPrefetchFailDialog();
            }

            @Override
            public void onSuccess(String result) {
                String currentPhone = VipStatusUtil.getBoundPhone();
                // The account phone, the bound phone and the prefetched result all go to
                // isSamePhone, whose answer decides pass or fail.
                boolean isPhoneUseful = MobileLoginHelper.isSamePhone(PassportUtil.getPhone(), currentPhone, result);
                PassportLog.d("CheckDevicePopWindow", "prefetchMobilePhone#onSuccess : currentPhone=" + currentPhone + " userPhone=" + PassportUtil.getPhone() + " result=" + result);
                if (!isPhoneUseful || mListener == null) {
                    PassportLog.d("CheckDevicePopWindow", "prefetchMobilePhone#onSuccess : show known dialog !!! isPhoneUseful=" + isPhoneUseful);
                    showCheckFailDialog();
                } else {
                    // Only this branch closes the popup; both failure branches keep it open behind
                    // their dialog.
                    mListener.onCheckPassed();
                    dismiss();
                    PingbackSender.sendPingbackEmbed("check_pass", "check_device");
                }
            }
        }, "CheckDevicePopWindow", false);
    }

    /**
     * Returns today's day of the year (1 to 366) in the default time zone. It is the value that
     * ties the stored attempt count to a single day.
     */
    private int getDayOfYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(new Date());
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Failure dialog for a prefetch that succeeded but did not match. It cannot be cancelled, so
     * only its button closes it, and its message can be overridden from preferences.
     */
    private void showCheckFailDialog() {
        PassportLog.d("CheckDevicePopWindow", "onCheckDeviceFail");
        new AlertDialog2.AlertDialog2Builder(activity)
                .setIconRes(R.drawable.checkFailIcon)
                .setTitle("验证失败")
                .setMessage(UserPrefs.getStringWithFallback("psdk_device_check_check_fail_words_2",
                        "抱款，无法确认此设备为本人设备。为保证账号安全，暂不支持将本机设置为主设备。",
                        "com.iqiyi.passportsdk.SharedPreferences"))
                .setPositiveButton("知道了", ((dialog, which) -> {
                    dialog.dismiss();
                    PingbackSender.sendPingbackSimple("close", "check_fail", "check_device");
                }))
                .setOnDismissListener(null)
                .setCancelable(false)
                .show();
        PingbackSender.sendPingbackEmbed("check_fail", "check_device");
    }

    /**
     * Failure dialog for a prefetch that returned no number. Its custom content shows the guide
     * link only when a guide URL is stored; the empty-string fallback hides the link.
     */
    private void showPrefetchFailDialog() {
        PassportLog.d("CheckDevicePopWindow", "onPrefetchMobilePhoneFail");
        View contentView = LayoutInflater.from(activity).inflate(R.layout.checkFailContent, null);
        PTV content = contentView.findViewById(R.id.failContent);
        content.setText(UserPrefs.getStringWithFallback("psdk_device_check_check_fail_words",
                "抱歉，无法确认此设备为本人设备。",
                "com.iqiyi.passportsdk.SharedPreferences"));
        String url = UserPrefs.getStringWithFallback("psdk_device_check_check_guide_url", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (TextUtils.isEmpty(url)) {
            PassportLog.d("CheckDevicePopWindow", "onPrefetchMobilePhoneFail ：url is empty");
            contentView.findViewById(R.id.guideLink).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.guideLink).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.guideLink).setOnClickListener(v -> {
                // Opens the stored guide URL in the in-app web page under the given title.
                PWebViewActivity.start(activity, url, 4, "操作说明");
                PingbackSender.sendPingbackSimple("guide", "check_fail_wifioff", "check_device");
            });
        }

        new AlertDialog2.AlertDialog2Builder(activity)
                .setIconRes(R.drawable.checkFailIcon)
                .setTitle("验证失败")
                .setCustomView(contentView)
                .setPositiveButton("知道了", ((dialog, which) -> {
                    dialog.dismiss();
                    PingbackSender.sendPingbackSimple("close", "check_fail_wifioff", "check_device");
                }))
                .setOnDismissListener(null)
                .setCancelable(false)
                .show();
        PingbackSender.sendPingbackEmbed("check_fail_wifioff", "check_device");
    }

    /**
     * Implemented by whoever opens the popup; called once for each successful check.
     */
    public interface DeviceCheckListener {
        void onCheckPassed();
    }
}
