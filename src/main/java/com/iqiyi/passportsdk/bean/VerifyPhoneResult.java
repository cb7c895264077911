package com.iqiyi.passportsdk.bean;

/**
 * What the server answers when a phone is verified: whether the phone belongs to a new user
 * (newUser), whether it should be bound (toBind), how (bindType), whether binding it to the old
 * account is refused (notAllowBindOld), and the name and account type of the account that holds it.
 */
public class VerifyPhoneResult {
    public int newUser;
    public int toBind;
    public int bindType;
    public int notAllowBindOld;
    public String name;
    public String accountType;
}
