/*
 * Drives the account login screen: it shows either an SMS-number layout or a second layout chosen
 * by loginType, sends user input to a LoginPresenter and updates views from the presenter's
 * callbacks. onCreate reads the bind flag, shows a loading overlay unless binding, then creates
 * and starts the presenter; onViewCreated calls onViewReady, and switchLoginType later picks the
 * layout or fires a social-login click. onClick routes taps by view id to password login, SMS
 * sending, social login, captcha refresh and help. Dialog buttons come back through request codes
 * 100, 101 and 201, and onDestroyView releases the presenter.
 */
package com.velreren.video.child.user.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.PassportContext;
import com.iqiyi.passportsdk.PassportHelper;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.callback.LoginCallback;
import com.velreren.video.child.common.ConfigPrefs;
import com.velreren.video.child.customdialog.DialogClickListener;
import com.velreren.video.child.customdialog.DialogManager;
import com.velreren.video.child.customdialog.SimpleDialog;
import com.velreren.video.child.customdialog.SimpleDialogFragment;
import com.velreren.video.child.user.AccountActivityNew;
import com.velreren.video.child.user.presenter.LoginPresenter;
import com.velreren.video.child.user.presenter.LoginPresenterImpl;
import com.velreren.video.child.user.view.LoginPageCallback;
import com.velreren.video.child.user.view.PasswordFindFragment;
import com.velreren.video.child.utils.InputValidator;
import com.velreren.video.child.utils.KeyboardUtils;
import logging.Logger;
import com.velreren.video.child.utils.MessageUtils;
import com.velreren.video.child.utils.PingbackSender;
import com.velreren.video.child.utils.WebViewUtils;
import com.velreren.video.child.view.AccountVerifyView;
import com.velreren.video.child.view.EmailAutoCompleteTextView;
import com.velreren.video.child.view.HelpDialog;
import com.velreren.video.child.view.LoadingManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.utils.ResourcesHelper;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ToastHelper;
import app.globals.AppContext;
import org.velreren.context.constants.AppConstants;

