/*
 * Lets the user log in or register through a shared account/password form, or sign in through a
 * third-party page in a WebView or through the Weixin SDK. Every button click goes to onClick,
 * which first creates a fresh SNSType and then dispatches. The form path runs submitForm, then
 * either doLogin (AccountManager) or RegisterTask. The web path runs loginWithSns, then
 * loadSnsLoginPage. Callback objects built with this fragment receive the results. loginIdle
 * records whether a sub-form or web login is open, and handleBack closes that before hiding the
 * page. isLoginMode decides whether the shared form logs in or registers. bindViews must run
 * before any handler, because all of them use the views it sets.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.video.download.utils.RegisterHelper;
import com.velreren.video.child.R;
import com.velreren.video.child.model.SNSType;
import com.velreren.video.child.user.AccountManager;
import logging.Logger;
import com.velreren.video.child.utils.NetWorkTypeUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.util.TextUtils;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.utils.UITools;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.ResourcesTool;
import com.velreren.video.child.utils.StringUtils;

public class AccountFragment extends BaseFragment
  implements View.OnClickListener
{
  private EditText accountEdit;
  private TextView accountNameLabel;
  private LinearLayout accountRootLayout;
  private TextView baiduLoginButton;
  private TextView blogLoginButton;
  private View.OnFocusChangeListener focusChangeListener;
  /**
   * True while the shared form submits a login; the register button sets it false and the
   * account-login button sets it true.
   */
  private boolean isLoginMode;
  /**
   * True when no form or web login is open; opening one sets it false, and handleBack sets it true
   * again.
   */
  private boolean loginIdle;
  private EditText passwordEdit;
  private TextView renvaNoButton;
  private TextView qqLoginButton;
  private TextView registerButton;
  private TextView registerLoginButton;
  private ViewGroup registerLoginLayout;
  /**
   * Created on the first registration that passes validation, then reused.
   */
  org.velreren.android.corejar.thread.impl.RegisterTask registerTask;
  /**
   * Replaced with a new instance on every click, so platform and type values never carry over from
   * an earlier attempt; loginWithSns fills it and loadSnsLoginPage reads loginType.
   */
  SNSType snsType;
  WebView snsLoginWebView;
  private FrameLayout snsLoginLayout;
  private TextView titleView;
  /**
   * Shows the validation messages produced by submitForm.
   */
  TextView wrongTipView;
  private TextView weixinLoginButton;
  private ImageView backButton;
  private View loadingView;

  public AccountFragment()
  {
    // The page starts idle and in login mode.
    boolean bool = true;
    this.loginIdle = bool;
    this.isLoginMode = bool;
    this.focusChangeListener = new FocusChangeHandler(this);
  }

  /**
   * Package-visible so helpers holding this fragment can call it; only when the host is a
   * LoginHostActivity does it build the exit animation listener and call setLoginVisible(true).
   */
  final void afterLogin()
  {
    Logger.log("AccountFragment", "afterLogin---");
    if ((getActivity() instanceof LoginHostActivity))
    {
      AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.scale_exit).setAnimationListener(new ExitAnimationListener(this));
      ((LoginHostActivity)getActivity()).setLoginVisible(true);
    }
  }

  /**
   * Registers this fragment as click listener on all eight buttons and the shared focus handler on
   * both edit boxes.
   */
  private void bindViews(View paramView)
  {
    this.accountRootLayout = ((LinearLayout)paramView.findViewById(R.id.settting_account_root_layout));
    this.registerLoginLayout = ((ViewGroup)paramView.findViewById(R.id.setting_register_login_layout));
    this.weixinLoginButton = ((TextView)paramView.findViewById(R.id.weixin_login));
    this.qqLoginButton = ((TextView)paramView.findViewById(R.id.qq_login));
    this.blogLoginButton = ((TextView)paramView.findViewById(R.id.blog_login));
    this.renvaNoButton = ((TextView)paramView.findViewById(R.id.qiyi_login));
    this.baiduLoginButton = ((TextView)paramView.findViewById(R.id.baidu_login));
    this.registerButton = ((TextView)paramView.findViewById(R.id.register));
    this.titleView = ((TextView)paramView.findViewById(R.id.setting_account_title));
    this.wrongTipView = ((TextView)paramView.findViewById(R.id.setting_wrong_tip));
    this.registerLoginButton = ((TextView)paramView.findViewById(R.id.setting_register_login));
    this.accountNameLabel = ((TextView)paramView.findViewById(R.id.setting_qiyi_account_name));
    this.snsLoginWebView = ((WebView)paramView.findViewById(R.id.sns_login_webview));
    this.snsLoginLayout = ((FrameLayout)paramView.findViewById(R.id.snslogin_layout));
    this.backButton = ((ImageView)paramView.findViewById(R.id.setting_login_back));
    this.loadingView = paramView.findViewById(R.id.sns_loading);
    this.accountEdit = ((EditText)paramView.findViewById(R.id.setting_qiyi_account));
    this.passwordEdit = ((EditText)paramView.findViewById(R.id.setting_qiyi_account_password));
    this.accountEdit.setOnFocusChangeListener(this.focusChangeListener);
    this.passwordEdit.setOnFocusChangeListener(this.focusChangeListener);
    this.weixinLoginButton.setOnClickListener(this);
    this.qqLoginButton.setOnClickListener(this);
    this.blogLoginButton.setOnClickListener(this);
    this.renvaNoButton.setOnClickListener(this);
    this.baiduLoginButton.setOnClickListener(this);
    this.registerButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
    this.registerLoginButton.setOnClickListener(this);
  }

  /**
   * Both fields are emptied before the asynchronous login starts, so the typed credentials stay on
   * screen only until submit; AccountLoginCallback gets the outcome.
   */
  private void doLogin(String paramString1, String paramString2)
  {
    this.accountEdit.clearFocus();
    this.passwordEdit.clearFocus();
    this.accountEdit.setText("");
    this.passwordEdit.setText("");
    AccountManager.getInstance().login(paramString1, paramString2, new AccountLoginCallback(this), Boolean.valueOf(true));
  }

  private void handleBack()
  {
    // Inside a login form: close it; otherwise leave the account page
    if (!this.loginIdle)
    {
      // Loading about:blank drops the third-party page so that a later attempt starts fresh; 8 is
      // View.GONE.
      if (this.snsLoginWebView != null)
      {
        this.snsLoginWebView.loadUrl("about:blank");
        if (this.snsLoginLayout.getVisibility() != 8)
          this.snsLoginLayout.setVisibility(8);
      }
      // With loginIdle true again, the next back press hides the whole page instead.
      this.loginIdle = true;
      this.titleView.setText(R.string.setting_login);
      hideKeyboard(this.accountEdit);
    }
    else if ((getActivity() instanceof LoginHostActivity))
    {
      ((LoginHostActivity)getActivity()).setLoginVisible(false);
    }
  }

  private void hideKeyboard(View paramView)
  {
    // The lookup uses Context.INPUT_METHOD_SERVICE, and hiding needs the view's window token, so
    // the view must be attached.
    InputMethodManager localInputMethodManager = (InputMethodManager)paramView.getContext().getSystemService("input_method");
    if (localInputMethodManager.isActive())
      localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
  }

  /**
   * Reapplies the WebView settings from onViewCreated, adds the page and chrome clients, and loads
   * the login page only when the network is not OFF; offline, nothing loads and the loading view
   * stays hidden.
   */
  private void loadSnsLoginPage()
  {
    this.snsLoginWebView.getSettings().setJavaScriptEnabled(true);
    this.snsLoginWebView.addJavascriptInterface(new JsHtmlBridge(this), "GETHTML");
    this.snsLoginWebView.getSettings().setDefaultTextEncodingName("UTF-8");
    this.snsLoginWebView.getSettings().setLoadWithOverviewMode(true);
    this.snsLoginWebView.getSettings().setSavePassword(false);
    this.snsLoginWebView.getSettings().setSaveFormData(false);
    // 2 is WebSettings.LOAD_NO_CACHE, so each login page is fetched from the network.
    this.snsLoginWebView.getSettings().setCacheMode(2);
    this.snsLoginWebView.setWebViewClient(new LoginWebViewClient(this));
    this.snsLoginWebView.setWebChromeClient(new LoginWebChromeClient(this));
    if (NetWorkTypeUtils.getNetworkStatus(getActivity()) != NetWorkTypeUtils.NetworkStatus.OFF)
    {
      StringBuffer localStringBuffer = new StringBuffer("https://passport.example/apis/thirdparty/mobile_login.action?isapp=1");
      // Built from snsType.loginType (an SNSLOGIN_TYPE ordinal), the app version name and the
      // device model, which is passed through StringUtils.encoding before appending.
      localStringBuffer.append("&type=").append(this.snsType.loginType).append("&").append("agenttype=").append("52").append("&").append("app_version=").append("android_").append(Utility.getVersionName(getActivity())).append("&").append("device_name=").append(StringUtils.encoding(Utility.getMobileModel()));
      String str1 = localStringBuffer.toString();
      // Kept separate so both endpoints below receive the same encoded device id.
      String str2 = "&device_id=" + StringUtils.encoding(Utility.getIMEI(getActivity()));
      // Alipay uses its own login endpoint
      if ((this.snsType != null) && (this.snsType.loginType == SNSType.SNSLOGIN_TYPE.ZHIFUBAO.ordinal()))
        this.snsLoginWebView.loadUrl("https://passport.example/apis/thirdparty/alipay_login.action?agenttype=21" + str2);
      else
        this.snsLoginWebView.loadUrl(str1 + str2);
      setLoadingVisible(true);
    }
  }

  /**
   * Writes platform, token key and the bind/login type ordinals for the clicked button into the
   * SNSType from onClick; the baidu case sets no tokenKey, and an unknown id leaves the defaults.
   * It then shows the web layout, hides the form and loads the page.
   */
  private void loginWithSns(int paramInt)
  {
    this.loginIdle = false;
    switch (paramInt)
    {
    case R.id.qq_login:
      this.snsType.platform = "qq";
      this.snsType.tokenKey = "qzonetk";
      this.snsType.bindType = SNSType.SNSBIND_TYPE.QZONE.ordinal();
      this.snsType.loginType = SNSType.SNSLOGIN_TYPE.QQ.ordinal();
      break;
    case R.id.blog_login:
      this.snsType.platform = "weibo";
      this.snsType.tokenKey = "sinatoken";
      this.snsType.bindType = SNSType.SNSBIND_TYPE.SINA.ordinal();
      this.snsType.loginType = SNSType.SNSLOGIN_TYPE.SINA.ordinal();
      break;
    case R.id.baidu_login:
      this.snsType.platform = "baidu";
      this.snsType.bindType = SNSType.SNSBIND_TYPE.BAIDU.ordinal();
      this.snsType.loginType = SNSType.SNSLOGIN_TYPE.BAIDU.ordinal();
      break;
    default:
      break;
    }
    // 0 is View.VISIBLE; the check skips a redundant visibility change.
    if (this.snsLoginLayout.getVisibility() != 0)
      this.snsLoginLayout.setVisibility(0);
    setRegisterLoginVisible(false);
    loadSnsLoginPage();
  }

  /**
   * Marks the page busy before checking Weixin, so back closes this state even after a dialog or
   * toast. There are three outcomes: a missing app opens a download/cancel dialog, an unsupported
   * API version shows a toast, and otherwise a SendAuth request with the snsapi_userinfo scope is
   * sent.
   */
  private void loginWithWeixin()
  {
    if (this.snsLoginLayout.getVisibility() != 0)
      this.snsLoginLayout.setVisibility(0);
    setRegisterLoginVisible(false);
    this.loginIdle = false;
    // The API object is registered with the same Constants.WEIXIN_APP_ID used to create it, before
    // it is used.
    IWXAPI localIWXAPI = WXAPIFactory.createWXAPI(getActivity(), Constants.WEIXIN_APP_ID, false);
    localIWXAPI.registerApp(Constants.WEIXIN_APP_ID);
    if (!localIWXAPI.isWXAppInstalled())
    {
      UITools.showDoubleButtonDialogWithResId(getActivity(), ResourcesTool.getResourceIdForString("weixin_dialog_title_warning"), ResourcesTool.getResourceIdForString("weixin_dialog_msg_no_weixin_app"), ResourcesTool.getResourceIdForString("weixin_dialog_button_download"), new WeixinDialogClickListener(this), ResourcesTool.getResourceIdForString("weixin_dialog_button_cancel"), null, null);
    }
    else if (!localIWXAPI.isWXAppSupportAPI())
    {
      UITools.showToast(getActivity(), "请更新您的微信版本");
    }
    else
    {
      SendAuth.Req localReq = new SendAuth.Req();
      localReq.scope = "snsapi_userinfo";
      localReq.state = "examplechild";
      localIWXAPI.sendReq(localReq);
    }
  }

  /**
   * A zero delay animates all children together; the animation runs on the group's next layout
   * pass.
   */
  private void runLayoutAnimation(ViewGroup paramViewGroup, Animation paramAnimation)
  {
    LayoutAnimationController localLayoutAnimationController = new LayoutAnimationController(paramAnimation);
    localLayoutAnimationController.setDelay(0.0F);
    paramViewGroup.setLayoutAnimation(localLayoutAnimationController);
  }

  private void setLoadingVisible(boolean paramBoolean)
  {
    // findViewById returns null when the layout lacks the id, hence the check.
    if (this.loadingView != null)
      this.loadingView.setVisibility(paramBoolean ? 0 : 8);
  }

  private void setRegisterLoginVisible(boolean paramBoolean)
  {
    // Showing uses scale_in and hiding uses scale_exit; the animation is attached before the
    // visibility change that triggers the relayout.
    int i = paramBoolean ? R.anim.scale_in : R.anim.scale_exit;
    Animation localAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), i);
    runLayoutAnimation(this.registerLoginLayout, localAnimation);
    this.registerLoginLayout.setVisibility(paramBoolean ? 0 : 8);
  }

  private void showWrongTip(int paramInt)
  {
    this.wrongTipView.setText(paramInt);
  }

  /**
   * Login mode checks the account first, then the password, and shows only the first failure.
   * Register mode needs a non-blank valid email, then a non-blank password, then an empty result
   * from RegisterHelper.checkPasswdValid. For example, a valid email with a blank password shows
   * setting_register_password_incorrect.
   */
  private void submitForm(boolean paramBoolean, EditText paramEditText1, EditText paramEditText2)
  {
    String str1 = paramEditText1.getText().toString();
    String str2 = paramEditText2.getText().toString();
    if (paramBoolean)
    {
      if (TextUtils.isBlank(str1))
        showWrongTip(R.string.setting_account_incorrect);
      else if (TextUtils.isBlank(str2))
        showWrongTip(R.string.setting_password_incorrect);
      else
        doLogin(str1, str2);
    }
    else if ((!TextUtils.isBlank(str1)) && (Utility.verifyEmail(str1)))
    {
      if (TextUtils.isBlank(str2))
      {
        showWrongTip(R.string.setting_register_password_incorrect);
      }
      else
      {
        // A non-blank result is an error message and is shown as-is instead of a resource string.
        String str3 = RegisterHelper.checkPasswdValid(str2);
        if (!TextUtils.isBlank(str3))
        {
          this.wrongTipView.setText(str3);
        }
        else
        {
          if (this.registerTask == null)
            this.registerTask = new org.velreren.android.corejar.thread.impl.RegisterTask();
          // RegisterCallback receives both edit boxes along with this fragment.
          this.registerTask.todo(getActivity(), "", new RegisterCallback(this, paramEditText1, paramEditText2), str1, str2);
        }
      }
    }
    else
    {
      showWrongTip(R.string.setting_register_email_incorrect);
    }
  }

  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
  }

  public void onClick(View paramView)
  {
    // Created before the switch, so every click path, including back, starts from a fresh SNSType.
    this.snsType = new SNSType();
    switch (paramView.getId())
    {
    case R.id.setting_register_login:
      submitForm(this.isLoginMode, this.accountEdit, this.passwordEdit);
      break;
    case R.id.setting_login_back:
      handleBack();
      break;
    case R.id.weixin_login:
      loginWithWeixin();
      break;
    case R.id.qq_login:
    case R.id.blog_login:
    case R.id.baidu_login:
      loginWithSns(paramView.getId());
      break;
    case R.id.register:
    case R.id.qiyi_login:
      // Register and account login share one form; only the labels, hints, button text and
      // isLoginMode differ.
      if (paramView.getId() == R.id.register)
      {
        this.isLoginMode = false;
        this.accountNameLabel.setText(R.string.email);
        this.accountEdit.setHint(R.string.setting_register_email_hint);
        this.passwordEdit.setHint(R.string.setting_register_password_hint);
        this.registerLoginButton.setText(R.string.setting_register_btn);
        this.titleView.setText(R.string.setting_register_btn);
      }
      else
      {
        this.isLoginMode = true;
        this.accountNameLabel.setText(R.string.setting_account_name);
        this.accountEdit.setHint(R.string.setting_account_hint);
        this.passwordEdit.setHint(R.string.setting_password_hint);
        this.registerLoginButton.setText(R.string.setting_login);
        this.titleView.setText(R.string.setting_login);
      }
      this.loginIdle = false;
      // The same container used by web login is made visible before the form animates in.
      if (this.snsLoginLayout.getVisibility() != 0)
        this.snsLoginLayout.setVisibility(0);
      setRegisterLoginVisible(true);
      break;
    default:
      break;
    }
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // attachToRoot is false because the fragment manager attaches the returned view.
    return paramLayoutInflater.inflate(R.layout.setting_account, paramViewGroup, false);
  }

  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    bindViews(paramView);
    // Prepares the WebView once the views exist: JavaScript enabled, JsHtmlBridge exposed as
    // GETHTML, UTF-8, no saved passwords or form data, and no cache.
    this.snsLoginWebView.getSettings().setJavaScriptEnabled(true);
    this.snsLoginWebView.addJavascriptInterface(new JsHtmlBridge(this), "GETHTML");
    this.snsLoginWebView.getSettings().setDefaultTextEncodingName("UTF-8");
    this.snsLoginWebView.getSettings().setLoadWithOverviewMode(true);
    this.snsLoginWebView.getSettings().setSavePassword(false);
    this.snsLoginWebView.getSettings().setSaveFormData(false);
    this.snsLoginWebView.getSettings().setCacheMode(2);
  }

  /**
   * Empty: nothing here is reset when the page data is reset.
   */
  public void resetData()
  {
  }
}
