/*
 * Re-login page that offers one-tap login through the third-party channel the user last used.
 * bindUserInfo reads the last user info and the saved SNS type, labels the submit button and
 * stores a Byte tag on rl_submit. A later click reaches loginByTag, which dispatches on that tag
 * through the other-way view. When no type is saved, or the saved type has no available channel,
 * the page replaces itself with the SMS login page. initViews must run before bindUserInfo,
 * because bindUserInfo writes to the views and queries otherWay.
 */
package com.iqiyi.pui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LoginSpUtils;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.psdk.base.PassportBase;
import com.iqiyi.pui.base.AccountBaseUIPage;
import com.iqiyi.pui.login.finger.FingerprintHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import psdk.v.OWV;
import psdk.view.PDV;

public class LoginByResnsUI extends AccountBaseUIPage {


    private TextView phoneAccountTv;
    private PDV iconAccount;
    private TextView phoneTv;
    private View rl_submit;
    private OWV otherWay;

    @Override
    protected int getContentLayoutId() {
        LoginManager.getInstance().setPageTag("LoginByResnsUI");
        return R.layout.psdk_login_resns;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.includeView = view;
        initViews();
        bindUserInfo();
        PassportConfig.getClient().getLoginListener().onPageShown(mActivity.getIntent(), getRpage());
        onUICreated();
        showFingerLogin(mActivity);

    }


    /**
     * The cast requires that the host activity is a PhoneAccountActivity.
     */
    protected void showFingerLogin(Activity activity) {
        FingerprintHelper.tryShowFingerLogin((PhoneAccountActivity) activity);
    }

    private void bindUserInfo() {
        UserInfo userInfo = PassportBase.getLastUserInfo();
        if (!StringUtils.isEmpty(userInfo.getLastIcon())) {
            // A last icon is shown as a circle: the view's existing Fresco hierarchy is reused, or
            // a default one is built, circular rounding is applied, and then the URI is loaded.
            RoundingParams params = new RoundingParams();
            params.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = iconAccount.getHierarchy();
            if (hierarchy != null) {
            } else {
                hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            }
            hierarchy.setRoundingParams(params);
            iconAccount.setHierarchy(hierarchy);
            iconAccount.setImageURI(Uri.parse(userInfo.getLastIcon()));
        } else {
            iconAccount.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        phoneAccountTv.setText(userInfo.getUserAccount());
        boolean needRegOrLogin = true;
        String guide = LoginSpUtils.getLastSnsType();
        if (StringUtils.isNotEmpty(guide)) {
            // If the saved value does not parse, k stays 0, which matches no case, so the page
            // goes to SMS login.
            int k = 0;
            try {
                k = Integer.parseInt(guide);
            } catch (Exception e) {
            }
            // The saved type picks the tag that loginByTag reads: 2 gives tag 3 (Weibo), 4 gives 2
            // (QQ), 29 gives 1 (Wx) and 1 gives 4 (Baidu). The first three apply only when their
            // channel is available; type 1 always applies.
            switch (k) {
                case 2:
                    if (otherWay.isWeiboAvailable()) {
                        rl_submit.setTag((byte) 3);
                        phoneTv.setText(R.string.psdk_resns_wb);
                        phoneTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wb, 0, 0, 0);
                        needRegOrLogin = false;
                    }
                    break;
                case 4:
                    if (otherWay.isQqAvailable()) {
                        rl_submit.setTag((byte) 2);
                        phoneTv.setText(R.string.psdk_resns_qq);
                        phoneTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_qq, 0, 0, 0);
                        needRegOrLogin = false;
                    }
                    break;
                case 29:
                    boolean isInstallWX = WxLoginHelper.isWxLoginAvailable(mActivity, false);
                    if (isInstallWX) {
                        rl_submit.setTag((byte) 1);
                        phoneTv.setText(R.string.psdk_resns_wx);
                        phoneTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wx, 0, 0, 0);
                        needRegOrLogin = false;
                    }
                    break;
                case 1:
                    rl_submit.setTag((byte) 4);
                    phoneTv.setText(R.string.psdk_resns_bd);
                    phoneTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_bd, 0, 0, 0);
                    needRegOrLogin = false;
                // Case 1 falls through into default, which only breaks, so needRegOrLogin stays
                // false.
                default:
                    break;
            }
            if (needRegOrLogin) {
                // 跳转到重短信登录（
                mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
            }
        } else {
            // 跳转到重短信登录（
            mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The top-right button is rebuilt each time the page is shown again.
            initTopRightButton();
        }
    }

    public void initViews() {
        TextView qrPro = includeView.findViewById(R.id.psdk_tv_protocol);
        PBProtocolUtils.buildDefaultProtocolText(mActivity, qrPro);
        iconAccount = (PDV) includeView.findViewById(R.id.phone_avatar_icon);
        phoneAccountTv = (TextView) includeView.findViewById(R.id.tv_relogin_name);
        phoneTv = (TextView) includeView.findViewById(R.id.tv_submit);
        rl_submit = includeView.findViewById(R.id.rl_submit);
        // The click listener is given this page; loginByTag is the package-visible entry that
        // performs the login for the stored tag.
        rl_submit.setOnClickListener(new ResnsSubmitClickListener(this));
        otherWay = (OWV) includeView.findViewById(R.id.other_way_view);
        otherWay.bindPage(this);
        initTopRightButton();
    }

    final void loginByTag() {
        Object tag = rl_submit.getTag();
        // Tags were stored as bytes, so only Byte values dispatch. When bindUserInfo redirected to
        // SMS and set no tag, a click does nothing.
        if (tag instanceof Byte) {
            switch ((Byte) tag) {
                case 1:
                    otherWay.loginByWx(mActivity, false);
                    break;
                case 2:
                    otherWay.loginByQq((Activity) mActivity);
                    break;
                case 3:
                    otherWay.loginByWeibo(mActivity);
                    break;
                case 4:
                    otherWay.loginByBaidu(mActivity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to otherWay; the null check covers results that
        // arrive before initViews.
        if(otherWay!=null){
            otherWay.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The other-way view's resources are released together with this page's view.
        if (otherWay != null) {
            otherWay.release();
        }
    }

    @Override
    protected String getPageTag() {
        return "LoginByResnsUI";
    }
    @Override
    protected String getRpage() {
        return "re_sns_login";
    }
}
