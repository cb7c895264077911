/*
 * Risk-control page that offers two ways to continue: sending an upstream SMS from the phone, or
 * logging in by QR code, plus a help link that opens the online service screen. The area code and
 * phone number come from the activity's transform data on first creation and from the saved state
 * after recreation. onSaveInstanceState writes them back under the same keys. Button clicks reach
 * onClick, which dispatches on view id; when the stored number holds an @, the SMS option is
 * hidden and never wired.
 */
package org.velreren.android.video.ui.account.verify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.login.LoginManager;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;

/**
 * Security Risk Control Verification
 */
public class PhoneVerifySecurityUI extends AccountBaseUIPage implements View.OnClickListener {

    public static final String PAGE_TAG = "PhoneVerifySecurityUI";
    private TextView tv_submit, tv_submit2, tv_submit_tip;
    private String areaCode, phoneNumber;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_verify_security;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        includeView = contentView;
        // Saved state wins over transform data, so a recreated page keeps the values it had.
        if (savedInstanceState != null) {
            areaCode = savedInstanceState.getString("areaCode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        } else {
            getTransformData();
        }
        findViews();

        onUICreated();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
    }

    private void findViews(){
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_submit2 = (TextView) includeView.findViewById(R.id.tv_submit2);
        tv_submit_tip = (TextView) includeView.findViewById(R.id.tv_submit_tip);
        includeView.findViewById(R.id.tv_problems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("psprt_help", getRpage());
                Passport.client().startOnlineServiceActivity(mActivity);
            }
        });
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.contains("@")) {
            tv_submit.setVisibility(View.GONE);
            tv_submit_tip.setVisibility(View.GONE);
        } else {
            tv_submit.setOnClickListener(this);
        }
        tv_submit2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.click("hrisk_go2upsms", getRpage());
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            // The up-SMS page receives the number, area code and an action value of 10 in this
            // bundle.
            bundle.putInt("page_action_upsms", 10);
            LoginManager.getInstance().setUpSmsFlag(false);
            mActivity.openUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
        } else if (id == R.id.tv_submit2) {
            PassportPingback.click("hrisk_go2qr", getRpage());
            // Set on the shared LoginManager before the QR page opens.
            LoginManager.getInstance().setQrloginRpage("al_hriskqr");
            mActivity.openUIPage(UiId.LOGIN_QR_CODE.ordinal());
        }
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public String getRpage() {
        return "al_hrisk";
    }

    private void getTransformData() {
        Object data = mActivity.getTransformData();
        // Null or non-Bundle data leaves both fields null, which findViews treats as a number
        // without @.
        if (data == null) {
            return;
        }
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
        }
    }
}
