/*
 * Process-wide singleton that stores the host's ShareConfigure and hands its debug log, image
 * loader, toast and pingback hooks to the rest of the share code. config must run first, because
 * until then every getter returns null, and callers such as ShareBizHelper null-check the result.
 */
package com.velreren.share.delegate;

import android.text.TextUtils;

import com.velreren.share.ShareConfigure;
import com.velreren.share.constant.AppKeyConstants;
import com.velreren.share.deliver.IPingback;

public class ShareDelegate {
    private ShareConfigure configure;
    private final static ShareDelegate instance = new ShareDelegate();

    public static ShareDelegate getInstance() {
        return instance;
    }

    private ShareDelegate() {
    }

    /**
     * Copies the app keys into static AppKeyConstants fields. The Sina redirect URL and scope are
     * overwritten only when non-empty, so empty values leave those fields as they were.
     */
    public void config(ShareConfigure config) {
        configure = config;
        AppKeyConstants.QQ_KEY = configure.getQQKey();
        AppKeyConstants.WECHAT_KEY = configure.getWechatKey();
        AppKeyConstants.SINA_KEY = configure.getSinaKey();
        if (!TextUtils.isEmpty(configure.getSinaRredirectUrl())) {
            AppKeyConstants.SINA_REDIRECT_URL = configure.getSinaRredirectUrl();
        }
        if (!TextUtils.isEmpty(configure.getSinaScope())) {
            AppKeyConstants.SINA_SCOPE = configure.getSinaScope();
        }
    }

    public IDebuglog getDebugLog() {
        return configure != null ? configure.getDebugLog() : null;
    }

    public IImageLoader getImageLoader() {
        return configure != null ? configure.getImageLoader() : null;
    }

    public IToast getToast() {
        return configure != null ? configure.getToast() : null;
    }

    public IPingback getPingback() {
        return  configure != null ? configure.getPingback() : null;
    }
}
