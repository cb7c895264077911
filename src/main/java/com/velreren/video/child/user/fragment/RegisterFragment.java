/*
 * Drives a phone registration form. bindViews wires the inputs, text watchers and click handling.
 * The send-code button checks the phone, and the captcha when needGraphicCode is set, before
 * asking for an SMS code; the submit button runs validateInput, which calls doRegister only when
 * every check passes. Captcha images come from a GraphicCodeTask that posts to the shared handler.
 * resetState tears down the countdown timer, the handler and the cached gif state together,
 * whenever the fragment moves to another account page or is destroyed; the agreement page lives in
 * a lazily inflated WebView that the back key hides first.
 */
package com.velreren.video.child.user.fragment;

import android.content.Intent;
import android.graphics.Movie;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportContext;
import com.velreren.video.child.common.AccountInputUtils;
import com.velreren.video.child.user.AccountActivityNew;
import com.velreren.video.child.user.AccountRequest;
import com.velreren.video.child.user.GraphicCodeTask;
import logging.Logger;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.utils.WebViewUtils;
import com.velreren.video.child.view.AccountVcodeGifView;

import app.globals.AppContext;

public class RegisterFragment extends AccountBaseFragment implements View.OnClickListener {

    static final String TAG = RegisterFragment.class.getSimpleName();
    //获取图形验证码的task
    private GraphicCodeTask captchaTask;
    private View progressView;
    TextView sendCodeButton, refreshCodeButton;
    private TextView errorText;
    EditText phoneInput, passwordInput, codeInput;
    private EditText graphicCodeInput;
    ImageView refreshIcon, clearPhoneIcon, clearPasswordIcon;
    AccountVcodeGifView vcodeGifView;
    /**
     * Last captcha image data; when non-null at bind time it is applied to the new gif view, and
     * resetState drops it.
     */
    byte[] gifBytes;
    private TextView protocolText;
    private WebView protocolWebView;
    private CheckBox protocolCheckBox;
    //需要输入图形验证码
    boolean needGraphicCode;
    //获取验证码倒计时
    private VcodeCountDownTimer countDownTimer;

    // 供同包的回调类调用
    static void callStartAccountPage(RegisterFragment fragment, int type) {
        // These static bridges let callback classes in this package reach the private
        // startAccountPage and showError.
        fragment.startAccountPage(type);
    }

