/*
 * Shows the re-login page for the last signed-in account. Before the view is built it fetches the
 * last user's icon, account and area code from the passport module, then shows the avatar and the
 * formatted account and asks only for the password. The login button is enabled whenever the
 * password is non-empty. The inherited password-login flow gets the stored account, the area code
 * and a region name derived from that code. A link switches to the SMS or phone-password login
 * page, whichever is the default.
 */
package org.velreren.android.video.ui.account.login;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.login.BackKeyListener;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.FormatStringUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.UserBehavior;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.video.module.icommunication.ModuleManager;

public class LoginByRepwdUI extends AbsPwdLoginUI {
    public static final String PAGE_TAG = "LoginByRepwdUI";

    private PDraweeView avatar;
    private TextView tv_relogin_name;
    private TextView tv_chg_login;

    /**
     * These are filled once by setLastInfo and read by initView and the getters. getRpage treats
     * an empty area_code as an email account.
     */
    private String icon;
    private String user_account;
    private String area_code;

    @Override
    protected int getContentLayoutId() {
        BackKeyListener.getInstance().setCurrentPageTag(getPageTag());
        return R.layout.psdk_login_repwd;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {

        // Runs before super.onViewCreated and initView so that icon, user_account and area_code
        // are set before anything reads them.
        setLastInfo();

        super.onViewCreated(contentView, savedInstanceState);
        initView();
        onUICreated();
    }

    public void initView() {

        avatar = (PDraweeView) includeView.findViewById(R.id.phone_avatar_icon);
        tv_relogin_name = (TextView) includeView.findViewById(R.id.tv_relogin_name);
        tv_chg_login = (TextView) includeView.findViewById(R.id.tv_chg_login);
        tv_chg_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PassportPingback.click("psprt_other", getRpage());
                // Picks the SMS login page when SMS is the default login, otherwise the
                // phone-and-password page.
                if (PassportHelper.isSmsLoginDefault()) {
                    mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
                } else {
                    mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                }
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    img_delete_b.setVisibility(View.VISIBLE);
                } else {
                    img_delete_b.setVisibility(View.GONE);
                }

                // This flag is local here, unlike the field in LoginByMailUI: the account is
                // fixed, so a non-empty password alone enables login.
                boolean isPwdNotEmpty = s.toString().length() != 0;
                tv_login.setEnabled(isPwdNotEmpty);

            }
        });

        // An empty icon falls back to the bundled default avatar image.
        if (!PsdkUtils.isEmpty(icon)) {
            avatar.setImageURI(Uri.parse(icon));
        } else {
            avatar.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        tv_relogin_name.setText(getFormatPhone());
    }

    private void setLastInfo() {
        // The result is cast to UserInfo and used directly, so this expects the passport module to
        // return one.
        UserInfo userInfo = (UserInfo)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        icon = userInfo.getLastIcon();
        user_account = userInfo.getUserAccount();
        area_code = userInfo.getAreaCode();
    }

    private String getFormatPhone() {
        // Combines the area code and the account into the display text shown under the avatar.
        return FormatStringUtils.getFormatNumber(area_code, user_account);
    }

    @Override
    protected String getAreaCode() {
        return area_code;
    }

    @Override
    protected String getAreaName() {
        // Only 86 and 886 map to fixed strings. Any other code, including an empty or null one,
        // takes the region name last recorded by UserBehavior.
        if ("86".equals(area_code)) {
            return mActivity.getString(R.string.psdk_phone_my_setting_region_mainland);
        } else if ("886".equals(area_code)) {
            return mActivity.getString(R.string.psdk_phone_my_setting_region_taiwan);
        } else {
            return UserBehavior.getLastRegionName();
        }
    }

    @Override
    protected String getName() {
        return user_account;
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected Fragment getCurrentFragment() {
        return this;
    }

    @Override
    protected String getRpage() {
        // Example: an area_code of "" gives "re_mail_login", and "86" gives "re_account_login".
        return TextUtils.isEmpty(area_code) ? "re_mail_login" : "re_account_login";
    }
}
