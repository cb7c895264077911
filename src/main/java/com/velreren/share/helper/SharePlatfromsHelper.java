/*
 * Filters a candidate list of share channel names down to those the device can use, keeping input
 * order. The public overloads supply fixed candidate lists for general, image and GIF sharing, and
 * pass them with an isClientEnable flag to the three-argument getUsefulSharePlatfroms. QQ and Sina
 * entries are always gated by ShareUtils client checks, while WeChat entries are probed only when
 * isClientEnable is true. copylink and paopao pass through unconditionally, and any other name is
 * dropped. The WeChat probes register an API instance with the key that ShareDelegate.config
 * stores in AppKeyConstants.
 */
package com.velreren.share.helper;

import android.content.Context;

import com.velreren.share.constant.AppKeyConstants;
import app.share7.ShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharePlatfromsHelper {


    /**
     * Full six-channel list, with the WeChat client probes turned off.
     */
    public static ArrayList<String> getUsefulSharePlatfroms(Context context) {
        List<String> originalPlatfroms = new ArrayList<String>();
        originalPlatfroms.addAll(listOf("wechat", "wechat_pyq",
                "qq", "qqzone","sina","copylink"));
        return getUsefulSharePlatfroms(context, false, originalPlatfroms);
    }

    public static ArrayList<String> getUsefulSharePlatfroms(Context context, boolean isClientEnable) {
        List<String> originalPlatfroms = new ArrayList<String>();
        originalPlatfroms.addAll(listOf("wechat", "wechat_pyq",
                "qq", "qqzone","sina","copylink"));
        return getUsefulSharePlatfroms(context, isClientEnable, originalPlatfroms);
    }

    /**
     * The image list leaves out qqzone and copylink.
     */
    public static ArrayList<String> getUsefulImageSharePlatfroms(Context context) {
        List<String> originalPlatfroms = new ArrayList<String>();
        originalPlatfroms.addAll(listOf("wechat", "wechat_pyq",
                "qq", "sina"));
        return getUsefulSharePlatfroms(context, false, originalPlatfroms);
    }

    public static ArrayList<String> getUsefulImageSharePlatfroms(Context context, boolean isClientEnable) {
        List<String> originalPlatfroms = new ArrayList<String>();
        originalPlatfroms.addAll(listOf("wechat", "wechat_pyq",
                "qq", "sina"));
        return getUsefulSharePlatfroms(context, isClientEnable, originalPlatfroms);
    }

    /**
     * The GIF list leaves out wechat_pyq, qqzone and copylink.
     */
    public static ArrayList<String> getUsefulGifSharePlatfroms(Context context) {
        List<String> originalPlatfroms = new ArrayList<String>();
        originalPlatfroms.addAll(listOf("wechat",
                "qq", "sina"));
        return getUsefulSharePlatfroms(context, false, originalPlatfroms);
    }

    public static ArrayList<String> getUsefulGifSharePlatfroms(Context context, boolean isClientEnable) {
        List<String> originalPlatfroms = new ArrayList<String>();
        originalPlatfroms.addAll(listOf("wechat",
                "qq", "sina"));
        return getUsefulSharePlatfroms(context, isClientEnable, originalPlatfroms);
    }

    /**
     * Each entry is handled independently, so duplicates in the input stay duplicated. Example:
     * with isClientEnable false and both the QQ and Weibo checks failing, the six-name list yields
     * wechat, wechat_pyq and copylink.
     */
    public static ArrayList<String> getUsefulSharePlatfroms(Context context, boolean isClientEnable, List<String> originalPlatfroms) {
        ArrayList<String> usefulPlatfroms = new ArrayList<String>();
        // QQ support is probed once before the loop because both qq and qqzone depend on it.
        boolean qqEnable = isQQEnable(context);

        for (String platfrom : originalPlatfroms) {
            switch (platfrom) {
                case "wechat":
                    // With isClientEnable false, the channel is offered without probing the WeChat
                    // client.
                    if (isClientEnable) {
                        if (isWeChatEnable(context)) {
                            usefulPlatfroms.add("wechat");
                        }
                    }
                    else {
                        usefulPlatfroms.add("wechat");
                    }
                    break;
                case "wechat_pyq":
                    if (isClientEnable) {
                        if (isWeChatCircleEnable(context)) {
                            usefulPlatfroms.add("wechat_pyq");
                        }
                    }
                    else {
                        usefulPlatfroms.add("wechat_pyq");
                    }
                    break;
                case "qq":
                    if (qqEnable) {
                        usefulPlatfroms.add("qq");
                    }
                    break;
                case "qqzone":
                    if (qqEnable) {
                        usefulPlatfroms.add("qqzone");
                    }
                    break;
                case "sina":
                    if (isSinaEnable(context)) {
                        usefulPlatfroms.add("sina");
                    }
                    break;
                case "copylink":
                    usefulPlatfroms.add("copylink");
                    break;
                // paopao is in none of the built-in lists, but it passes through when a caller
                // includes it.
                case "paopao":
                    usefulPlatfroms.add("paopao");
                    break;
            }
        }
        return usefulPlatfroms;
    }

    /**
     * Returns a fixed-size list view over the arguments, which callers copy into a new ArrayList.
     */
    private static List<String> listOf(String... oo) {
        return Arrays.asList(oo);
    }

    public static boolean isSinaEnable(Context context) {
        return ShareUtils.isWeiboInstalled(context);
    }

    public static boolean isQQEnable(Context context) {
        return ShareUtils.isQQVersionSupported(context);
    }

    public static boolean isWeChatEnable(Context context) {
        return checkWeChatInstalled(context);
    }

    public static boolean isWeChatCircleEnable(Context context) {
        return checkWeChatCircleSupported(context);
    }

    /**
     * Returns false for a null context, or when creating the API or querying it throws. The
     * exception is only printed.
     */
    private static boolean checkWeChatInstalled(Context context) {
        boolean wechatInstalled = false;
        if (context != null) {
            try {
                wechatInstalled = registerToWeixin(context).isWXAppInstalled();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wechatInstalled;
    }

    private static boolean checkWeChatCircleSupported(Context context) {
        boolean wechatCircleSupport = false;
        if (context != null) {
            try {
                // Moments support requires the installed app's reported API level to reach the
                // SDK's TIMELINE_SUPPORTED_SDK_INT.
                wechatCircleSupport = registerToWeixin(context).getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return wechatCircleSupport;
    }

    /**
     * 向微信注册
     *
     * @return IWXAPI
     */
    public static IWXAPI registerToWeixin(Context context) {
        // Creates a fresh API instance on every call, with signature checking off, and registers
        // the current WECHAT_KEY. Each capability check repeats this.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppKeyConstants.WECHAT_KEY, false);
        wxapi.registerApp(AppKeyConstants.WECHAT_KEY);
        return wxapi;
    }
}
