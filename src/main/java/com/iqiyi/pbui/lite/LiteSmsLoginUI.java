/*
 * Turns the phone-entry page into an SMS login dialog. The user types a phone number, taps the
 * action button to request a code, then types the code into a second input or has it filled from a
 * received SMS. onCreateDialog finds views, wires listeners, reads arguments and restores the
 * region and number, then sets the clear button and the action button's enabled state.
 * onInputReady starts the countdown in timerHandler and registers for SMS codes, and onDestroyView
 * undoes both, so the two must stay paired. Static accessors let the package's listener classes
 * reach the private helpers for clear-button updates, result handling and toasts.
 */
package com.iqiyi.pbui.lite;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util6.ToastUtils;
import com.iqiyi.pbui.PBUIManager;
import com.iqiyi.pbui.smscode.SmsCodeManager;
import com.iqiyi.pui.lite.LiteSmsCodePage;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.psdk.base.PassportManager;
import com.iqiyi.psdk.base.api.SmsCodeApi;
import com.iqiyi.psdk.base.login.LoginRequestManager;
import com.iqiyi.psdk.base.utils.EditTextUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;
import passport.util.LoginTypeProvider;
import org.velreren.android.video.ui.account.view.PViewConfig;
import com.iqiyi.psdk.res.R;

public class LiteSmsLoginUI extends LiteVerifyPhoneUI implements CountdownHandler.Callback, LiteSmsCodePage {

    private View headerView;
    private View footerView;
    private ImageView clearButton;
    EditText phoneInput2;

    /**
     * Calls back into updateCountdown and resetCountdown; it is started with message 1 in
     * onInputReady, and its pending messages are dropped in onDestroyView.
     */
    CountdownHandler timerHandler = new CountdownHandler(this);

    // A code read from a received SMS (SmsCodeReceiver) is filled in while the page is shown.
    private final SmsCodeManager.SmsCodeListener smsCodeListener = (code, bizTag) -> {
        // A code that arrives while the page is hidden is dropped, not queued.
        if (isVisible()) {
            fillSmsCode(code);
        }
    };

    // Accessors used by the listener classes of this package
    static void access$6100(LiteSmsLoginUI ui, String text) {
        ui.updateClearButton(text);
    }

    static void access$6200(LiteSmsLoginUI ui, String message, boolean success) {
        ui.handleResult(message, success);
    }

    static void access$6400(LiteSmsLoginUI ui, String msg) {
        ui.showToast(msg);
    }

    public static void show2(FragmentActivity activity) {
        LiteSmsLoginUI instance = new LiteSmsLoginUI();
        instance.show(activity.getSupportFragmentManager(), "LiteSmsLoginUI");
    }


    public static void showWithArguments(FragmentActivity activity, Bundle bundle) {
        newInstance(bundle).show(activity.getSupportFragmentManager(), "LiteSmsLoginUI");
    }

    public static LiteSmsLoginUI newInstance(Bundle bundle) {
        LiteSmsLoginUI loginSmsUI = new LiteSmsLoginUI();
        loginSmsUI.setArguments(bundle);
        return loginSmsUI;
    }

    @Override
    protected View createView() {
        return View.inflate(activity, PBUIManager.getInstance().getSmsLoginLayout(), null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle inState) {
        View rootView = createView();

        TextView title = (TextView) rootView.findViewById(R.id.title_text);
        // A non-empty title extra on the host activity's intent replaces the layout's title;
        // otherwise the layout text stays.
        String titleText = EditTextUtils.getStringExtra(activity.getIntent(), "title");
        if (!EditTextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }

        headerView = rootView.findViewById(R.id.header_view);
        footerView = rootView.findViewById(R.id.footer_view);
        clearButton = (ImageView) rootView.findViewById(R.id.phone_clear);
        clearButton.setOnClickListener(new PendantPanelClickListener(this));

        actionButton = (TextView) rootView.findViewById(R.id.action_button);
        regionText = (TextView) rootView.findViewById(R.id.region_text);
        regionText.setOnClickListener(new PendantChosenTask(this));
        IntlRegionTextWatcher regionWatcher = new IntlRegionTextWatcher(this);
        // phoneInput2 holds the code_input view, not a phone field; fillSmsCode and
        // loginWithSmsCode both work on it.
        this.phoneInput2 = (EditText) rootView.findViewById(R.id.code_input);
        this.phoneInput2.addTextChangedListener(regionWatcher);

        this.phoneInput = (EditText) rootView.findViewById(R.id.phone_input);
        fillPhoneNumber(this.phoneInput);
        PhoneA1006Listener listener = new PhoneA1006Listener(this);
        phoneInput.addTextChangedListener(listener);

        // Starts disabled; the updateClearButton call at the end of setup enables it once the
        // restored number passes isInputValid.
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(sendCodeListener);


        // Order matters: readArguments sets areaCode and areaName first so restoreInput keeps them
        // instead of falling back to the saved or default region, and restoreInput runs before
        // updateClearButton reads the phone text.
        readArguments();
        restoreInput();
        onPrepareViews();

        updateClearButton(phoneInput.getText().toString());
        rootView.findViewById(R.id.close_button).setOnClickListener(new PendantListCallback(this));
        PViewConfig.apply(rootView);
        PBUIManager.getInstance().initThirdLogin(activity, rootView, this.mPresenter, this);

        TextView protocolText = (TextView) rootView.findViewById(R.id.protocol_text);
        PBUIHelper.buildDefaultProtocolText(activity, protocolText);
        PassportPingback.show(getRpage());
        return createDialog(rootView);
    }

    private void updateClearButton(String text) {

        // String.valueOf turns a null argument into the text "null", which is not empty, so the
        // clear button is shown in that case.
        boolean visibility = EditTextUtils.isEmpty(String.valueOf(text));
        clearButton.setVisibility(visibility ? View.GONE : View.VISIBLE);

        // Re-checked on each call so the action button follows the length rule for the current
        // region.
        actionButton.setEnabled(isInputValid());
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Region arguments are taken only when a non-blank phoneNumber is passed as well; the
            // phoneNumber value itself is not stored here.
            if (EditTextUtils.isBlank(arguments.getString("phoneNumber"))) {
                return;
            }
            this.areaCode = arguments.getString("areaCode");
            areaName = arguments.getString("areaName");
        }

    }

