/*
 * Phone settings screen where the user sets a timer for time control. After the base fragment
 * creates the view, ButterKnife binds the title and the TimerSettingView. The code then sets the
 * title text and the pingback page and attaches a change listener to the timer view. On each timer
 * change the listener first sends the current timer to the hosting QimoBaseActivity, then shows a
 * dialog reporting success or failure. The back button is the only click it acts on.
 */
package com.velreren.video.child.setting.fragment.phone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.R;
import app.settings.BaseSettingsFragment;
import com.velreren.video.child.dlan.QimoBaseActivity;
import app.util6.AppUtil;

import org.teldetix.video.cartoon.common.SimpleCommonDialog;
import app.player.lock.LockTimerManager;
import app.timer.OnTimerSettingListener;
import org.teldetix.video.view.TimerSettingView;

public class SettingTimeControlFragmentPhone extends BaseSettingsFragment {

    @BindView(R.id.lit_7f0a0861) TimerSettingView mTimerSettingView;
    @BindView(R.id.lit_7f0a1185) TextView top_bar_title;

    /**
     * Clicks reach this method through the binding's debounced listener, and any view id other
     * than back_btn is ignored.
     */
    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackClicked(view);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting_time_control_phone;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base inflates getLayoutResId without binding: the annotated views are bound here.
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        top_bar_title.setText(R.string.tip_check_advanced_time_control);
        setPingbackPage("dhw_timecontrol");
        initTimerSettingView();
    }
    private void initTimerSettingView(){
        // The same statics object from getBabelStatics2 is given to both the timer view and the
        // result dialog.
        mTimerSettingView.setStatics(getBabelStatics2());
        mTimerSettingView.setListener(new OnTimerSettingListener() {
            @Override
            public void onTimerSettingChanged(boolean isSuc) {
                // The sync runs before the dialog, whether the change succeeded or failed.
                syncTimerToDevice();
                SimpleCommonDialog dialog = new SimpleCommonDialog(getContext(), getBabelStatics2());
                dialog.setStatKey("dhw_time_ok_pop");
                dialog.setNegativeTextRes(0);
                dialog.setMessage(isSuc?R.string.timmer_modify_succeed:R.string.timmer_modify_failed);
                dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 什么都不做
                    }
                });
                dialog.show();
            }
        });
    }

    private void syncTimerToDevice() {
        // Returning early here keeps the cast and the playAtPosition call below from running
        // against a gone activity.
        if (AppUtil.isActivityGone(getActivity())) {
            return;
        }
        // The timer type is scaled by 1000: a type of 5 gives 5000, and a type of 0 gives 0, which
        // the next step replaces with -1000.
        int second = LockTimerManager.getInstance().getTimerType() * 1000;

        if (second == 0) {
            second = -1000;
        }
        // This cast assumes the host activity is a QimoBaseActivity; any other host throws
        // ClassCastException here.
        QimoBaseActivity activity = (QimoBaseActivity) getActivity();
        // The timer is pushed only while the Qimo icon is shown, and the callback's result is
        // ignored.
        if (activity.getQimoIconShown()) {
            activity.playAtPosition(second, new MQimoService.ResultCallback() {
                @Override
                public void onResult(boolean success , Object... req) {
                    // DO NOTHING
                }
            });
        }
    }
}
