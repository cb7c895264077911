/*
 * Phone-entry page, built on the shared SMS-code base class, for binding a phone number. Two
 * values, the inspection flag and the page action, come from the activity's transfer bundle on
 * first creation and from saved state after recreation. Both paths use the same keys that
 * onSaveInstanceState writes. A submit click either binds directly through the inspection helper
 * or asks the base class for a verification code. Back presses log a pingback and, when the login
 * action is 0, switch to the logged-in page.
 */
package org.velreren.android.video.ui.account.register;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.inspection.InspectBizUtils;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * This UI is for user to bind phone number.
 * @see AbsGetSmsCodeUI
 */
public class PhoneBindPhoneNumberUI extends AbsGetSmsCodeUI implements View.OnClickListener {

    public static final String PAGE_TAG = "PhoneBindPhoneNumberUI";
    /**
     * When true, submit binds the number through InspectBizUtils instead of requesting an SMS
     * code; it stays false when no bundle supplies it.
     */
    private boolean isInspect;
    /**
     * Passed to the inspection helper. It is separate from the fixed value that getPageAction
     * reports, and it defaults to 0 when missing.
     */
    private int mPageAction;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        includeView = contentView;

        findViews();
        setRegion();

        // A null state means first creation, so values come from the activity. Otherwise they are
        // restored under the key strings written in onSaveInstanceState, which must stay identical
        // in both places.
        if (savedInstanceState == null) {
            getTransformData();
        } else {
            isInspect = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            mPageAction = savedInstanceState.getInt("page_action_vcode");
        }

        PassportHelper.showSoftKeyboard(et_phone, mActivity);
        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", isInspect);
        outState.putInt("page_action_vcode", mPageAction);
    }

    private void findViews() {
        super.initView();
        tv_submit.setOnClickListener(this);
    }

    private void getTransformData() {
        Object obj = mActivity.getTransformData();
        // A null or non-Bundle object fails instanceof, so isInspect stays false and mPageAction
        // stays 0.
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            isInspect = bundle.getBoolean("KEY_INSPECT_FLAG");
            mPageAction = bundle.getInt("page_action_vcode");
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_submit has this listener, registered in findViews, so this check is the whole
        // dispatch.
        if (v.getId() == R.id.tv_submit) {
            PassportPingback.click("ar_register", getRpage());
            if (isInspect) {
                // The button label changes before the bind call and is not restored afterwards.
                tv_submit.setText(R.string.psdk_inspect_bind_phone);
                tryToBindPhoneNum();
            } else {
                getVerifyCodeNew();
            }
        }
    }

    private void tryToBindPhoneNum() {
        InspectBizUtils.tryToBindOrChangePhoneNum(mActivity, getPhoneNumber(), area_code, mPageAction, true, getRpage());
    }

    @Override
    public String getRpage() {
        return "bind_number";
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getPageAction() {
        // Fixed action reported to the base class for this page; PhoneNumberChangeUI reports 7
        // instead.
        return 2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("psprt_back", getRpage());
            // With login action 0, back replaces this page with UNDERLOGIN and consumes the event.
            // Any other login action, and any other key, returns false, so the key is not
            // consumed. The back pingback is logged in both cases.
            if (LoginFlow.get().getLoginAction() == 0) {
                mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
                return true;
            }
        }
        return false;
    }
}
