/*
 * Time-control settings screen whose timer-setting view reports each change to a listener. On a
 * change, the fragment first passes the current lock timer to the host activity through
 * syncTimerToQimo. It then shows a dialog whose message depends on the reported success.
 * syncTimerToQimo scales LockTimerManager's timer type by 1000. It calls playAtPosition only when
 * the activity is present and its icon is shown.
 */
package com.velreren.video.child.setting.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.dlan.QimoBaseActivity;

import app.settings.BaseSettingsFragment;

import org.teldetix.video.cartoon.common.SimpleCommonDialog;
import org.teldetix.video.view.TimerSettingView;

import app.player.lock.LockTimerManager;

import app.util6.AppUtil;
import utils.DeviceUtils;

import app.timer.OnTimerSettingListener;

public class SettingTimeControlFragment extends BaseSettingsFragment {

    @BindView(2131364567)
    TimerSettingView mTimerSettingView;

    @BindView(2131367206)
    TextView top_bar_title;

    private void initTimerSetting() {
        mTimerSettingView.setStatics(getBabelStatics2());
        mTimerSettingView.setListener(new OnTimerSettingListener() {
            @Override
            public void onTimerSettingChanged(boolean success) {
                // The sync runs first and returns early when the activity is gone, so the dialog
                // is still shown in that case.
                syncTimerToQimo();
                new SimpleCommonDialog(
                        getContext(),
                        getBabelStatics2())
                        .setStatKey("dhw_time_ok_pop")
                        .setNegativeTextRes(0)
                        .setMessage(success ?
                                2131823013 :
                                2131823012)
                        .setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
    }

    private void initPage() {
        top_bar_title.setText(2131821724);
        setPingbackPage("dhw_timecontrol");

        initTimerSetting();
    }

    private void syncTimerToQimo() {
        // Returning here keeps the cast and the calls below from running without a live activity,
        // as judged by AppUtil.isActivityGone.
        if (AppUtil.isActivityGone(getActivity())) {
            return;
        }
        // Example: timer type 30 gives 30000, and 0 gives 0 before the substitution below. The int
        // product overflows for timer types above 2147483.
        int mTimerDuration = LockTimerManager.getInstance().getTimerType() * 1000;
        // a zero limit is sent as -1000
        if (mTimerDuration == 0) {
            mTimerDuration = -1000;
        }
        // The host must be a QimoBaseActivity; any other activity makes this cast throw
        // ClassCastException.
        QimoBaseActivity mQimoBaseActivity = ((QimoBaseActivity) getActivity());
        // Nothing is sent while getQimoIconShown returns false, and the result callback ignores
        // the outcome.
        if (mQimoBaseActivity.getQimoIconShown()) {
            mQimoBaseActivity
                    .playAtPosition(mTimerDuration, new MQimoService.ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object... extraValue) {

                        }
                    });
        }
    }

    @OnClick
    public void onClick(View v) {
        // back button
        if (v.getId() == 2131367204) {
            onBackClicked(v);
        }
    }

    @Override
    protected int getLayoutResId() {
        // The orientation is read at inflation time: the first id in landscape, the second
        // otherwise.
        return DeviceUtils.isLandscape() ? 2131559373 : 2131559374;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base inflates getLayoutResId without binding: the annotated views are bound here.
        ButterKnife.bind(this, view);
        initPage();
    }
}
