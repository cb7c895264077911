/*
 * Answers the passport SDK's UI configuration queries with this app's choices. Account-security
 * switches are delegated to SwitchApi, while the other feature flags and the colors are fixed
 * here. Colors are returned as hex strings, apart from the loading circle color, which is an int.
 * The logo is loaded from app resources through the global application context.
 */
package com.velreren.video.child.passport;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.iqiyi.passportsdk.external.IUIConfig;
import com.iqiyi.passportsdk.mdevice.SwitchApi;
import com.velreren.video.child.R;
import com.velreren.video.child.config.CartoonGlobalContext;

public class CartoonPassportUIConfig implements IUIConfig {

    @Override
    public boolean isOpenMasterDevice() {
        // The master device, account protect, edit phone and appeal system switches are read from
        // SwitchApi on each call rather than fixed; editing password and email always returns
        // true.
        return SwitchApi.isOpenMasterDevice();
    }

    @Override
    public boolean isOpenAccountProtect() {
        return SwitchApi.isOpenAccountProtect();
    }

    @Override
    public boolean isOpenEditPhone() {
        return SwitchApi.isOpenEditPhone();
    }

    @Override
    public boolean isOpenEditPwd() {
        return true;
    }

    @Override
    public boolean isOpenEditEmail() {
        return true;
    }

    @Override
    public boolean isOpenAppealSys() {
        return SwitchApi.isOpenAppealSys();
    }

    @Override
    public boolean showLoginProtect() {
        // Login protection, help and feedback entries are turned off, while all profile editing
        // entries below return true.
        return false;
    }

    @Override
    public boolean isShowSafePageLogout() {
        return true;
    }

    @Override
    public boolean isSmsLoginDefault() {
        return false;
    }

    @Override
    public boolean isShowRegisterProtocol() {
        return true;
    }

    @Override
    public boolean isShowSkipSetpassword() {
        return true;
    }

    @Override
    public boolean isShowHelpFeedback() {
        return false;
    }

    @Override
    public boolean isShowFeedback() {
        return false;
    }

    @Override
    public boolean isShowForgetPassword() {
        return true;
    }

    @Override
    public boolean isShowEditAvatar() {
        return true;
    }

    @Override
    public boolean isShowEditNickName() {
        return true;
    }

    @Override
    public boolean isShowEditGender() {
        return true;
    }

    @Override
    public boolean isShowEditBirthday() {
        return true;
    }

    @Override
    public boolean isShowEditSign() {
        return true;
    }

    @Override
    public boolean isToModifyPersonalInfoAfterRegister() {
        return true;
    }

    @Override
    public String getTextColorLevel1() {
        // Text colors run from darkest at level 1 (#333333) to lightest at level 3 (#999999), as
        // six-digit RGB hex strings.
        return "#333333";
    }

    @Override
    public String getTextColorLevel2() {
        return "#666666";
    }

    @Override
    public String getTextColorLevel3() {
        return "#999999";
    }

    @Override
    public String getTextColorPrimary() {
        // Green accents are used for primary text (#0bbe06) and dark button text (#23d41e);
        // warning text uses red #e32024.
        return "#0bbe06";
    }

    @Override
    public String getTextColorWarning() {
        return "#e32024";
    }

    @Override
    public String getTitleTextColor() {
        return "#ffffff";
    }

    @Override
    public String getButtonTextColorLight() {
        return "#ffffff";
    }

    @Override
    public String getButtonTextColorDark() {
        return "#23d41e";
    }

    @Override
    public String getDevideLineColorEntrance() {
        return "#f1f1f1";
    }

    @Override
    public String getDevideLineColorPage() {
        return "#e3e3e3";
    }

    @Override
    public String getDevideLineColorVertical() {
        return "#f0f0f0";
    }

    @Override
    public String getPageBackgroudColor() {
        return "#ffffff";
    }

    @Override
    public String getTopbarBackgroudColor() {
        return "#191919";
    }

    @Override
    public int getLoadingCircleColor() {
        // Returns 0 instead of a color value; unlike the getters above, this is an int, not a hex
        // string.
        return 0;
    }

    @Override
    public Drawable getLogoDrawable() {
        // Uses CartoonGlobalContext's app context, so that context must be set before the SDK asks
        // for the logo.
        return ContextCompat.getDrawable(CartoonGlobalContext.getAppContext(), R.drawable.login_logo);
    }
}
