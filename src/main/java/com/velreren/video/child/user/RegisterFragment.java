/*
 * Runs a phone-number registration screen: it checks the typed phone, password and code fields,
 * asks AccountApi for an SMS code and submits the registration with AccountApi.register. An
 * optional image code can be fetched by an ImageVcodeTask that reports through vcodeHandler, and
 * needVcode decides whether that code is required. The helper objects (focus listener, text
 * watchers, handler, callbacks, timer) are each built with this fragment, and the package-private
 * fields and final methods are what they can reach. Views are bound in onViewCreated before any
 * click can arrive, and releaseResources runs from onDestroy to stop the timer and drop pending
 * handler messages.
 */
package com.velreren.video.child.user;

import android.graphics.Movie;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import account.AccountApi;

import com.velreren.video.child.R;
import com.velreren.video.child.common.InputValidator;
import logging.Logger;
import com.velreren.video.child.view.AccountVcodeGifView;

import org.apache.http.util.TextUtils;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.video.controllerlayer.UserInfoController;

public class RegisterFragment extends Fragment implements View.OnClickListener {

    static final String TAG = RegisterFragment.class.getSimpleName();
    /**
     * Handed to every ImageVcodeTask; releaseResources clears its queued messages and sets it to
     * null.
     */
    private Handler vcodeHandler = new VcodeHandler(this);

    /**
     * One focus listener instance is shared by all four edit fields set up in bindViews.
     */
    private View.OnFocusChangeListener focusListener = new FocusListener(this);
    private TextWatcher phoneWatcher = new PhoneTextWatcher(this);
    private TextWatcher pwdWatcher = new PasswordTextWatcher(this);

    /**
     * Package-private so helper classes in this package can read them; vcodeInput holds the SMS
     * code, sent as the code in both the SMS request check and register.
     */
    EditText phoneEdit;
    EditText passwordEdit;
    EditText vcodeInput;

    /**
     * Image code typed by the user; sent with the SMS request and required whenever needVcode is
     * true.
     */
    private EditText vcodeEdit;
    private TextView wrongTipView;
    ImageView phoneClearImage, pwdClearImage;
    TextView retryView, getVcodeView;
    AccountVcodeGifView vcodeGifView;
    ImageView refreshImage;
    private View vcodeLayout;
    private CheckBox protocolCheck;
    private TextView protocolView;
    private WebView protocolWebView;

    private ImageVcodeTask imageVcodeTask;
    private VcodeCountDownTimer countDownTimer;

