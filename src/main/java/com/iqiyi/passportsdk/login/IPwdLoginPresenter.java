package com.iqiyi.passportsdk.login;

/**
 * Password login of the login pages: account (phone number, e-mail or account name) with its area
 * code and password; the token form retries after an environment check or slide inspection.
 */
public interface IPwdLoginPresenter {

    void login(String areaCode, String account, String password);

    void loginWithToken(String areaCode, String account, String password, String token);
}
