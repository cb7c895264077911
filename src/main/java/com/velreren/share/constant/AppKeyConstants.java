/*
 * Global, writable holders for share platform settings. The three keys start null, while the Sina
 * redirect URL and the comma-separated Sina scope have defaults.
 */
package com.velreren.share.constant;

public class AppKeyConstants {

    public static String QQ_KEY;
    public static String WECHAT_KEY;
    public static String SINA_KEY;
    public static String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog,invitation_write";

}
