/*
 * Shows which third-party accounts (the wx row for type 29, the QQ row for type 4) are linked to
 * the current account and lets the user bind or unbind each one. Whenever the view is created or
 * the page is shown again, refresh chooses the visible rows through ThirdLoginChecker and fetches
 * bind info. That info replaces the shared BindInfo.sBindInfos list, and updateBindItems then
 * redraws the rows. Binding wx waits for a local broadcast carrying an auth code, while binding QQ
 * waits for a callback from the passport_extra module. Both then hand off to SnsBindHelper, as
 * does unbinding once its confirmation dialog is accepted.
 */
package app.account.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.bean.BindInfo;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import java.lang.ref.SoftReference;
import java.util.List;

import account.login.ui.ThirdLoginChecker;
import account.profile.edit.SnsBindHelper;

import uipage.BasePage;

import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.v2.ModuleManager;

import http3.Callback2;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.basecore.widget.dialog.AlertDialog2;
import org.velreren.video.module.icommunication.Callback;

import passport.util.PingbackSender;
import com.velreren.video.child.utils.StringUtils;

import app.passport2.PassportBridge;

import psdk.view.PItemRow;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class ThirdPartyBindPage extends BasePage {

    private PItemRow wxRow;
    private PItemRow qqRow;
    private BroadcastReceiver wxReceiver;
    private View bindDivider;

    @Override
    protected int getLayoutId() {
        return R.layout.bindCenterPage;
    }

    protected boolean isHeaderVisible() {
        return false;
    }

    @Override
    protected String computePageCode() {
        return "PhoneAccountBindCenterPage: ";
    }

    /**
     * 刷新显示
     */
    public void updateBindItems() {
        // Walks the shared static list, so the rows reflect whatever was stored there last.
        // Entries with types other than 29 and 4 are ignored, and a row whose type is absent keeps
        // its previous subtitle and listener.
        for (BindInfo bindInfo : BindInfo.sBindInfos) {

            if (bindInfo.type == 29) {
                if (bindInfo.isBind) {
                    // A bound row shows the nickname, or a generic bound label when the nickname
                    // is empty.
                    if (!StringUtils.isEmpty(bindInfo.nickname)) {
                        wxRow.setRightSubTitle(bindInfo.nickname);
                    } else {
                        wxRow.setRightSubTitle("已绑定");
                    }
                } else {
                    wxRow.setRightSubTitle("未绑定");
                }
                // The listener captures this bindInfo, so its bind or unbind branch stays fixed
                // until the next refresh sets a new listener.
                wxRow.setOnClickListener(v -> {
                    if (bindInfo.isBind) {
                        showUnbindDialog(1, bindInfo.nickname);
                    } else {
                        // The loading bar shown here is dismissed by the failure paths of the wx
                        // receiver and QqBindCallback.
                        activity.showLoginLoadingBar(activity.getString(R.string.loading));
                        startWechatAuth();
                        PingbackSender.sendPingbackSimple("wx_binding", getRpage(), getRpage());
                    }
                });
            } else if (bindInfo.type == 4) {
                if (bindInfo.isBind) {
                    if (!StringUtils.isEmpty(bindInfo.nickname)) {
                        qqRow.setRightSubTitle(bindInfo.nickname);
                    } else {
                        qqRow.setRightSubTitle("已绑定");
                    }
                } else {
                    qqRow.setRightSubTitle("未绑定");
                }
                qqRow.setOnClickListener(v -> {
                    if (bindInfo.isBind) {
                        showUnbindDialog(2, bindInfo.nickname);
                    } else {
                        activity.showLoginLoadingBar(activity.getString(R.string.loading));
                        // The QQ auth result arrives asynchronously through QqBindCallback, which
                        // holds the activity and this page.
                        ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class).obtainQqAuthInfo(new QqBindCallback(activity, this));
                        PingbackSender.sendPingbackSimple("qq_binding", getRpage(), getRpage());
                    }
                });
            }
        }
    }

    @Override
    protected String getRpage() {
        return "ThirdPartyAccount_binding";
    }

    /**
     * Static, holding soft references so that a pending auth request does not keep the activity or
     * page strongly reachable. Once the activity reference is cleared, both success and failure
     * results are dropped.
     */
    private static class QqBindCallback extends Callback<String> {

        SoftReference<PUIPageActivity> activityRef;
        SoftReference<ThirdPartyBindPage> bindPageRef;

        QqBindCallback(PUIPageActivity activity, ThirdPartyBindPage bindPage) {
            activityRef = new SoftReference<>(activity);
            bindPageRef = new SoftReference<>(bindPage);
        }

        @Override
        public void onFail(Object object) {
            if (activityRef.get() != null) {
                PUIPageActivity activityA = activityRef.get();
                activityA.dismissLoadingBar();
                ToastUtils.show(activityA, R.string.thirdPartyFail);
            }
        }

        @Override
        public void onSuccess(String openid) {
            // An empty result takes exactly the same path as a failure.
            if (StringUtils.isEmpty(openid)) {
                onFail(null);
                return;
            }
            try {
                if (activityRef.get() != null) {
                    PUIPageActivity activityA = activityRef.get();
                    activityA.dismissLoadingBar();
                    // The result is parsed as a JSON object; malformed text lands in the catch and
                    // goes down the failure path. If the page reference has already been cleared,
                    // null is passed on.
                    JSONObject jsonObject = new JSONObject(openid);
                    SnsBindHelper.bindSnsAccount(jsonObject, activityA, bindPageRef.get());
                }
            } catch (JSONException e) {
                onFail(null);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches bind state each time the page comes back into view.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // contentView must be set before bindViews, which looks the rows up in it. Both must
        // happen before refresh, which uses those rows.
        contentView = rootView;
        bindViews();
        refresh();
        PingbackSender.sendPingbackNoExtra(getRpage());
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back is consumed and routed to page 6007 instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.jumpToPageId(6007, true, true, null);
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    private void refresh() {
        refreshBindStatus();
    }

    private void refreshBindStatus() {

        boolean canShowWxQuickLogin = ThirdLoginChecker.canShowWxQuickLogin(activity); // 是否给分享三方登录微信入口
        boolean canShowQQQuickLogin = ThirdLoginChecker.canShowQuickLogin(activity); // 是否支持QQ快登

        // When neither entry may be shown, the rows' visibility is left unchanged.
        if (canShowWxQuickLogin && canShowQQQuickLogin) {
            wxRow.setVisibility(View.VISIBLE);
            qqRow.setVisibility(View.VISIBLE);
            bindDivider.setVisibility(View.VISIBLE);
        } else if (canShowWxQuickLogin) {
            wxRow.setVisibility(View.VISIBLE);
            qqRow.setVisibility(View.GONE);
            bindDivider.setVisibility(View.GONE);
            PBUIHelper.showBgByType(activity, wxRow, 32); // 只有一项时，背景要处理下
        } else if (canShowQQQuickLogin) {
            wxRow.setVisibility(View.GONE);
            qqRow.setVisibility(View.VISIBLE);
            bindDivider.setVisibility(View.GONE);
            PBUIHelper.showBgByType(activity, qqRow, 32); // 只有一项时，背景要处理下
        }

        // Fetch failures are ignored and the rows keep their current text. A null or empty result
        // likewise leaves the shared list untouched, and isAdded stops views from being updated
        // after the page is detached.
        PassportExtraApi.getSnsBindInfo(new Callback2<List<BindInfo>>() {
            @Override
            public void onFailed(Object object) {

            }

            @Override
            public void onSuccess(List<BindInfo> sBindInfos) {
                if (isAdded() && sBindInfos != null && !sBindInfos.isEmpty()) {
                    BindInfo.sBindInfos = sBindInfos;
                    updateBindItems();
                }
            }
        });
    }

    private void bindViews() {
        wxRow = contentView.findViewById(R.id.bindWxRow);
        qqRow = contentView.findViewById(R.id.bindQqRow);
        bindDivider = contentView.findViewById(R.id.bindDivider);
    }

    /**
     * 授权微信，获取Code
     */
    private void startWechatAuth() {
        // The receiver is created once and reused. It unregisters itself on its first broadcast,
        // so each auth attempt registers it again.
        if (wxReceiver == null) {
            wxReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LocalBroadcastManager.getInstance(PassportBridge.getContext()).unregisterReceiver(wxReceiver);
                    String wxCode = null;
                    if (intent != null) {
                        wxCode = intent.getStringExtra("code");
                    }
                    // A missing intent or an empty code is treated as failure: the loading bar is
                    // dismissed and a failure toast is shown.
                    if (!StringUtils.isEmpty(wxCode)) {
                        SnsBindHelper.bindSnsByCode(wxCode, activity, ThirdPartyBindPage.this);
                    } else {
                        PassportLog.d("PhoneAccountBindCenterPage: ", "intent is null or wxCode is null");
                        if (activity != null) {
                            activity.dismissLoadingBar();
                            ToastUtils.show(activity, R.string.thirdPartyFail);
                        }
                    }
                }
            };
        }
        // Registered before auth starts, so the receiver is already listening when the code
        // broadcast comes back.
        LocalBroadcastManager.getInstance(PassportBridge.getContext()).registerReceiver(wxReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        PassportHelper.authFromWechat();
    }

    /**
     * Type 1 means the wx account and any other value means QQ. A null or empty nickname becomes
     * an empty string, so the message reads without a name.
     */
    private void showUnbindDialog(int type, String nickName) {
        String gateString = "微信";
        if (type != 1) {
            gateString = "QQ";
        }
        String username;
        if (StringUtils.isEmpty(nickName)) {
            username = "";
        } else {
            username = nickName;
        }
        // The dialog cannot be cancelled, so the user must pick one of its two buttons.
        new AlertDialog2.AlertDialog2Builder(activity)
                .setTitle("是否解除" + gateString + "绑定?")
                .setMessage("解除绑定后将无法使用" + gateString + "账号" + username + "登录")
                .setNegativeButton("取消", (d, w) -> d.dismiss())
                .setPositiveButton("解除绑定", (d, w) -> {
                    d.dismiss();
                    activity.showLoginLoadingBar(activity.getString(R.string.loading));
                    if (type == 1) {
                        SnsBindHelper.unbindSnsType29(activity, this);
                        PingbackSender.sendPingbackSimple("wx_binding_off", getRpage(), getRpage());
                    } else {
                        SnsBindHelper.unbindSnsType4(activity, this);
                        PingbackSender.sendPingbackSimple("qq_binding_off", getRpage(), getRpage());
                    }
                })
                .setCancelable(false)
                .show();
    }
}
