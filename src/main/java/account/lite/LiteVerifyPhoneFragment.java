/*
 * Phone-entry page that requests an SMS verification code. onCreateContentView inflates the layout
 * and gets a presenter from LoginRouter, which supplies the page action and binds the title.
 * sendSmsCode reads the number and calls LoginManager with smsCallback. The callback restores the
 * content state and then routes the user: to the upstream-SMS page when the send limit is hit, to
 * slide inspection for one error code, or to SmsVerifyFragment (or the onSmsSentNext hook) on
 * success. onActivityResult applies a picked region, resends the code with a slide-inspection
 * token, or passes other results to the presenter.
 */
package account.lite;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import account.phone.LoginRouter;

import app.login2.AccountInfoHolder;
import app.login2.LoginManager;
import app.passport.finger.ActionCallback;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.pingback6.PerfTraceManager;
import app.ui.verify.VerifyHost;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.Region;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.pui.util.PageTypeMapper;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.CircleLoadingView;

import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import theme.ThemeConfig;
import theme.ThemeManager;

public class LiteVerifyPhoneFragment extends LiteBaseFragment {
    public TextView regionCodeText;
    public EditText phoneEdit;
    public TextView hintText;
    public TextView sendCodeButton;
    public View nextButton;
    public CircleLoadingView loadingView;
    public TextView loadingLabel;
    /**
     * Set from the input on each sendSmsCode call, and read by the callbacks to forward the number
     * to the next page.
     */
    public String phoneNumber;
    /**
     * Empty until initRegion or a region-picker result fills it; it drives the length filter and
     * isPhoneValid.
     */
    public String regionCode;
    public String regionName;
    public boolean verifyPending;
    protected View contentView;
    /**
     * Set only from a slide-inspection result, and used only when sendSmsCode is called with
     * hasSlideToken.
     */
    private String slideToken;
    /**
     * Created in onCreateContentView; getPageAction reads it, so page-action lookups, including
     * getVcodeAction, must come after the view is created.
     */
    private VerifyHost presenter;

    protected long lastActionTime = 0;
    /**
     * Installed on nextButton by showContentState, so after a send attempt a tap on next finishes
     * the presenter's page through onRetryClicked.
     */
    public View.OnClickListener retryClickListener = view -> onRetryClicked();

    /**
     * Each of the four callbacks calls showContentState and setSendButtonState(2), which
     * re-enables the send button with the highlight color.
     */
    private final ActionCallback smsCallback = new ActionCallback() {
        @Override
        public void onProgressed(Object response) {
            // Progress is handled as a timeout: it sends a timeout pingback and shows a
            // network-error toast.
            showContentState();
            setSendButtonState(2);
            PingbackSender.sendPassportEmbedPingback("psprt_timeout", getRpage());
            ToastUtils.showToastRes(activity, R.string.psdk_net_err);
        }

        @Override
        public void onCheckFailed(String errorCode, String errorMsg) {
            showContentState();
            setSendButtonState(2);
            PBUIHelper.hideSoftkeyboard(activity);

            PingbackSender.sendPassportEmbedPingback("psprt_P00174", getRpage());

            // An empty server message falls back to the over-limit text.
            String tip = PBUtils.isNullOrEmpty(errorMsg)
                    ? activity.getString(R.string.psdk_sms_over_limit_tips)
                    : errorMsg;

            // When the activity does not allow upstream SMS for this page action, the user only
            // sees the tip.
            if (!activity.canVerifyUpSMS(getPageAction())) {
                ToastUtils.showToast(activity, tip);
                return;
            }

            // The upstream-SMS page is reached only with the protocol accepted; a page without a
            // checkbox skips this check.
            if (getProtocolCheckBox() != null && !getProtocolCheckBox().isChecked()) {
                ToastUtils.showProtocolTip(activity, getProtocolCheckBox(), R.string.psdk_not_select_protocol_info);
                return;
            }

            // SMS limit reached: switch to verification by sending an SMS upstream
            PerfTraceManager.getInstance().logLoginTrace("plogin", "psms", LoginTrace.getInstance(), "goToUpSms");
            LoginPingback.sendSmsQualityPingback("sms_limit", "0");
            LoginPingback.setLoginSession("sl_upsms", "upsms");
            LoginTrace.getInstance().setUsername(phoneNumber);
            LoginTrace.getInstance().recordLoginResult(errorCode, errorMsg, "ssc_authcode");
            Bundle args = new Bundle();
            args.putString("phoneNumber", phoneNumber);
            args.putString("areaCode", regionCode);
            LiteUpSmsVerifyFragment.showWithBundle(activity, args);
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
            PingbackSender.sendPsprtPingback(getRpage(), true, errorCode);
            showContentState();
            setSendButtonState(2);
            PBUIHelper.hideSoftkeyboard(activity);

            CheckEnvResult checkEnvResult = AccountInfoHolder.getInstance().getCheckEnvResult();
            // For this code, unless the environment check level is 3, the user is sent to slide
            // inspection with request code 1501 and the check token; onActivityResult then resends
            // the code with the returned token.
            if ("P00223".equals(errorCode) && checkEnvResult.getLevel() != 3) {
                PBUIHelper.toSlideInspection(
                        activity, getFragment(), 1501,
                        checkEnvResult.getToken(),
                        PageTypeMapper.mapPageType(getPageAction()),
                        phoneNumber);
                return;
            }

            // Any other failure just shows the server message and sends a fail pingback.
            ToastUtils.showToast(activity, errorMsg);
            LoginPingback.sendLoginFailPingback(getRpage());
        }

        @Override
        public void onSuccess() {
            showContentState();
            onSmsCodeSent(phoneNumber);
            ToastUtils.showToast(activity, "验证码已发送");
            setSendButtonState(2);
            LoginPingback.sendSmsQualityPingback("sms_send", "0");
            // The bundle carries the number, region code and page action, and is used only when
            // SmsVerifyFragment is opened.
            Bundle args = new Bundle();
            args.putString("phoneNumber", phoneNumber);
            args.putString("areaCode", regionCode);
            args.putInt("page_action_vcode", getPageAction());
            AccountInfoHolder.getInstance().setSmsLoginFlag(false);
            // onSmsCodeSent and onSmsSentNext are empty hooks here; a subclass whose
            // shouldAutoNext returns true continues through onSmsSentNext instead of opening the
            // SMS verify page.
            if (shouldAutoNext()) {
                onSmsSentNext();
            } else {
                SmsVerifyFragment.launch(activity, "LiteSmsVerifyUI", args);
            }
        }
    };

