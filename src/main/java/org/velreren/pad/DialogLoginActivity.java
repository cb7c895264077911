/*
 * Shows a tablet login page as a centered two-panel dialog. The right panel hosts a QR, SMS or
 * password login fragment, chosen by tabs and tracked in loginMode. The left panel shows a
 * background image with guide text, or a no-verify login page when a saved login token exists
 * (shortcut mode). onCreate first resets shared flags in AccountInfoHolder and reads orientation
 * and shortcut mode, because the layout choice depends on them. It then copies intent extras into
 * LoginManager, builds the views and scales the dialog to fit the screen. Orientation changes
 * recompute widths and scale, and onDestroy reports a pending login failure and resets the shared
 * flags.
 */
package org.velreren.pad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean;
import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.login.LoginManager;
import app.login.verify.LoginVerifyManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import com.iqiyi.passportsdk.utils.StatusBarHelper;
import passport.util.PsdkSwitchLoginManager;
import com.iqiyi.passportsdk.utils.StatusBarHelper;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.KeyboardUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.phone.AccountBridgeDelegate;
import account.phone.LoginRouter;
import app.passport2.PassportBridge;
import broadcast.LocalBroadcast;
import jalveto.JalvetoConfig;
import app.login.padnoverify.PadNoVerifyLoginPage;
import app.login.padnoverify.PadPwdLoginFragment;
import app.login.padnoverify.PadQrLoginFragment;
import app.login.padnoverify.PadSmsLoginFragment;
import app.passport.finger.RenvaNoManager;
import app.pingback6.LoginPingback;
import app.utils.SharedPrefs;
import app.login2.AccountInfoHolder;
import app.login.finger.PadThirdLoginView;
import app.login.verify.LoginVerifyManager;

import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.pad.third.PadOtherLoginView;
import org.velreren.video.module.event.passport.UserTracker;

import psdk.view.PCheckBox;
import psdk.view.PLL;
import psdk.view.PTV;

import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PingbackSender;

/**
 * 平板全屏登录页面
 */
public class DialogLoginActivity extends PBActivity implements View.OnClickListener {
  /**
   * Computed once when the class loads. It is used for the gradient corners, the Fresco image
   * rounding and the extra width of the right background in shortcut mode.
   */
  private final static float cornerRadius = PBUtils.dipToPx(12);
  private ViewGroup leftContainer; // 左侧container
  private ViewGroup rightContainer; // 右侧container
  private View contentView; // 登录页主容器
  private View rightBgView; // 登录页主直接背景
  private View rightContentView; // 右侧内容
  private PCheckBox protocolCheckBox; // 协议CheckBox

  private PLL protocolLayout; // 协议区
  /**
   * Third-party login row; initProtocol wires it to the lazily created presenter.
   */
  private PadOtherLoginView otherLoginView;

  /**
   * Both are created on first use by their getters; creating the presenter also creates the
   * contract view it is built with.
   */
  private ThirdPartyLoginLauncher thirdLoginPresenter;
  private ThirdPartyViewCallback thirdLoginContractView;


  /**
   * Kept so onDestroy can pass the same instance to KeyboardUtils.removeKeyboardListener.
   */
  protected ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
  private UserTracker userTracker;

  /**
   * Written by the keyboard callback's onKeyboardShowing.
   */
  protected boolean keyboardShowing;

  private PTV protocolMsgView;

  /**
   * Set once in initConfig from hasLoginHistory and never re-evaluated. It selects the layout, the
   * left background and corners, the right background width and what the left panel shows.
   */
  private boolean isShortcutMode = false;
  /**
   * Read from the configuration in initConfig, and changed afterwards only when
   * onConfigurationChanged sees the orientation flip.
   */
  private boolean isLandscape = false;

  private int loginMode = 0; //当前登录方式 0：扫码 1：短信 2：密码

  /**
   * Lets checkDialogScale restore scale 1 and the original pivots once the screen becomes large
   * enough again.
   */
  private boolean isScaled = false; // 是否已缩放

  /**
   * -1 means the pivots have not been captured yet; the first checkDialogScale call records
   * contentView's own pivots before changing them.
   */
  private float originPivotX = -1; // dialog view pivotX
  private float originPivotY = -1; // dialog view pivotY

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The order below matters: initConfig must set isShortcutMode before setContentView picks the
    // layout, initView and initListeners need the inflated views, and checkDialogScale needs
    // contentView.
    super.onCreate(savedInstanceState);
    StatusBarHelper.setup(this);

