/*
 * Extends the phone page with an optional inline code field, chosen by a remote switch read in
 * onViewCreated. A value of 2 or 4 keeps the paginated flow, where the code is entered on the next
 * page; any other non-empty value shows the code row on this page; an empty value keeps the
 * paginated default. In inline mode a CountdownHandler drives the send button's countdown,
 * PhoneVerifyPresenter submits the code, and isSkipVerify keeps the user on this page after the
 * SMS is sent. Several PassportPageView getters return page fields, such as the typed code from
 * getUserName and the phone text from getAreaCode.
 */
package app.login.phone;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.passport.finger.RenvaNoManager;

import callback.Callback2;
import app.account.bindphone.InspectLogicHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import psdk.view.PB;
import psdk.view.PE;
import psdk.view.PRL;
import psdk.view.SimpleTextWatcher;

import theme.ThemeManager;

import app.passport.verify.PhoneVerifyEntranceFragment;

import passport.util.PBUtils;
import passport.util.PingbackSender;
import passport.util.PassportLog;

import app.passport2.PassportBridge;

import passport.login.PassportPageView;
import passport.login.PhoneVerifyPresenter;

import com.iqiyi.pui.util.CountdownHandler;

import app.util6.ToastUtils;

import com.velreren.video.child.utils.StringUtils;

import uipage.BasePage;

/**
 * Base class for SMS verification code input UI.
 * Manages phone input, code input, countdown timer, and submit logic.
 */
