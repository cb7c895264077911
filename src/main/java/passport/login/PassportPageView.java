package passport.login;

import com.iqiyi.pui.util.CountdownHandler;

import uipage.BasePage;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * Passport page view interface - abstracts UI interactions for the passport login flow.
 */
public interface PassportPageView {

    String getAuthCookie();

    boolean isSmsLogin();

    boolean isPhoneMode();

    boolean isPageVisible();

    void setAccountText(String account);

    String getAreaCode();

    String getSmsCode();

    int getLoginType();

    String getPassword();

    void dismissLoadingBar();

    void showLoading();

    String getUserName();

    boolean isPhoneLogin();

    CountdownHandler getUiHelper();

    void refreshPage();

    PUIPageActivity getHostActivity();

    String getInputCode();

    BasePage getPageConfig();
}
