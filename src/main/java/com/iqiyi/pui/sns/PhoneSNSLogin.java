/*
 * Runs a third-party account login inside an embedded web view. onViewCreated takes the SNSType
 * passed through the activity's transform data and finishes the activity if none arrived.
 * Otherwise it sets up the title bar and starts the web view login with the type's login_type.
 * Results come back through a SnsLoginCallback bound to this page, and endLogin passes the end of
 * the login flow to FingerprintHelper.
 */
package com.iqiyi.pui.sns;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyWebView;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import passport.util.PassportLog;
import com.iqiyi.pui.util.ActivityUtil;
import com.iqiyi.pui.login.AbsMultiAccountUI;
import com.iqiyi.pui.login.finger.FingerprintHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneSNSLogin extends AbsMultiAccountUI {

    SNSType snsType;

    private ThirdpartyWebView webView;

    /**
     * Created when the field is initialized, so it already exists when onViewCreated registers it
     * with the web view.
     */
    private ThirdpartyLoginCallback loginCallback = new SnsLoginCallback(this);

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sns_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;

        Object obj = mActivity.getTransformData();
        // The instanceof test also rejects null, so missing or wrongly typed data leaves snsType
        // null and the page finishes below.
        if (obj instanceof SNSType) {
            snsType = (SNSType) obj;
        }

        // 没有拿到传过来的参数
        if (snsType == null) {
            mActivity.finish();
            return;
        }

        // setupTitle reads snsType.login_type, so it must run only after the null check above.
        setupTitle();

        webView = includeView.findViewById(R.id.thirdpartyWebView);
        webView.setThirdpartyLoginCallback(loginCallback);
        webView.login(snsType.login_type);

        ActivityUtil.init(mActivity);
    }

    public void setupTitle() {
        TextView topBack = includeView.findViewById(R.id.phoneTopMyAccountBack);
        topBack.setOnClickListener(new BackClickListener(this));
        TextView title = includeView.findViewById(R.id.phoneTitle);
        // If the name lookup or getString throws, for example because the login type maps to no
        // valid string resource, the error is logged and a generic title is shown.
        try {
            title.setText(mActivity.getString(PassportHelper.getNameByLoginType(snsType.login_type)));
        } catch (Exception e) {
            PassportLog.log("PhoneSNSLogin", "getNameByLoginType:%s", e.getMessage());
            title.setText("三方登录");
        }
    }

    @Override
    protected void endLogin() {
        FingerprintHelper.handleLoginEnd((Activity) mActivity);
    }

    @Override
    protected String getRpage() {
        return "";
    }

    @Override
    protected String getPageTag() {
        return "";
    }
}