public class LoginFragment extends AccountBaseFragment implements View.OnClickListener,
	DialogClickListener, LoginCallback, LoginPageCallback {

    private View thirdPartyLayout;
    private View smsLayout, passwordLayout;
    private TextView sendCodeView, tipView, bindHintView;
    private TextView agreementView, switchLoginView, countryCodeView, wxLoginView, qqLoginView, weiboLoginView, forgetPasswordView;
    EmailAutoCompleteTextView accountEditText;
    EditText passwordEditText;
    private EditText codeEditText;
    TextView errorView;
    ImageView clearAccountButton, clearPasswordButton;
    private ImageView clearCodeButton;
    private EditText captchaEditText;
    TextView refreshCaptchaView;
    QiyiDraweeView captchaImageView;
    ImageView captchaLoadingView;
    /**
     * Null until initCaptchaView first inflates the captcha stub; its being non-null is what tells
     * later calls that the captcha views already exist.
     */
    private ViewStub verifyStub;
    private WebView webView;
    /**
     * Built on the first help tap and reused afterwards, so its showing state can be toggled.
     */
    private HelpDialog helpDialog;

    private LoginPresenter loginPresenter;

    private AccountVerifyView verifyView;
    /**
     * '1' shows smsLayout and '2' shows thirdPartyLayout; it stays null until setLoginViewByType
     * runs, and while null the switch button does nothing.
     */
    private String loginType;
    /**
     * isBindPage comes from the 'page_is_bind' argument and turns true when onBindRequired fires.
     */
    private boolean isBindPage, isSnsLogin;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Arguments may be absent, in which case the page is a normal login page.
	if (getArguments() != null) {
	    isBindPage = getArguments().getBoolean("page_is_bind", false);
	}
	// The overlay stays until setLoginViewByType dismisses it; the bind page skips onViewReady
	// below, so it skips the overlay too.
	if (!isBindPage) {
	    LoadingManager.getInstance().show(getActivity());
	}
	// Created here, before any view callback, because onViewCreated and initViews both use
	// loginPresenter.
	initPresenter();
	loginPresenter.start();
    }

    @Override
    protected int getLayoutResId() {
	return 2130968604;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	if (!isBindPage) {
	    loginPresenter.onViewReady();
	}
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Request code 99 leads to a non-cancelable dialog under code 101: its positive button calls
	// onActivationConfirmed, its negative button logs out because 101 is not 100.
	if (requestCode == 99) {
	    ((SimpleDialog) SimpleDialogFragment.createBuilder(getContext(), getFragmentManager()).setMessage(2131297328)
		    .setPositiveButtonText(2131296670).setNegativeButtonText(2131296706).setCancelable(false).setClickListener(this, 101)).show();
	}
    }

    @Override
    protected void initViews() {
	super.initViews();
	accountEditText = (EmailAutoCompleteTextView) rootView.findViewById(2131821868);
	passwordEditText = (EditText) rootView.findViewById(2131821872);
	switchLoginView = (TextView) rootView.findViewById(2131820712);
	bindHintView = (TextView) rootView.findViewById(2131820704);
	thirdPartyLayout = rootView.findViewById(2131820706);
	smsLayout = rootView.findViewById(2131820707);
	passwordLayout = rootView.findViewById(2131820708);

	// Prefills from 'last_account'; a non-empty 'ACCOUONT_CONTENT' value later replaces it in
	// updateLoginViewByType. The watchers are added after this setText, so the prefill does not
	// trigger them.
	accountEditText.setText((String) ConfigPrefs.get(context, "last_account", ""));
	accountEditText.setOnFocusChangeListener(focusChangeListener);
	// Offset of 20 pixels between the field and its suggestion dropdown.
	accountEditText.setDropDownVerticalOffset(20);
	accountEditText.addTextChangedListener(accountWatcher);
	passwordEditText.addTextChangedListener(passwordWatcher);
	passwordEditText.setOnFocusChangeListener(focusChangeListener);

	errorView = (TextView) rootView.findViewById(2131821875);
	agreementView = (TextView) rootView.findViewById(2131820728);

	clearAccountButton = (ImageView) rootView.findViewById(2131821869);
	clearPasswordButton = (ImageView) rootView.findViewById(2131821873);
	forgetPasswordView = (TextView) rootView.findViewById(2131821876);

	// Must run after switchLoginView is found above, because initVerifyView sets its click
	// listener.
	initVerifyView();

	wxLoginView = (TextView) rootView.findViewById(2131820713);
	qqLoginView = (TextView) rootView.findViewById(2131820714);
	weiboLoginView = (TextView) rootView.findViewById(2131820715);
	wxLoginView.setOnClickListener(this);
	qqLoginView.setOnClickListener(this);
	weiboLoginView.setOnClickListener(this);

	// These two views open the password-find fragment and toggle the help dialog in onClick.
	rootView.findViewById(2131821877).setOnClickListener(this);
	rootView.findViewById(2131820722).setOnClickListener(this);
	forgetPasswordView.setOnClickListener(this);
	clearAccountButton.setOnClickListener(this);
	clearPasswordButton.setOnClickListener(this);

	setTitleText(getString(2131297378));

	initTitleView();
	// Runs after every view is bound; in bind mode it leaves only the hint and SMS layout visible.
	updateBindView();
	verifyView.setPresenter(loginPresenter);
	PingbackSender.currentPage = "dhw_login";
	PingbackSender.send(22, null, "dhw_login", null, null);
    }

    protected void initVerifyView() {
	Logger.log(TAG, "initVerifyView: ");
	verifyView = (AccountVerifyView) rootView.findViewById(2131820705);
	codeEditText = (EditText) rootView.findViewById(2131820726);
	sendCodeView = (TextView) rootView.findViewById(2131820721);
	countryCodeView = (TextView) rootView.findViewById(2131820725);

	clearCodeButton = (ImageView) rootView.findViewById(2131820727);
	clearCodeButton.setOnClickListener(this);
	tipView = (TextView) rootView.findViewById(2131820730);
	// tipView's selected state serves as a disabled flag: onClick sends an SMS code only while it
	// is unselected, and updateAccountInput keeps it selected until the number reaches full
	// length.
	tipView.setSelected(true);
	tipView.setOnClickListener(this);

	switchLoginView.setOnClickListener(this);
	codeEditText.addTextChangedListener(codeWatcher);
    }

    /**
     * Only acts for bind mode; with isBindPage false it changes nothing.
     */
    private void updateBindView() {
	if (isBindPage) {
	    bindHintView.setVisibility(View.VISIBLE);
	    smsLayout.setVisibility(View.VISIBLE);
	    verifyView.setVisibility(View.GONE);
	    thirdPartyLayout.setVisibility(View.GONE);
	    passwordLayout.setVisibility(View.GONE);
	}
    }

    private void initPresenter() {
	loginPresenter = new LoginPresenterImpl(this, this);
    }

    /**
     * '2' shows the second layout, '3' to '5' simulate a tap on one social-login view and keep
     * that value, and any other value, null included, becomes '1'. Example: after '3', a
     * switch-button tap passes '1' because '3' is not '1'.
     */
    private void setLoginViewByType(String type) {
	Logger.d(TAG, "setLoginViewByType:" + type);
	loginType = type;
	LoadingManager.getInstance().dismiss();
	if ("2".equals(type)) {
	    updateLoginViewByType();
	    PingbackSender.send(0, "0", "dhw_login", "", "p_plogin");
	} else if ("3".equals(type)) {
	    wxLoginView.performClick();
	} else if ("4".equals(type)) {
	    qqLoginView.performClick();
	} else if ("5".equals(type)) {
	    weiboLoginView.performClick();
	} else {
	    loginType = "1";
	    updateLoginViewByType();
	    PingbackSender.send(0, "0", "dhw_login", "", "p_msgnum");
	}
    }

    private void updateLoginViewByType() {
	// getResources throws once the fragment is detached, so a call arriving after detach must stop
	// here.
	if (!isAdded()) {
		return;
	}
	if (loginType.equals("2")) {
	    thirdPartyLayout.setVisibility(View.VISIBLE);
	    smsLayout.setVisibility(View.GONE);
	    switchLoginView.setText(2131297436);
	    switchLoginView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(2130837590), null, null);
	} else {
	    thirdPartyLayout.setVisibility(View.GONE);
	    smsLayout.setVisibility(View.VISIBLE);
	    switchLoginView.setText(2131297316);
	    switchLoginView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(2130837587), null, null);
	}

	// A saved value without '@' is taken as a phone number: it is formatted into codeEditText with
	// the cursor at its end, and tipView is unselected so sending is enabled.
	String account = (String) ConfigPrefs.get(getContext(), "ACCOUONT_CONTENT", "");
	if (!TextUtils.isEmpty(account) && !account.contains("@")) {
	    String value = InputValidator.formatPhoneNumber(account);
	    codeEditText.setText(value);
	    codeEditText.setSelection(TextUtils.isEmpty(value) ? 0 : value.length());
	    if (tipView != null) {
		tipView.setSelected(false);
	    }
	}
	// Any saved value, phone or not, also fills the account field with spaces stripped, and focus
	// jumps to the password field.
	if (accountEditText != null && !TextUtils.isEmpty(account) ) {
	    accountEditText.setText(account.replaceAll(" ", ""));
	    passwordEditText.requestFocus();
	}
	LoadingManager.getInstance().dismiss();
    }

    private void startAccountActivity() {
	if (!isAdded()) {
		return;
	}
	Intent intent = new Intent(context, AccountActivityNew.class);
	intent.putExtra("page_key", 2);
	startActivity(intent);
    }

    @Override
    public void onClick(final View v) {
	switch (v.getId()) {
	case 2131820712:
	    // Null loginType means no layout has been chosen yet, so the toggle is ignored; otherwise
	    // '1' goes to '2' and everything else to '1'.
	    if (loginType != null) {
		setLoginViewByType(loginType.equals("1") ? "2" : "1");
	    }
	    break;
	case 2131820713: //微信
	    doWeixinLogin();
	    break;
	case 2131820714:  //QQ
	case 2131820715: //微博
	case 2131820716:   //百度
	    // These ids share startSnsLogin, which fills the SNSType by id.
	    startSnsLogin(v.getId());
	    break;
	case 2131821876:
	    doQiyiLogin();
	    break;
	case 2131820722:
	    // A second tap while the dialog is showing closes it instead of reopening.
	    if (helpDialog != null && helpDialog.isShowing()) {
		helpDialog.dismiss();
		return;
	    }
	    if (helpDialog == null) {
		helpDialog = new HelpDialog(getActivity());
		helpDialog.setCallback(this);
	    }
	    helpDialog.show();
	    break;
	case 2131820727://清除code
	    codeEditText.setText("");
	    break;
	case 2131820730:
	    // The raw text, spaces included, is saved for prefill; the presenter gets it with spaces
	    // and the country code's '+' removed, e.g. '123 4567 8901' becomes '12345678901'. The
	    // pingback below is sent even when sending is disabled.
	    if (!tipView.isSelected()) {
		ConfigPrefs.put(getContext(), "ACCOUONT_CONTENT",
		    codeEditText.getText().toString());
		loginPresenter.sendSmsCode((codeEditText.getText().toString()).replace(" ",
		    ""), countryCodeView.getText().toString().replace("+", ""), "");
	    }
	    PingbackSender.send(0, "1", "dhw_login", "", "dhw_login_smsg");
	    break;
	case 2131821869:
	    accountEditText.setText("");
	    accountEditText.requestFocus();
	    break;
	case 2131821873:
	    passwordEditText.setText("");
	    passwordEditText.requestFocus();
	    break;
	case 2131821877:
	    PasswordFindFragment fragment = new PasswordFindFragment();
	    fragment.show(getChildFragmentManager(), "PasswordFindFragment");
	    fragment.setCallback(this);
	    PingbackSender.send(0,"0","dhw_login","dhw_login","p_forget");
	    break;
	// Both views exist only after initCaptchaView has inflated the captcha stub.
	case 2131822097:
	case 2131822099:
	    refreshCaptcha();
	    break;
	}
    }

    private void startSnsLogin(int id) {
	isSnsLogin = true;
	SNSType type = new SNSType();
	// An unmatched id leaves the SNSType with its default fields.
	switch (id) {
	case 2131820714:
	    type.config_name = "qq";
	    type.bind_type = SNSType.SNSBIND_TYPE.QZONE.ordinal();
	    type.login_type = 4;
	    PingbackSender.send(0, "1", "dhw_login", "", "dhw_login_qq");
	    break;
	case 2131820715:
	    type.config_name = "weibo";
	    type.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
	    type.login_type = 2;
	    PingbackSender.send(0, "1", "dhw_login", "", "dhw_login_wb");
	    break;
	case 2131820716:
	    type.config_name = "baidu";
	    type.bind_type = SNSType.SNSBIND_TYPE.BAIDU.ordinal();
	    type.login_type = 1;
	    break;
	}
	// page_key 4 with the chosen SNSType hands the social login to AccountActivityNew.
	Intent intent = new Intent(context, AccountActivityNew.class);
	intent.putExtra("page_key", 4);
	intent.putExtra("snsType", type);
	context.startActivity(intent);
    }

    private void doQiyiLogin() {
	ViewInflater.reset(context);
	PingbackSender.send(0, "1", "dhw_login", "", "dhw_login_qiyi");
	// Offline, only the error dialog appears and the input is never read.
	if (!isNetworkAvailable()) {
	    SimpleDialogFragment.createBuilder(context, ((FragmentActivity)context).getSupportFragmentManager())
		    .setMessage(2131296989).setNeutralButtonText(2131296821).show();
	    DialogManager.getInstance().dismiss();
	    return;
	}
	String account = accountEditText.getText().toString();
	String password = passwordEditText.getText().toString();
	// Account is checked before password, so only the first empty field is reported.
	if (InputValidator.isEmpty(account)) {
	    showError(2131297315);
	} else if (InputValidator.isEmpty(password)) {
	    showError(2131297394);
	} else {
	    // The captcha is sent only if the captcha field exists, is non-empty and isCaptchaShown is
	    // true; otherwise the presenter receives null.
	    String captcha = null;
	    if (captchaEditText != null) {
		captcha = captchaEditText.getText() + "";
	    }
	    if (InputValidator.isEmpty(captcha) || !isCaptchaShown) {
		captcha = null;
	    }
	    // Each result callback below starts with hideLoading, closing this overlay.
	    showLoading();
	    loginPresenter.login("", account, password, captcha);
	}
    }

    private void doWeixinLogin() {
	isSnsLogin = true;
	PingbackSender.send(0, "1", "dhw_login", "", "dhw_login_wx");
	IWXAPI wxApi = WXAPIFactory.createWXAPI(context, AppConstants.WEIXIN_APP_ID, false);
	// The app id is registered before the install and API checks, then exactly one of three
	// outcomes follows: install dialog, toast, or an auth request.
	wxApi.registerApp(AppConstants.WEIXIN_APP_ID);
	if (!wxApi.isWXAppInstalled()) { // 引导用户安装微信
	    new AlertDialog.Builder(context)
		    .setTitle(ResourcesHelper.getStringByKey("weixin_dialog_title_warning"))
		    .setMessage(ResourcesHelper.getStringByKey("weixin_dialog_msg_no_weixin_app"))
		    .setPositiveButton(ResourcesHelper.getStringByKey("weixin_dialog_button_download"), new WeixinDownloadListener(this))
		    .setNegativeButton(ResourcesHelper.getStringByKey("weixin_dialog_button_cancel"), null).create().show();
	} else if (!wxApi.isWXAppSupportAPI()) { // 版本过低后续处理
	    ToastHelper.showToast(context, context.getString(2131297592));
	} else {
	    SendAuth.Req req = new SendAuth.Req();
	    req.scope = "snsapi_userinfo";
	    req.state = "kidsapp";
	    wxApi.sendReq(req);
	}
    }

    @Override
    public boolean handleBackPressed() {
	// A visible verify view swallows the back press: its work is cancelled, it is hidden, and true
	// stops further handling.
	if (verifyView != null && verifyView.getVisibility() == View.VISIBLE) {
	    verifyView.cancel();
	    verifyView.setVisibility(View.GONE);
	    return true;
	}
	return super.handleBackPressed();
    }

    /**
     * Strings are toasted, and also written to errorView unless loginType is '1'; Integers are
     * treated as string resource ids for errorView only; any other value, null included, shows
     * nothing.
     */
    private void showError(Object message) {
	if (message instanceof String) {
	    if ("1".equals(loginType)) {
		Toast.makeText(AppContext.appContext, (String) message, Toast.LENGTH_SHORT).show();
	    } else {
		errorView.setText((String) message);
		Toast.makeText(AppContext.appContext, (String) message, Toast.LENGTH_SHORT).show();
	    }
	} else if (message instanceof Integer) {
	    errorView.setText((Integer) message);
	}
    }

    /**
     * refreshCaptcha resets this to false; doQiyiLogin sends a captcha only while it is true.
     */
    boolean isCaptchaShown = false;
    private final View.OnFocusChangeListener focusChangeListener = new InputFocusChangeListener(this);

    private void startRefreshAnimation() {
	Animation anim = AnimationUtils.loadAnimation(AppContext.appContext, 2131034147);
	LinearInterpolator interpolator = new LinearInterpolator();
	// A linear interpolator keeps the loading animation at a constant rate.
	anim.setInterpolator(interpolator);
	captchaLoadingView.setAnimation(anim);
	captchaLoadingView.startAnimation(anim);
    }

    private void refreshCaptcha() {
	// initCaptchaView must come first, since the captcha fields stay null until the stub is
	// inflated. Each call clears the old input and loads a fresh image from getCaptchaUrl(true).
	isCaptchaShown = false;
	initCaptchaView();
	captchaImageView.setVisibility(View.VISIBLE);
	this.refreshCaptchaView.setVisibility(View.GONE);
	captchaEditText.setText("");
	startRefreshAnimation();
	String url = PassportHelper.getCaptchaUrl(true);
	captchaImageView.loadImage(Uri.parse(url), new CaptchaLoadCallback(this));
    }

    private void initCaptchaView() {
	// The first call inflates the stub, caches its views and focuses the captcha input; later
	// calls only make a hidden stub visible again. The local verifyView is the inflated captcha
	// layout, not the AccountVerifyView field.
	if (verifyStub == null) {
	    verifyStub = (ViewStub) rootView.findViewById(2131821874);
	    View verifyView = verifyStub.inflate();
	    captchaEditText = (EditText) verifyView.findViewById(2131822100);
	    captchaEditText.requestFocus();
	    refreshCaptchaView = (TextView) verifyView.findViewById(2131822097);
	    captchaImageView = (QiyiDraweeView) verifyView.findViewById(2131822098);
	    captchaLoadingView = (ImageView) verifyView.findViewById(2131822099);
	    refreshCaptchaView.setOnClickListener(this);
	    captchaLoadingView.setOnClickListener(this);
	} else if (verifyStub.getVisibility() != View.VISIBLE) {
	    verifyStub.setVisibility(View.VISIBLE);
	}
    }

    @Override
    public void onFindPasswordUrl(String url) {
	PingbackSender.send(0, null, null, "dhw_l_for", "dhw_l_for");
	// An empty or null url falls back to a fixed find-password page.
	url = TextUtils.isEmpty(url) ? "https://m.kidsapp.example/m5/security/verifyMode.html?isHideNav=1&f=FINDPASSWORD" : url;
	KeyboardUtils.openWebPage(getContext(), url, getString(2131297544), true);
	onPageLeave();
    }

    @Override
    public void showVerifyDialog(final String s) {
	// Request code 201 sends a positive tap to confirmVerify and a negative one to logout; this
	// dialog uses the child fragment manager, unlike the 100 and 101 dialogs.
	SimpleDialog dialog = (SimpleDialog) SimpleDialogFragment.createBuilder(getContext(), getChildFragmentManager()).setRequestCode(201)
		.setMessage(getString(2131297323, s)).setPositiveButtonText(2131296670).setNegativeButtonText(2131296706).setClickListener(this, 201);
	dialog.show();
    }

    @Override
    public void onPositiveButtonClicked(final int requestCode) {
	if (201 == requestCode) {
	    loginPresenter.confirmVerify();
	}
	if (requestCode == 100) {
	    loginPresenter.onVerifyLimitConfirmed();
	} else if (101 == requestCode) {
	    loginPresenter.onActivationConfirmed();
	}
    }

    @Override
    public void onNegativeButtonClicked(final int requestCode) {
	// Only the verify-limit dialog (100) can be declined without logging out.
	if (requestCode != 100) {
	    PassportContext.logout();
	}
    }

    @Override
    public void onNeutralButtonClicked(final int requestCode) {

    }

    @Override
    public boolean showCaptchaError(final Object message) {
	// Anything but an Integer, null included, returns false with no view touched.
	if (message == null || !(message instanceof Integer)) {
	    return false;
	}
	int code = (Integer) message;
	if (!KeyboardUtils.isActivityFinishing(getActivity())) {
	    // Code 1 sets the country-code text that updateAccountInput compares against to expect 13
	    // characters; any other code gives the 12-character pair. The code field is cleared in
	    // both cases, even if the activity is finishing.
	    if (1 == code) {
		sendCodeView.setText(getString(2131297337));
		countryCodeView.setText(getString(2131297339));
	    } else {
		sendCodeView.setText(getString(2131297336));
		countryCodeView.setText(getString(2131297338));
	    }
	}
	codeEditText.setText("");
	return false;
    }

    // Enables the send button for a complete number and groups the digits with spaces while typing
    private void updateAccountInput(boolean isAccount, String s) {
	// Lengths count the inserted spaces: the 13-character format puts spaces after the 3rd and 8th
	// characters, so '123 4567 8901' is full; the 12-character format puts them after the 4th and
	// 8th, as in '1234 567 890'.
	int length = s.length();
	if (length > 0) {
	    clearCodeButton.setVisibility(View.VISIBLE);
	}
	// The account branch only toggles tipView; formatting applies to codeEditText alone.
	if (isAccount) {
	    if (countryCodeView.getText().equals(getString(2131297339))) {
		tipView.setSelected(length != 13);
	    } else {
		tipView.setSelected(length != 12);
	    }
	} else {
	    if (getActivity() == null) {
		return;
	    }
	    if (countryCodeView.getText().equals(getString(2131297339))) {
		tipView.setSelected(length != 13);
		if (length == 3) {
		    // setText resets the cursor, so it is moved to the end below; the longer text (4, 5 or
		    // 9 characters) matches no branch, so a repeat watcher pass adds no second space.
		    codeEditText.setText(codeEditText.getText() + " ");
		} else if (length == 8) {
		    codeEditText.setText(codeEditText.getText() + " ");
		}
	    } else {
		tipView.setSelected(length != 12);
		if (length == 4) {
		    codeEditText.setText(codeEditText.getText() + " ");
		} else if (length == 8) {
		    codeEditText.setText(codeEditText.getText() + " ");
		}
	    }
	    codeEditText.setSelection(codeEditText.getText().length());
	}
    }

    private TextWatcher accountWatcher = new AccountTextWatcher(this);

    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    private final TextWatcher codeWatcher = new CodeTextWatcher(this);

    @Override
    public void onLoginSuccess(UserInfo.LoginResponse response) {
	hideLoading();
	PassportHelper.updateLoginState(0);
	// The logged-in account is saved under 'ACCOUONT_CONTENT' so updateLoginViewByType can prefill
	// it next time.
	if (!TextUtils.isEmpty(accountEditText.getText())) {
	    ConfigPrefs.put(getContext(), "ACCOUONT_CONTENT",
		accountEditText.getText().toString());
	}
	// Under AccountActivityNew the result is either returned to the caller or page 2 is opened;
	// any other host gets no navigation.
	if (context instanceof AccountActivityNew) {
	    if (((AccountActivityNew)context).shouldReturnResult()) {
		((AccountActivityNew)context).finishWithResult(true, false);
	    } else {
		startAccountActivity();
	    }
	}
    }

    @Override
    public void onLoginFailed(UserInfo.LoginResponse response) {
	hideLoading();
	if (response != null) {
	    showError(response.msg);
	}
    }

    @Override
    public void onBindRequired() {
	hideLoading();
	// The bind flag flips in place and updateBindView switches to the SMS-only layout without
	// reloading the fragment.
	isBindPage = true;
	updateBindView();
    }

    @Override
    public void onNewDeviceDetected() {
	hideLoading();
	CoreLog.log(TAG, "onNewDevice");
    }

    @Override
    public void onInsecureLogin(UserInfo.LoginResponse response) {
	hideLoading();
	CoreLog.log(TAG, "onInsecure");
	if (response != null) {
	    showError(response.msg);
	}
    }

    @Override
    public void onCaptchaRequired(UserInfo.LoginResponse response) {
	hideLoading();
	// The fresh captcha is included by the next doQiyiLogin only when isCaptchaShown is true.
	refreshCaptcha();
    }

    @Override
    public void onNetworkError() {
	hideLoading();
	MessageUtils.showMessage(context, "网络异常，登录失败");
	CoreLog.log(TAG, "onNetworkError");
    }

    @Override
    public void switchLoginType(String type) {
	setLoginViewByType(type);
    }

    @Override
    public void showVerifyLoading(boolean loading) {
	verifyView.setVisibility(View.VISIBLE);
	bindHintView.setVisibility(View.GONE);
	if (loading) {
	    verifyView.showLoading();
	} else {
	    // Phone number shown as country code, a space, then the formatted number field.
	    verifyView.setPhoneNumber(countryCodeView.getText() + " " +  codeEditText.getText());
	}
    }

    @Override
    public String getCountryCode() {
	return countryCodeView.getText().toString().replace("+", "");
    }

    @Override
    public String getVerifyCode() {
	// Returns the number typed into codeEditText without spaces, e.g. '123 4567 8901' gives
	// '12345678901'.
	return codeEditText.getText().toString().replace(" ", "");
    }

    @Override
    public void onVerifyFailed(String msg) {
	verifyView.onVerifyFailed();
	showError(msg);
    }

    @Override
    public void showVerifyLimitDialog(String msg) {
	// Request code 100 sends a positive tap to onVerifyLimitConfirmed; a negative tap does
	// nothing, as onNegativeButtonClicked skips logout for 100.
	verifyView.setVisibility(View.GONE);
	SimpleDialog dialog = (SimpleDialog) SimpleDialogFragment.createBuilder(getContext(), getFragmentManager())
		.setRequestCode(100).setClickListener(this, 100);
	dialog.setPositiveButtonText(2131296670).setNegativeButtonText(2131297327).setMessage(msg).setCancelable(false).show();
    }

    @Override
    public void showVerifyCodeSent(String hint, String msg) {
	verifyView.setVisibility(View.VISIBLE);
	verifyView.setPhoneNumber(countryCodeView.getText() + " " + codeEditText.getText());
	verifyView.showCodeSent(hint, msg);
    }

    @Override
    public boolean isBindMode() {
	return isBindPage;
    }

    @Override
    public void updateVerifyView(boolean enable, boolean request, String msg) {
	verifyView.updateState(enable, request, msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loginPresenter != null) {
            loginPresenter.release(false, false);
        }
        WebViewUtils.destroy(TAG, webView);
    }
}
