/*
 * Runs a third-party login inside a ThirdpartyWebView for the SNSType passed in the arguments and
 * titles the screen from its login_type. Results come back through SNSLoginCallback, which uses
 * the static bridges to open account pages. When the user confirms phone binding in a dialog,
 * isDoBindPhone is set and binding starts. Each later onResume checks for a logged-in user before
 * resetting third-party login and opening page 4097. Cancelling the dialog resets third-party
 * login and opens the same page at once.
 */
package com.velreren.video.child.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.PassportContext;
import com.iqiyi.passportsdk.PassportUtils;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyWebView;
import com.iqiyi.passportsdk.user.UserManager;
import com.velreren.video.child.customdialog.DialogButtonListener;
import com.velreren.video.child.user.AccountActivityNew;
import com.velreren.video.child.utils.KeyboardUtils;
import logging.Logger;
import com.velreren.video.child.utils.WebViewUtils;
import com.velreren.video.child.view.LoadingManager;

public class SNSLoginFragment extends AccountBaseFragment implements DialogButtonListener {

    SNSType snsType;
    /**
     * Set when the user agrees to bind a phone, and checked on every resume until a login is seen.
     */
    private boolean isDoBindPhone;
    private ThirdpartyWebView thirdpartyWebView;
    View loadingView;

    // 供同包的回调类调用
    static void callStartAccountPage(SNSLoginFragment fragment, int type) {
        // Static bridges let callbacks in this package reach the private navigation methods.
        fragment.startAccountPage(type);
    }

    static void callStartAccountPageWithBind(SNSLoginFragment fragment, int type, Object obj) {
        fragment.startAccountPageWithBind(type, obj);
    }

    @Override
    protected int getLayoutId() {
        return 2130968609;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Arguments that are present but lack snsType end the activity before any view is set up.
        if (getArguments() != null && getArguments().getSerializable("snsType") == null) {
            activity.finish();
            return;
        }
        initTitleBar();
        snsType = (SNSType) getArguments().getSerializable("snsType");
        thirdpartyWebView = (ThirdpartyWebView) rootView.findViewById(2131820732);
        KeyboardUtils.attach(thirdpartyWebView);
        loadingView = rootView.findViewById(2131820733);
        // The callback is attached before startLogin so that events from the login reach it.
        thirdpartyWebView.setCallback(thirdpartyCallback);
        thirdpartyWebView.startLogin(snsType.login_type); //使用第三方登陆
        setTitle();
    }

    private ThirdpartyCallback thirdpartyCallback = new SNSLoginCallback(this);

    @Override
    public void onResume() {
        Logger.log("SNSLoginFragment", "onResume:isDoBindPhone:"+isDoBindPhone);
        super.onResume();
        if (isDoBindPhone) {
            // If no user is logged in yet, the flag stays set and the next resume checks again.
            if (PassportUtils.isLoggedIn()) {
                PassportContext.resetThirdpartyLogin();
                isDoBindPhone = false;
                startAccountPage(4097);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the shared loading indicator once the view exists.
        LoadingManager.getInstance().hide();
    }

    private void setTitle() {
        String title = getString(2131297378);
        // Three login_type values get their own title; any other value keeps the default string.
        if (snsType.login_type == 2) {
            title = getString(2131297354);
        } else if (snsType.login_type == 4) {
            title = getString(2131297439);
        } else if (snsType.login_type == 29) {
            title = getString(2131297462);
        }
        setTitleText(title);
    }


    /**
     * 跳转到账号页面
     * @param type 页面类型
     */
    private void startAccountPage(int type) {
        Intent intent = new Intent(activity, AccountActivityNew.class);
        intent.putExtra("page_key", type);
        activity.startActivity(intent);
    }

    /**
     * 跳转到账号页面，可附带是否绑定的参数
     * @param type 页面类型
     * @param obj 为Boolean时作为page_is_bind传递
     */
    private void startAccountPageWithBind(int type, Object obj) {
        Intent intent = new Intent(activity, AccountActivityNew.class);
        intent.putExtra("page_key", type);
        // Only a Boolean adds page_is_bind; null or any other type starts the page without it.
        if(obj != null && obj instanceof Boolean)
        intent.putExtra("page_is_bind", (Boolean)obj);
        activity.startActivity(intent);
    }


    @Override
    public void onPositiveButtonClicked(int what) {//点击了确定，执行绑定手机页面
        // The flag is set before binding starts so that onResume can finish the flow when the user
        // returns.
        isDoBindPhone = true;
        PhoneBindHelper.startBind(UserManager.getInstance().getCurrentUser());
    }

    /**
     * 点击了取消
     * @param what
     */
    @Override
    public void onNegativeButtonClicked(int what){
        // Cancel drops binding: third-party login state is reset and the same page that a
        // successful bind leads to is opened.
        PassportContext.resetThirdpartyLogin();
        startAccountPage(4097);
    }

    @Override
    public void onNeutralButtonClicked(int i) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy, under the base class tag.
        WebViewUtils.destroyWebView(tag, thirdpartyWebView);
    }
}
