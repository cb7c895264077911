/*
 * Base activity for the account screens. On creation it reads theme extras from the launching
 * intent, installs a theme in ThemeManager, and builds the multi-account view and presenter
 * through LoginRouter; it releases them on destroy. It maps numeric page ids to account pages
 * through PBUIHelper and LiteAccountActivity, and it wraps runtime permission requests for one
 * permission at a time. It also owns one lazily created loading dialog and decides whether to
 * finish after a login succeeds. Subclasses steer it through overridable hooks such as getRpage,
 * isLitePage, initUiBean and onFoldDeviceWindowChange.
 */
package org.velreren.android.video.ui.account.base;

import app.login2.AccountInfoHolder;
import jalveto.SecondVerifyListener;
import account.lite.LiteBaseFragment;
import app.passport2.PassportBridge;
import account.phone.LoginRouter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.pui.dialog.LoadingProgressDialog;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.basecore.widget.tips.LoadingDrawable;

import passport.multiaccount.MultiAccountActions;
import passport.multiaccount.MultiAccountListener;

import theme.DarkThemeConfig;
import theme.ThemeConfig;
import theme.ThemeManager;
import theme.TransThemeConfig;

import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PsdkSwitchLoginManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class PBActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Only stored by setSecondVerifyListener; nothing in this class reads it.
     */
    protected SecondVerifyListener mSecondVerifyListener;

    protected MultiAccountListener mMutiAccoutView;

    /**
     * Value of the KEY_CHANGE_UI_DARK_LIGHT extra: 1 picks the dark theme and 0 the light one. Any
     * other value, including the -1 default when the extra is absent, leaves the choice to
     * initScreenConfig.
     */
    private int customUi = -1;

    /**
     * True when launched with KEY_GUIDE_LOGIN_BY_TRANS_PAGE; it outranks customUi when the theme
     * is chosen.
     */
    private boolean transUi = false;

    private int transPageBg = -1;

    private String transPageBgUrl = "";

    /**
     * Receives the outcome of checkPermission: onRequestPermissionsResult for a grant or a plain
     * denial, and onNeverAskAgainChecked when a denial leaves no rationale to show.
     */
    public interface IPermissionCallBack {
        /**
         * 权限已获得或用户做出选择后回调
         */
        void onRequestPermissionsResult(String grantedPermission, boolean granted, boolean isNewVersion);

        /**
         * If the user checks whether the permission is not asked again after he or she rejects to grant permission,
         * notify the callback
         */
        void onNeverAskAgainChecked(boolean shouldShowBeforeRequest, boolean shouldShowAfterRequest);
    }

    private static final String TAG = "PBActivity--->";
    private LoadingProgressDialog mLoadingBar;
    protected MultiAccountActions mMultiAccountPresenter;

    //检查权限时所需记录字段
    private IPermissionCallBack mCallback;
    /**
     * Rationale flag read just before the system dialog, compared later with the one read after
     * it.
     */
    private boolean mShouldShowBeforeRequest;
    /**
     * Only one request is tracked at a time; a new checkPermission call replaces this value and
     * the callback.
     */
    private String mPermissionLastRequested;

    /**
     * Time of the last fold change that was acted on, used to space out handling in
     * onConfigurationChanged.
     */
    private long lastChangeTime = 0L;

    /**
     * Starts at -1, so the first handled fold state, 0 or 1, always differs from it and fires.
     */
    private int oldFoldType = -1;

    public String getRpage() {
        return "";
    }

    /**
     * When true, onResume reapplies the trans or custom theme each time the activity returns.
     */
    protected boolean isLitePage(){
        return false;
    }

    public boolean isLandscapeMode() {
        return false;
    }

    /**
     * The theme is installed before the multi-account pieces are built, and the presenter is
     * created from the view, so the view must exist first. Example: with no extras, transUi is
     * false and customUi is -1, so initScreenConfig runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportLog.logInfo(TAG, "onCreate class is " + getClass().getName());
        getTransferData();
        if (transUi) {
            initTransUiConfig();
        } else {
            if (customUi != 0 && customUi != 1) {
                initScreenConfig();
            } else {
                initCustomUiConfig();
            }
        }
        LoginRouter loginRouter = LoginRouter.getInstance();
        mMutiAccoutView = loginRouter.newAuthView(this);
        mMultiAccountPresenter = loginRouter.newAuthPresenter(mMutiAccoutView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginRouter.getInstance().onLoginActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMutiAccoutView = null;
        // The presenter is released before its reference is cleared; the null check covers a
        // presenter that was never created.
        if (mMultiAccountPresenter != null) {
            mMultiAccountPresenter.release();
        }
        mMultiAccountPresenter = null;
    }

    private void getTransferData() {
        Intent intent = getIntent();
        customUi = PBUtils.getIntExtraSafe(intent, "KEY_CHANGE_UI_DARK_LIGHT", -1);

        transUi = PBUtils.getBooleanExtraSafe(intent, "KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
        // Once this activity has taken the trans-page request, the shared guide-trans flag in
        // AccountInfoHolder is reset to false.
        if (transUi){
            AccountInfoHolder.getInstance().setGuideTransFlag(false);
        }

        transPageBg = PBUtils.getIntExtraSafe(intent, "KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
        transPageBgUrl = PBUtils.getStringExtraSafe(intent, "KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL");
    }

    /**
     * 判断是否已获得该权限
     */
    public static boolean hasSelfPermission(Context context, String permission) {
        boolean hasPermission = false;
        try {
            // Context.checkPermission returns PERMISSION_GRANTED, which is 0, when this process
            // holds the permission. Any exception is logged and counts as not granted.
            hasPermission = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == 0;
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }

        return hasPermission;
    }

    /**
     * An already granted permission calls back at once with isNewVersion false and shows no
     * dialog. Otherwise the result arrives later in onRequestPermissionsResult.
     */
    public void checkPermission(String permission, int requestCode, IPermissionCallBack callback) {
        mCallback = callback;
        String[] permissions = new String[]{permission};
        //权限管理兼容性判断
        if (!hasSelfPermission(this, permission)) {
            // The name and the rationale flag are saved before the request because the result
            // handler needs both to detect a never-ask-again denial.
            mPermissionLastRequested = permission;
            //判断是否曾经拒绝过一次，如果选择“不再提示”返回的是false
            mShouldShowBeforeRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            //6.0尝试获取权限，会弹出是否允许授权的弹框。用户的每一个操作都有对应的回掉
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            mCallback.onRequestPermissionsResult(permission, true, false);
        }
    }

    /**
     * Only the first permission and grant result are read and requestCode is not checked, which
     * matches the single-permission requests made by checkPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mCallback != null && permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
            //监听到用户的一次选择行为
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean shouldShowAfterRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, mPermissionLastRequested);
            // Example: a denial with the rationale true before and false after reports
            // onNeverAskAgainChecked(true, false). A denial with the rationale still true after
            // reports an ordinary result with granted false and isNewVersion true.
            if (!granted && !shouldShowAfterRequest) {
                //用户点击了拒绝并点击了不再提示
                mCallback.onNeverAskAgainChecked(mShouldShowBeforeRequest, shouldShowAfterRequest);
            } else {
                mCallback.onRequestPermissionsResult(permissions[0], granted, true);
            }
        }
    }

    public String getTransPageBgUrl() {
        return transPageBgUrl;
    }

    public int getTransPageBg() {
        return transPageBg;
    }

    public boolean isTransUi() {
        return transUi;
    }

    //支持上行短信校验的页面action
    public boolean canVerifyUpSMS(int action) {
        // Action codes are grouped into ranges: 1 to 9, 11 to 13, 18 to 21 and 130 to 132 return
        // true, so 10, 14 or 133 return false.
        switch (action) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return true;
        }

        switch (action) {
            case 11:
            case 12:
            case 13:
                return true;
        }

        switch (action) {
            case 18:
            case 19:
            case 20:
            case 21:
                return true;
        }

        switch (action) {
            case 130:
            case 131:
            case 132:
                return true;
        }
        return false;
    }

    /**
     * Maps a page id to a navigation method, and ids not listed, such as 6002, do nothing. The
     * flags are handed on by position; 6101 and 6001 share jumpToNewDevicePage and differ only in
     * its first argument.
     */
    public void jumpToPageId(int targetPageId, boolean isSecondVerify, boolean isOrginalVerify, Bundle bundle) {
        switch (targetPageId) {
            case 6000://校验手机号
                // The target id itself is passed on as the page action.
                jumpToVerifyPhonePage(targetPageId, isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6003:
                jumpToSmsVerifyUIPage(isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6101:
                jumpToNewDevicePage(true, isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6001://新设备校验
                jumpToNewDevicePage(false, isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6009://设置首选设备
                jumpToPrimaryDevicePage(isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6007://登录器
                jumpToUnderLoginPage(isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6006://个人信息
                jumpToEditInfoPage(isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6103:// 上行校验
                jumpToUpSmsPage(isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6100://二维码登录校验页面
                jumpToQrVerifyPage(isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6106://二维码登录页面
                jumpToQrLoginPage(isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6005:
                jumpToSetPwdPage(isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6008:
                jumpToSaftyInspectPage(isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6107://新三方绑定页面
                jumpToThirdBindPage(isSecondVerify, isOrginalVerify, bundle);
                break;
            case 6104://新一键登录
                jumpToLiteSmsLoginPageSimple(bundle);
                break;
            case 6102://老一键登录页面
                jumpToLiteSmsLoginPage();
                break;
            case 6105://新二验页面
                jumpToLoginSecVerifyPage(isSecondVerify, isOrginalVerify, bundle);
                break;
        }
    }

    public void jumpToLoginSecVerifyPage(boolean needMobileCheck, boolean isSecondVerify, Bundle bundle) {
        PBUIHelper.toAccountActivity(this, 61, bundle);
    }

    public void jumpToElderLoginPage(Context context, boolean isSecondVerify, Bundle bundle) {
        PBUIHelper.toAccountActivity(context, 65, bundle);
    }

    public void jumpToQrVerifyPage(boolean needMobileCheck, boolean isSecondVerify, Bundle bundle) {
        // A default bundle carries security true; a bundle from the caller is passed on unchanged,
        // without that flag added.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putBoolean("security", true);
        }
        PBUIHelper.toAccountActivity(this, 44, bundle);
    }

    public void jumpToQrLoginPage(boolean needMobileCheck, boolean isSecondVerify, Bundle bundle) {
        PBUIHelper.toAccountActivity(this, 41, bundle);
    }

    public void jumpToSmsVerifyPage(Context context, int pageAction, boolean needShowDialog, Bundle bundle) {
        PBUIHelper.toAccountActivity(context, 36, bundle);
    }

    public void jumpToUpSmsPage(boolean needShowDialog, boolean isSecondVerify, Bundle bundle) {
        PBUIHelper.toAccountActivity(this, 26, bundle);
    }

    /**
     * Short form with no second check, no original-phone check and an empty securityphone; the
     * Transparent short form below does the same.
     */
    public void jumpToUpSmsPageReal(boolean needNetCheck, String phoneNum, String areaCode, int action) {
        jumpToUpSmsPageReal(needNetCheck, false, false, "", phoneNum, areaCode, action);
    }

    public void jumpToUpSmsPageTransparent(boolean needNetCheck, String phoneNum, String areaCode, int action) {
        jumpToUpSmsPageTransparent(needNetCheck, false, false, "", phoneNum, areaCode, action);
    }

    /**
     * Real and Transparent build the same bundle. Real opens account page 26 through
     * jumpToUpSmsPage, while Transparent opens the up-SMS activity from PBUIHelper.
     */
    public void jumpToUpSmsPageReal(boolean needNetCheck, boolean isSecondVerify, boolean isOriginalVerify, String securityphone, String phoneNum, String areaCode, int action) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNum);
        bundle.putString("areaCode", areaCode);
        bundle.putInt("page_action_vcode", action);
        bundle.putBoolean("KEY_INSPECT_FLAG", needNetCheck);

        bundle.putString("securityphone", securityphone);
        bundle.putBoolean("from_second_inspect", isSecondVerify);
        bundle.putBoolean("isMdeviceChangePhone", isOriginalVerify);

        jumpToUpSmsPage(false, false, bundle);
    }

    public void jumpToUpSmsPageTransparent(boolean needNetCheck, boolean isSecondVerify, boolean isOriginalVerify, String securityphone, String phoneNum, String areaCode, int action) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNum);
        bundle.putString("areaCode", areaCode);
        bundle.putInt("page_action_vcode", action);
        bundle.putBoolean("KEY_INSPECT_FLAG", needNetCheck);

        bundle.putString("securityphone", securityphone);
        bundle.putBoolean("from_second_inspect", isSecondVerify);
        bundle.putBoolean("isMdeviceChangePhone", isOriginalVerify);

        PBUIHelper.toUpSmsSelfActivity(this, bundle);
    }


    public void jumpToThirdBindPage(boolean bindPhone, boolean isOriginalVerify, Bundle bundle) {
        PBUIHelper.toAccountActivity(this, 72, bundle);
    }

    public void jumpToEditInfoPage(boolean needMobile, boolean isSecondVerify, Bundle bundle) {
        PBUIHelper.toAccountActivity(this, 2, bundle);
    }

    /**
     * Every plain finish plays the slide-in and slide-out-right pair; finish(int, int) lets
     * callers pick their own animations.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.psdk_slide_in_front_global, R.anim.psdk_slide_out_right_global);
    }

    public void finish(int intentAnim, int outAnim) {
        super.finish();
        this.overridePendingTransition(intentAnim, outAnim);
    }

    /**
     * No-op in this class; case 6003 of jumpToPageId lands here.
     */
    public void jumpToSmsVerifyUIPage(boolean needMobile, boolean isSecondVerify, Bundle bundle) {

    }

    /**
     * Marks AccountInfoHolder as in verify-phone mode and not started from the UI, opens page 16,
     * then closes this activity. pageAction, the flags and the bundle are not passed on.
     */
    public void jumpToVerifyPhonePage(int pageAction, boolean needMobile, boolean isSecondVerify, Bundle bundle) {
        AccountInfoHolder.getInstance().setVerifyPhoneMode(true);
        AccountInfoHolder.getInstance().setVerifyPhoneFromUi(false);
        PBUIHelper.toAccountActivity(this, 16, false, -1);
        finish();
    }

    public void loginFailAndShowPageAnima() {

    }

    public void jumpToPrimaryDevicePage(boolean needMobileCheck, boolean isSecondVerify, Bundle bundle) {
    }

    public void jumpToNewDevicePage(boolean needMobileCheck, boolean isSecondVerify, boolean isModifyPwdPage, Bundle bundle) {
        if(bundle == null){
            bundle = new Bundle();
        }
        // Overwrites any isSetPrimaryDevice value the caller put in the bundle.
        bundle.putBoolean("isSetPrimaryDevice", false);

        // Page 29 when needMobileCheck is true, otherwise page 9; this activity then finishes.
        PBUIHelper.toAccountActivity(this, needMobileCheck ? 29 : 9, bundle);
        finish();
    }

    public void jumpToUnderLoginPage(boolean needMobileCheck, boolean isSecondVerify, Bundle bundle) {
        PBUIHelper.toAccountActivity(this, -2, bundle);
    }

    public void jumpToSetPwdPage(boolean needMobileCheck, boolean isSecondVerify, Bundle bundle) {
    }

    public void jumpToSaftyInspectPage(boolean needMobileCheck, boolean isSecondVerify, Bundle bundle) {
    }

    public void openSmsLoginPage(Bundle bundle, boolean isFromEmailLogin) {
    }

    public void jumpToLiteSmsLoginPage() {
        Bundle bundle = new Bundle();
        // The rpage comes from LoginManager when it is set, together with its block. Otherwise it
        // comes from getRpage, which is empty in this class, and no block is added.
        if (PBUtils.isNullOrEmpty(LoginManager.getInstance().getRpage())) {
            bundle.putString("rpage", getRpage());
        } else {
            bundle.putString("rpage", LoginManager.getInstance().getRpage());
            bundle.putString("block", LoginManager.getInstance().getBlock());
        }
        // Action 10 for this entry, whereas jumpToLiteSmsLoginPageSimple uses 60 and forwards the
        // caller's bundle.
        LiteAccountActivity.show(this, 10, bundle);
        finish();
    }

    public void jumpToLiteSmsLoginPageSimple(Bundle bundle) {
        LiteAccountActivity.show(this, 60, bundle);
        finish();
    }

    protected void initTransUiConfig() {
        // A subclass returning false from initUiBean leaves ThemeManager unchanged.
        if (!initUiBean()){
            return;
        }
        // The configured trans theme comes first, otherwise a default TransThemeConfig, so a theme
        // is always set once initUiBean passes.
        ThemeConfig config = PassportBridge.getConfigApi().getUiConfig().getTransThemeConfig();
        if (config == null) {
            config = new TransThemeConfig();
        }
        ThemeManager.getInstance().setThemeConfig(config);
    }

    protected void initScreenConfig() {
        if (!initUiBean()){
            return;
        }
        // Priority is the configured custom theme, then dark when the system is in dark mode, then
        // the plain default.
        ThemeConfig themeConfig = PassportBridge.getConfigApi().getUiConfig().getCustomThemeConfig();
        // 业务方设置themeConfig之后，以业务方设置为准
        if (themeConfig != null) {
            ThemeManager.getInstance().setThemeConfig(themeConfig);
        } else {
            // 获取当前系统夜间模式开关状态,如果开启,则使用登录库暗黑模式
            if (PBUtils.isDarkMode(this)) {
                ThemeManager.getInstance().setThemeConfig(new DarkThemeConfig());
            } else {
                ThemeManager.getInstance().setThemeConfig(new ThemeConfig());
            }
        }
    }

    private void initCustomUiConfig() {
        if (!initUiBean()){
            return;
        }
        // Only 1 picks dark; any other value here, in practice 0 from onCreate or onResume, picks
        // light. Each branch falls back to a default config when none is configured.
        if (customUi == 1) {
            ThemeConfig config = PassportBridge.getConfigApi().getUiConfig().getDarkThemeConfig();
            if (config == null) {
                config = new DarkThemeConfig();
            }
            ThemeManager.getInstance().setThemeConfig(config);
        }else{
            ThemeConfig config = PassportBridge.getConfigApi().getUiConfig().getLightThemeConfig();
            if (config == null) {
                config = new ThemeConfig();
            }
            ThemeManager.getInstance().setThemeConfig(config);
        }
    }

    /**
     * Shared gate for all three theme initializers; it returns true in this class.
     */
    protected boolean initUiBean() {
        return true;
    }

    public void showJalveToLoadingAnim(String text) {
        showLoginLoadingBar(text);
    }

    /**
     * 判断当前activity是否可用
     */
    private boolean isActivityAvailable() {
        return PBUtils.isActivityAlive(this);
    }

    public void showLoadingBar(String text, boolean cancelable) {
        if (!isActivityAvailable()) {
            return;
        }
        // One dialog is created lazily and reused until dismissLoadingBar clears it.
        if (mLoadingBar == null) {
            mLoadingBar = new LoadingProgressDialog(this);
        }

        // While the dialog is showing, a second call returns early, so its text and cancelable
        // flag are not applied.
        if (mLoadingBar.isShowing()) {
            return;
        }

        // Null or empty text falls back to the standard wait string.
        if (PBUtils.isNullOrEmpty(text)) {
            text = getString(R.string.psdk_loading_wait);
        }

        if (mLoadingBar.getWindow() != null) {
            // 设置显示位置
            mLoadingBar.getWindow().setGravity(Gravity.CENTER);
        }

        // The text is set through both setMessage and setMessageText. Cancelling with back follows
        // cancelable, while a touch outside never cancels.
        mLoadingBar.setMessage(text);
        mLoadingBar.setCancelable(cancelable);
        mLoadingBar.setCanceledOnTouchOutside(false);
        mLoadingBar.setMessageText(text);
        mLoadingBar.show();
    }

    public void showLoginLoadingBar(String text) {
        // Login loading is always cancelable.
        showLoadingBar(text, true);
    }

    public void showLoadingBar(int resId, boolean cancelable) {
        if (!isActivityAvailable()) {
            return;
        }
        showLoadingBar(getString(resId), cancelable);
    }

    public void showLoadingBar(int resId) {
        showLoadingBar(resId, true);
    }

    public void dismissLoadingBar() {
        if (!isActivityAvailable()) {
            return;
        }
        if (mLoadingBar != null && mLoadingBar.isShowing()) {
            // The dialog is dropped after dismissal, so the next show builds a new one.
            mLoadingBar.dismiss();
            mLoadingBar = null;
        }
    }

    /**
     * Instead of dismissing, this passes the success or failure state to the dialog's loading
     * drawable and keeps the same instance.
     */
    public void dismissLoadingBar(boolean isSuccess, String contentText, LoadingDrawable.StateCallback callback) {
        if (!isActivityAvailable()) {
            return;
        }
        if (mLoadingBar != null && mLoadingBar.isShowing()) {
            mLoadingBar.updateLoading(isSuccess, contentText, callback);
        }
    }

    public void setSecondVerifyListener(SecondVerifyListener secondVerifyListener) {
        this.mSecondVerifyListener = secondVerifyListener;
    }

    public void doLogicAfterLoginSuccess() {
        doAfterLoginSuccessWithLoading(true);
    }

    /**
     * Degrade mode or an enabled switch-login manager closes the activity at once. Otherwise, with
     * a presenter, it may show the loading dialog, unregisters the presenter callback and returns
     * without finishing; it finishes only when there is no presenter.
     */
    public void doAfterLoginSuccessWithLoading(boolean showLoading) {
        if (isDegrade() || PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            finish();
            return;
        }

        MultiAccountActions presenter = getMultiAccountPresenter();
        if (presenter != null) {
            if (showLoading) {
                showJalveToLoadingAnim(getString(R.string.psdk_loading_wait));
            }
            presenter.unregisterCallback();
            return;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only lite pages reapply their theme here. initScreenConfig is not rerun, so a customUi
        // outside 0 and 1 changes nothing.
        if (isLitePage()){
            if (transUi) {
                initTransUiConfig();
            } else {
                if (customUi == 0 || customUi == 1) {
                    initCustomUiConfig();
                }
            }
        }
    }

    /**
     * Both overloads store into one Fragment field, so the last call wins whichever type it
     * carried.
     */
    public void setCurentLiteDialog(LiteBaseFragment fragment) {
        mCurrentLiteDialog = fragment;
    }

    /** A bottom-sheet lite dialog registers itself as the current lite page too. */
    public void setCurentLiteDialog(org.velreren.android.video.ui.account.lite.LiteBaseFragment fragment) {
        mCurrentLiteDialog = fragment;
    }

    /** The current lite page, when it is a page (not a bottom-sheet dialog). */
    public LiteBaseFragment getCurentLiteDialog() {
        // Returns null unless the stored fragment is an instance of the account.lite
        // LiteBaseFragment. A fragment stored through the other overload comes back only if it is
        // also of that type.
        return mCurrentLiteDialog instanceof LiteBaseFragment ? (LiteBaseFragment) mCurrentLiteDialog : null;
    }

    private androidx.fragment.app.Fragment mCurrentLiteDialog;

    public MultiAccountActions getMultiAccountPresenter() {
        return mMultiAccountPresenter;
    }

    public int getCustomUi() {
        return customUi;
    }

    public boolean isDegrade() {
        // Reads the degrade flag from the current user's login response on each call.
        return PassportBridge.getCurrentUser().getLoginResponse().isDegrade;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only on fold-device UIs and at most once per 500 ms. Example: with fold changes at
        // 1000 ms and 1300 ms, the second is ignored because 300 is not over 500, and oldFoldType
        // keeps the earlier value.
        if(PBUIHelper.isFoldDeviceUi(this) && (System.currentTimeMillis() - lastChangeTime) > 500){
            // 1 means open and 0 folded; lastChangeTime only advances when this differs from
            // oldFoldType.
            int currentFoldType = PBUIHelper.isFoldDeviceOpen(this) ? 1 : 0;
            PassportLog.logInfo(TAG,"currentFoldType is " + currentFoldType + " , oldFoldType is " + oldFoldType);
            if(currentFoldType != oldFoldType){
                setOldFoldType(currentFoldType);
                lastChangeTime = System.currentTimeMillis();
                onFoldDeviceWindowChange();
            }
        }
    }

    public void setOldFoldType(int oldFoldType) {
        this.oldFoldType = oldFoldType;
    }

    /**
     * Hook run after a fold change that passes the 500 ms check; empty in this class.
     */
    protected void onFoldDeviceWindowChange(){

    }
}
