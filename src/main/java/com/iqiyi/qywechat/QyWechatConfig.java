/*
 * Process-wide settings for the WeChat helpers, held in a singleton that is created lazily and
 * thread-safely on the first getInstance call. init must run before the activity or logging read
 * these fields.
 */
package com.iqiyi.qywechat;

import android.content.Context;

public class QyWechatConfig {
    public Context context;
    public String appId;
    public boolean debug;

    public static QyWechatConfig getInstance(){
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static final QyWechatConfig instance = new QyWechatConfig();
    }

    private QyWechatConfig() {}

    public void init(Context context, String appId, boolean debug){
        this.context = context;
        this.appId = appId;
        this.debug = debug;
    }
}
