/*
 * Adds a reminder event to the device calendar from string parameters, asking for calendar
 * permission when needed. subscribe stores and converts the inputs and validates them. It then
 * adds the event at once, fails early if the user refused permission before, or shows a rationale
 * dialog that leads to a permission request through the PermissionHost. Each outcome is reported
 * through the ResultCallback, with 10 when the add reports code 1 and 12 for invalid input,
 * refusal, add errors or any other add code.
 */
package webview.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.calendar.CalendarEvent;

import app.utils.SharedPrefs;

import com.iqiyi.webview.container.R;

import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.dialog.AlertDialog1;
import org.velreren.basecore.widget.dialog.AlertDialog2;
import org.velreren.basecore.widget.ui.PermissionGrantCallback;
import org.velreren.context.QyContext;

/**
 *功能： 添加日历预约事件，需要时申请日历权限
 *
 */
public class CalendarEventSubscriber {

    private final String tag = "PhoneSubscribeMarketing";
    private final ResultCallback callback;
    private final PermissionHost host;

    /**
     * The value "0" suppresses the confirmation dialog after an add attempt; any other value,
     * including null, shows it.
     */
    private String subscribeFlag;
    private String subscribeKey;

    // 预约事件信息
    private long startMillis;
    /**
     * Both are milliseconds converted from the seconds given to subscribe.
     */
    private long endMillis;
    /**
     * Must be positive and no larger than startMillis for the event to pass validation.
     */
    private long alarmMillis;
    // 预约事件标题
    private String title;
    // 预约事件描述信息
    private String description;
    /**
     * Holds the loop value from subscribe and is passed to setLoopType.
     */
    private String location;

    public CalendarEventSubscriber(PermissionHost host, ResultCallback callback) {
        this.callback = callback;
        this.host = host;
    }

    /**
     * 添加预约日历
     */
    private void addCalendarEvent() {
        // Built from the fields set in subscribe, so this must run only after subscribe has stored
        // them.
        CalendarEvent calendarEvent = new CalendarEvent.Builder()
                .setAllDay(subscribeKey)
                .setStartTime(startMillis)//预约开始时间(ms)
                .setEndTime(endMillis)//预约结束时间(ms)
                .setAlertTime(alarmMillis)//提前多久提醒(ms)
                .setTitle(title)//日历标题
                .setDescription(description)//描述信息
                .setLoopType(location)//重复频率
                .build();

        CalendarEventUtils.addCalendarEvent(host.getActivity(), calendarEvent, new SubscribeCallback() {
            @Override
            public void onError(String error) {
                callback.onResult(12, "添加日历失败");
                ToastUtils.showResourceToast(QyContext.getAppContext(), R.string.phone_calendar_event_add_failure);
            }

            @Override
            public void onSuccess(int code) {
                // Code 1 shows the added message and reports 10; any other code shows the
                // phone_has_subscribed message and reports 12.
                if (code == 1) {
                    String show_message = host.getActivity().getResources().getString(R.string.phone_calendar_event_add_sucsess);
                    if (!"0".equals(subscribeFlag)) {
                        showMessageDialog(show_message);
                    }
                    callback.onResult(10, show_message);
                } else {
                    String show_message2 = host.getActivity().getResources().getString(R.string.phone_has_subscribed);
                    if (!"0".equals(subscribeFlag)) {
                        showMessageDialog(show_message2);
                    }
                    callback.onResult(12, show_message2);
                }
            }
        });
    }

    /**
     * sec转ms
     */
    private long parseTimeMillis(String currentTime) {
        //实际传过来的是sec
        try {
            // For example "3600" gives 3,600,000; null, empty or non-numeric text gives 0, which
            // later fails validation.
            return !TextUtils.isEmpty(currentTime) ? Long.parseLong(currentTime) * 1000 : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * 6.0以下默认有权限，否则查询是否有日历权限
     *
     * @return 添加日历权限是否通过
     */
    private boolean hasCalendarPermission(Context context) {
        // 6.0以下的手机默认开启
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 calendar access is granted at install time, so no runtime check is
            // needed.
            return true;
        }
        if (context == null) {
            return false;
        }
        final int hasPermission1 = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_CALENDAR);
        // True only when WRITE_CALENDAR is granted.
        return !(hasPermission1 != PackageManager.PERMISSION_GRANTED);
    }


