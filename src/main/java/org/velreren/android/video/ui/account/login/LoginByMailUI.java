/*
 * Shows the email-and-password login page. Two text watchers keep the login button enabled only
 * while the email field holds a valid address and the password field is non-empty, and each one
 * shows or hides its own field's clear icon. The inherited password-login flow reads the account
 * through getName and gets an empty area code and area name, since an email account carries no
 * phone region. The activity's top-right button is set to open registration when the view is built
 * and again each time the page is unhidden.
 */
package org.velreren.android.video.ui.account.login;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.login.BackKeyListener;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.A_PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.EmailAutoComplete;

public class LoginByMailUI extends AbsPwdLoginUI {
    public static final String PAGE_TAG = "LoginByMailUI";
    EmailAutoComplete phoneMyAccountEmail;
    ImageView img_delete_t;

    /**
     * Both text watchers share these flags. Each watcher updates its own flag and then recomputes
     * the login button from both, so typing in one field never loses the other field's state.
     */
    boolean isMailValid;
    boolean isPwdNotEmpty;

    @Override
    protected int getContentLayoutId() {
        // Registers this page's tag with the shared back-key listener each time the layout id is
        // requested.
        BackKeyListener.getInstance().setCurrentPageTag(getPageTag());
        return R.layout.psdk_login_email;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // initView looks up views through the inherited includeView and uses et_pwd, so it runs
        // after the super call. onUICreated runs last, once every field and listener exists.
        initView();
        ImageView logoImage = (ImageView) includeView.findViewById(R.id.iv_icon_logo);
        logoImage.setImageDrawable(Passport.uiconfig().getLogoDrawable());
        onUICreated();
    }

    public void initView() {
        img_delete_t = (ImageView) includeView.findViewById(R.id.img_delete_t);
        img_delete_t.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Setting the empty string fires afterTextChanged below, which hides this icon and
                // disables the login button.
                phoneMyAccountEmail.setText("");
            }});
        // This is assigned after the clear listener above is attached, which works because that
        // listener only reads the field when clicked.
        phoneMyAccountEmail = (EmailAutoComplete) includeView.findViewById(R.id.phoneMyAccountEmail);
        phoneMyAccountEmail.addTextChangedListener(new TextWatcher()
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
                    img_delete_t.setVisibility(View.VISIBLE);
                } else {
                    img_delete_t.setVisibility(View.GONE);
                }

                isMailValid = s.toString().length() != 0 && PsdkUtils.isEmail(s.toString());
                // Example: a valid address with an empty password gives true && false, so the
                // button stays disabled until a password character is typed.
                tv_login.setEnabled(isMailValid && isPwdNotEmpty);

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
                // Any non-empty password counts; its content is not checked here.
                isPwdNotEmpty = s.toString().length() != 0;
                tv_login.setEnabled(isMailValid && isPwdNotEmpty);

            }
        });

        initTopRightButton();
    }

    private void initTopRightButton() {

        // This cast assumes the host activity is always a A_PhoneAccountActivity (its generation of the phone account activity). Any other host
        // throws ClassCastException.
        A_PhoneAccountActivity mActivity = (A_PhoneAccountActivity)this.mActivity;
        // The top-right button belongs to the activity, so this page overwrites its visibility,
        // text, icons and click handler. Passing 0 for every compound drawable removes any icon
        // another page left on it.
        mActivity.getTopRightButton().setVisibility(View.VISIBLE);
        mActivity.getTopRightButton().setText(R.string.psdk_phone_register);
        mActivity.getTopRightButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mActivity.getTopRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PassportPingback.click("psprt_reg", getRpage());
                PassportHelper.hideSoftkeyboard(mActivity);
                Bundle bundle = new Bundle();
                // Opens registration with isBaseLine set to true, a key PhoneRegisterUI reads from
                // the activity's transform data. A failure in replaceUIPage is only printed, and
                // this page stays shown.
                bundle.putBoolean("isBaseLine", true);
                try {
                    mActivity.replaceUIPage(UiId.REGISTER.ordinal(), true, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplied on every reshow because other pages, such as the register page,
            // reconfigure the same activity button while this fragment is hidden.
            initTopRightButton();
        }
    }

    @Override
    protected String getAreaCode() {
        // Email login has no phone region, so both the area code and the area name are empty.
        return "";
    }

    @Override
    protected String getAreaName() {
        return "";
    }

    @Override
    protected String getName() {
        // The typed email serves as the account name for the inherited password-login flow.
        return phoneMyAccountEmail.getText().toString();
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
        // Page identifier passed with each pingback click from this page.
        return "mail_login";
    }

}