public abstract class VerifyCodeUI extends PhoneInputUI implements
        CountdownHandler.CountdownListener, PassportPageView, View.OnClickListener {
    private PRL pagingLayout;
    private PE codeInput;
    private PB sendButton;
    private CountdownHandler pagingHelper;
    protected PhoneVerifyPresenter verifyPresenter;
    /**
     * Defaults to paginated, and only a non-empty switch value changes it. It has to be settled
     * before initPaging runs, because that method builds the inline parts once.
     */
    protected boolean isPaginated = true;
    protected boolean isSecondVerify = false;
    private InspectLogicHelper slideVerifier;

    /**
     * Last valid phone number seen in inline mode. A different valid number clears the session id.
     */
    private String lastPhone = "";
    protected boolean isVerifying = false;
    /**
     * Set by the send button or by a paginated submit. Inline submission is refused until it is
     * true.
     */
    protected boolean codeRequested = false;

    /**
     * Disables the send button and shows the seconds left; for example, 42 gives "42秒后重发".
     */
    @Override
    public void onCountdownTick(int seconds) {
        if (!isAdded()) {
            return;
        }
        sendButton.setTextColor(PBUtils.parseColor(ThemeManager.getInstance().getTheme().secondaryTextColor));
        sendButton.setText(seconds + "秒后重发");
        sendButton.setEnabled(false);
    }

    @Override
    public void onCountdownFinished() {
        if (!isAdded()) {
            return;
        }
        // Enables the send button, then recomputes its phone-dependent state and colour.
        sendButton.setEnabled(true);
        updateSubmitState(phoneInput.getText());
        sendButton.setText(R.string.psdk_bind_phone_number_get_msg_text);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (isPaginated) {
            submitButton.setText(R.string.psdk_bind_phone_number_get_msg_text);
        }
    }

    private void setTipsText(View contentView) {
        TextView tips1 = contentView.findViewById(R.id.psdk_normal_verify_tips);
        if (tips1 != null) {
            tips1.setText(PBUtils.getBindPhoneTip());
        }
        TextView tips2 = contentView.findViewById(R.id.psdk_tips);
        if (tips2 != null) {
            tips2.setText(PBUtils.getBindPhoneTip());
        }
    }

    @Override
    protected boolean isSubmitAllowed() {
        if (isPaginated) {
            return true;
        }
        // Inline mode also needs a code of exactly 6 characters before submit is enabled.
        // Paginated mode has no visible code row to check.
        return codeInput.getText().length() == 6;
    }

    @Override
    public boolean isSmsLogin() {
        return false;
    }

    @Override
    public boolean isPhoneMode() {
        return isSecondVerify;
    }

    @Override
    public boolean isPageVisible() {
        return isAdded();
    }

    @Override
    public String getSmsCode() {
        return "";
    }

    @Override
    public void setAccountText(String text) {
        activity.showLoginLoadingBar(text);
    }

    /**
     * In inline mode the send button follows phone validity. It uses the theme highlight colour
     * when the number is valid, otherwise a fixed dimmed colour with a separate dark-mode value.
     */
    @Override
    protected void updateSubmitState(Editable editable) {
        if (!isPaginated) {
            boolean allow = isPhoneValid();
            sendButton.setEnabled(allow);
            if (allow) {
                sendButton.setTextColor(PBUtils.parseColor(ThemeManager.getInstance().getTheme().highlightTextColor));
            } else {
                int color = PBUtils.parseColor("#6600B32D");
                if (PBUtils.isDarkMode(null)) {
                    color = PBUtils.parseColor("#6619A63E");
                }
                sendButton.setTextColor(color);
            }
        }
        // The base class then updates the clear icon and the submit button.
        super.updateSubmitState(editable);
    }

    @Override
    public int getLoginType() {
        return getBaseAction();
    }

    /**
     * The presenter reads the typed code through this getter. getPassword returns the rpage and
     * getAuthCookie returns the area code.
     */
    @Override
    public String getUserName() {
        return codeInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return getRpage();
    }

    @Override
    public String getAuthCookie() {
        return areaCode;
    }

    @Override
    public CountdownHandler getUiHelper() {
        return pagingHelper;
    }

    /**
     * Returns the phone text, not the area code.
     */
    @Override
    public String getAreaCode() {
        return getPhoneText();
    }

    @Override
    public void dismissLoadingBar() {
        activity.dismissLoadingBar();
    }

    @Override
    public void showLoading() {
        // Runs the activity's post-login logic instead of showing a loader.
        activity.doLogicAfterLoginSuccess();
    }

    /**
     * Sends message 1 to the handler. onDestroyView removes any pending message 1 once the view is
     * gone.
     */
    protected void showCodePage() {
        PassportLog.logInfo("AbsVerifyCodeUI", "showCodePage");
        if (pagingHelper != null) {
            pagingHelper.sendEmptyMessage(1);
        }
    }

    protected void onCodePageHidden() {
    }

    public void clearCodeInput() {
        // PhoneVerifyEntranceFragment keeps its code; other pages clear the field when it exists.
        if (this instanceof PhoneVerifyEntranceFragment) {
            return;
        }
        if (codeInput != null) {
            codeInput.setText("");
        }
    }

    @Override
    public void refreshPage() {
        Toast.makeText(activity, "验证失败", Toast.LENGTH_SHORT).show();
        codeInput.setText("");
    }

    /**
     * Inline mode submits the typed code; paginated mode only marks the code as requested.
     */
    protected void onSubmitClick() {
        PassportLog.logInfo("AbsVerifyCodeUI", "clickSubmitBtn isPaginated = " + isPaginated);
        if (!isPaginated) {
            PingbackSender.sendPassportPingback("bind-ph-loginbtn", getRpage());
            submitWithCode();
        } else {
            markCodeRequested();
        }
    }

    public void onSmsPasted(String code) {
        PassportLog.logInfo("AbsVerifyCodeUI", "onPasteSms");
        codeInput.setText(code);
        // A pasted code is submitted at once in inline mode when the phone number and the
        // 6-character code both pass.
        if (!isPaginated && isPhoneValid() && isSubmitAllowed()) {
            submitWithCode();
        }
    }

    /**
     * Inline mode returns a step that starts second verification; paginated mode returns null.
     */
    protected Callback2 getNextStep() {
        if (!isPaginated) {
            return () -> handleSecondVerify();
        }
        return null;
    }

    protected void markCodeRequested() {
        codeRequested = true;
    }

    protected void submitWithCode() {
        PassportLog.logInfo("AbsVerifyCodeUI", "submitWithCode");
        // Paginated mode always dispatches. Inline mode first needs codeRequested, otherwise a
        // toast asks the user to get a code first.
        if (isPaginated || codeRequested) {
            // The code goes to the presenter as the user name, with an empty third argument.
            verifyPresenter.dispatchAction(getBaseAction(), getUserName(), "");
        } else {
            ToastUtils.showToastMessage(activity, "请先获取验证码");
        }
    }

    private void handleSecondVerify() {
        PassportLog.logInfo("AbsVerifyCodeUI", "handleSecondVerify");
        // Set before inspection starts so that isPhoneMode reports true from then on.
        isSecondVerify = true;
        slideVerifier = new InspectLogicHelper(
                activity, this, "", getPhoneText(), getAuthCookie(), "",
                getBaseAction(), aVoid -> showCodePage(), aVoid -> onCodePageHidden());
        slideVerifier.startInspect();
    }

    @Override
    public PUIPageActivity getHostActivity() {
        return activity;
    }

    @Override
    public BasePage getPageConfig() {
        return this;
    }

    @Override
    public boolean isPhoneLogin() {
        return false;
    }

    protected void onPageReset() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go through the base handling first, and then to the slide verifier once second
        // verification has started.
        if (slideVerifier != null) {
            PassportLog.logInfo("AbsVerifyCodeUI", "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
            slideVerifier.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pagingHelper != null) {
            pagingHelper.removeMessages(1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String flagStr = PassportBridge.getConfigApi().getClient()
                .getSwitchValue("PHA-ADR_PHA-APL_1_sfbd");
        if (!StringUtils.isEmpty(flagStr)) {
            // Only "2" or "4" keep pagination; any other non-empty value turns on inline mode.
            isPaginated = ("2".equals(flagStr) || "4".equals(flagStr));
        }
        pagingLayout = view.findViewById(R.id.phone_my_account_authcode_layout);
        sendButton = view.findViewById(R.id.tv_send);
        codeInput = view.findViewById(R.id.et_authcode);
        codeInput.setCopyType(1);
        initPaging();
        setTipsText(view);
    }

    private void initPaging() {
        PassportLog.logInfo("AbsVerifyCodeUI", "setPaging isPaginated = " + isPaginated);
        if (isPaginated) {
            pagingLayout.setVisibility(View.GONE);
        } else {
            // The inline parts are built only here, so pagingHelper and verifyPresenter stay null
            // in paginated mode.
            pagingHelper = new CountdownHandler(VerifyCodeUI.this);
            sendButton.setOnClickListener(v -> {
                // The button only clears the session id and marks the code as requested.
                RenvaNoManager.getInstance().setSessionId(null);
                markCodeRequested();
            });
            verifyPresenter = new PhoneVerifyPresenter(this);
            // Each edit of the code re-evaluates submit and also toggles the phone clear icon by
            // the code's length.
            codeInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    boolean allow = editable != null && editable.length() > 0;
                    if (allow) {
                        deleteIcon.setVisibility(View.VISIBLE);
                    } else {
                        deleteIcon.setVisibility(View.GONE);
                    }
                    submitButton.setEnabled(isPhoneValid() && isSubmitAllowed());
                }
            });
            pagingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPhoneChanged() {
        // Only a valid number that differs from the last one clears the session, so retyping the
        // same number keeps it.
        if (!isPaginated && isPhoneValid()
                && !lastPhone.equals(getPhoneText())) {
            PassportLog.logInfo("AbsVerifyCodeUI", "clearStatus ");
            lastPhone = getPhoneText();
            RenvaNoManager.getInstance().setSessionId(null);
        }
    }

    @Override
    public boolean isSkipVerify() {
        // In inline mode an SMS success keeps the user here: the code page is shown and true is
        // returned, which stops smsCallback from opening the verify page.
        if (isPaginated) {
            return super.isSkipVerify();
        }
        PassportLog.logInfo("AbsVerifyCodeUI", "handleSmsCodeCallback ");
        showCodePage();
        return true;
    }
}
