/*
 * Shows the account-information management screen: on view creation it sets the title and page
 * tag, and onClick routes each tapped entry to a web page, a login prompt, or the nested
 * AccountInfoSearchFragment via showFragment and createFragment. Every click report goes through
 * PingbackSender with the page tag that initPage sets.
 */
package com.velreren.video.child.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import base.BaseDanmuUIMgr;

import java.util.LinkedHashMap;
import java.util.Map;

import com.velreren.video.child.pingback.PingbackSender;

import app.ui.ClickThrottle;
import utils.DeviceUtils;
import utils.WebUtils;

import app.globals.AppContext;

import com.velreren.video.child.passport.PassportUtils;

public class AccountInfoManageFragment extends BaseDanmuUIMgr {

    @BindView
    TextView top_bar_title;

    @Override
    protected int getLayoutId() {
        // Picks one of two layout ids depending on whether the device is a tablet.
        return DeviceUtils.isPad() ?
                2131558428 : 2131558429;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // initPage runs before super.onViewCreated, so top_bar_title must already be bound when
        // this method is entered.
        initPage();
        super.onViewCreated(view, bundle);
    }

    private void initPage(){
        top_bar_title.setText(2131820575);
        setRpage("privacy_personal_infor");
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131367204:
                onBack(v);
                break;
            case 2131361847://账号信息删除
                // When logged out the deletion page is not opened and the user is sent to login
                // instead, yet the deletion click is reported in both cases by the send below.
                if (PassportUtils.isLogin()) {
                    openWebPage("https://static.videoapp.example/common/privacy/cartoon_privacy_delete_v2.html", "");
                } else {
                    PassportUtils.toLogin(getContext(), PingbackSender.clickWithBlock(getRpage(), "dhw_set_logout", "dhw_login"));
                }
                PingbackSender.send(PingbackSender.clickWithBlock(getRpage(), "dhw_deregister", "deletedata").setType(1));
                break;
            case 2131361849://查询用户名和账户信息
                // Repeated taps within 1000 ms return early, so neither the report nor the
                // navigation happens for them.
                if (ClickThrottle.isFastClick(1000)) {
                    return;
                }
                PingbackSender.send(PingbackSender.click(getRpage(), "infor_query").setType(1));
                if (PassportUtils.isLogin()) {
                    // The tag passed here must match a case in createFragment, which builds the
                    // fragment for it.
                    showFragment("AccountInfoSearchFragment");
                } else {
                    PassportUtils.toLogin(getContext(), PingbackSender.clickWithBlock(getRpage(), "dhw_set_acc", "dhw_login"));
                }
                break;
            case 2131363450://注销本账号
                if (ClickThrottle.isFastClick(1000)) {
                    return;
                }
                if (PassportUtils.isLogin()) {
                    PingbackSender.send(PingbackSender.clickWithBlock(getRpage(), "dhw_deregister", "deregister").setType(1));
                    openWebPage("https://m.videoapp.example/m/security/deleteAccount?redirect=&lang=cn&fc=baselineandroid&isHideNav=1", "");
                } else {
                    PassportUtils.toLogin(getContext(), PingbackSender.clickWithBlock(getRpage(), "dhw_deregister", "deregister"));
                }
                break;
            case 2131366614://查询冻结 解冻
                if (ClickThrottle.isFastClick(1000)) {
                    return;
                }
                PingbackSender.send(PingbackSender.click(getRpage(), "dhw_set_unfreeze").setType(1));
                openWebPage("https://m.videoapp.example/m/security/queryAndCancel?lang=cn&fc=baselineandroid&isHideNav=1", "");
        }
    }


    /**
     * Every web page opened from this screen gets the same two parameters, in insertion order
     * thanks to LinkedHashMap: cross is "1" on tablets and "0" otherwise. The application context,
     * not the fragment's, is passed to openWebView.
     */
    private void openWebPage(String url, String js) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", DeviceUtils.isPad() ? "1" : "0");
        params.put("useNewSettingTitleStyle", "true");
        WebUtils.openWebView(AppContext.get(), url, js, params);
    }

    @Override
    public Fragment createFragment(String curFragTag) {
        switch (curFragTag) {
            case "AccountInfoSearchFragment":
                return new AccountInfoSearchFragment();
            default:
                break;
        }
        // Any tag other than the one case yields null.
        return null;
    }




}