    /**
     * Created at field initialisation, before onCreateDialog attaches it to the action button.
     */
    private View.OnClickListener sendCodeListener = new AvatarSaveCallback(this);

    protected void onPrepareViews() {
    }

    @Override
    protected void onSubmit() {
        requestSmsCode();
    }

    private void requestSmsCode() {
        // Records this page as the last login page, which LiteVerifyPhoneUI.requestLogin checks
        // when choosing between its relogin and login pingbacks.
        LoginTypeProvider.saveLastLoginPage("LoginBySMSUI");
        phoneNumber = getInputPhoneNumber();
        // onLoginSuccess here only shows the activity's loading bar; initView is the method that
        // dismisses it.
        onLoginSuccess();
        SmsCodeApi.requestSmsCode(areaCode, phoneNumber, new AvatarDownloadCallback(this));
    }


    @Override
    protected void onInputReady() {
        if (this.phoneInput2 != null) {
            this.phoneInput2.requestFocus();
        }
        // Starts the countdown, during which updateCountdown keeps the action button disabled.
        timerHandler.sendEmptyMessage(1);
        // Paired with removeListener in onDestroyView.
        SmsCodeManager.getInstance().addListener(smsCodeListener);
    }

    @Override
    public void fillSmsCode(String code) {
        // The code input's watcher logs in once the six digits stand in it.
        if (phoneInput2 != null) {
            phoneInput2.setText(code);
        }
    }

    @Override
    public void onDestroyView() {
        SmsCodeManager.getInstance().removeListener(smsCodeListener);
        // Passing null removes every pending message and callback, so the countdown cannot touch
        // the action button after the view is gone.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void loginWithSmsCode(String smsCode) {

        // The number is read again from the field through getInputPhoneNumber, so a masked own
        // number is replaced by the stored phone.
        EditTextUtils.hideKeyboard(phoneInput2);

        liteActivity.showLoginLoadingBar(null);
        phoneNumber = getInputPhoneNumber();

        LoginRequestManager.getInstance().loginBySmsCode(getTitleBgColor(), areaCode, phoneNumber, smsCode, new ModifyIconCallback(this));
    }

    private void showToast(String msg) {
        ToastUtils.show(liteActivity, msg);
    }

    private void handleResult(String message, boolean success) {
        // The success flag travels with the server message into the result listener.
        PassportManager.processLoginResult(message, new ExitConfirmListener(this, success));
    }

    @Override
    protected boolean usesSmsCode() {
        return true;
    }

    @Override
    public void restoreInput() {
        super.restoreInput();
    }

    @Override
    protected int getTitleResId() {
        return 4;
    }

    @Override
    public void onLoginSuccess() {
        liteActivity.showLoginLoadingBar(null);
    }

    @Override
    public void initView() {
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void initData() {
        // initData on this page only finishes the host activity.
        finishActivity();
    }

    @Override
    protected Fragment getHostFragment() {
        return this;
    }

    @Override
    public String getRpage() {
        return "pssdkhf-ph";
    }

    @Override
    protected boolean shouldOffsetDialog() {
        return true;
    }

    @Override
    public void updateCountdown(int countdown) {
        // Kept disabled while counting down, so no new code can be requested until resetCountdown
        // runs.
        actionButton.setEnabled(false);
        actionButton.setText(getString(R.string.sms_countdown, Integer.valueOf(countdown)));
    }

    @Override
    public void resetCountdown() {
        actionButton.setEnabled(true);
        actionButton.setText(getString(R.string.get_code));
    }

    public void logPsEvent() {
        PassportPingback.click("pssdkhf-ph-ps", getRpage());
    }

    public void logOcEvent() {
        PassportPingback.click("pssdkhf-ph-oc", getRpage());
    }

    public void logFailEvent() {
        PassportPingback.click("pssdkhf-ph-f", getRpage());
    }

    public void logSuccessEvent() {
        PassportPingback.show("pssdkhf-phscs");
    }
}
