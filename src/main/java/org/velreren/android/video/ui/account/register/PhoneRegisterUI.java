/*
 * Shows the phone registration page. The user picks a region, enters a phone number and must tick
 * the protocol checkbox before the submit button enables. Submitting requests an SMS verification
 * code through the inherited getVerifyCodeNew. Optional data handed over by the activity (region,
 * phone number, isBaseLine) is read before the views are set up, so setRegion can prefill them.
 * The activity's top-right button becomes a login link and is reapplied each time the page is
 * unhidden, while an OtherWayView receives activity results and is released with the view.
 */
package org.velreren.android.video.ui.account.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.login.BackKeyListener;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.A_PhoneAccountActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.OtherWayView;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.UserBehavior;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class PhoneRegisterUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    private TextView tv_protocol,tv_help;
    CheckBox cb_protocol;
    private OtherWayView other_way_view;
    /**
     * Set from the transform data and read through getIsBaseLine. It stays false when no bundle or
     * key is given.
     */
    private boolean isBaseLine = false;
    public static final String PAGE_TAG = "PhoneRegisterUI";

    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity reference is stored again as A_PhoneAccountActivity, so a host of another
        // type fails here at attach time.
        mActivity = (A_PhoneAccountActivity) context;
    }

    protected int getContentLayoutId() {
        // Registers the same value as PAGE_TAG with the back-key listener whenever the layout id
        // is requested.
        BackKeyListener.getInstance().setCurrentPageTag("PhoneRegisterUI");
        return R.layout.psdk_register;
    }

    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // includeView is pointed at the inflated view before getTransformData, findViews and
        // setRegion use it.
        this.includeView = contentView;
        // Must precede setRegion, which reads the area_code, areaName and phoneNumber that this
        // fills.
        getTransformData();
        findViews();
        setRegion();
        ImageView logoImage = (ImageView) this.includeView.findViewById(R.id.iv_icon_logo);
        logoImage.setImageDrawable(Passport.uiconfig().getLogoDrawable());
        PViewConfig.startLogoAlphaIn(logoImage);
        onUICreated();
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before findViews assigned the field.
        if (this.other_way_view != null) {
            this.other_way_view.release();
        }
    }

    private void findViews() {
        // The superclass views, including tv_submit, must exist before setListener attaches
        // listeners to them.
        super.initView();
        this.cb_protocol = (CheckBox) this.includeView.findViewById(R.id.cb_protocol);
        this.tv_protocol = (TextView) this.includeView.findViewById(R.id.tv_protocol);
        this.tv_help = (TextView) this.includeView.findViewById(R.id.tv_help);
        setListener();
        initTopRightButton();
        this.other_way_view = (OtherWayView) this.includeView.findViewById(R.id.other_way_view);
        this.other_way_view.setFragment(this);
        if (!Passport.uiconfig().isShowRegisterProtocol()) {
            // INVISIBLE rather than GONE, so the block keeps its space in the layout.
            this.includeView.findViewById(R.id.phone_my_account_bind_phone_protocol).setVisibility(View.INVISIBLE);
        }
    }

    protected boolean isButtonEnableEx() {
        // Hook for the inherited enable check: submit needs the protocol box ticked in addition to
        // the superclass conditions.
        return this.cb_protocol.isChecked();
    }

    protected void initTopRightButton() {
        A_PhoneAccountActivity mActivity = (A_PhoneAccountActivity) this.mActivity;
        mActivity.getTopRightButton().setVisibility(View.VISIBLE);
        mActivity.getTopRightButton().setText(R.string.psdk_phone_my_account_login);
        mActivity.getTopRightButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mActivity.getTopRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PassportPingback.click("psprt_go2al", PhoneRegisterUI.this.getRpage());
                try {
                    // Example: a user whose last login was third-party goes to the phone-password
                    // page even when SMS login is the default. Only when neither condition holds
                    // does the SMS page open.
                    if (UserBehavior.isThirdLoginLast() || !PassportHelper.isSmsLoginDefault()) {
                        PhoneRegisterUI.this.mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
                    } else {
                        PhoneRegisterUI.this.mActivity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplied on reshow because other pages reuse and reconfigure the activity's
            // top-right button.
            initTopRightButton();
        }
    }

    private void setListener() {
        this.tv_submit.setOnClickListener(this);
        this.cb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Recomputes submit from both conditions, so unticking the box disables it at once
                // even with a valid phone number.
                PhoneRegisterUI.this.tv_submit.setEnabled(PhoneRegisterUI.this.isPhoneLengthValid() && PhoneRegisterUI.this.cb_protocol.isChecked());
            }
        });
        this.tv_protocol.setOnClickListener(this);
        // When help feedback is off, the link is hidden and gets no listener.
        if (Passport.uiconfig().isShowHelpFeedback()) {
            this.tv_help.setOnClickListener(this);
        } else {
            this.tv_help.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves the protocol link, the help link and the submit button. Each logs a
     * pingback with this page's rpage before acting.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_protocol) {
            PassportPingback.click("psprt_protocol", getRpage());
            ConfirmDialog.showRegisterProtocolDialog(this.mActivity);
        } else if (id == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            Passport.client().startOnlineServiceActivity(this.mActivity);
        } else if (id == R.id.tv_submit) {
            PassportPingback.click("ar_register", getRpage());
            getVerifyCodeNew();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.other_way_view != null) {
            // Forwards results so OtherWayView, which was given this fragment in findViews, can
            // finish flows it started.
            this.other_way_view.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void setRegion() {
        // When no area code was handed over, the superclass picks the region. Otherwise the passed
        // region name and phone number are shown as given.
        if (TextUtils.isEmpty(this.area_code)) {
            super.setRegion();
        } else {
            this.tv_region.setText(this.areaName);
            this.et_phone.setText(this.phoneNumber);
        }
    }

    public String getRpage() {
        return "account_register";
    }

    public String getPageTag() {
        return "PhoneRegisterUI";
    }

    protected int getPageAction() {
        return 1;
    }

    private void getTransformData() {
        Object obj = this.mActivity.getTransformData();
        // Anything other than a Bundle is ignored, leaving the fields unchanged. Missing string
        // keys yield null, which setRegion treats as no area code.
        if (obj != null && (obj instanceof Bundle)) {
            Bundle bundle = (Bundle) obj;
            this.isBaseLine = bundle.getBoolean("isBaseLine", false);
            this.areaName = bundle.getString("areaName");
            this.area_code = bundle.getString("areaCode");
            this.phoneNumber = bundle.getString("phoneNumber");
        }
    }

    protected boolean getIsBaseLine() {
        return this.isBaseLine;
    }
}
