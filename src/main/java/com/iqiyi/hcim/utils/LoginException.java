package com.iqiyi.hcim.utils;

/**
 * Thrown when IM login parameters are invalid (HCLogin.checkLoginParams).
 */
public class LoginException extends RuntimeException {

    public LoginException(String message) {
        super(message);
    }
}
