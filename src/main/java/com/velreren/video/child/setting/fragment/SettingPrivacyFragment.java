/*
 * Shows the privacy part of settings: a top bar whose title is set from resources, and five
 * tappable views whose clicks all come into one onClick. Each row except back first sends a click
 * pingback under its own key. It then opens a web page through the ad pingback sender or pushes
 * the permission fragment over the activity content. Web-page opens send a second, shared
 * pingback, so one link tap produces two events. onViewCreated must bind the views before
 * setupTopBar runs, because the title field is only filled by binding.
 */
package com.velreren.video.child.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import app.settings.PermissionFragment;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.AdPingbackSender;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettingPrivacyFragment extends BaseFragmentWithoutBinding {

    /**
     * Filled by the binding class during onViewCreated; it is null before that and again after
     * unbind.
     */
    @BindView(R.id.top_bar_title)
    TextView top_bar_title;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting_privacy;
    }

    @OnClick
    public void onClick(View view) {
        // Switches on the clicked view's id; the binding class routes all five views here, and any
        // other id falls to the do-nothing default.
        switch (view.getId()) {
            case R.id.net_agreement: {
                // Each link case sends its own pingback, with click type 1 and built from
                // getBabelStatics2, before it navigates.
                BabelStatics statics = PingbackSender.createPingback(getBabelStatics2(), "dhw_pc_netagreement");
                statics.setClickType(1);
                PingbackSender.sendStatics(statics);
                openWebPage("https://www.kids-video.example/common/loginProtocol.html", getString(R.string.str_net_agreement_title));
                break;
            }
            case R.id.privacy_settings: {
                BabelStatics statics = PingbackSender.createPingback(getBabelStatics2(), "dhw_pc_privacyset");
                statics.setClickType(1);
                PingbackSender.sendStatics(statics);
                showPermissionFragment();
                break;
            }
            case R.id.person_infoprotect: {
                BabelStatics statics = PingbackSender.createPingback(getBabelStatics2(), "dhw_pc_privacypolicy");
                statics.setClickType(1);
                PingbackSender.sendStatics(statics);
                openWebPage("http://www.kids-video.example/common/kids/cartoon_protect_horizontal.html", getString(R.string.str_person_infoprotect_title));
                break;
            }
            case R.id.user_agreement: {
                BabelStatics statics = PingbackSender.createPingback(getBabelStatics2(), "dhw_pc_privacyagreement");
                statics.setClickType(1);
                PingbackSender.sendStatics(statics);
                openWebPage("https://www.kids-video.example/common/kids/cartoon_privateh.html", getString(R.string.str_user_agreement_title));
                break;
            }
            case R.id.iv_top_back:
                onBackClicked(view);
                break;
            default:
                break;
        }
    }

    // Slides the permission settings page in over the current screen, unless it is already shown.
    private void showPermissionFragment() {
        // Looks up the same tag the transaction below adds under, so a repeated tap finds the
        // fragment already placed instead of only ever making a new one.
        Fragment permissionFragment=getFragmentManager().findFragmentByTag("PermissionSettingFragment");
        if(permissionFragment==null){
            permissionFragment=new PermissionFragment();
        }
        if(permissionFragment.isAdded()){
            return;
        }
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        // The new page slides in from the right on enter and slides out on pop, with no animation
        // for the covered screen. Adding it to android.R.id.content lays it over the whole
        // activity, and the back-stack entry lets back remove it.
        fm.setCustomAnimations(R.anim.active_right_in, 0, 0, R.anim.active_right_out).add(android.R.id.content,
                permissionFragment, "PermissionSettingFragment").addToBackStack(getClass().getSimpleName()).commit();
    }

    private void openWebPage(String url, String title) {
        // This shared pingback is sent for every web link, after the per-item pingback the caller
        // already sent.
        BabelStatics statics = PingbackSender.createPingback(getBabelStatics2(), "dhw_pc_we");
        statics.setClickType(1);
        PingbackSender.sendStatics(statics);
        // The single config entry, cross set to 1, goes to the web page opener; LinkedHashMap
        // keeps entries in insertion order.
        Map<String, String> configs = new LinkedHashMap<>();
        configs.put("cross", "1");
        // Passes the application-wide context from AppContext rather than this fragment's own.
        AdPingbackSender.openWebPage(AppContext.getContext(), url, title, configs);
    }

    private void setupTopBar() {
        top_bar_title.setText(R.string.setting_privacy);
        // Names the pingback page at the same point the title is set, once the view exists.
        setPingbackPage("dhw_privacysetting");
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // The base inflates getLayoutResId without binding: the annotated views are bound here.
        ButterKnife.bind(this, contentView);
        // Must follow the bind call, since setupTopBar writes to top_bar_title, which stays null
        // until bound.
        setupTopBar();
    }
}
