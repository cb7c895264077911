/*
 * Phone-number step of the password change flow, built on PhoneInputUI. When an account phone and
 * area code are stored, initViews hides the input row and shows the bound number with submit
 * enabled; otherwise the user types a number. On submit, a pwd-call value of 1 opens
 * INSPECT_SAFE_PAGE, and any other value starts the inherited SMS request. The inspect flag comes
 * from the activity's transform data on first creation and from saved state after recreation.
 */
package app.ui.modifypwd;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pui.util.PBUIHelper;

import app.login.phone.PhoneInputUI;
import app.passport.finger.RenvaNoManager;
import app.passport2.PassportUtil;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;

public class ModifyPwdPhoneUI extends PhoneInputUI {
    /**
     * Shows the formatted bound number in place of the input row.
     */
    private TextView phoneTextView;

    // -------------------------------------------------------------
    // private
    // -------------------------------------------------------------
    private void readInspectFlag() {
        // Leaves inspectFlag unchanged when the transform data is not a Bundle; a Bundle without
        // the key gives false.
        Object data = activity.getTransformData();
        if (data instanceof Bundle) {
            inspectFlag = ((Bundle) data).getBoolean("KEY_INSPECT_FLAG");
        }
    }

    private boolean shouldSkipPhoneCheck() {
        return PsdkSwitchLoginManager.INSTANCE.isEnabled();
    }

    private void openInspectSafePage() {
        Bundle data = new Bundle();
        // The phone comes from getPhoneText, so a stored phone wins over typed input; areaCode is
        // the inherited field.
        data.putString("phoneNumber", getPhoneText());
        data.putString("areaCode", areaCode);
        data.putInt("page_action_vcode", getBaseAction());
        activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), data);
    }


    // -------------------------------------------------------------
    // protected
    // -------------------------------------------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modify_pwd_verify_phone_layout;
    }

    @Override
    protected String computePageCode() {
        return "ModifyPwdPhoneUI";
    }

    @Override
    protected int getAreaType() {
        return 4;
    }

    @Override
    protected int getBaseAction() {
        return 8;
    }

    /**
     * Prefers the stored account phone and uses typed input only when no phone and area code are
     * stored or switch mode is on.
     */
    @Override
    protected String getPhoneText() {
        if (shouldSkipPhoneCheck()) {
            return super.getPhoneText();
        }

        String phoneText = PassportUtil.getPhone();
        if (!TextUtils.isEmpty(phoneText) && !TextUtils.isEmpty(PassportUtil.getAreaCode())) {
            return phoneText;
        }

        return super.getPhoneText();
    }

    @Override
    protected void initViews() {
        super.initViews();

        phoneTextView = contentView.findViewById(R.id.tv_modifypwd_phone);
        String phone = getPhoneText();
        String areaCode = PassportUtil.getAreaCode();
        // A stored phone together with a stored area code turns the page into display-only mode.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(areaCode)) {
            phoneTextView.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.GONE);
            regionView.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
            contentView.findViewById(R.id.line_phone).setVisibility(View.GONE);

            String fullPhoneNum = PBUIHelper.getFormatNumber(areaCode, phone);
            String modifypwdPhone = String.format(getString(R.string.psdk_modify_pwd_phone_bind), fullPhoneNum);
            // The formatted string is parsed as HTML before it is shown.
            phoneTextView.setText(Html.fromHtml(modifypwdPhone));
            // Enabled here because the number is already known and the input row is hidden.
            submitButton.setEnabled(true);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackSender.sendPassportPingback("get_sms", getRpage());
                // Pwd-call value 1 hides the keyboard and opens INSPECT_SAFE_PAGE with the phone,
                // area code and action 8; any other value requests the SMS at once.
                if (RenvaNoManager.getInstance().getPwdCall().value == 1) {
                    PBUIHelper.hideSoftkeyboard(getActivity());
                    openInspectSafePage();
                } else {
                    startSmsRequest();
                }
            }
        });
    }

    @Override
    protected String getRpage() {
        return "al_findpwd_phone";
    }

    // -------------------------------------------------------------
    // lifecycle
    // -------------------------------------------------------------
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated page reads the flag from its state instead of the activity's
        // transform data, as onViewCreated does.
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;

        if (savedInstanceState == null) {
            readInspectFlag();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }

        // initViews needs contentView, set above.
        initViews();
        // initRegion runs after initViews; the keyboard is then requested for phoneInput even when
        // initViews has hidden it.
        initRegion();

        PBUIHelper.showSoftKeyboard(phoneInput, activity);
        logPageShow();
    }

}
