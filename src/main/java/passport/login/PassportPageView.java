package passport.login;

import com.iqiyi.pui.util.CountdownHandler;

import uipage.BasePage;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * Passport page view interface - abstracts UI interactions for the passport login flow.
 */
public interface PassportPageView {

    default String getAuthCookie() {
        return "";
    }

    default boolean isSmsLogin() {
        return false;
    }

    default boolean isPhoneMode() {
        return false;
    }

    /** The verify pages of the newer generation answer this as isPageAdded. */
    default boolean isPageVisible() {
        return isPageAdded();
    }

    default void setAccountText(String account) {
    }

    default String getAreaCode() {
        return null;
    }

    default String getSmsCode() {
        return null;
    }

    default int getLoginType() {
        return 0;
    }

    default String getPassword() {
        return null;
    }

    void dismissLoadingBar();

    default void showLoading() {
    }

    default String getUserName() {
        return null;
    }

    default boolean isPhoneLogin() {
        return false;
    }

    /** The verify pages of the newer generation answer this as getCountdownHandler. */
    default CountdownHandler getUiHelper() {
        return getCountdownHandler();
    }

    void refreshPage();

    PUIPageActivity getHostActivity();

    /** The code the user entered; the code page of the newer generation answers getVerifyCode. */
    default String getInputCode() {
        return getVerifyCode();
    }

    /** The code page of the newer generation answers this as getBasePage. */
    default BasePage getPageConfig() {
        return getBasePage();
    }

    // Members of the newer verify pages (the code page and the up-sms page). Each has a neutral
    // default so that the pages of either generation implement this one interface; where both
    // generations name the same thing differently, one default hands over to the other.

    /** The loading bar with a message; pages without one show their plain loading. */
    default void showLoadingBar(String msg) {
        showLoading();
    }

    /** After a successful login; pages of the newer generation answer doLogicAfterLoginSuccess. */
    default void onLoginSuccess() {
        doLogicAfterLoginSuccess();
    }

    default void doLogicAfterLoginSuccess() {
    }

    default boolean isPageAdded() {
        return false;
    }

    default CountdownHandler getCountdownHandler() {
        return null;
    }

    default BasePage getBasePage() {
        return null;
    }

    default String getPhoneNumber() {
        return null;
    }

    /** The masked phone shown to the user. */
    default String getHiddenPhone() {
        return getHiddenPhoneNumber();
    }

    default String getHiddenPhoneNumber() {
        return null;
    }

    /** The page's pingback rpage. */
    default String getPageTag() {
        return getCurrentRpage();
    }

    default String getCurrentRpage() {
        return getPingbackRpage();
    }

    default String getPingbackRpage() {
        return null;
    }

    default int getPageAction() {
        return 0;
    }

    default String getVerifyCode() {
        return null;
    }

    default boolean isFromSecondInspect() {
        return false;
    }

    default boolean isMdeviceChangePhone() {
        return false;
    }

    default String getDeleteId() {
        return null;
    }

    default boolean isInspect() {
        return isInspectFlag();
    }

    default boolean isInspectFlag() {
        return false;
    }

    default String getExtraValue() {
        return null;
    }
}