    /**
     * 对输入的参数数据判断合理性
     *
     * @return 参数是否合法
     */
    private boolean isEventParamsValid() {
        // Rejects zero or negative times and wrong order; e.g. start 3600, end 7200 and alarm 600
        // seconds pass, while alarm 4000 fails because it exceeds start.
        if (host.getActivity() == null || TextUtils.isEmpty(title) || startMillis <= 0 ||
                endMillis <= 0 || alarmMillis <= 0 || startMillis > endMillis || alarmMillis > startMillis) {
            return false;
        }
        return true;
    }

    /**
     * 展示详细提示信息
     */
    private void showMessageDialog(String showMessage) {
        // Single-button dialog whose button only dismisses it.
        new AlertDialog1.AlertDialog1Builder(host.getActivity())
                .setFooterText(showMessage)
                .setPositiveButton(host.getActivity().getString(R.string.phone_affirm_info), (dialog, which) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void requestCalendarPermission() {
        // Rationale dialog: allow starts the system request, while deny reports 12 without storing
        // a rejection, so the next subscribe shows this dialog again.
        new AlertDialog2.AlertDialog2Builder(host.getActivity())
                .setTitleRes(R.string.phone_iqiyi_want_to_access_calendar)
                .setMessageRes(R.string.phone_iqiyi_want_to_access_calendar)
                .setPositiveButtonRes(R.string.phone_allow_permission_request, (dialogInterface, i) -> {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    String[] perms = new String[]{
                            Manifest.permission.WRITE_CALENDAR,
                    };
                    // 10000 tags this request; the callback ignores results carrying any other
                    // source.
                    host.checkPermissions(10000, perms,
                            new PermissionGrantCallback() {
                                @Override
                                public void onPermissionsResult(String[] perms, int[] grantResults, int source) {
                                    if (source == 10000) {
                                        // An empty grantResults array counts as a denial.
                                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                            addCalendarEvent();
                                        } else {
                                            if (callback != null) {
                                                callback.onResult(12, "用户拒绝申请日历权限");
                                            }
                                            // The stored rejection makes later subscribe calls
                                            // report failure without asking again, until
                                            // permission is found granted.
                                            SharedPrefs.putFileBoolean(QyContext.getAppContext(), "SP_HAS_REJECTED_CALENDAR_PERMISSSION", true, "webview_sp");
                                        }
                                    }
                                }
                            });

                })
                .setNegativeButtonRes(R.string.phone_forBid_permission_request, ((dialogInterface, i) -> {
                    if (callback != null) {
                        callback.onResult(12, "用户拒绝申请日历权限");
                    }
                })).show();
    }

    /*
     * 预约方法提供给外部调用
     *
     */
    public void subscribe(String subscribeFlag, String subscribeKey, String startTime, String endTime, String alarm, String title, String description, String loop) {
        // Each call overwrites the previous parameters, so overlapping calls on one instance share
        // state.
        this.subscribeFlag = subscribeFlag;
        this.subscribeKey = subscribeKey;
        this.startMillis = parseTimeMillis(startTime);
        this.endMillis = parseTimeMillis(endTime);
        this.alarmMillis = parseTimeMillis(alarm);
        this.title = title;
        this.description = description;
        //重复频率
        this.location = loop;

        //事件非法

        if (!isEventParamsValid()) {
            // Invalid input is reported with 12 and never reaches the permission checks.
            ToastUtils.showResourceToast(host.getActivity(), R.string.phone_calendar_event_add_failure);
            callback.onResult(12, "传入的参数不合法");
            return;
        }
        // 已有日历权限
        if (hasCalendarPermission(host.getActivity())) {
            // Clears any stored rejection, so a user who grants permission in system settings is
            // asked again if it is later revoked.
            SharedPrefs.putFileBoolean(QyContext.getAppContext(), "SP_HAS_REJECTED_CALENDAR_PERMISSSION", false, "webview_sp");
            addCalendarEvent();
            return;
        }

        // 如果之前有用户点击拒绝申请日历权限, 在后续 date 的调用中，将不再申请日历权限
        if (SharedPrefs.getFileBoolean(host.getActivity(), "SP_HAS_REJECTED_CALENDAR_PERMISSSION", false, "webview_sp")) {
            // An earlier refusal in the system request suppresses the rationale dialog here.
            callback.onResult(12, "用户拒绝申请日历权限");
            return;
        }
        // 申请日历权限
        requestCalendarPermission();
    }

    /**
     * Result hook handed to CalendarEventUtils.addCalendarEvent; addCalendarEvent treats an
     * onSuccess code of 1 as added and any other code as the subscribed case.
     */
    public interface SubscribeCallback {
        void onError(String error);

        void onSuccess(int code);
    }

}
