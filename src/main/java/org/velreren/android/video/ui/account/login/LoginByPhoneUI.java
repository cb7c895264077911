/*
 * Runs the phone-number-and-password login page on top of AbsPwdLoginUI. It keeps the selected
 * area code, restored from the last saved region or defaulted by Taiwan mode, and a region picked
 * in AreaCodeListActivity replaces and persists it. Text watchers on the number and password
 * fields show the clear buttons and enable login only when the password is non-empty and
 * isPhoneLengthValid() accepts the number for the current area code. The host's top-right button
 * is turned into a registration link each time the page is shown. The protected getters hand the
 * area code, area name and typed account to the base class.
 */
package org.velreren.android.video.ui.account.login;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.A_PhoneAccountActivity;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * 手机号密码登录
 */

public class LoginByPhoneUI extends AbsPwdLoginUI {

    public static final String PAGE_TAG = "LoginByPhoneUI";

    private TextView mAreaNameTv;
    /**
     * Set by setRegion() during onViewCreated; isPhoneLengthValid() switches on it, and a switch
     * on a null String throws NullPointerException, so it must be set before any text change is
     * checked.
     */
    private String area_code;
    EditText et_phone;
    ImageView img_delete_t;
    /**
     * Updated only by the password watcher, so the number watcher and region changes reuse the
     * last known password state.
     */
    boolean isPwdNotEmpty = false;

    @Override
    protected int getContentLayoutId() {
        LoginFlow.get().setPageTag(getPageTag());
        return R.layout.psdk_login_phone;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView() must come first because setRegion() writes into mAreaNameTv.
        initView();
        setRegion();
        ImageView iconLogo = (ImageView) includeView.findViewById(R.id.iv_icon_logo);
        iconLogo.setImageDrawable(Passport.uiconfig().getLogoDrawable());
        PViewConfig.startLogoAlphaIn(iconLogo);
        onUICreated();
    }

    public void initView() {
        mAreaNameTv = (TextView) includeView.findViewById(R.id.phone_my_account_region_choice);
        mAreaNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassportPingback.click("psprt_region", getRpage());
                PassportHelper.hideSoftkeyboard(mActivity);
                Intent intent = new Intent(mActivity, AreaCodeListActivity.class);
                // Request code 0 is the one onActivityResult() checks for a region result.
                startActivityForResult(intent, 0);
            }
        });
        img_delete_t = (ImageView) includeView.findViewById(R.id.img_delete_t);
        img_delete_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button and disables
                // login.
                et_phone.setText("");
            }
        });
        TextView mProtocolTv = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        PassportHelper.buildDefaultProtocolText(mActivity, mProtocolTv);
        et_phone = (EditText) includeView.findViewById(R.id.et_phone);
        et_phone.addTextChangedListener(new TextWatcher() {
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
                tv_login.setEnabled(isPwdNotEmpty && isPhoneLengthValid());
            }
        });

        // et_pwd, img_delete_b and tv_login are not declared in this class.
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {

                if (et != null && et.length() > 0) {
                    img_delete_b.setVisibility(View.VISIBLE);
                } else {
                    img_delete_b.setVisibility(View.GONE);
                }

                if (et != null) {
                    // An empty password string sets the flag to false, and anything else sets it
                    // to true.
                    isPwdNotEmpty = et.toString().length() == 0 ? false : true;
                    tv_login.setEnabled(isPwdNotEmpty && isPhoneLengthValid());
                }
            }
        });
        initTopRightButton();
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The button belongs to the host activity, so it is set up again whenever this page
        // becomes visible.
        if (!hidden) {
            initTopRightButton();
        }
    }

    /**
     * The top-right button of the host opens registration (as on the e-mail login page).
     */
    private void initTopRightButton() {
        // Requires the host to be an A_PhoneAccountActivity.
        final A_PhoneAccountActivity activity = (A_PhoneAccountActivity) getActivity();
        TextView topRightButton = activity.getTopRightButton();
        topRightButton.setVisibility(View.VISIBLE);
        topRightButton.setText(R.string.psdk_phone_register);
        // Removes any icons so the button shows only its text.
        topRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        topRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("psprt_reg", getRpage());
                PassportHelper.hideSoftkeyboard(activity);
                Bundle bundle = new Bundle();
                // The REGISTER page is opened with "isBaseLine" set to true, replacing this page.
                bundle.putBoolean("isBaseLine", true);
                activity.replaceUIPage(UiId.REGISTER.ordinal(), true, bundle);
            }
        });
    }

    /**
     * 检测输入的手机号是否符合规则
     */
    final boolean isPhoneLengthValid() {
        // Text that PsdkUtils.isEmail accepts passes whatever the area code is. Otherwise "86"
        // needs exactly 11 characters and "886" exactly 10; any other code only needs a non-empty
        // field. For example, ten digits under "86" fail, but the same ten digits under "886"
        // pass.
        boolean result = true;
        if (et_phone.length() != 0 && PsdkUtils.isEmail(et_phone.getText().toString())) {
            return true;
        }
        switch (area_code) {
            case "86"://中国大陆
                if (et_phone.length() != 11) {
                    result = false;
                }
                break;
            case "886"://中国台湾
                if (et_phone.length() != 10) {
                    result = false;
                }
                break;
            default:
                if (et_phone.length() == 0) {
                    result = false;
                }
                break;
        }
        return result;
    }

    /**
     * 选择地区
     */
    private void setRegion() {
        // A saved region is used only when both its code and its name are non-empty; otherwise the
        // name and code are taken together from Taiwan mode ("886") or mainland ("86").
        String lastCode = UserBehavior.getLastRegionCode();
        String lastName = UserBehavior.getLastRegionName();
        if (!TextUtils.isEmpty(lastCode) && !TextUtils.isEmpty(lastName)) {
            area_code = lastCode;
            mAreaNameTv.setText(lastName);
        } else {
            boolean isTaiwanMode = Passport.client().isTaiwanMode();
            mAreaNameTv.setText(isTaiwanMode ? R.string.psdk_phone_my_setting_region_taiwan : R.string.psdk_phone_my_setting_region_mainland);
            area_code = isTaiwanMode ? "886" : "86";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a missing region extra leaves everything unchanged.
        if (requestCode == 0 && resultCode == -1) {//切换地区
            Region resultRegin = data.getParcelableExtra("region");
            if (resultRegin != null) {
                area_code = resultRegin.regionCode;
                // The login button is re-evaluated because the length rule depends on the new area
                // code.
                tv_login.setEnabled(isPwdNotEmpty && isPhoneLengthValid());
                mAreaNameTv.setText(resultRegin.regionName);
                UserBehavior.setLastRegionCode(area_code);
                UserBehavior.setLastRegionName(resultRegin.regionName);
            }
        }
    }

    @Override
    protected String getAreaCode() {
        return area_code;
    }

    @Override
    protected String getAreaName() {
        // Reads the name back from the label, so it always matches what the user sees.
        return mAreaNameTv.getText().toString();
    }

    @Override
    protected String getName() {
        return et_phone.getText().toString();
    }

    @Override
    protected String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected String getRpage() {
        return "account_login";
    }

    @Override
    protected Fragment getCurrentFragment() {
        // Hands this fragment itself to the base class.
        return this;
    }
}
