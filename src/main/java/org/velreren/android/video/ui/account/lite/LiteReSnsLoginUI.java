/*
 * Shows a dialog that offers to log the current account back in with the third-party method used
 * last time, or hands off to the SMS login dialog when that method is unknown or unavailable.
 * onCreateDialog inflates the layout, wires the close and submit buttons, and then calls initData.
 * initData reads the last login way and stores a byte tag on the submit view. btClickListener
 * later reads that tag to choose the WeChat or QQ presenter call. When initData falls back to SMS,
 * it shows the SMS login UI and dismisses this fragment, so it needs the views to be found first.
 */
package org.velreren.android.video.ui.account.lite;

import com.iqiyi.pbui.lite.LiteSmsLoginUI;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.OtherWayView;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteReSnsLoginUI extends LiteBaseFragment  implements OnClickListener {
    public static final String TAG = "LiteReSnsLoginUI";

    protected TextView tv_relogin_name;
    protected View rl_submit;
    protected TextView tv_submit;
    protected View mContentView;

    /**
     * The tags are stored on rl_submit as boxed Byte values, which is why the click listener
     * checks instanceof Byte before switching.
     */
    private final static byte TAG_WX = 1;
    private final static byte TAG_QQ = 2;

    public static void show(FragmentActivity activity) {
        LiteReSnsLoginUI fragment = new LiteReSnsLoginUI();
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Subclasses can swap the layout, but it must still contain every id that onCreateDialog and
     * initData look up.
     */
    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_lite_login_sns, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mContentView = getContentView();
        TextView mProtocolView = (TextView) mContentView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, mProtocolView);

        TextView title = (TextView) mContentView.findViewById(R.id.tv_title);
        // An empty or missing "title" extra keeps the title text from the layout.
        String titleString = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(titleString)) {
            title.setText(titleString);
        }
        rl_submit = mContentView.findViewById(R.id.rl_submit);

        tv_relogin_name = (TextView) mContentView.findViewById(R.id.tv_relogin_name);
         initTopLeftTex(mContentView, getRpage());
        tv_submit = ((TextView) mContentView.findViewById(R.id.tv_submit));
        rl_submit.setOnClickListener(btClickListener);

        View ivClose = mContentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getRpage());
                // Close finishes the host activity, not just this dialog.
                mActivity.finish();
            }
        });
        // Runs after tv_relogin_name, rl_submit and tv_submit are assigned, because initData
        // writes to all three and may dismiss the dialog.
        initData();
        PassportPingback.showL(getRpage());
        PViewConfig.apply(mContentView);
        return createDialog(mContentView);
    }

    /**
     * Hides QQ when any of the three checks fails; the || short-circuits, so later checks are not
     * called once one has failed.
     */
    private boolean shouldHideQQ(Activity activity) {
        boolean result = !ThirdLoginStrategy.showQQSdkLogin();
        result = result || !Passport.client().sdkLogin().isQQLoginEnable();
        result = result || !Passport.client().sdkLogin().isQQSdkEnable(activity);
        return result;
    }

    private boolean shouldHideWeixin() {
        return !new OtherWayView(mActivity).showWeixin(true);
    }

    protected void initData() {
        boolean needSms = false;
        tv_relogin_name.setText(Passport.getCurrentUser().getUserAccount());

        String lastLoginWay = UserBehavior.getLastLoginWay();

        if (PsdkUtils.isNotEmpty(lastLoginWay)) {

            // A value that does not parse is logged and stays 0, which reaches the default case
            // and so leads to SMS login.
            int lastLoginWayInt = 0;
            try {
                lastLoginWayInt = Integer.parseInt(lastLoginWay);
            } catch (Exception e) {
                PassportLog.d(TAG, e.getMessage());
            }

            // For example "29" parses to 29 and shows the WeChat button if it is allowed, while
            // "abc" becomes 0 and goes to SMS.
            switch (lastLoginWayInt) {

            // 上次使用QQ登录
            case 4:
                if (!shouldHideQQ(mActivity)) {
                    rl_submit.setTag(TAG_QQ);
                    tv_submit.setText(R.string.psdk_resns_qq);
                    //显示qq logo
                    tv_submit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_qq, 0, 0, 0);
                } else {
                    needSms = true;
                }
                break;

            // 上次使用微信登录
            case 29:
                if (!shouldHideWeixin()) {
                    rl_submit.setTag(TAG_WX);
                    tv_submit.setText(R.string.psdk_resns_wx);
                    //显示微信logo
                    tv_submit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wx, 0, 0, 0);
                } else {
                    needSms = true;
                }
                break;

            default:
                needSms = true;
                break;
            }
        } else {
            needSms = true;
        }

        if (needSms) {
            gotoSmsLogin();
        }
    }

    private void gotoSmsLogin() {
        // Opens the SMS dialog before dismissing this one, so the host activity keeps a visible
        // dialog.
        LiteSmsLoginUI.show2(mActivity);
        dismiss();
    }

    private OnClickListener btClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag stays null when initData chose SMS, so a click then does nothing.
            Object tag = rl_submit.getTag();

            if (tag instanceof Byte) {
                switch ((Byte) tag) {
                case TAG_WX:
                    // The pingback key differs depending on whether the last third-party login was
                    // the same method.
                    if (UserBehavior.getLastThirdLogin() == 29) {
                        PassportPingback.clickL("ol_rego_wx", getRpage());
                    } else
                        PassportPingback.clickL("ol_go_wx", getRpage());
                    // Only the WeChat path checks for a network; on success it starts the login
                    // and finishes the activity.
                    if (PsdkUtils.getAvailableNetWorkInfo(mActivity) == null) {
                        Passport.basecore().toast(mActivity, R.string.psdk_toast_account_vip_net_failure);
                    } else {
                        mPresenter.doWeixinLogin(mActivity);
                        mActivity.finish();
                    }
                    break;
                case TAG_QQ:
                    if (UserBehavior.getLastThirdLogin() == 4)
                        PassportPingback.clickL("ol_rego_qq", getRpage());
                    else
                        PassportPingback.clickL("ol_go_qq", getRpage());

                    // The QQ path neither checks the network nor finishes the activity here.
                    mPresenter.doQQSdkLogin(mActivity);
                    break;
                default:
                    break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_login));
    }

    /**
     * 隐藏loading
     */
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }
    @Override
    protected void onBackKeyEvent(){
        // Back finishes the whole host activity rather than returning to an earlier dialog.
        finishActivity();
    }

    protected String getRpage() {
        // This page name is sent with every pingback from this dialog and passed to
        // initTopLeftTex.
        return "sns_login";
    }
}