    @Override
    protected int getPageAction() {
        return presenter.getPageLayout();
    }

    @Override
    protected void handleBack() {
        finishPage();
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        contentView = getContentView();
        // The presenter is created with this page, and bindTitleView's return value is what gets
        // wrapped and returned as the page's view.
        presenter = LoginRouter.getInstance().newVerifyPresenter(activity, this);
        sendShowPingback();
        return wrapContentView(presenter.bindTitleView(contentView));
    }

    protected void updatePhoneLengthFilter() {
        // Region "86" caps the field at 11 characters and any other region at 50; each new array
        // replaces any earlier filters.
        if ("86".equals(regionCode)) {
            if (phoneEdit != null) {
                phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            }
        } else {
            if (phoneEdit != null) {
                phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            }
        }
    }

    protected Fragment getFragment() {
        return this;
    }

    /**
     * Needs phoneEdit bound. A field holding exactly the formatted saved phone yields the raw
     * saved phone; any other text is returned as typed.
     */
    public String getPhoneNumberInput() {
        String input = phoneEdit.getText().toString();
        String savedPhone = AccountInfoHolder.getInstance().getLastLoginPhone();
        // a masked number matching the saved phone stands for the saved phone itself
        if (!PBUtils.isNullOrEmpty(input)
                && input.contains("*")
                && PBUIHelper.getFormatNumber("", savedPhone).equals(input)) {
            return savedPhone;
        }
        return input;
    }

    /**
     * Loading is shown first when requested. With hasSlideToken, the stored slideToken is sent and
     * slideSign is ignored; otherwise slideSign is sent.
     */
    public void sendSmsCode(boolean showLoading, boolean hasSlideToken, String slideSign) {
        if (showLoading) {
            showLoadingState();
        }
        phoneNumber = getPhoneNumberInput();
        if (hasSlideToken) {
            LoginManager.getInstance().sendSmsCodeWithSuffix(getVcodeAction(), phoneNumber, regionCode, slideToken, smsCallback);
        } else {
            LoginManager.getInstance().sendSmsCodeWithSign(getVcodeAction(), phoneNumber, regionCode, slideSign, smsCallback);
        }
    }