    static void callShowError(RegisterFragment fragment, Object msg) {
        fragment.showError(msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 加载图形验证码
     * */
    final void loadGraphicCode() {
        // Clears any typed captcha so the old answer is not submitted against the new image.
        if (graphicCodeInput != null) {
            graphicCodeInput.setText("");
        }
        // Relies on bindViews having set progressView; calling this before initViews would throw a
        // NullPointerException.
        progressView.setVisibility(View.VISIBLE);
        Logger.log(TAG, "获获取图形验证码");
        // resetState nulls the handler, so it is rebuilt here before the task is given one.
        if (handler == null) {
            handler = new RegisterHandler(this);
        }
        if (vcodeGifView == null) {
            vcodeGifView = (AccountVcodeGifView) rootView.findViewById(2131822098);
        }
        // A new task is created on every call and bound to whichever handler exists at that
        // moment.
        captchaTask = new GraphicCodeTask(handler);
        captchaTask.execute();
    }

    @Override
    protected int getLayoutId() {
        return 2130968974;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindViews(rootView);
    }

    /**
     * Results from the captcha task are posted here; resetState removes pending messages and nulls
     * it, and loadGraphicCode creates a new one when needed.
     */
    private Handler handler = new RegisterHandler(this);

    /**
     * 初如化视图
     * */
    private void bindViews(View root) {
        phoneInput = (EditText) root.findViewById(2131822083);
        passwordInput = (EditText) root.findViewById(2131821872);
        codeInput = (EditText) root.findViewById(2131822091);
        graphicCodeInput = (EditText) root.findViewById(2131822100);

        protocolCheckBox = (CheckBox) root.findViewById(2131822092);
        phoneInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnFocusChangeListener(focusListener);
        codeInput.setOnFocusChangeListener(focusListener);
        graphicCodeInput.setOnFocusChangeListener(focusListener);
        progressView = root.findViewById(2131822086);
        errorText = (TextView) root.findViewById(2131821875);
        TextView buttonText = (TextView) root.findViewById(2131821876);
        sendCodeButton = (TextView) root.findViewById(2131822090);
        refreshCodeButton = (TextView) root.findViewById(2131822097);
        protocolText = (TextView) root.findViewById(2131822093);
        refreshIcon = (ImageView) root.findViewById(2131822099);
        clearPhoneIcon = (ImageView) root.findViewById(2131822084);
        clearPasswordIcon = (ImageView) root.findViewById(2131822085);
        vcodeGifView = (AccountVcodeGifView) root.findViewById(2131822098);

        // Restores a previously loaded captcha after the view hierarchy is recreated.
        if (gifBytes != null) {
            vcodeGifView.setGifData(gifBytes);
        }

        sendCodeButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        vcodeGifView.setOnClickListener(this);
        refreshCodeButton.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        buttonText.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        setTitleText(getString(2131297441));
        initTitleBar();

        // Records dhw_reg as the current page before the pingback is sent, each time the views are
        // bound.
        PingbackSender.currentPage = "dhw_reg";
        PingbackSender.send(22, null, "dhw_reg", null, null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each clear icon empties its field and moves focus into it.
            case 2131822084:
                if (phoneInput != null) {
                    phoneInput.setText("");
                    phoneInput.requestFocus();
                }
                break;
            case 2131822085:
                if (passwordInput != null) {
                    passwordInput.setText("");
                    passwordInput.requestFocus();
                }
                break;
            case 2131822090:
                // An empty or malformed phone, or an empty captcha while one is required, shows the
                // error and stops here.
                String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showError(2131297444);
                    break;
                } else if (!AccountInputUtils.isPhoneNumber(phone)) {
                    showError(2131297448);
                    break;
                } else if (needGraphicCode && TextUtils.isEmpty(graphicCodeInput.getText())) {
                    showError(2131297455);
                    break;
                }
                sendVcode(phone);
                break;
            case 2131822093:
                showProtocol("https://passport.example/pages/register/user_protocol.action");
                break;
            // The refresh text and the refresh icon share one path: spin the icon, blank the
            // current image, then request a new captcha.
            case 2131822097:
            case 2131822099:
                if (refreshIcon != null) {
                    refreshIcon.startAnimation(loadRotateAnimation());
                }
                if (vcodeGifView != null) {
                    // The cast picks the Movie overload of setMovie for the null argument.
                    vcodeGifView.setMovie((Movie) null);
                }
                loadGraphicCode();
                break;
            case 2131821876:
                validateInput();
                break;
        }
    }

    /**
     * 显示用户服务协议
     */
    private void showProtocol(String url) {
        // A ViewStub can be inflated only once and is removed from the tree afterwards, so the
        // stub is looked up and inflated only on first use.
        if (protocolWebView == null) {
            ViewStub v = (ViewStub) getView().findViewById(2131822094);
            protocolWebView = (WebView) v.inflate().findViewById(2131822239);
        }
        if(protocolWebView != null){
            protocolWebView.setVisibility(View.VISIBLE);
            // A new client is installed every time the agreement is shown.
            protocolWebView.setWebViewClient(new ProtocolWebViewClient(this));
            protocolWebView.loadUrl(url);
        }
        setTitleText("示例用户服务协议");
    }

    public boolean isProtocolShowing() {
        // True only once the web view exists and is visible; onBackPressed uses this to decide
        // whether back closes the agreement.
        return protocolWebView != null && protocolWebView.getVisibility() == View.VISIBLE;
    }

    public void hideProtocol() {
        if (protocolWebView != null) {
            protocolWebView.setVisibility(View.GONE);
        }
        // Restores the registration title that showProtocol replaced.
        setTitleText(getString(2131297441));
    }

    private void sendVcode(String phone) {
        PingbackSender.send(0, null, "dhw_r_ver", "dhw_r_ver", "dhw_r_ver");
        // Clears the previous error text before the request goes out.
        showError("");
        // The captcha text is sent even when needGraphicCode is false, in which case it may be
        // empty; the outcome arrives in SendVcodeCallback.
        AccountRequest.instance.sendVerifyCode(getActivity().getBaseContext(), phone, 1,
                graphicCodeInput.getText().toString(), AccountRequest.instance.getVerifyParam(), new SendVcodeCallback(this));
    }

    /**
     * 启动获取手机验证码倒计时
     * */
    final void startCountDown() {
        // The timer is created once and then reused, so repeated sends restart the same instance.
        if (countDownTimer == null) {
            countDownTimer = new VcodeCountDownTimer(this, 60000, 1000);
        }
        countDownTimer.start();
    }

    //验证用户输入是否合法
    private void validateInput() {
        // Checks run in order and stop at the first failure: phone, password, captcha (only when
        // required), SMS code, password rules, then the agreement box. For example, an empty
        // password together with an empty code reports only the password error.
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        String sCode = codeInput.getText().toString();
        String sImageCode = graphicCodeInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showError(2131297444);
        } else if (TextUtils.isEmpty(password)) {
            showError(2131297447);
        } else if (needGraphicCode && TextUtils.isEmpty(sImageCode)) {
            showError(2131297455);
        } else if (TextUtils.isEmpty(sCode)) {
            showError(2131297451);
        } else {
            // checkPassword reports a problem by returning a non-empty message, which is shown as
            // is.
            String str = AccountInputUtils.checkPassword(password);
            if (!TextUtils.isEmpty(str)) {
                errorText.setText(str);
            } else if (!protocolCheckBox.isChecked()) {
                errorText.setText(2131297450);
            } else {
                PingbackSender.send(0, null, "dhw_r_reg", "dhw_r_reg", "dhw_r_reg");
                doRegister();
            }
        }
    }

