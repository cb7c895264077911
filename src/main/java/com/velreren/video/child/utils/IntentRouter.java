package com.velreren.video.child.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util6.CartoonRouterUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.context.constants.AppConstants;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Opens the app's pages by name through the router ("iqiyi://router/comic/&lt;page&gt;"), and
 * WeChat mini programs.
 */
public class IntentRouter {

    private IntentRouter() {
    }

    /** A router intent for page (page ids resolved as CartoonRouterUtils does), to add parameters to and start. */
    public static QYIntent createIntent(String page) {
        return CartoonRouterUtils.buildIntent(page);
    }

    public static QYIntent buildIntent(String page) {
        return createIntent(page);
    }

    /** Starts intent; from a context that is not an activity, in a new task. */
    public static void start(Context context, QYIntent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityRouter.getInstance().start(context, intent);
    }

    public static void startActivity(Context context, QYIntent intent) {
        start(context, intent);
    }

    public static void startIntent(Context context, QYIntent intent) {
        start(context, intent);
    }

    public static void openPage(Context context, String page) {
        start(context, createIntent(page));
    }

    /** Opens page with the extras of source (e.g. the intent that reached an installer page). */
    public static void startPage(Activity activity, String page, Intent source) {
        QYIntent intent = createIntent(page);
        Bundle extras = source == null ? null : source.getExtras();
        if (extras != null) {
            intent.addExtras(extras);
        }
        start(activity, intent);
    }

    /**
     * Opens the WeChat mini program userName at path; without WeChat (or without the app's WeChat
     * id) the program's web page h5Url opens instead.
     */
    public static void openMiniProgram(Context context, String userName, String path, String h5Url) {
        if (context == null) {
            return;
        }
        String appId = AppConstants.WEIXIN_APP_ID;
        IWXAPI api = TextUtils.isEmpty(appId) ? null : WXAPIFactory.createWXAPI(context, appId, false);
        if (api != null && api.isWXAppInstalled() && !TextUtils.isEmpty(userName)) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
            return;
        }
        if (!TextUtils.isEmpty(h5Url)) {
            QYIntent intent = createIntent("web");
            intent.withParams("intent_jump_url", h5Url);
            start(context, intent);
        }
    }
}
