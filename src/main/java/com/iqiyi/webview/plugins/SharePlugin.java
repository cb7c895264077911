/*
 * Builds a ShareItem2 from a JavaScript call's JSON data and hands it to the web core panel.
 * initShare only stores the item, while share stores it and starts a third-party share at once.
 * convertShareItem fills the text, image, mini-program and platform fields, and it can capture the
 * current WebView as a JPEG. In a game sandbox it also copies platform data from the panel's
 * fallback item. The PluginCall is captured by listeners on the item, so it is resolved or
 * rejected later, when the user picks a custom entry or a share result arrives.
 */
package com.iqiyi.webview.plugins;

import app.share.ShareItem2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import logging.Logger2;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.webcore.utils.BitmapUtil;
import com.velreren.video.child.utils.StringUtils;

import media.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import webview.util.ApiModules;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.CustomizedSharedItem;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.video.module.icommunication.ModuleManager;

import passport.util.ExceptionLogger;

@WebViewPlugin(name = "Share")
public class SharePlugin extends Plugin {

    private static final String TAG = "SharePlugin";

    /**
     * The panel that page state is read from and that the built item is written to. The capture
     * and sandbox helpers check it for null.
     */
    private final QYWebviewCorePanel webcore;

    public SharePlugin(QYWebviewCorePanel webcore) {
        this.webcore = webcore;
    }

    @PluginMethod
    public void initShare(PluginCall call) {
        // Nothing is resolved here, so the call stays open until one of the item's listeners
        // fires.
        ShareItem2 shareItem = convertShareItem(call);
        this.webcore.setWebViewShareItem(shareItem);
    }

    @PluginMethod
    public void share(PluginCall call) {
        ShareItem2 shareItem = convertShareItem(call);
        this.webcore.setWebViewShareItem(shareItem);
        // Starts sharing right away with the item just stored, passing the string argument through
        // unchanged.
        this.webcore.shareToThirdParty("undefinition_block");
    }

    /**
     * Returns null when the panel or its chrome client is missing. Otherwise the capture goes to
     * the same captureTemp.jpg path in the chrome client's temp location every time.
     */
    private String createCaptureWebViewPagePath(QYWebviewCorePanel webcore) {
        if(null == webcore || null == webcore.getWebChromeClient()) {
            return null;
        }
        return saveCaptureWebViewPage(webcore,
                new File(
                        webcore.getWebChromeClient().getTempFile(),
                        "captureTemp.jpg")
                        .getAbsolutePath());
    }

    private String saveCaptureWebViewPage(QYWebviewCorePanel webcore, String path) {
        // Returns the path without checking how the save went; the bitmap is null when the panel
        // has no WebView.
        BitmapUtils.saveBitmapAsJpeg(path, captureWebViewPage(webcore.getWebview()));
        return path;
    }

    private Bitmap captureWebViewPage(WebView webView) {
        if(null == webView) {
            return null;
        }
        // The bitmap takes the view's current size, so only what the view draws at that size is
        // captured; for example, 1080x1920 at 4 bytes per pixel is about 8 MB. A view that has not
        // been laid out (width or height 0) makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(
                webView.getWidth(),
                webView.getHeight(),
                Bitmap.Config.ARGB_8888);