    private void doRegister() {
        Logger.log(TAG, "开始进行注册  doRegisterTask");
        // Sends the phone, password and SMS code; the captcha text is not part of this call.
        AccountRequest.instance.register(getActivity().getApplicationContext(), phoneInput.getText().toString(), passwordInput.getText().toString(),
                codeInput.getText().toString(), new RegisterCallback(this));
    }

    /**
     * 重置图形验证码标记，提交手机号和密码
     */
    final void checkAccount() {
        // Cleared before the account check, so later sends and submits skip the captcha
        // requirement unless it is set again.
        needGraphicCode = false;
        PassportContext.verifyAccount("", phoneInput.getText().toString(), passwordInput.getText()
                .toString(), new CheckAccountCallback(this));
    }

    private void startAccountPage(int type) {
        // Stops the timer and clears pending captcha messages before another account page starts.
        resetState();
        Intent intent = new Intent(activity, AccountActivityNew.class);
        intent.putExtra("page_key", type);
        activity.startActivity(intent);
    }

    private void resetState() {
        // Dropping the view makes loadGraphicCode look it up again, and dropping the bytes stops
        // bindViews from reapplying them.
        gifBytes = null;
        vcodeGifView = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 展示错误信息，包括字符串、资源文件
     * */
    private void showError(Object msg) {
        // A String is shown as literal text and an Integer is treated as a string resource id.
        // Null or any other type clears the text, because null fails both instanceof tests.
        if (msg instanceof String) {
            errorText.setText((String) msg);
        } else if (msg instanceof Integer) {
            errorText.setText((int) msg);
        } else {
            errorText.setText("");
        }
    }

    /**
     * Field initializers run at construction, so these listeners exist before bindViews attaches
     * them.
     */
    private View.OnFocusChangeListener focusListener = new InputFocusListener(this);

    //监听手机输入框输入
    private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

    //监听密码输入框输入
    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    private Animation loadRotateAnimation() {
        // Loaded fresh on each refresh click; the linear interpolator keeps the rotation speed
        // constant.
        Animation rotateAnim = AnimationUtils.loadAnimation(AppContext.appContext, 2131034147);
        rotateAnim.setInterpolator(new LinearInterpolator());
        return rotateAnim;
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, " onDestroy");
        super.onDestroy();
        // resetState runs after super.onDestroy. Then the agreement web view, which is still null
        // if it was never shown, is passed to destroyWebView.
        resetState();
        WebViewUtils.destroyWebView(TAG, protocolWebView);
    }
    @Override
    public boolean onBackPressed(){
        // Back first closes an open agreement page and consumes the event; otherwise the base
        // class decides.
        if (isProtocolShowing()){
            hideProtocol();
            return true;
        }
        return super.onBackPressed();
    }
    @Override
    public void onDetach() {
        Logger.log(TAG, " onDetach");
        super.onDetach();
    }

}
