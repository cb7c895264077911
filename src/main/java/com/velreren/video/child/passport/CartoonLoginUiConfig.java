package com.velreren.video.child.passport;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.IUIConfig;

import login2.LoginUiConfig;

/**
 * The UI switches of the older account pages (PassportBridge.getPlatformApi()), read from the
 * app's passport UI config (CartoonPassportUIConfig, Passport.uiconfig()): its logo, colours and
 * which pages and personal-info fields it shows. Switches the app's config has no word for keep the
 * pages' plain layout (off).
 */
public class CartoonLoginUiConfig implements LoginUiConfig {

    private static IUIConfig ui() {
        return Passport.uiconfig();
    }

    /** The app's own launcher icon. */
    @Override
    public Drawable getIcon() {
        Context context = Passport.getApplicationContext();
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getFooter() {
        return "";
    }

    /** Hidden only when none of the third-party logins the app offers (WeChat, QQ, Weibo) is on. */
    @Override
    public boolean isThirdPartyLoginHidden() {
        IClient.ISdkLogin sdkLogin = Passport.client().sdkLogin();
        return !sdkLogin.isWxLoginEnable() && !sdkLogin.isQQLoginEnable() && !sdkLogin.isWeiboLoginEnable();
    }

    @Override
    public boolean useDoubleNavigationBar() {
        return false;
    }

    @Override
    public boolean isDarkMode() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isAvatarShown() {
        return ui().isShowEditAvatar();
    }

    @Override
    public boolean useRelativeCookiePath() {
        return false;
    }

    @Override
    public boolean isRegisterHidden() {
        return false;
    }

    @Override
    public boolean useWebpAnimation() {
        return false;
    }

    @Override
    public boolean isTipEnabled() {
        return false;
    }

    @Override
    public boolean passLoginResultToContext() {
        return false;
    }

    @Override
    public boolean useDialogLogin() {
        return false;
    }

    @Override
    public boolean isHelpEnabled() {
        return ui().isShowHelpFeedback();
    }

    @Override
    public boolean isForgetPwdEnabled() {
        return ui().isShowForgetPassword();
    }

    @Override
    public Drawable getLogoDrawable() {
        return ui().getLogoDrawable();
    }

    /** Links take the config's primary text colour. */
    @Override
    public String getLinkColor() {
        return ui().getTextColorPrimary();
    }

    @Override
    public boolean canSkipSetPassword() {
        return ui().isShowSkipSetpassword();
    }

    @Override
    public boolean isHeaderEnabled() {
        return ui().isShowEditAvatar();
    }

    @Override
    public boolean isNicknameEnabled() {
        return ui().isShowEditNickName();
    }

    @Override
    public boolean isGenderEnabled() {
        return ui().isShowEditGender();
    }

    @Override
    public boolean isBirthdayEnabled() {
        return ui().isShowEditBirthday();
    }

    @Override
    public boolean isSignEnabled() {
        return ui().isShowEditSign();
    }

    /** Empty: the pages take the theme's link colour, which CartoonLoginService fills from the config. */
    @Override
    public String getCustomColor() {
        return "";
    }

    @Override
    public String getTitleBarBgColor() {
        return ui().getTopbarBackgroudColor();
    }

    /** The logout button of the account-and-security page, as the app's config shows it on the safety page. */
    @Override
    public boolean isLogoutEnabled() {
        return ui().isShowSafePageLogout();
    }

    /** The e-mail row of the account-and-security page, as the app's config opens e-mail editing. */
    @Override
    public boolean isEmailEnabled() {
        return ui().isOpenEditEmail();
    }
}