        webView.draw(new Canvas(bitmap));
        return bitmap;
    }



    /**
     * Mini-program fields are filled only for shareType 5. Any other type, including the default 1
     * when the key is absent, gets an empty Bundle.
     */
    private Bundle createMPBundle(JSONObject data) {
        Bundle bundle = new Bundle();
        if (data.optInt("shareType", 1) == 5) {
            bundle.putString("miniPath", data.optString("mp_path"));
            bundle.putString("miniUserName", data.optString("username"));
            bundle.putString("mini_app_image", data.optString("mp_imageUrl"));
        }
        return bundle;
    }

    // Keeps the requested platforms that the share module reports as available
    private ArrayList<String> createLastPlatforms(JSONArray share) {
        ArrayList<String> lastPlatforms = new ArrayList<>();
        ShareBean shareBean = new ShareBean(108);
        List<String> temp = ApiModules.getShareApi().getAllDefaultSharePlatforms(shareBean);
        // The result stays empty when the API reports nothing or the request has no entries.
        // "shortcut" is kept without being checked against the API. Order follows the request, so
        // requesting [wechat, shortcut, foo] with [wechat, qq] available gives [wechat, shortcut].
        if (null != temp && !temp.isEmpty() && share != null && share.length() > 0) {
            for (int i = 0; i < share.length(); i++) {
                if (TextUtils.equals("shortcut", share.optString(i))) {
                    lastPlatforms.add("shortcut");
                } else {
                    for (String s : temp) {
                        if (TextUtils.equals(s, share.optString(i))) {
                            lastPlatforms.add(s);
                        }
                    }
                }
            }
        }
        return lastPlatforms;
    }

    private ShareItem2 convertShareItem(final PluginCall call) {
        JSONObject data = call.getData();
        ShareItem2 shareItem = new ShareItem2();
        shareItem.setLink(data.optString("link"));
        shareItem.hideWeiboTitle(data.optBoolean("hideWeiboTitle"));
        // A missing bizStatistics yields an empty string, which fails to parse. That JSONException
        // is only logged, as is a missing mcnt, and mcnt stays unset.
        final String bizStatistics = data.optString("bizStatistics");
        try {
            JSONObject biz_json = new JSONObject(bizStatistics);
            shareItem.setMcnt(biz_json.getString("mcnt"));
        } catch (JSONException e) {
            ExceptionLogger.d(e);
        }

        shareItem.setTitle(data.optString("title"));
        shareItem.setDesc(data.optString("desc"));
        shareItem.setshowWbDesc(data.optBoolean("showWbDesc"));
        shareItem.setDialogTitle(data.optString("dialogTitle"));

        // With isLocalImg 1, a screenshot of the current page replaces any imgUrl sent with it.
        // The path may be null when no capture is possible.
        int isLocalImg = data.optInt("isLocalImg", 0);
        if (isLocalImg == 1) {
            shareItem.setImgUrl(createCaptureWebViewPagePath(webcore));
        } else {
            shareItem.setImgUrl(data.optString("imgUrl"));
        }

        shareItem.setGifImgUrl(data.optString("gifUrl"));

        shareItem.setShortCutName(data.optString("shortCutName"));
        shareItem.setShortCutImgUrl(data.optString("shortCutImgUrl"));
        shareItem.setShortCutDeepLink(data.optString("shortCutDeepLink"));

        // A value like "data:image/png;base64,AAAA" keeps only the text after the first comma
        // before decoding, while a plain base64 string is decoded whole. Invalid base64 makes
        // Base64.decode throw IllegalArgumentException, which is not caught here.
        String imgBase64Str = data.optString("imgBase64Str");
        if (!StringUtils.isEmpty(imgBase64Str)) {
            byte[] bitmapByteArray;
            if (imgBase64Str.contains(",")) {
                imgBase64Str = imgBase64Str.split(",", -1)[1];
                bitmapByteArray = Base64.decode(imgBase64Str, Base64.DEFAULT);
            } else {
                bitmapByteArray = Base64.decode(imgBase64Str, Base64.DEFAULT);
            }
            shareItem.setShareImgData(bitmapByteArray);
        }
        shareItem.setShareType(data.optInt("shareType", 1));
        shareItem.setMPBundle(createMPBundle(data));

        // A single entry sets the platform directly, with no availability check. A missing array,
        // or one with zero or several entries, goes through createLastPlatforms.
        final JSONArray share = data.optJSONArray("shareArray");
        if (share != null && share.length() == 1) {
            shareItem.setPlatform(share.optString(0));
        } else  {
            shareItem.setLastSharePlatforms(createLastPlatforms(data.optJSONArray("shareArray")));
        }
        // Must run after the platform fields are set, because it reads them to pick the fallback
        // data.
        applySandboxShareChannelUrls(shareItem);

        JSONArray customShareArray = data.optJSONArray("customShareArray");
        if (customShareArray != null && customShareArray.length() > 0) {
            List<CustomizedSharedItem> sharedItemList = new ArrayList<>();
            for (int i = 0; i < customShareArray.length(); i++) {
                JSONObject object = customShareArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (object != null) {
                    sharedItemList.add(new CustomizedSharedItem(
                            object.optString("name"),
                            BitmapUtil.base64ToBitmap(object.optString("icon"))
                    ));
                }
            }
            shareItem.setCustomizedSharedItemList(sharedItemList);
            // A custom entry click resolves the same call with type "custom" and the click
            // position.
            shareItem.setCustomizedShareItemClickListener(new ShareBean.IOnCustomizedShareItemClickListener() {
                @Override
                public void onCustomizedShareItemClick(int position) {
                    JSObject jsObject = new JSObject();
                    jsObject.put("type", "custom");
                    jsObject.put("position", position);
                    call.resolve(jsObject);
                }
            });
        }

        shareItem.setIonShareResultListener(new ShareBean.IonShareResultListener() {
            @Override
            public void onShareResult(int result, String platform, String shareLink) {
                // result: 1 = success, 3 = cancelled, anything else = failed
                if (result == 1) {
                    JSObject jsObject = new JSObject();
                    jsObject.put("type", platform);
                    // On success the page receives the platform name under "type"; shareLink is
                    // not passed back.
                    call.resolve(jsObject);
                } else {
                    call.reject(result == 3 ? "分享取消" : "分享失败");
                }
            }
        });

        return shareItem;
    }

    /**
     * Returns without changes unless in a game sandbox with a fallback item that has platform
     * data. With no platforms selected, the whole fallback list is copied. Otherwise only fallback
     * entries matching a selected platform are kept, in selection order; for example, [wechat, qq]
     * selected with data only for qq gives [qq]. If nothing matches, the item is left unchanged.
     */
    private void applySandboxShareChannelUrls(ShareItem2 shareItem) {
        if (null == shareItem || null == webcore || !webcore.isGameSandbox()) {
            return;
        }

        ShareItem2 fallbackShareItem = webcore.getFallbackWebViewShareItem();
        if (null == fallbackShareItem) {
            return;
        }

        List<ShareModuleData.PlatformData> fallbackPlatformDataList = fallbackShareItem.getSharePlatformDataList();
        if (null == fallbackPlatformDataList || fallbackPlatformDataList.isEmpty()) {
            return;
        }

        List<String> interceptedPlatforms = collectInterceptedPlatforms(shareItem);
        if (interceptedPlatforms.isEmpty()) {
            shareItem.setSharePlatformDataList(new ArrayList<ShareModuleData.PlatformData>(fallbackPlatformDataList));
            Logger2.d(TAG, "sandbox rewrite share channel urls, full platformCount=", String.valueOf(fallbackPlatformDataList.size()));
            return;
        }

        ShareModuleData shareModuleData = new ShareModuleData();
        // Wraps the fallback list only to use its lookup by platform type.
        shareModuleData.setPlatformDataList(fallbackPlatformDataList);
        List<ShareModuleData.PlatformData> rewrittenPlatformDataList = new ArrayList<>();
        for (String platform : interceptedPlatforms) {
            ShareModuleData.PlatformData platformData = shareModuleData.getPlatformDataByType(platform);
            if (null != platformData) {
                rewrittenPlatformDataList.add(platformData);
            }
        }
        if (!rewrittenPlatformDataList.isEmpty()) {
            shareItem.setSharePlatformDataList(rewrittenPlatformDataList);
            Logger2.d(TAG, "sandbox rewrite share channel urls, platformCount=", String.valueOf(rewrittenPlatformDataList.size()));
        }
    }

    /**
     * Uses the last-platform list first, dropping empty and repeated names while keeping
     * first-seen order. The single platform is used only when that list is null or empty.
     */
    private List<String> collectInterceptedPlatforms(ShareItem2 shareItem) {
        List<String> platforms = new ArrayList<>();

        String[] lastSharePlatforms = shareItem.getLastSharePlatforms();
        if (lastSharePlatforms != null && lastSharePlatforms.length > 0) {
            for (String platform : lastSharePlatforms) {
                if (!StringUtils.isEmpty(platform) && !platforms.contains(platform)) {
                    platforms.add(platform);
                }
            }
        } else if (!StringUtils.isEmpty(shareItem.getPlatform())) {
            platforms.add(shareItem.getPlatform());
        }

        return platforms;
    }
}
