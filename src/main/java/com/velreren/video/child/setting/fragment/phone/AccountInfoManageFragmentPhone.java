/*
 * Drives an account-information settings page whose entries open account web pages, a query screen
 * or the login flow. onClick switches on the view id and sends block pingbacks. For three entries
 * it checks PassportUtils.isLoggedIn to choose between the target page and
 * PassportUtils.startLogin, which is given the login statics. Web pages go through openWebPage,
 * which adds the phone setting title flags. The query entry calls showFragment with a tag that
 * createFragment resolves. initTopBar sets the title and rpage before the base's onViewCreated
 * runs.
 */
package com.velreren.video.child.setting.fragment.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.setting.account.fragment.AccountManageFragment;
import com.velreren.video.child.setting.fragment.AccountInfoSearchFragment;
import com.velreren.video.child.setting.fragment.BaseSettingFragment;
import com.velreren.video.child.setting.fragment.SettingLogOffFragment;
import com.velreren.video.child.utils.AccountLoginUtils;
import app.ui.ClickThrottle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountInfoManageFragmentPhone extends BaseSettingFragment {

    @BindView(com.velreren.video.child.R.id.lit_7f0a1185)
    TextView top_bar_title;

    private void initTopBar() {
        top_bar_title.setText(2131886111);
        setRpage("privacy_personal_infor");
    }

    @Override
    protected int getLayoutResId() {
        return 2131558430;
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131366274:
                onBackClick(v);
                break;
            case 2131363155:
                // When isFastClick(1000) reports true, the tap is dropped before any pingback or
                // navigation.
                if (ClickThrottle.isFastClick(1000)) return;
                // Logged in: the pingback is sent, then the deregister page opens. Logged out: no
                // pingback is sent here, and the same kind of block statics goes to startLogin
                // instead.
                if (PassportUtils.isLoggedIn()) {
                    BabelStatics babelStatics2 = PingbackSender.buildBlockStatics(getBabelStatics(), "dhw_deregister", "deregister");
                    babelStatics2.setPingbackType(1);
                    PingbackSender.sendStatics(babelStatics2);
                    //注销
                    openWebPage("https://m.kidsvideo.example/m/security/deleteAccount?redirect=&lang=cn&fc=baselineandroid&isHideNav=1", "");
                } else {
                    PassportUtils.startLogin(getContext(), PingbackSender.buildBlockStatics(getBabelStatics(), "dhw_deregister", "deregister"));
                }
                break;
            // Not throttled. The deletedata pingback below is sent in both branches, after the
            // page or the login flow has been started.
            case 2131361851:
                if (PassportUtils.isLoggedIn()) {
                    openWebPage("https://static.kidsvideo.example/common/kids/cartoon_privacy_delete_v2.html", "");
                } else {
                    PassportUtils.startLogin(getContext(), PingbackSender.buildBlockStatics(getBabelStatics(), "dhw_set_logout", "dhw_login"));
                }
                BabelStatics babelStatics1 = PingbackSender.buildBlockStatics(getBabelStatics(), "dhw_deregister", "deletedata");
                babelStatics1.setPingbackType(1);
                PingbackSender.sendStatics(babelStatics1);
                break;
            case 2131361853: {
                if (ClickThrottle.isFastClick(1000)) return;
                // The query pingback is sent before the login check, so it is counted whether or
                // not the user is logged in.
                BabelStatics babelStatics = PingbackSender.buildStatics(getBabelStatics(), "infor_query");
                babelStatics.setPingbackType(1);
                PingbackSender.sendStatics(babelStatics);
                // 信息查询
                if (PassportUtils.isLoggedIn()) {
                    // createFragment below resolves this tag into a new AccountManageFragment.
                    showFragment("AccountManageFragment");
                } else {
                    PassportUtils.startLogin(getContext(), PingbackSender.buildBlockStatics(getBabelStatics(), "dhw_set_acc", "dhw_login"));
                }
                break;
            }
            case 2131365763: {
                if (ClickThrottle.isFastClick(1000)) return;
                // There is no login check here, so the unfreeze page opens for logged-out users as
                // well.
                BabelStatics babelStatics = PingbackSender.buildStatics(getBabelStatics(), "dhw_set_unfreeze");
                babelStatics.setPingbackType(1);
                PingbackSender.sendStatics(babelStatics);
                // 解冻账号
                openWebPage("https://m.kidsvideo.example/m/security/queryAndCancel?lang=cn&fc=baselineandroid&isHideNav=1", "");
                break;
            }
        }
    }

    /**
     * Every caller passes an empty title. The LinkedHashMap keeps cross ahead of
     * usePhoneSettingTitleStyle when the params reach AccountLoginUtils.openWebView.
     */
    private void openWebPage(String url, String title) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", "0");
        params.put("usePhoneSettingTitleStyle", "true");
        AccountLoginUtils.openWebView(AppContext.getContext(), url, title, params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initTopBar();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Fragment createFragment(String tagName) {
        // Each known tag yields a fresh instance on every call; any other tag falls through to
        // null.
        switch (tagName) {
            case "SettingLogOffFragment":
                return new SettingLogOffFragment();
            case "AccountInfoSearchFragment":
                return new AccountInfoSearchFragment();
            case "AccountManageFragment":
                return new AccountManageFragment();
        }
        return null;
    }
}