    // Clears account-switch and second-verify state that an earlier flow may have left in the
    // shared holder, and marks this as a pad lite login.
    AccountInfoHolder.getInstance().setSwitchAccountMode(false);
    AccountInfoHolder.getInstance().setSecondVerify(false);
    AccountInfoHolder.getInstance().setPadLogin(true);
    AccountInfoHolder.getInstance().setLiteLogin(true);

    LoginVerifyManager.INSTANCE.setTips("");

    PBUtils.saveRandomToken();

    initConfig();

    initSourceInfo();
    setContentView(isShortcutMode ? R.layout.psdk_pad_entrance_shortcut : R.layout.psdk_pad_entrance);
    initView();
    initListeners();
    initKeyboardListener();

    // The tracker ignores user changes; onDestroy stops it.
    userTracker = new UserTracker() {
      @Override
      protected void onCurrentUserChanged(UserInfo userInfoBefore, UserInfo userInfoAfter) {
      }
    };
    PassportLog.logInfo("DialogLoginActivity", "onCreate");

    // Uses getRpage, so the pingback always carries "login_page".
    JalvetoConfig.INSTANCE.sendPingback(getRpage());
    checkDialogScale();
  }

  @Override
  protected boolean isLitePage() {
    // Marks this activity as a lite page for the base class.
    return true;
  }

  @Override
  protected void initTransUiConfig() {
    // The transparent-UI hook only applies the screen configuration.
    initScreenConfig();
  }

  private void initView() {
    StatusBarHelper.init(this);
    protocolMsgView = findViewById(R.id.psdk_tv_protocol_msg);
    leftContainer = findViewById(R.id.left_container);
    rightContainer = findViewById(R.id.right_container);
    rightBgView = findViewById(R.id.right_bg);
    rightContentView = findViewById(R.id.right_content);
    contentView = findViewById(R.id.pad_content);
    // On API 29+ force-dark is disabled for the content and the middle line mask so system dark
    // mode does not recolor them; dark variants come from PBUtils.isCustomLayerActive instead.
    if (Build.VERSION.SDK_INT >= 29) {
      // 黑暗模式下
      contentView.setForceDarkAllowed(false);
    }
    ImageView centerLineMask = findViewById(R.id.pad_middle_line_mask_bg);
    if (Build.VERSION.SDK_INT >= 29) {
      centerLineMask.setForceDarkAllowed(false);
    }
    otherLoginView = findViewById(R.id.pad_page_third_login_layout);
    protocolCheckBox = findViewById(R.id.psdk_cb_protocol_info);
    protocolLayout = findViewById(R.id.pad_protocol_layout_all_pll);
    // Starts on the QR tab. Since loginMode is already 0, which is the QR mode, no cancel pingback
    // is sent here.
    switchLoginTab(R.id.scan_login);
    initProtocolCheckBox();
    initProtocol();

    // Must run after contentView, rightContentView and rightBgView are found, because it writes
    // their layout params.
    updateDialogWidth(isLandscape);
    QiyiDraweeView iv = findViewById(R.id.left_bg);
    iv.setBackground(createLeftBackground());

    String imageUrl = JalvetoConfig.INSTANCE.getJalvetoImageUrl();
    if (!PBUtils.isNullOrEmpty(imageUrl)) {
      iv.setImageURI(imageUrl);
    } else {
      iv.setImageURI(Uri.parse("file:///" + getLeftBgImagePath()));
    }
    initLeftGuide(imageUrl);

    // Corner order is top-left, top-right, bottom-right, bottom-left, so shortcut mode rounds all
    // four corners and normal mode rounds only the left side where the image meets the dialog
    // edge.
    if (isShortcutMode) {
      setImageCorners(iv, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    } else {
      setImageCorners(iv, cornerRadius, 0, 0, cornerRadius);
    }

    String mFdv = AccountInfoHolder.getInstance().getFromSource();
    // For the two jalveto sources or the transparent UI, the close button is hidden and the jump
    // entry shown instead; onClick handles both the same way.
    if ("jalveto_old".equals(mFdv) || "jalveto_new".equals(mFdv) || this.isTransUi()) {
      findViewById(R.id.close_btn).setVisibility(View.INVISIBLE);
      findViewById(R.id.pad_login_page_jump).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
      findViewById(R.id.pad_login_page_jump).setVisibility(View.GONE);
    }
  }

  /**
   * Reuses the hierarchy's existing RoundingParams so its other settings survive, and creates new
   * ones only if none exist. The params must be set back on the hierarchy to take effect.
   */
  private void setImageCorners(QiyiDraweeView iv, float cornerRadius1, float cornerRadius2, float cornerRadius3, float cornerRadius4) {
    GenericDraweeHierarchy hierarchy = iv.getHierarchy();
    RoundingParams roundingParams = hierarchy.getRoundingParams();
    if (roundingParams == null) {
      roundingParams = new RoundingParams();
    }
    roundingParams.setCornersRadii(cornerRadius1, cornerRadius2, cornerRadius3, cornerRadius4);
    hierarchy.setRoundingParams(roundingParams);
  }

  /**
   * Builds a left-to-right gradient. Shortcut mode rounds every corner, and normal mode rounds
   * only the left corners. An active custom layer gets the three-color dark palette in either
   * mode.
   */
  private Drawable createLeftBackground() {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
    if (isShortcutMode) {
      drawable.setCornerRadius(cornerRadius);
      if (PBUtils.isCustomLayerActive()) {
        drawable.setColors(new int[]{0xff4A499B, 0xff20776E, 0xff0C6588});
        return drawable;
      }
      drawable.setColors(new int[]{0xffD2F3FF, 0xffDBFFE9, 0xffffffff, 0xffF4DBFF});
      return drawable;
    }
    // The eight values are x/y radius pairs for top-left, top-right, bottom-right and bottom-left,
    // so only indices 0, 1, 6 and 7 are non-zero.
    float[] floats = new float[8];
    floats[0] = cornerRadius;
    floats[1] = cornerRadius;
    floats[2] = 0;
    floats[3] = 0;
    floats[4] = 0;
    floats[5] = 0;
    floats[6] = cornerRadius;
    floats[7] = cornerRadius;
    drawable.setCornerRadii(floats);
    if (PBUtils.isCustomLayerActive()) {
      drawable.setColors(new int[]{0xff4A499B, 0xff20776E, 0xff0C6588});
      return drawable;
    }

    drawable.setColors(new int[]{0xffC7FCDC, 0xffC3F4FC, 0xffDBDCFF});
    return drawable;
  }

  /**
   * Builds the asset name and resolves it through the UI config. For example, shortcut mode with a
   * custom layer gives "psdk_pad_left_shortcut_bg_dark.png", and normal light mode gives
   * "psdk_pad_left_bg.png".
   */
  private String getLeftBgImagePath() {
    String url = "psdk_pad_left_bg";
    if (isShortcutMode) {
      url = "psdk_pad_left_shortcut_bg";
    }
    if (PBUtils.isCustomLayerActive()) {
      url += "_dark";
    }
    url += ".png";
    return PassportBridge.getConfigApi().getUiConfig().getLocalImagePath(url);
  }

  /**
   * Only the first saved login entry is checked; this returns true only when that entry exists and
   * has a non-empty user token.
   */
  private boolean hasLoginHistory() {
    List<PsdkLoginInfoBean> domainBeans = PsdkSwitchLoginManager.INSTANCE.loadLoginInfoList();
    if (!PBUtils.isListEmpty(domainBeans) && domainBeans.size() > 0) {
      PsdkLoginInfoBean bean = domainBeans.get(0);
      if (bean != null && !PBUtils.isNullOrEmpty(bean.getUserToken())) {
        return true;
      }
    }
    return false;
  }

  private void initConfig() {
    isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    isShortcutMode = hasLoginHistory();
    // Fingerprint login is switched on while LoginManager is told not to run its finger check.
    fingerprint3.FingerLoginHelper.setFingerSwitch(true);
    LoginManager.getInstance().setNeedFingerCheck(false);
  }

  /**
   * Fits the dialog to the screen using the design size (626dp wide in landscape, 600dp in
   * portrait, 470dp high) and the smaller of the width and height ratios. Example: a 1000px-wide
   * screen against a 1252px dialog gives 0.8; if the height ratio is 1.28, width governs, so
   * pivotY moves to the screen's vertical center and the dialog shrinks to 0.8. It never enlarges.
   */
  private void checkDialogScale() {
    float maxWidth = PBUIHelper.getScreenWidth(this);
    float maxHeight = PBUIHelper.getScreenHeight(this);
    float dialogWidth = PBUtils.dipToPx(isLandscape ? 626 : 600);
    float dialogHeight = PBUtils.dipToPx(470);
    float scale = maxWidth / dialogWidth;
    // Captured before any pivot change, so a later restore returns to the unscaled pivots.
    if (originPivotX == -1) {
      originPivotX = contentView.getPivotX();
      originPivotY = contentView.getPivotY();
    }
    float scaleHeight = maxHeight / dialogHeight;
    // When height is the tighter limit, the dialog shrinks around the horizontal screen center and
    // keeps its original vertical pivot.
    if (scaleHeight < scale) {
      PassportLog.logInfo("DialogLoginActivity", "checkDialogScale: screen height is " + maxHeight + " dialogMaxHeight is " + dialogHeight + " scale is " + scale);
      scale = scaleHeight;
      contentView.setPivotX(maxWidth / 2f);
      contentView.setPivotY(originPivotY);
    } else if (scale < 1f) {
      contentView.setPivotY(maxHeight / 2f);
      contentView.setPivotX(originPivotX);
    }

    PassportLog.logInfo("DialogLoginActivity", "checkDialogScale: screen width is " + maxWidth + " dialogMaxWidth is " + dialogWidth + " scale is " + scale);
    // Scaling is applied only for values strictly between 0 and 1.
    if (0f < scale && scale < 1f) {
      contentView.setScaleX(scale);
      contentView.setScaleY(scale);
      contentView.requestLayout();
      isScaled = true;
    } else if (isScaled) {
      PassportLog.logInfo("DialogLoginActivity", "checkDialogScale: scale 1");
      contentView.setPivotX(originPivotX);
      contentView.setPivotY(originPivotY);
      contentView.setScaleX(1f);
      contentView.setScaleY(1f);
      contentView.requestLayout();
      isScaled = false;
    }
  }

  /**
   * Returns guide text only outside shortcut mode and only for the listed rpage extras; jalveto
   * rpages join title and subtitle with a newline. An empty result makes initLeftGuide show the
   * default title instead.
   */
  private String getGuideText() {
    String rpage = PBUtils.getStringExtraSafe(getIntent(), "rpage");
    if (!isShortcutMode) {
      if ("playrecord".equals(rpage)) {
        return "登录后同步观看历史\n换端看剧无缝衔接";
      } else if ("download_opt".equals(rpage)) {
        return "登录后可下载\n没网也能看视频";
      } else if ("jalveto_old".equals(rpage) || "jalveto_new".equals(rpage)) {
        return getJalvetoTitle() + "\n" + getJalvetoSubTitle();
      }
    }
    return "";
  }

  /**
   * A missing or empty preference falls back to a fixed subtitle, and getJalvetoTitle does the
   * same for the title.
   */
  private String getJalvetoSubTitle() {
    String subTitle = SharedPrefs.getDefaultString(this, "jalveto_gpad_sub_title","");
    if (PBUtils.isNullOrEmpty(subTitle)) {
      return "最低4折起";
    }
    return subTitle;
  }

  private String getJalvetoTitle() {
    String title = SharedPrefs.getDefaultString(this,"jalveto_gpad_title","");
    if (PBUtils.isNullOrEmpty(title)) {
      return "登录后享VIP特惠";
    }
    return title;
  }

  /**
   * Outside shortcut mode this shows either the guide text or the default title, then lets
   * updateJalvetoGuide override it. In shortcut mode the left container instead hosts the
   * no-verify login page.
   */
  private void initLeftGuide(String imageUrl) {
    String guideText = getGuideText();

    if (!isShortcutMode) {
      if (!TextUtils.isEmpty(guideText)) {
        findViewById(R.id.left_default_title).setVisibility(View.GONE);

        TextView tvGuide = findViewById(R.id.left_guide_text);
        tvGuide.setVisibility(View.VISIBLE);
        tvGuide.setText(guideText);
      } else {
        findViewById(R.id.left_default_title).setVisibility(View.VISIBLE);

        TextView tvGuide = findViewById(R.id.left_guide_text);
        tvGuide.setVisibility(View.GONE);
      }
      updateJalvetoGuide(imageUrl);
    } else {
      PadNoVerifyLoginPage.show(this, R.id.left_container);
    }
  }

  /**
   * The total width is 290dp for the left panel plus 336dp (landscape) or 310dp (portrait) for the
   * right, giving the 626dp and 600dp used by checkDialogScale. In shortcut mode the right
   * background is widened by cornerRadius, for example 336dp plus 12dp.
   */
  private void updateDialogWidth(boolean isLandscape) {
    float rightWidth = PBUtils.dipToPx(isLandscape ? 336 : 310);
    float leftWidth = PBUtils.dipToPx(290);
    float totalWidth = leftWidth + rightWidth;
    setViewWidth(contentView, totalWidth);
    setViewWidth(rightContentView, rightWidth);
    if (isShortcutMode) {
      setViewWidth(rightBgView, rightWidth + cornerRadius);
    } else {
      setViewWidth(rightBgView, rightWidth);
    }
  }

  /**
   * Truncates the float pixel width to int and writes it into the view's existing layout params.
   */
  private void setViewWidth(View view, float v) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.width = (int) v;
    view.setLayoutParams(layoutParams);
  }

  private void initListeners() {
    // Tab clicks and the two close entries all go to onClick.
    findViewById(R.id.scan_login).setOnClickListener(this);
    findViewById(R.id.pwd_login).setOnClickListener(this);
    findViewById(R.id.sms_login).setOnClickListener(this);
    findViewById(R.id.close_btn).setOnClickListener(this);
    findViewById(R.id.pad_login_page_jump).setOnClickListener(this);
  }

  private void initKeyboardListener() {
    // The callback resizes the target view to the visible frame. It starts from the frame bottom,
    // subtracts the top when the top exceeds 1.2 times the status bar height, and adds 65dp while
    // the keyboard is shown. Example: with top 100 and a 60px status bar, 100 > 72, so the height
    // is bottom minus 100.
    keyboardListener = KeyboardUtils.addKeyboardListener(this, new KeyboardUtils.KeyboardCallback() {
      private boolean coverPlayer;
      private final int extraHeight = PBUtils.dipToPx(65);

      @Override
      public void onGlobalLayout(boolean keyboardShown, Rect displayFrame, View targetView) {
        PassportLog.logInfo("DialogLoginActivity", "onGlobalLayout: displayRect is " + displayFrame.toString());
        int statusHei = KeyboardUtils.getStatusBarHeight(DialogLoginActivity.this);
        int h0 = displayFrame.bottom;
        if (displayFrame.top > statusHei * 1.2) {
          h0 -= displayFrame.top;
        }
        if (keyboardShown) {
          h0 += extraHeight;
        }
        PassportLog.logInfo("DialogLoginActivity", "onGlobalLayout: last set hei is " + h0);
        targetView.getLayoutParams().height = h0;
        targetView.requestLayout();
      }

      @Override
      public void onKeyboardShowing(boolean keyboardShown) {
        keyboardShowing = keyboardShown;
      }

      @Override
      public void onKeyboardHeightChanged(int height) {
        setCoverPlayer(true);
      }

      // Broadcasts only when the value changes; since onKeyboardHeightChanged always passes true,
      // this sends at most one broadcast per listener.
      private void setCoverPlayer(boolean cover) {
        if (this.coverPlayer != cover) {
          this.coverPlayer = cover;
          Intent intent = new Intent("IPassportAction.BroadCast.LITE_COVER_PLAYER");
          intent.putExtra("isCoverPlayer", this.coverPlayer);
          LocalBroadcast.getInstance(DialogLoginActivity.this).send(intent);
        }
      }
    });
  }



  /**
   * 未登录时通知登录回调登录失败
   */
  public void cancelCallback() {
    // Acts only when a callback is registered and no user is logged in. It clears the callback
    // afterwards so the failure is reported once.
    LoginCallback loginCallback = AccountInfoHolder.getInstance().getLoginCallback();
    if (loginCallback != null && !PassportBridge.isLoggedIn()) {
      loginCallback.onLoginFailed();
      AccountInfoHolder.getInstance().setLoginCallback(null);
    }
  }

  /**
   * 切换登录方式
   */
  private void switchLoginTab(int id) {
    // Clears every tab highlight, then selects one tab, shows its fragment in the right container
    // and sets loginMode (0 QR, 2 password, 1 SMS). The protocol message is shown only for SMS. An
    // unknown id leaves every tab deselected and loginMode unchanged.
    findViewById(R.id.scan_login_text).setSelected(false);
    findViewById(R.id.sms_login_text).setSelected(false);
    findViewById(R.id.pwd_login_text).setSelected(false);
    findViewById(R.id.scan_login_line).setVisibility(View.GONE);
    findViewById(R.id.sms_login_line).setVisibility(View.GONE);
    findViewById(R.id.pwd_login_line).setVisibility(View.GONE);
    int preMode = loginMode;
    if (id == R.id.scan_login) {
      findViewById(R.id.scan_login_text).setSelected(true);
      findViewById(R.id.scan_login_line).setVisibility(View.VISIBLE);
      // The QR pingback name depends on PBUtils.isAlwaysEnabled.
      PingbackSender.sendPingbackSimple(PBUtils.isAlwaysEnabled() ? "QR_login_twocode" : "QR_login","Passport",getRpage());
      PadQrLoginFragment.show(this, R.id.right_container);
      loginMode = 0;
      setProtocolMsgVisible(false);
    } else if (id == R.id.pwd_login) {
      findViewById(R.id.pwd_login_text).setSelected(true);
      findViewById(R.id.pwd_login_line).setVisibility(View.VISIBLE);
      PingbackSender.sendPingbackSimple("key_login","Passport",getRpage());
      PadPwdLoginFragment.launch(this, R.id.right_container);
      loginMode = 2;
      setProtocolMsgVisible(false);
    } else if (id == R.id.sms_login) {
      findViewById(R.id.sms_login_text).setSelected(true);
      findViewById(R.id.sms_login_line).setVisibility(View.VISIBLE);
      PingbackSender.sendPingbackSimple("message_login","Passport",getRpage());
      PadSmsLoginFragment.show(this, R.id.right_container);
      loginMode = 1;
      setProtocolMsgVisible(true);
    }
    // A cancel pingback is sent only when the mode actually changed, so re-clicking the current
    // tab sends none.
    if (preMode != loginMode) {
      LoginPingback.sendLoginCancelPingback(getRpage());
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Zero animations remove the exit transition; the LITE_FINISH broadcast then announces the
    // close.
    overridePendingTransition(0,0); //关闭全屏登录页的进场和退场动画
    Intent intent = new Intent("IPassportAction.BroadCast.LITE_FINISH");
    LocalBroadcast.getInstance(this).send(intent);
  }



  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (userTracker != null) {
      userTracker.stopTracking();
    }

    // A login failure is reported only when the holder asks for it and login has not succeeded;
    // the shared flags are then reset for the next flow.
    if(AccountInfoHolder.getInstance().isNeedCancelCallback() && !AccountInfoHolder.getInstance().isLoginSuccess()){
      cancelCallback();
    }

    AccountInfoHolder.getInstance().setRelogin(false);
    AccountInfoHolder.getInstance().setMultiAccount(false);
    AccountInfoHolder.getInstance().setPageTag("");
    AccountInfoHolder.getInstance().setPageSubTag("");
    AccountInfoHolder.getInstance().setChangePhone(false);
    com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(false);
    AccountInfoHolder.getInstance().setFaceVerify(false);
    AccountInfoHolder.getInstance().setVerifyToken("");

    LoginManager.getInstance().setNeedRefreshUser(true);
    LoginManager.getInstance().setLastLoginPhone("");
    LoginManager.getInstance().setSwitchAccount(false);
    RenvaNoManager.getInstance().setAuthType(0);

    StatusBarHelper.release(this);
    PassportBridge.getConfigApi().getLifecycleListener().onActivityDestroy(this);
    // Uses the stored listener from initKeyboardListener.
    KeyboardUtils.removeKeyboardListener(this, keyboardListener);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Activity results are forwarded to the second-verify listener when one is set.
    if(mSecondVerifyListener != null){
      mSecondVerifyListener.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Does the same view and mode updates as the QR branch of switchLoginTab, but sends no
   * pingbacks.
   */
  public void showQrLoginPage() {
    PadQrLoginFragment.show(this, R.id.right_container);
    findViewById(R.id.scan_login_text).setSelected(true);
    findViewById(R.id.sms_login_text).setSelected(false);
    findViewById(R.id.pwd_login_text).setSelected(false);
    findViewById(R.id.scan_login_line).setVisibility(View.VISIBLE);
    findViewById(R.id.sms_login_line).setVisibility(View.GONE);
    findViewById(R.id.pwd_login_line).setVisibility(View.GONE);
    loginMode = 0;
    setProtocolMsgVisible(false);
  }

  @Override
  public boolean isLandscapeMode() {
    return isLandscape;
  }

  @Override
  public void onClick(View v) {
    int resId = v.getId();
    // Both close entries send the close pingback, notify the UI config with the source and
    // sub-source when PBUtils.isNewUserCancelled is true, and finish.
    if (resId == R.id.close_btn || resId == R.id.pad_login_page_jump) {
      PingbackSender.sendPingbackSimple("close","Passport",getRpage());
      if (PBUtils.isNewUserCancelled()) {
        PassportBridge.getConfigApi().getUiConfig().onLoginPageClose(this, AccountInfoHolder.getInstance().getFromSource(), AccountInfoHolder.getInstance().getFromSubSource());
      }
      finish();
    } else if (resId == R.id.scan_login || resId == R.id.sms_login || resId == R.id.pwd_login) {
      switchLoginTab(resId);
    }
  }

  /**
   * The protocol area is 67.5dp tall with the message visible and 56dp without it. The height is
   * changed in place on the existing params, and nothing changes if the params are null.
   */
  public void setProtocolMsgVisible(Boolean visibility) {
    int height;
    if (visibility) {
      protocolMsgView.setVisibility(View.VISIBLE);
      height = PBUtils.dipToPx(67.5f);
    } else {
      protocolMsgView.setVisibility(View.GONE);
      height = PBUtils.dipToPx(56);
    }
    ViewGroup.LayoutParams layoutParams = protocolLayout.getLayoutParams();
    if (layoutParams == null) {
      return;
    }
    layoutParams.height = height;
  }

  private void initProtocol() {
    PBUIHelper.buildDefaultProtocolText(this, findViewById(R.id.psdk_tv_protocol));
    // Uses the lazily created presenter, creating it and its view on first call.
    otherLoginView.setup(getThirdLoginPresenter(),"login_page");
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    // Widths are recomputed only when the orientation flips, but the scale is rechecked on every
    // change because the screen size can change without a flip.
    boolean isNextLayoutTypeNeedUpdate = isLandscape != this.isLandscape;
    if (isNextLayoutTypeNeedUpdate) {
      this.isLandscape = isLandscape;
      updateDialogWidth(isLandscape);
    }
    checkDialogScale();
  }

  public void switchToSmsLogin(Bundle bundle) {
    // Does nothing if SMS login is already showing.
    if (loginMode == 1) return;
    showSmsLogin(bundle);
  }

  private void showSmsLogin(Bundle bundle) {
    // Like the SMS branch of switchLoginTab, but passes the bundle to the fragment and sends no
    // pingbacks.
    PadSmsLoginFragment.showWithArguments(this, R.id.right_container, bundle);
    findViewById(R.id.scan_login_text).setSelected(false);
    findViewById(R.id.sms_login_text).setSelected(true);
    findViewById(R.id.pwd_login_text).setSelected(false);
    findViewById(R.id.scan_login_line).setVisibility(View.GONE);
    findViewById(R.id.sms_login_line).setVisibility(View.VISIBLE);
    findViewById(R.id.pwd_login_line).setVisibility(View.GONE);
    loginMode = 1;
    setProtocolMsgVisible(true);
  }


  @Override
  public void openSmsLoginPage(Bundle bundle, boolean isShowBirthdayInSMSPage) {
    // The birthday flag forces the SMS page to be shown again even if it is already open;
    // otherwise it is skipped when already in SMS mode.
    if (isShowBirthdayInSMSPage){
      showSmsLogin(bundle);
    }else switchToSmsLogin(bundle);
  }

  public static void start(Activity activity, Intent intent) {
    // Null arguments are ignored; the given intent's extras are copied onto an explicit intent for
    // this activity.
    if (activity == null || intent == null) return;
    Intent startIntent = new Intent(activity, DialogLoginActivity.class);
    startIntent.putExtras(intent);
    activity.startActivity(startIntent);
  }

  public PCheckBox getProtocolCheckBox() {
    // Looks up the view lazily if initView has not set it yet.
    if (protocolCheckBox == null) {
      protocolCheckBox = findViewById(R.id.psdk_cb_protocol_info);
    }
    return protocolCheckBox;
  }

  public void initProtocolCheckBox() {
    // Tapping the wrapper layout toggles the checkbox. Its state starts from LoginManager and
    // every change is written back, and onDestroy resets it to false.
    PLL checkBoxPll = findViewById(R.id.psdk_icon_select_check_box_pll);
    if (checkBoxPll != null) {
      checkBoxPll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          protocolCheckBox.setChecked(!protocolCheckBox.isChecked());
        }
      });
    }
    if (protocolCheckBox == null) {
      return;
    }
    protocolCheckBox.setStatisticsTag(getRpage());
    protocolCheckBox.setChecked(com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked());
    protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(isChecked);
      }
    });
  }

  public ThirdPartyLoginLauncher getThirdLoginPresenter() {
    // Created once; getThirdLoginContractView supplies the PadThirdLoginView it reports to.
    if (thirdLoginPresenter == null) {
      thirdLoginPresenter = LoginRouter.getInstance().newThirdLoginPresenter(getThirdLoginContractView());
    }
    return thirdLoginPresenter;
  }

  public ThirdPartyViewCallback getThirdLoginContractView() {
    if (thirdLoginContractView == null) {
      thirdLoginContractView = new PadThirdLoginView(this);
    }
    return thirdLoginContractView;
  }

  @Override
  public String getRpage() {
    return "login_page";
  }

  public ViewGroup getContainer(int layoutId) {
    // Returns the matching container, or null for any other id.
    ViewGroup viewGroup = null;
    if (layoutId == R.id.left_container) {
      viewGroup = leftContainer;
    } else if (layoutId == R.id.right_container) {
      viewGroup = rightContainer;
    }
    return viewGroup;
  }

  private void initSourceInfo() {
    // Copies the rpage, block, rseat and plug extras into LoginManager. Defaults apply when extras
    // are absent: key_improve_selfinfo true, actionid 1, key_check_finger true and CLEAR_CALLBACK
    // true.
    Intent intent = getIntent();
    if (intent == null) return;
    String rPage = PBUtils.getStringExtraSafe(intent, "rpage");
    LoginManager.getInstance().setSourceRpage(rPage);
    PassportLog.logInfo("DialogLoginActivity", "src_rpage:" + LoginManager.getInstance().getSourceRpage());
    String block = PBUtils.getStringExtraSafe(intent, "block");
    LoginManager.getInstance().setSourceBlock(block);
    String rSeat = PBUtils.getStringExtraSafe(intent, "rseat");
    LoginManager.getInstance().setSourceRseat(rSeat);
    String plug = PBUtils.getStringExtraSafe(intent, "plug");
    LoginManager.getInstance().setFromPlug(plug);

    boolean isImproveSelfInfo = PBUtils.getBooleanExtraSafe(intent, "key_improve_selfinfo", true);
    AccountBridgeDelegate.getInstance().setDebugMode(isImproveSelfInfo);
    int actionId = PBUtils.getIntExtraSafe(intent, "actionid", 1);
    //是否检测用户终端指纹登录支持情况
    boolean isCheckFingerSupport = PBUtils.getBooleanExtraSafe(intent, "key_check_finger", true);
    PassportLog.logInfo("DialogLoginActivity", "user check Support finger result is : " + isCheckFingerSupport);
    // Fingerprint registration is skipped for action id 60.
    if(isCheckFingerSupport && actionId != 60){
      FingerLoginHelper.registerFingerDelayed();
    }

    boolean isNeedClearCallBack = intent.getBooleanExtra("CLEAR_CALLBACK", true);
    // The stored login callback survives only for action id 17 or when CLEAR_CALLBACK is false.
    if (actionId != 17 && isNeedClearCallBack) {
      PassportLog.logInfo("DialogLoginActivity", "clear login success callback");
      AccountInfoHolder.getInstance().setLoginCallback(null);
    }

    // Auth login state is kept only for action ids 34, 63 and 64, and cleared for any other.
    if (actionId != 34 && actionId != 63 && actionId != 64) {
      LoginManager.getInstance().setAuthLogin(false);
      LoginVerifyManager.INSTANCE.setAuthInfo(null);
    }
    LoginManager.getInstance().setActionId(actionId);
    AccountInfoHolder.getInstance().setPadLogin(true);
  }

  private void updateJalvetoGuide(String imageUrl) {
    // Applies only when a remote image URL is set. For "jalveto_new" both the default title and
    // the guide text are hidden.
    String fdv = AccountInfoHolder.getInstance().getFromSource();
    if (!PBUtils.isNullOrEmpty(imageUrl)) {
      if ("jalveto_new".equals(fdv)) {

        findViewById(R.id.left_default_title).setVisibility(View.GONE);
        findViewById(R.id.left_guide_text).setVisibility(View.GONE);
      }

      // For "jalveto_old" the guide and subtitle take the config's title and subtitle with fixed
      // colors and the icon title is hidden. If the config asks for the left position, the guide
      // is pinned 140dp above the bottom and the subtitle block moved to 225dp from the top;
      // otherwise the subtitle uses 60dp.
      if ("jalveto_old".equals(fdv)) {

        findViewById(R.id.left_default_title).setVisibility(View.VISIBLE);

        TextView tvGuide = findViewById(R.id.left_guide_text);

        findViewById(R.id.pad_login_icon_title).setVisibility(View.GONE);

        tvGuide.setVisibility(View.VISIBLE);
        JalvetoConfig instance = JalvetoConfig.INSTANCE;
        tvGuide.setText(instance.getJalvetoTitle());
        tvGuide.setTextColor(0xFFFFFFFF);

        TextView tvSubTitle = findViewById(R.id.left_default_sub_title);
        tvSubTitle.setText(instance.getJalvetoSubTitle());
        tvSubTitle.setTextColor(0xB2FFFFFF);

        findViewById(R.id.left_sub_title_left_line).setBackgroundColor(0x1CFFFFFF);
        findViewById(R.id.left_sub_title_right_line).setBackgroundColor(0x1CFFFFFF);

        PLL subTitleLayout = findViewById(R.id.left_default_sub_title_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subTitleLayout.getLayoutParams();

        if (instance.isJalvetoLeftPosition()) {
          RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) tvGuide.getLayoutParams();
          relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          relativeLayoutParams.bottomMargin = PBUtils.dipToPx(140);

          layoutParams.topMargin = PBUtils.dipToPx(225);
        } else {
          layoutParams.topMargin = PBUtils.dipToPx(60);
        }
      }
    }
  }
}
