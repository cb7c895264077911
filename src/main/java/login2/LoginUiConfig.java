package login2;

import android.graphics.drawable.Drawable;

/**
 * UI switches for the login pages; the deprecated text getters are still part of the contract
 * every implementer must supply.
 */
public interface LoginUiConfig {

	Drawable getIcon();

	@Deprecated
	String getTitle();

	@Deprecated
	String getSubtitle();

	@Deprecated
	String getFooter();

	boolean isThirdPartyLoginHidden();

	boolean useDoubleNavigationBar();

	boolean isDarkMode();

	boolean isSwipeBackEnabled();

	boolean isAvatarShown();

	boolean useRelativeCookiePath();

	boolean isRegisterHidden();

	boolean useWebpAnimation();

	boolean isTipEnabled();

	boolean passLoginResultToContext();

	boolean useDialogLogin();

	boolean isHelpEnabled();

	boolean isForgetPwdEnabled();

	Drawable getLogoDrawable();

	/** A colour string for links; empty for the default. */
	String getLinkColor();

	boolean canSkipSetPassword();

	/** Which fields of the personal info page can be edited. */
	boolean isHeaderEnabled();

	boolean isNicknameEnabled();

	boolean isGenderEnabled();

	boolean isBirthdayEnabled();

	boolean isSignEnabled();

	/** A colour string for the host's theme; empty for the default. */
	String getCustomColor();

	String getTitleBarBgColor();

	/** Whether the account-and-security page shows its logout button. */
	boolean isLogoutEnabled();

	/** Whether the account-and-security page shows the e-mail row. */
	boolean isEmailEnabled();
}
