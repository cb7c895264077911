/*
 * Entrance of password recovery, offering two routes: SMS to the phone and email. initData labels
 * the two buttons with the user's formatted phone and email when known, and seeds the inherited
 * phoneNumber and area_code. The phone button opens the bind-phone or phone-entry page when no
 * usable number exists; otherwise it requests a code directly through the inherited
 * getVerifyCodeNew. The email button opens the email page in inspect mode, unless a logged-in
 * account has no activated email. onStart may replace this page with the apply page.
 */
package org.velreren.android.video.ui.account.modifypwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import app.passport.finger.RenvaNoManager;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class ModifyPwdEntranceUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    public static final String PAGE_TAG = "ModifyPwdEntranceUI";

    private TextView tv_tip;
    private TextView tv_submit2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_modifypwd_entrance;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        this.includeView = includeView;
        // findViews must run before initData, which writes the texts of the buttons it looks up.
        findViews();
        initData();
        onUICreated();
    }

    private void initData() {
        phoneNumber = PassportUtil.getUserPhone();
        area_code = PassportUtil.getUserPhoneAreaCode();
        String userEmail = PassportUtil.getUserEmail();
        // Formatting needs both the phone and its area code; otherwise the button keeps its layout
        // text.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(area_code)) {
            String formatPhoneNumber = FormatStringUtils.getFormatNumber(area_code, phoneNumber);
            tv_submit.setText(String.format(getString(R.string.psdk_modify_pwd_entrance_phone_full), formatPhoneNumber));
        }
        if (!TextUtils.isEmpty(userEmail)) {
            String formatEmail = FormatStringUtils.getFormatEmail(userEmail);
            tv_submit2.setText(String.format(getString(R.string.psdk_modify_pwd_entrance_email_full), formatEmail));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only when RenvaNoManager reports value 5 does this page check
        // PassportHelper.isOpenEditPwdAndMDevice, moving to the apply page when it is true. The
        // loading bar is dismissed on both branches.
        if (RenvaNoManager.getInstance().getPwdCall().value == 5) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            if (PassportHelper.isOpenEditPwdAndMDevice()) {
                mActivity.dismissLoadingBar();
                mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), true, null);
            } else {
                mActivity.dismissLoadingBar();
            }
        }

        // Runs on every start, so the buttons and tip are shown again whenever the page returns.
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit2.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.VISIBLE);
    }

    private void findViews() {
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_submit2 = (TextView) includeView.findViewById(R.id.tv_submit2);
        tv_tip = (TextView) includeView.findViewById(R.id.tv_modifypwd_text);

        tv_submit.setOnClickListener(this);
        tv_submit2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_submit) {
            PassportPingback.click("psprt_go2sms", getRpage());
            // A logged-in user with no phone must bind one first. Otherwise a missing phone or
            // area code leads to the manual phone page, and only a full pair sends the code from
            // here.
            if (Passport.isLogin() && TextUtils.isEmpty(PassportUtil.getUserPhone())) {
                mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal());
            } else {
                if (TextUtils.isEmpty(PassportUtil.getUserPhone()) || TextUtils.isEmpty(PassportUtil.getUserPhoneAreaCode())) {
                    mActivity.openUIPage(UiId.MODIFY_PWD_PHONE.ordinal());
                } else {
                    getVerifyCodeNew();
                }
            }
        } else if (viewId == R.id.tv_submit2) {
            PassportPingback.click("psprt_go2mil", getRpage());
            // When logged in, the email route needs an activated email; without one, only a dialog
            // is shown.
            if (Passport.isLogin() && !PassportUtil.isEmailActivite()) {
                String emailInfo = getString(R.string.psdk_modify_pwd_entrance_noemail);
                ConfirmDialog.show(mActivity, emailInfo, null, "");
            } else {
                // The bundle carries the inspect flag and action code to the email page.
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_INSPECT_FLAG", true);
                bundle.putInt("page_action_vcode", 8);
                mActivity.openUIPage(UiId.MODIFY_PWD_EMAIL.ordinal(), bundle);
            }
        }
    }

    @Override
    public String getRpage() {
        return "al_findpwd";
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    /**
     * Returns 8, the same value this page puts under page_action_vcode in the email page's bundle.
     */
    @Override
    protected int getPageAction() {
        return 8;
    }

    /**
     * Returns the stored user phone, never typed input, for the inherited SMS logic.
     */
    @Override
    public String getPhoneNumber() {
        return PassportUtil.getUserPhone();
    }

}
