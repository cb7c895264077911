/*
 * Settings screen that lists privacy-protection documents and opens the chosen one in a web page.
 * Clicks on the back button and on three list items all reach onClick. A back tap goes to
 * onBackClicked. Each item first sends its own click pingback, then calls openProtectionPage with
 * a fixed address and a string-resource title. openProtectionPage sends a second, shared pingback
 * and passes the address, the title and an extras map to AdPingbackSender.openWebPage.
 */
package com.velreren.video.child.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.settings.BaseSettingsFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import com.velreren.video.child.pingback.PingbackSender;

import utils.DeviceUtils;
import app.util6.AdPingbackSender;

import app.globals.AppContext;

public class SettingPrivacyProtectFragment extends BaseSettingsFragment {

    /**
     * Null until ButterKnife.bind runs in onViewCreated, so initTitleBar can only run after that
     * call.
     */
    @BindView(2131367206)
    TextView top_bar_title;

    private void initTitleBar() {
        top_bar_title.setText(2131823002);
        setPingbackPage("privacy_protection");
    }

    /**
     * Every item tap reaches this method after its own pingback, so one tap sends two click
     * pingbacks: the item's key first, then "dhw_pc_we". The page is opened with the application
     * context, not with this fragment's activity.
     */
    private void openProtectionPage(String url, String title) {
        PingbackSender.send(
                PingbackSender
                        .buildClick(getBabelStatics2(), "dhw_pc_we")
                        .setType(1));
        // LinkedHashMap keeps insertion order, so the extras go out as "cross" then
        // "useNewSettingTitleStyle". In landscape the map is {cross=1,
        // useNewSettingTitleStyle=true}; in portrait cross is 0.
        Map<String, String> mExtendInfo = new LinkedHashMap<>();
        mExtendInfo.put("cross",
                DeviceUtils.isLandscape() ? "1" : "0");
        mExtendInfo.put("useNewSettingTitleStyle", "true");
        AdPingbackSender.openWebPage(
                AppContext.getContext(),
                url,
                title,
                mExtendInfo);
    }

    @OnClick
    public void onClick(View v) {
        // back button
        if (v.getId() == 2131367204) {
            onBackClicked(v);
            return;
        }

        // Ids other than the three items match no case and do nothing. The return above keeps a
        // back tap from reaching this switch.
        switch (v.getId()) {
            case 2131365592: {
                PingbackSender.send(
                        PingbackSender
                                .buildClick(getBabelStatics2(), "value")
                                .setType(1));
                openProtectionPage(
                        "https://www.videoapp.example/common/protective-measures/principle.html",
                        getString(2131822153));
                break;
            }

            case 2131365593: {
                PingbackSender.send(
                        PingbackSender
                                .buildClick(getBabelStatics2(), "tech_measure")
                                .setType(1));
                openProtectionPage(
                        "https://www.videoapp.example/common/protective-measures/measures.html",
                        getString(2131822154));
                break;
            }

            case 2131365594: {
                PingbackSender.send(
                        PingbackSender
                                .buildClick(getBabelStatics2(), "tips")
                                .setType(1));
                openProtectionPage(
                        "https://www.videoapp.example/common/control-guide/privacy-tips.html",
                        getString(2131822155));
                break;
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        // The orientation is read on each call, so the layout matches the orientation at inflation
        // time: the first id in landscape, the second otherwise.
        return DeviceUtils.isLandscape() ? 2131560267 : 2131560268;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initTitleBar runs before super.onViewCreated, so the rpage is already set when the base
        // class handles the view. The base inflates getLayoutResId without binding: the annotated
        // view is bound here first.
        ButterKnife.bind(this, view);
        initTitleBar();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Fragment createFragment(String clsName) {
        return null;
    }
}
