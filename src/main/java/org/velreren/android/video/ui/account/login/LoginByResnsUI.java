/*
 * Shows a one-tap re-login page for the account used last. setLastInfo fills in the avatar and the
 * account name, then reads the stored last login way. If that way matches one of four third-party
 * ways, it puts a byte tag on the submit row and sets the row's label and icon. A click on the row
 * runs reSnsLogin, which switches on that tag and starts the matching login through OtherWayView.
 * If no way matches, the page is replaced at once by the SMS login page.
 */
package org.velreren.android.video.ui.account.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 用上次使用的第三方账号重新登录的界面。
 */
public class LoginByResnsUI extends AccountBaseUIPage {
    public static final String PAGE_TAG = "LoginByResnsUI";

    private PDraweeView avatar;
    private TextView tv_relogin_name;
    private TextView tv_submit;
    private View rl_submit;
    private OtherWayView other_way_view;

    /**
     * Tag values that setLastInfo stores on rl_submit and reSnsLogin reads back; setTag boxes them
     * to Byte, which is why reSnsLogin tests for Byte and not Integer.
     */
    private static final byte TAG_WX = 1;
    private static final byte TAG_QQ = 2;
    private static final byte TAG_WB = 3;
    private static final byte TAG_BD = 4;

    /**
     * Besides returning the layout, records this page's tag in the shared LoginFlow each time the
     * layout id is requested.
     */
    @Override
    protected int getContentLayoutId() {
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_resns;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // initView must run before setLastInfo, because setLastInfo writes into avatar,
        // tv_relogin_name, tv_submit and rl_submit and queries other_way_view, all of which
        // initView looks up.
        initView();
        setLastInfo();
        Passport.client().listener().onLoginUiCreated(mActivity.getIntent(), getRpage());
        onUICreated();

        checkFingerLogin(mActivity);
    }

    /**
     * The host activity must be a PhoneAccountActivity, because the cast throws ClassCastException
     * for any other activity.
     */
    protected void checkFingerLogin(Activity mActivity) {
        FingerLoginHelper.requestFingerLogin((PhoneAccountActivity) mActivity);
    }

    /**
     * needSmsLogin starts true and is cleared only by a branch that sets up the submit row. An
     * empty value, an unparsable value (which leaves lastLoginWayInt at 0) or any value other than
     * 1, 2, 4 or 29 therefore ends on the SMS page.
     */
    private void setLastInfo() {
        UserInfo userInfo = (UserInfo)ModuleManager.getInstance().getPassportModule().getDataFromModule(
                PassportExBean.obtain(101));
        // Falls back to the bundled default image when no last icon URI is stored.
        if (!PsdkUtils.isEmpty(userInfo.getLastIcon())) {
            avatar.setImageURI(Uri.parse(userInfo.getLastIcon()));
        } else {
            avatar.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        tv_relogin_name.setText(userInfo.getUserAccount());

        String lastLoginWay = UserBehavior.getLastLoginWay();
        boolean needSmsLogin = true;
        if (PsdkUtils.isNotEmpty(lastLoginWay)) {
            int lastLoginWayInt = 0;
            try {
                lastLoginWayInt = Integer.parseInt(lastLoginWay);
            } catch (Exception e) {
            }
            // Case 1 is applied without any check, while cases 2, 4 and 29 also need the matching
            // OtherWayView check to return true. For example, a stored "4" with showQQ() false
            // leaves needSmsLogin true, and the page is replaced by SMS login.
            switch (lastLoginWayInt) {
                case 1:
                    needSmsLogin = false;

                    rl_submit.setTag(TAG_BD);
                    tv_submit.setText(R.string.psdk_resns_bd);
                    tv_submit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_bd, 0, 0, 0);
                    break;
                case 2:
                    if (other_way_view.showWeibo()) {
                        needSmsLogin = false;

                        rl_submit.setTag(TAG_WB);
                        tv_submit.setText(R.string.psdk_resns_wb);
                        tv_submit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wb, 0, 0, 0);
                    }
                    break;
                case 4://qq登录
                    if (other_way_view.showQQ()) {
                        needSmsLogin = false;

                        rl_submit.setTag(TAG_QQ);
                        tv_submit.setText(R.string.psdk_resns_qq);
                        tv_submit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_qq, 0, 0, 0);
                    }
                    break;
                case 29://wx登录
                    if (other_way_view.showWeixin(false)) {
                        needSmsLogin = false;

                        rl_submit.setTag(TAG_WX);
                        tv_submit.setText(R.string.psdk_resns_wx);
                        tv_submit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wx, 0, 0, 0);
                    }
                    break;
            }
        }
        // Sends the user to the SMS login page when no usable third-party way was found.
        if (needSmsLogin) {
            mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
        }
    }

    /**
     * The top-right button belongs to the activity, so it is set up again each time this page
     * becomes visible after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initTopRightButton();
        }
    }

    public void initView() {
        TextView tv_protocol = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, tv_protocol);
        avatar = (PDraweeView)includeView.findViewById(R.id.phone_avatar_icon);
        tv_relogin_name = (TextView)includeView.findViewById(R.id.tv_relogin_name);
        tv_submit = (TextView)includeView.findViewById(R.id.tv_submit);
        rl_submit = includeView.findViewById(R.id.rl_submit);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the login starts, so it is recorded even when
                // reSnsLogin does nothing.
                PassportPingback.click("re_sns_login", "resns_login", "re_sns_login");
                reSnsLogin();
            }
        });

        other_way_view = (OtherWayView)includeView.findViewById(R.id.other_way_view);
        other_way_view.setFragment(this);
        initTopRightButton();
    }

    /**
     * Does nothing when the tag is not a Byte, for example when setLastInfo found no matching way
     * and left the tag unset. Each tag value leads to one OtherWayView login call, and the TAG_WX
     * call passes false, just as setLastInfo's showWeixin check does.
     */
    final void reSnsLogin() {
        Object tag = rl_submit.getTag();
        if (tag instanceof Byte) {
            byte tagByte = (Byte)tag;
            switch (tagByte) {
                case TAG_QQ:
                    other_way_view.doQQLogin(mActivity);
                    break;
                case TAG_WB:
                    other_way_view.doWeiboLogin(mActivity);
                    break;
                case TAG_WX:
                    other_way_view.doWeixinLogin(mActivity, false);
                    break;
                case TAG_BD:
                    other_way_view.doBaiduLogin(mActivity);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // other_way_view is null until initView runs, so results that arrive earlier are not
        // forwarded.
        if (other_way_view != null) {
            other_way_view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the OtherWayView together with this page's view; the same null guard covers a
        // view that was never initialised.
        if (other_way_view != null) {
            other_way_view.release();
        }
    }

    @Override
    public String getRpage() {
        return "re_sns_login";
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }
}
