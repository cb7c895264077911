/*
 * Integer page identifiers for the user center screens, plus the string keys PAGE_KEY and
 * PAGE_KEY_BIND_ARGS; the class holds only constants.
 */
package com.velreren.video.child.user;

/**
 *  @desc 用户中心界面配置数据
 */
public class AccountPage {
    public final static int PAGE_USER_INFO = 2;
    public final static int PAGE_REGISTER = 3;
    public final static int PAGE_SNS_LOGIN = 4;
    public final static int PAGE_LOGIN_MAIN = 4097;
    public final static int PAGE_BIND_PHONE = 5;
    public final static String PAGE_KEY = "page_key";
    public final static String PAGE_KEY_BIND_ARGS = "page_is_bind";
}