    /**
     * Image bytes kept across view recreation: bindViews pushes them back into the gif view when
     * non-null.
     */
    byte[] vcodeBytes;
    /**
     * When true, both requesting an SMS code and submitting need a non-blank image code;
     * loginByVcode resets it to false.
     */
    boolean needVcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requires bindViews to have run, since vcodeLayout is used without a null check; each call
     * replaces imageVcodeTask with a new task.
     */
    final void loadImageVcode() {
        if (vcodeEdit != null) {
            vcodeEdit.setText("");
        }
        vcodeLayout.setVisibility(View.VISIBLE);
        Logger.log(TAG, "获获取图形验证码");
        imageVcodeTask = new ImageVcodeTask(vcodeHandler);
        imageVcodeTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.setting_account_regiester_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        phoneEdit = (EditText) view.findViewById(R.id.setting_register_phone);
        passwordEdit = (EditText) view.findViewById(R.id.setting_qiyi_account_password);
        vcodeInput = (EditText) view.findViewById(R.id.setting_account_phonevcode_edt);
        vcodeEdit = (EditText) view.findViewById(R.id.setting_qiyi_account_vcode_edt);
        protocolCheck = (CheckBox) view.findViewById(R.id.setting_protocol);

        phoneEdit.setOnFocusChangeListener(focusListener);
        passwordEdit.setOnFocusChangeListener(focusListener);
        vcodeInput.setOnFocusChangeListener(focusListener);
        vcodeEdit.setOnFocusChangeListener(focusListener);

        vcodeLayout = view.findViewById(R.id.setting_accouont_vcode_rootlayout);
        wrongTipView = (TextView) view.findViewById(R.id.setting_wrong_tip);
        TextView loginView = (TextView) view.findViewById(R.id.setting_qiyi_login);
        getVcodeView = (TextView) view.findViewById(R.id.setting_account_phonevcode_get);
        retryView = (TextView) view.findViewById(R.id.setting_qiyi_account_vcode_retry_tv);
        protocolView = (TextView) view.findViewById(R.id.setting_protocol_tv);

        refreshImage = (ImageView) view.findViewById(R.id.setting_qiyi_vcode_refresh_img);
        phoneClearImage = (ImageView) view.findViewById(R.id.setting_register_phone_clear);
        pwdClearImage = (ImageView) view.findViewById(R.id.setting_qiyi_pwd_clear);
        vcodeGifView = (AccountVcodeGifView) view.findViewById(R.id.setting_qiyi_account_vcode);
        // Restores a previously loaded image code after the view is recreated.
        if (vcodeBytes != null) {
            vcodeGifView.setVcodeBytes(vcodeBytes);
        }

        // Every clickable view is routed to onClick, which dispatches on the view id.
        getVcodeView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        vcodeGifView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        phoneClearImage.setOnClickListener(this);
        pwdClearImage.setOnClickListener(this);
        loginView.setOnClickListener(this);

        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(pwdWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Refresh icon and retry text share one path: spin the icon, blank the current image,
            // then fetch a new one.
            case R.id.setting_qiyi_vcode_refresh_img:
            case R.id.setting_qiyi_account_vcode_retry_tv:
                if (refreshImage != null) {
                    refreshImage.startAnimation(createRotateAnimation());
                }
                if (vcodeGifView != null) {
                    vcodeGifView.setMovie((Movie) null);
                }
                loadImageVcode();
                break;
            case R.id.setting_account_phonevcode_get:
                // Checks run in order and stop at the first failure: blank phone, then phone
                // format, then the image code only when needVcode is set.
                String phoneNum = phoneEdit.getText().toString();
                if (TextUtils.isBlank(phoneNum)) {
                    showTip(R.string.setting_register_email_incorrect);
                } else if (InputValidator.isPhoneNumber(phoneNum) == false) {
                    showTip(R.string.setting_register_phone_incorrect);
                } else {
                    if (needVcode && TextUtils.isBlank(vcodeEdit.getText())) {
                        showTip(R.string.setting_register_vcode_incorrect);
                    } else {
                        requestSmsCode(phoneNum);
                    }
                }
                break;
            case R.id.setting_qiyi_login:
                submitRegister();
                break;
            case R.id.setting_protocol_tv:
                showProtocol("http://passport.example/pages/register/service_protocol.action");
                break;
            case R.id.setting_register_phone_clear:
                if (phoneEdit != null) {
                    phoneEdit.setText("");
                    phoneEdit.requestFocus();
                }
                break;
            case R.id.setting_qiyi_pwd_clear:
                if (passwordEdit != null) {
                    passwordEdit.setText("");
                    passwordEdit.requestFocus();
                }
                break;
        }

    }

    private void showProtocol(final String url) {
        // A ViewStub can be inflated only once and then leaves the hierarchy, so the WebView is
        // cached here and later calls skip the lookup.
        if (protocolWebView == null) {
            ViewStub protocolStub = (ViewStub) getView().findViewById(R.id.setting_register_protocol_webview);
            protocolWebView = (WebView) protocolStub.inflate().findViewById(R.id.mywebview);
        }
        // Guards against an inflated layout that has no R.id.mywebview child.
        if (protocolWebView != null) {
            protocolWebView.setVisibility(View.VISIBLE);
            protocolWebView.loadUrl(url);
        }
    }

    /**
     * Public so the host can ask whether the protocol page covers the form and close it with
     * hideProtocol.
     */
    public boolean isProtocolShowing() {
        return protocolWebView != null && protocolWebView.getVisibility() == View.VISIBLE;
    }

    public void hideProtocol() {
        if (protocolWebView != null) {
            protocolWebView.setVisibility(View.GONE);
        }
    }

    private void requestSmsCode(final String phoneNum) {
        // Clears any old error before a new request; showTip("") takes the String branch and sets
        // empty text.
        showTip("");
        // The image code text is sent even when needVcode is false, in which case it may be empty.
        AccountApi.sendSmsCode(getActivity().getBaseContext(), phoneNum, "1", vcodeEdit.getText().toString(),
                AccountApi.getRequestParam(), new SmsCallback(this));
    }