    public void initRegion() {
        String savedRegionCode = LoginTypeProvider.getLastRegionCode();
        String savedRegionName = LoginTypeProvider.getLastRegionName();
        // Order of choice: a region already set is kept; otherwise the last saved region is used;
        // otherwise Taiwan mode gives "886" and other modes "86", each with its matching name. For
        // example, with nothing set or saved and Taiwan mode off, the label reads "+86" and input
        // is limited to 11 characters.
        if (TextUtils.isEmpty(regionCode) && !TextUtils.isEmpty(savedRegionCode)) {
            regionCode = savedRegionCode;
            regionName = savedRegionName;
        } else if (TextUtils.isEmpty(regionCode)) {
            boolean isTaiwan = PassportBridge.getConfigApi().isTaiwanMode();
            regionCode = isTaiwan ? "886" : "86";
            int nameResId = isTaiwan
                    ? R.string.psdk_phone_my_setting_region_taiwan
                    : R.string.psdk_phone_my_setting_region_mainland;
            regionName = activity.getString(nameResId);
        }

        regionCodeText.setText("+" + regionCode);
        updatePhoneLengthFilter();

        // A preset number is put into the field, with the cursor at its end, only when
        // PBUtils.isNotDigits returns false for it; otherwise it is reset to empty.
        if (!PBUtils.isNotDigits(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
            phoneEdit.setSelection(phoneEdit.getText().length());
        } else {
            phoneNumber = "";
        }
    }

    protected boolean shouldAutoNext() {
        return false;
    }

    public boolean isPhoneValid() {
        // Requires exact lengths for "86" (11) and "886" (10), and any non-empty text for other
        // regions. For example, nine digits under "886" is invalid, even though that region's
        // filter allows up to 50 characters.
        if ("86".equals(regionCode)) {
            return phoneEdit.getText().length() == 11;
        } else if ("886".equals(regionCode)) {
            return phoneEdit.getText().length() == 10;
        } else {
            return phoneEdit.getText().length() != 0;
        }
    }

    protected void onRetryClicked() {
        presenter.finishPage();
    }

    protected void sendShowPingback() {
        PingbackSender.sendActionPingback(getRpage());
    }

    protected void onSmsSentNext() {
    }

    protected void onSmsCodeSent(String phone) {
    }

    public void applyLoadingStyle(CircleLoadingView loadingView) {
        String color = ThemeManager.getInstance().getConfig().loadingColor;
        // Without a theme color, the loading view keeps its own color.
        if (!TextUtils.isEmpty(color)) {
            loadingView.setColor(PBUtils.parseColor(color));
        }
    }

    /**
     * State 0 disables the button with the disabled color, 1 enables it with the normal color, and
     * 2 enables it with the highlight color; other values, or a missing button, change nothing.
     */
    protected void setSendButtonState(int state) {
        if (sendCodeButton == null) {
            return;
        }

        ThemeConfig config = ThemeManager.getInstance().getConfig();
        if (state == 0) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(PBUtils.parseColor(config.disabledTextColor));
        } else if (state == 1) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(PBUtils.parseColor(config.normalTextColor));
        } else if (state == 2) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(PBUtils.parseColor(config.highlightTextColor));
        }
    }

    protected void showContentState() {
        if (nextButton != null) {
            // Setting a click listener makes the view clickable again after showLoadingState
            // turned that off, and points it at retryClickListener.
            nextButton.setOnClickListener(retryClickListener);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadingLabel != null) {
            loadingLabel.setVisibility(View.GONE);
        }
        // Unlike setSendButtonState, this does not null-check sendCodeButton, so it must be bound
        // before any callback runs.
        sendCodeButton.setVisibility(View.VISIBLE);
    }

    protected void showLoadingState() {
        if (nextButton != null) {
            // Blocks taps on next while the request runs, and hides the send button while the
            // loading view shows.
            nextButton.setClickable(false);
        }
        if (loadingLabel != null) {
            loadingLabel.setVisibility(View.VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        sendCodeButton.setVisibility(View.GONE);
    }

    protected View getContentView() {
        // Inflated without a parent; onCreateContentView then has the presenter bind the title
        // onto it.
        return View.inflate(activity, R.layout.psdk_lite_verify_phone, null);
    }

    @Override
    public String getRpage() {
        return "ol_verification_phone";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 with RESULT_OK (-1) carries the Region chosen in the picker; a result
        // without a region changes nothing.
        if (requestCode == 0 && resultCode == -1) {
            Region region = data.getParcelableExtra("region");
            if (region != null) {
                regionCode = region.regionCode;
                regionName = region.regionName;
                regionCodeText.setText("+" + regionCode);
                updatePhoneLengthFilter();

                // The send button is highlighted (2) only for a valid number and otherwise enabled
                // with the normal color (1); next follows the same check.
                if (isPhoneValid()) {
                    setSendButtonState(2);
                } else {
                    setSendButtonState(1);
                }
                if (nextButton != null) {
                    nextButton.setEnabled(isPhoneValid());
                }

                // The choice is saved so that initRegion picks it up next time.
                LoginTypeProvider.setLastRegionCode(regionCode);
                LoginTypeProvider.setLastRegionName(region.regionName);
                PBUIHelper.showSoftKeyboard(phoneEdit, activity);
            }
        } else if (requestCode == 1501 && resultCode == -1) {
            // returned from the slide inspection with a token
            slideToken = data != null ? data.getStringExtra("token") : null;
            // The code is sent again with loading shown and the token just stored; a missing
            // intent leaves that token null.
            sendSmsCode(true, true, "");
        } else if (data != null && resultCode == -1) {
            // Any other successful result that has data goes to the presenter; results that are
            // not OK are ignored after the super call.
            presenter.launchForResult(data, requestCode);
        }
    }
}
