package passport.login;

import com.iqiyi.pui.util.CountdownHandler;

import uipage.BasePage;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * Passport page view interface - abstracts UI interactions for the passport login flow.
 */
public interface PassportPageView {

    /** The code the user entered; the code page of the newer generation answers getVerifyCode. */
    default String getAuthCookie() {
        return getVerifyCode();
    }

    /** Whether the page is part of an inspection; the newer pages answer isInspect. */
    default boolean isSmsLogin() {
        return isInspect();
    }

    /** Whether the page came from a second inspection; the newer pages answer isFromSecondInspect. */
    default boolean isPhoneMode() {
        return isFromSecondInspect();
    }

    /** The verify pages of the newer generation answer this as isPageAdded. */
    default boolean isPageVisible() {
        return isPageAdded();
    }

    default void setAccountText(String account) {
    }

    /** The area code; the up-sms page answers it as getAuthCookie, as the older pages do. */
    default String getAreaCode() {
        return getAuthCookie();
    }

    /** The id of the device to delete; the up-sms page answers getDeleteId. */
    default String getSmsCode() {
        return getDeleteId();
    }

    /** The page's action; the newer pages answer getPageAction. */
    default int getLoginType() {
        return getPageAction();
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

    /** Whether the phone is changed for the main device; the newer pages answer isMdeviceChangePhone. */
    default boolean isPhoneLogin() {
        return isMdeviceChangePhone();
    }

    /** The verify pages of the newer generation answer this as getCountdownHandler. */
    default CountdownHandler getUiHelper() {
        return getCountdownHandler();
    }

    void refreshPage();

    PUIPageActivity getHostActivity();

    /** The masked phone the page was opened for; the code page answers getHiddenPhoneNumber. */
    default String getInputCode() {
        return getHiddenPhoneNumber();
    }

    /** The code page of the newer generation answers this as getBasePage. */
    default BasePage getPageConfig() {
        return getBasePage();
    }

    // Members of the newer verify pages (the code page and the up-sms page). Each has a neutral
    // default so that the pages of either generation implement this one interface; where both
    // generations name the same thing differently, one default hands over to the other.

    /** The loading bar with a message; the older pages show it from setAccountText. */
    default void showLoadingBar(String msg) {
        setAccountText(msg);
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

    /** The masked phone shown to the user (the older pages answer getInputCode). */
    default String getHiddenPhone() {
        return getInputCode();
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
