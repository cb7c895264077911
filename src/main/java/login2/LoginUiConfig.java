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
}
