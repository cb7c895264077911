/*
 * Time-control settings screen with a timer-setting view, a bold section title and a page title.
 * onViewCreated runs the base setup, binds the annotated views, then calls initPage. initPage sets
 * the title text and the pingback page name, then calls initTimerView. initTimerView gives the
 * timer view the page statics and installs a listener that shows a confirmation dialog each time
 * the setting changes. The back button is the only click handled.
 */
package com.velreren.video.child.setting.fragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.view.FontTextView;

import app.settings.BaseSettingsFragment;

import org.teldetix.video.cartoon.common.SimpleCommonDialog;
import org.teldetix.video.view.TimerSettingView;

import app.globals.AppContext;

import app.timer.OnTimerSettingListener;

public class SettingSVTimeControlFragment extends BaseSettingsFragment {

    @BindView(2131364567)
    TimerSettingView mTimerSettingView;

    @BindView(2131367106)
    FontTextView mTimerTitle;

    @BindView(2131367206)
    TextView top_bar_title;

    /**
     * The title text is read through the application context's resources. The timer view gets the
     * same statics object that the dialog is built with.
     */
    private void initTimerView() {
        Resources mResources = AppContext.getContext().getResources();
        mTimerTitle.setText(mResources.getString(2131823161));
        mTimerTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mTimerSettingView.setStatics(getBabelStatics2());
        // Every change opens a new dialog with the same message resource, whatever success holds.
        // The dialog has two option labels, no negative text and an empty click listener.
        mTimerSettingView.setListener(new OnTimerSettingListener() {
            @Override
            public void onTimerSettingChanged(boolean success) {
                String[] mOptionList = new String[]{"", "ok"};
                new SimpleCommonDialog(
                        getContext(),
                        getBabelStatics2())
                        .setStatKey("success_pop")
                        .setOptions(mOptionList)
                        .setNegativeTextRes(0)
                        .setMessage(2131823012)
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
        top_bar_title.setText(2131821727);
        setPingbackPage("club_time_control");

        initTimerView();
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
        return 2131559372;
    }

    protected boolean isTitleBarShown() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Unlike the privacy fragment, binding here comes after super.onViewCreated. The base
        // therefore handles the view before these fields are set and before the pingback page name
        // is assigned.
        super.onViewCreated(view, savedInstanceState);
        // The base inflates getLayoutResId without binding: the annotated views are bound here.
        ButterKnife.bind(this, view);
        initPage();
    }
}