    final void startCountDown() {
        // Created once with 60 000 ms total and 1 000 ms ticks, then reused on later calls.
        if (countDownTimer == null) {
            countDownTimer = new VcodeCountDownTimer(this, 60 * 1000L, 1000L);
        }
        countDownTimer.start();
    }

    private void submitRegister() {
        String phoneStr = phoneEdit.getText().toString();
        String pwdStr = passwordEdit.getText().toString();
        String smsStr = vcodeInput.getText().toString();
        String vcodeStr = vcodeEdit.getText().toString();
        // First failing check sets the tip and later ones are skipped: phone, password, image code
        // (only if needVcode), SMS code, password rules, then the protocol box. Example: all
        // fields filled but the box unchecked shows the protocol message and does not register.
        boolean hasError = false;
        if (TextUtils.isBlank(phoneStr)) {
            showTip(R.string.setting_register_email_incorrect);
            hasError = true;
        } else if (TextUtils.isBlank(pwdStr)) {
            showTip(R.string.setting_register_password_incorrect);
            hasError = true;
        } else if (needVcode && TextUtils.isBlank(vcodeStr)) {
            showTip(R.string.setting_register_vcode_incorrect);
            hasError = true;
        } else if (TextUtils.isBlank(smsStr)) {
            showTip(R.string.setting_register_sms_incorrect);
            hasError = true;
        } else {
            // checkPassword returns a non-blank message when the password breaks a rule, and a
            // blank one when it passes.
            String msg = InputValidator.checkPassword(pwdStr);
            if (TextUtils.isBlank(msg) == false) {
                wrongTipView.setText(msg);
                hasError = true;
            } else {
                if (protocolCheck.isChecked() == false) {
                    hasError = true;
                    wrongTipView.setText(R.string.setting_register_protocol_choose);
                }
            }
        }
        if (hasError == false) {
            doRegister();
        }
    }

    private void doRegister() {
        Logger.log(TAG, "开始进行注册  doRegisterTask");
        // Uses the application context and sends the phone, password and SMS code from vcodeInput;
        // the outcome goes to RegisterCallback.
        AccountApi.register(getActivity().getApplicationContext(), phoneEdit.getText().toString(), passwordEdit.getText()
                .toString(), vcodeInput.getText().toString(), new RegisterCallback(this));
    }

    final void loginByVcode() {
        // Clears the image-code requirement, then logs in with the typed phone and password,
        // passing empty strings for the two code arguments.
        needVcode = false;
        new UserInfoController().loginByParamVcode(phoneEdit.getText().toString(),
                passwordEdit.getText().toString(), "", "", AccountApi.getRequestParam(), new LoginCallback(this));
    }

    /**
     * Drops the cached image and view, cancels a running countdown, and removes every queued
     * handler message so none is handled after destroy.
     */
    final void releaseResources() {
        vcodeBytes = null;
        vcodeGifView = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (vcodeHandler != null) {
            vcodeHandler.removeCallbacksAndMessages(null);
            vcodeHandler = null;
        }
    }

    /**
     * A String is shown as text, an Integer is taken as a string resource id, and anything else,
     * null included, clears the tip.
     */
    private void showTip(Object msgObject) {
        if (msgObject instanceof String) {
            wrongTipView.setText((String) msgObject);
        } else if (msgObject instanceof Integer) {
            wrongTipView.setText((Integer) msgObject);
        } else {
            wrongTipView.setText("");
        }
    }

    private Animation createRotateAnimation() {
        // Uses the global context so no attached activity is needed; the linear interpolator keeps
        // the spin at a constant speed.
        Animation animation = AnimationUtils.loadAnimation(QYVideoLib.s_globalContext, R.anim.rorate);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        return animation;
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, " onDestroy");
        super.onDestroy();
        // Runs after super.onDestroy so the timer and handler stop once the fragment is gone.
        releaseResources();
    }

    @Override
    public void onDetach() {
        Logger.log(TAG, " onDetach");
        super.onDetach();
    }
}
