/*
 * Timer settings page that hosts TimerSettingView. When the view reports a change,
 * sendTimerToDevice passes the timer value to the hosting QimoBaseActivity. A ChoiceDialog then
 * confirms that the timer was activated or cancelled. The title and listener are set up in
 * initTimerPage once the views are bound.
 */
package app.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.player.dialog.ChoiceDialog;
import app.player.lock.LockTimerManager;
import app.timer.OnTimerSettingListener;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.dlan.QimoBaseActivity;

import org.teldetix.video.view.TimerSettingView;

public class TimerSettingFragment extends BaseSettingsFragment {
    TextView titleView;
    TimerSettingView timerView;

    /**
     * The statics are given to the view before its listener is set, so the view's own events carry
     * this page's pingback context.
     */
    private void setupTimerListener() {
        timerView.setStatics(getBabelStatics2());
        timerView.setListener(new OnTimerSettingListener() {
            public void onTimerSettingChanged(boolean isTimerOn) {
                sendTimerToDevice();
                // The dialog is shown whatever the device call does, and its click listener takes
                // no action.
                new ChoiceDialog(getContext(), getBabelStatics2())
                        .setStatKey("dhw_time_ok_pop")
                        .setPositiveTextRes(0)
                        .setMessageRes(isTimerOn ? R.string.child_time_active : R.string.child_time_cancel)
                        .setClickListener(new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // intentionally empty
                            }
                        })
                        .show();
            }
        });
    }

    private void initTimerPage() {
        titleView.setText(R.string.child_time_timer_setting);
        setPingbackPage("dhw_timecontrol");
        setupTimerListener();
    }

    /**
     * Runs only while the activity is alive, and the hosting activity must be a QimoBaseActivity
     * for the cast below. The timer type is multiplied by 1000, so type 5 becomes 5000; type 0 is
     * sent as -1000 instead of 0. The value is passed to playAtPosition only while the Qimo icon
     * is shown, and the result is ignored.
     */
    private void sendTimerToDevice() {
        if (!AppUtil.isActivityGone(getActivity())) {
            int timerType = LockTimerManager.getInstance().getTimerType() * 1000;
            if (timerType == 0) {
                timerType = -1000;
            }
            QimoBaseActivity qimoBaseActivity = (QimoBaseActivity)getActivity();
            if (qimoBaseActivity.getQimoIconShown()) {
                qimoBaseActivity.playAtPosition(timerType, new MQimoService.ResultCallback() {
                    public void onResult(boolean success, Object... data) {
                        // intentionally empty
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return DeviceUtils2.isLargeScreen() ? R.layout.v_timer_setting_2_layout : R.layout.v_timer_setting_layout;
    }

    public void onClick(View view) {
        // Only the back button is handled on this page.
        if (view.getId() != R.id.title_back) {
            return;
        }
        onBackClicked(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.title_text);
        timerView = view.findViewById(R.id.timer_setting_view);
        View backButton = view.findViewById(R.id.title_back);
        if (backButton != null) {
            backButton.setOnClickListener(this::onClick);
        }
        // Runs after both views are found, since it sets the title and binds the timer listener.
        initTimerPage();
    }
}
