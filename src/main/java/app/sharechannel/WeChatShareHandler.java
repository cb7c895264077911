/*
 * Shares a ShareBean to WeChat through its open SDK, in two phases. isShareable first works out
 * the effective share type and stores it with setChannelShareType. It then runs a matching prepare
 * step, which fills the channel title, description, URL, image or GIF path on the bean, or returns
 * false when the content cannot be shared. share relies on those fields: it checks that WeChat is
 * installed and recent enough and creates the API object. It then dispatches on the stored type to
 * builders that wrap the content in a WXMediaMessage, attach a thumbnail from the network, a local
 * file or a default drawable, and send the request. Failures are recorded with ShareDataManager as
 * result 2, with a toast and markShareDone.
 */
package app.sharechannel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.util.LinkedHashMap;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

import sharesdk.PluginSwitch;
import passport.util.ExceptionLogger;
import image.loader2.ImageCallback;
import logging.DebugLog;
import app.share3.ShareBizHelper;
import com.velreren.video.child.R;
import app.share5.ShareDataManager;
import app.share5.ShareRelationshipModel;
import shareconfig.ShareDefaults;
import shareimage.ImageLoadHelper;
import sharelog.ShareLogger;
import share2.ShareDeliver;
import share2.ShareQualityDeliver;
import app.share7.ShareFileUtils;
import app.share7.ShareToastUtils;
import app.share7.ShareUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velreren.video.child.common.CartoonConstants;
import app.device5.UrlQuery;

public class WeChatShareHandler extends ShareHandler {
    private static final String TAG = "ShareWeiXin---> ";

    /**
     * Created anew by initApi on each share call; isApiSupported and sendRequest read it, so they
     * only work after share has run initApi.
     */
    private IWXAPI wxApi;

    /**
     * Query parameters merged into the mini program path by shareMiniProgram; a null map leaves
     * the path as built.
     */
    private LinkedHashMap<String, String> buildParams(ShareBean share) {
        return ShareBizHelper.buildVfmMap(share);
    }

    /**
     * Transaction id for a request, built by ShareUtils from the type name, e.g. from "Image" in
     * sendImageFile.
     */
    private String buildTransaction(String type) {
        return ShareUtils.appendTimestamp(type);
    }

    /**
     * Prepare step for type 6. It fills title and description, then accepts the share outright
     * when inline file bytes exist and number at most 10485760.
     */
    private boolean checkFileShare(Context context, ShareBean share) {
        share.setChannelTitle(buildChannelTitle(context, share));
        share.setChannelDes(buildDescription(share));
        // With no bytes, or more than 10485760 of them, the share passes only if checkLocalFile
        // accepts the URL.
        if (share.getFileDatas() == null || share.getFileDatas().length > 10485760) {
            return ShareUtils.checkLocalFile(share.getUrl());
        }
        return true;
    }

    private boolean isImagePath(String path) {
        return ShareUtils.isValidImageSource(path);
    }

    /**
     * Prepare step for type 4. It picks the GIF source in priority order: wx GIF path, then GIF
     * image path, then the URL.
     */
    private boolean prepareGifShare(Context context, ShareBean share) {
        share.setChannelTitle(buildChannelTitle(context, share));
        share.setChannelDes(buildDescription(share));

        String path = share.getUrl();
        if (!ShareUtils.isEmptyString(share.getWxGifPath())) {
            path = share.getWxGifPath();
        } else if (!ShareUtils.isEmptyString(share.getGifImgPath())) {
            path = share.getGifImgPath();
        }
        // The chosen source is stored as the channel GIF path only when isValidImageSource accepts
        // it; otherwise the share is refused and no GIF path is written.
        if (isImagePath(path)) {
            share.setChannelGifPath(path);
            return true;
        }
        return false;
    }

    /**
     * A mini program needs a bundle whose "miniPath" string is non-empty; shareMiniProgram later
     * reads that key to build the program path.
     */
    private boolean checkMiniAppBundle(Context context, ShareBean share) {
        BaseBundle bundle = share.getMiniAppBundle();
        if (bundle == null) {
            ShareLogger.log(TAG, "error : share mini app without miniAppBundle");
            return false;
        }
        String miniAppPath = bundle.getString("miniPath");
        if (ShareUtils.isEmptyString(miniAppPath)) {
            ShareLogger.log(TAG, "miniAppPath is empty");
            return false;
        }
        return true;
    }

    /**
     * Prepare step for type 3. When inline image bytes exist, the method returns true without
     * choosing any image URL, and shareImage later decodes those bytes instead.
     */
    private boolean prepareImageShare(Context context, ShareBean share) {
        share.setChannelTitle(buildChannelTitle(context, share));
        share.setChannelDes(buildDescription(share));
        String url = share.getBitmapUrl();
        // The wechat image wins only on the wechat channel and only when set. Otherwise the circle
        // image is used when set, including on the wechat channel with an empty wechat image, else
        // the bitmap URL.
        if ("wechat".equals(share.getChannel()) && !ShareUtils.isEmptyString(share.getWxImgUrlOrPath())) {
            url = share.getWxImgUrlOrPath();
        } else if (!ShareUtils.isEmptyString(share.getWxCircleImgUrlOrPath())) {
            url = share.getWxCircleImgUrlOrPath();
        }
        if (share.getImageDatas() == null || share.getImageDatas().length <= 0) {
            if (ShareUtils.isEmptyString(url)) {
                // An empty choice falls back to the default image path, which must still pass
                // isValidImageSource below.
                url = ShareDefaults.DEFAULT_IMAGE_PATH;
            }
            if (isImagePath(url)) {
                share.setChannelImgUrlOrPath(url);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Prepare step for type 5. If the share can go to WeChat and the bundle passes
     * checkMiniAppBundle, only URL, title and description are filled.
     */
    private boolean prepareMiniAppShare(Context context, ShareBean share) {
        if (ShareUtils.canShareToWechat(context, share) && checkMiniAppBundle(context, share)) {
            ShareLogger.log(TAG, "check miniApp args");
            return fillChannelFields(context, share);
        }
        // Otherwise the bean's share type is set to 1 and the webpage prepare step decides, so the
        // fallback in shareMiniApp has a link and image ready.
        share.setShareType(1);
        ShareLogger.log(TAG, "type is miniApp, but not support, so set to ShareBean.WEBPAGE and check video or webpage");
        return prepareWebpageShare(context, share);
    }

    /**
     * Always returns true. No thumbnail is chosen here; sendWithThumbnail reads the channel image
     * or the bundle's mini_app_image later.
     */
    private boolean fillChannelFields(Context context, ShareBean share) {
        share.setChannelUrl(buildChannelUrl(share));
        share.setChannelTitle(buildChannelTitle(context, share));
        share.setChannelDes(buildDescription(share));
        return true;
    }

    /**
     * Text shares use buildTitle rather than buildChannelTitle; share later sends this title as
     * the text body.
     */
    private boolean prepareTextShare(Context context, ShareBean share) {
        share.setChannelTitle(buildTitle(context, share));
        return true;
    }

    /**
     * Prepare step for types 0 and 1 and for the mini program fallback. An empty URL fails at once
     * and records url_empty in ShareQualityDeliver.lastShare.
     */
    private boolean prepareWebpageShare(Context context, ShareBean share) {
        if (ShareUtils.isEmptyString(share.getUrl())) {
            ShareQualityDeliver.lastShare = "url_empty";
            ShareLogger.log(TAG, "url_empty");
            return false;
        }

        String url = share.getBitmapUrl();
        // Same priority as prepareImageShare, except that the wechat image must also pass
        // isValidImageSource to be chosen.
        if ("wechat".equals(share.getChannel()) && ShareUtils.isValidImageSource(share.getWxImgUrlOrPath())) {
            url = share.getWxImgUrlOrPath();
        } else if (!ShareUtils.isEmptyString(share.getWxCircleImgUrlOrPath())) {
            url = share.getWxCircleImgUrlOrPath();
        }

        if (ShareUtils.isEmptyString(url)) {
            url = ShareDefaults.DEFAULT_IMAGE_PATH;
        }

        // When the chosen image, possibly the default path, fails isValidImageSource, the share is
        // refused before any channel field is written.
        if (!isImagePath(url)) {
            return false;
        }
        share.setChannelImgUrlOrPath(url);
        share.setChannelUrl(buildChannelUrl(share));
        share.setChannelTitle(buildChannelTitle(context, share));
        share.setChannelDes(buildDescription(share));
        return true;
    }

    /**
     * Passes a null dialog because no dialog object exists here; the listener made in
     * shareFromChannel ignores its argument.
     */
    private void notifyDismiss(DialogInterface.OnDismissListener dismissListener) {
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    /**
     * Common failure report: result 2 with the given tag, the result-2 toast, then markShareDone.
     * It is package-visible so ImageLoadCallback can call it.
     */
    final void reportError(ShareBean share, String shareTag) {
        ShareDataManager.getInstance().onResultWithMessage(2, shareTag);
        ShareToastUtils.showShareToast(QyContext.getAppContext(), share, 2);
        ShareBizHelper.markShareDone();
    }

    /**
     * Fallback thumbnail: the bean's getDfPicId drawable, turned into a bitmap and sent through
     * sendImageMessage like a loaded image.
     */
    private void sendDefaultImage(final Context context, final WXMediaMessage message, final ShareBean share, final String type, final boolean miniApp) {
        sendImageMessage(message, ShareUtils.drawableToBitmap(context.getResources().getDrawable(share.getDfPicId(), null)), context, share, type, miniApp);
    }

    private void notifyNotInstalled(ShareBean.IOnNotInstallListener listener) {
        if (listener != null) {
            listener.onNotInstalled("wechat");
        }
    }

    /**
     * The channel text wins when non-empty: wx text for wechat, friend text for wechatpyq. Any
     * other channel keeps the plain description.
     */
    private String buildDescription(ShareBean share) {
        String text = share.getDes();
        String channel = share.getChannel();
        if (!channel.equals("wechat")) {
            if (channel.equals("wechatpyq")) {
                String wxFriText = share.getWxFriendText();
                if (!ShareUtils.isEmptyString(wxFriText)) {
                    text = wxFriText;
                }
            }
        } else {
            String wxText = share.getWxText();
            if (!ShareUtils.isEmptyString(wxText)) {
                text = wxText;
            }
        }
        // An empty result becomes a single space. Longer text is cut, e.g. a 1500-character text
        // keeps its first 1024 characters.
        if (ShareUtils.isEmptyString(text)) {
            return " ";
        }
        return truncate(text, 1024);
    }

    /**
     * Counts Java chars, so the cut can fall between the two halves of a surrogate pair.
     */
    private String truncate(String text, int maxLen) {
        if (text.length() > maxLen) {
            return text.substring(0, maxLen);
        }
        return text;
    }

    /**
     * Title for text shares, with the same channel override as buildDescription. The TITLE_PREFIX
     * string is prepended on every channel when getVv is neither empty nor zero.
     */
    private String buildTitle(Context context, ShareBean share) {
        String title = share.getTitle();
        String channel = share.getChannel();
        if (!channel.equals("wechat")) {
            if (channel.equals("wechatpyq")) {
                String wxFriTitle = share.getWxFriendTitle();
                if (!ShareUtils.isEmptyString(wxFriTitle)) {
                    title = wxFriTitle;
                }
            }
        } else {
            String wxTitle = share.getWxTitle();
            if (!ShareUtils.isEmptyString(wxTitle)) {
                title = wxTitle;
            }
        }
        if (!ShareUtils.isEmptyOrZero(share.getVv())) {
            title = context.getString(R.string.TITLE_PREFIX) + title;
        }
        // The 1024 cap is applied after the prefix, so the prefix counts toward it. An empty title
        // becomes a single space.
        if (!ShareUtils.isEmptyString(title) && title.length() > 1024) {
            title = title.substring(0, 1024);
        }
        if (ShareUtils.isEmptyString(title)) {
            return " ";
        }
        return title;
    }

    /**
     * Title for every type except text. The channel override matches buildTitle, but the cap is
     * 512 characters and the prefix rule differs.
     */
    private String buildChannelTitle(Context context, ShareBean share) {
        String title = share.getTitle();
        String channel = share.getChannel();
        if (!channel.equals("wechat")) {
            if (channel.equals("wechatpyq")) {
                String wxFriTitle = share.getWxFriendTitle();
                if (!ShareUtils.isEmptyString(wxFriTitle)) {
                    title = wxFriTitle;
                }
                // The prefix is added only on wechatpyq, only for a non-empty title that lacks the
                // bracketed marker string. It is joined to getTitle, not to the friend title
                // chosen just above.
                if (!ShareUtils.isEmptyOrZero(share.getVv()) && !ShareUtils.isEmptyString(title) && !title.contains("[星河直播]")) {
                    title = context.getString(R.string.TITLE_PREFIX) + share.getTitle();
                }
            }
        } else {
            String wxTitle = share.getWxTitle();
            if (!ShareUtils.isEmptyString(wxTitle)) {
                title = wxTitle;
            }
        }
        if (ShareUtils.isEmptyString(title)) {
            return " ";
        }
        return truncate(title, 512);
    }

    /**
     * Link sent with video, webpage and mini program shares. When shouldAddUrlParams returns true,
     * the URL is returned unchanged.
     */
    private String buildChannelUrl(ShareBean share) {
        if (ShareUtils.shouldAddUrlParams(share)) {
            return share.getUrl();
        }
        // With the plugin switch off, only a social_platform parameter is appended for wechat or
        // wechatpyq. Any other channel gets the bare URL.
        if (!PluginSwitch.getInstance().isEnabled()) {
            String baseUrl = share.getUrl();
            String channel = share.getChannel();
            if (!channel.equals("wechat")) {
                if (!channel.equals("wechatpyq")) {
                    return baseUrl;
                }
                return ShareUtils.appendUrlParams(baseUrl, "social_platform=wechat_circle", share.isChargeUrlAnchor());
            }
            return ShareUtils.appendUrlParams(baseUrl, "social_platform=wechat_friend", share.isChargeUrlAnchor());
        }
        String baseUrl = share.getUrl();
        // With the switch on, an empty URL is replaced by a fixed play page, so later appends
        // always have a base.
        if (ShareUtils.isEmptyString(baseUrl)) {
            baseUrl = "http://m.video.example/play.html";
            ShareLogger.log(TAG, "传入的url为空，故设置默认的url为 " + baseUrl);
        }
        // When shouldJumpWechat holds, wtq=1 is appended first and a wtq_prepare event is sent
        // before the channel parameters.
        if (ShareUtils.shouldJumpWechat(QyContext.getAppContext(), share)) {
            baseUrl = ShareUtils.appendUrlParams(baseUrl, "wtq=1", share.isChargeUrlAnchor());
            ShareDeliver.sendShareEvent("", "", "wtq_prepare", "22", "");
        }
        String channel = share.getChannel();
        if (!channel.equals("wechat")) {
            if (!channel.equals("wechatpyq")) {
                return baseUrl;
            }
            // Circle links get p1 and social_platform=wechat_circle, then vfm for player shares,
            // then a src chosen by share location 2202_1 or 2202_2. Other locations get no src.
            String baseUrl2 = ShareUtils.appendUrlParams(baseUrl, "p1=2_22_222&social_platform=wechat_circle", share.isChargeUrlAnchor());
            if (ShareBizHelper.isFromPlayerShare(share)) {
                baseUrl2 = ShareUtils.appendUrlParams(baseUrl2, "vfm=m_553_wxfx", share.isChargeUrlAnchor());
            }
            if ("2202_1".equals(share.getShareLocation())) {
                return ShareUtils.appendUrlParams(baseUrl2, "src=frdcircle", share.isChargeUrlAnchor());
            } else if ("2202_2".equals(share.getShareLocation())) {
                return ShareUtils.appendUrlParams(baseUrl2, "src=frdcircle_circ", share.isChargeUrlAnchor());
            } else {
                return baseUrl2;
            }
        }
        // Example: a wechat share from a player at location 2202_1 gets
        // p1=2_22_222&social_platform=wechat_friend, then vfm=m_553_wxfx, then src=micromsg, each
        // added by appendUrlParams in that order.
        String baseUrl2 = ShareUtils.appendUrlParams(baseUrl, "p1=2_22_222&social_platform=wechat_friend", share.isChargeUrlAnchor());
        if (ShareBizHelper.isFromPlayerShare(share)) {
            baseUrl2 = ShareUtils.appendUrlParams(baseUrl2, "vfm=m_553_wxfx", share.isChargeUrlAnchor());
        }
        if ("2202_1".equals(share.getShareLocation())) {
            return ShareUtils.appendUrlParams(baseUrl2, "src=micromsg", share.isChargeUrlAnchor());
        } else if ("2202_2".equals(share.getShareLocation())) {
            return ShareUtils.appendUrlParams(baseUrl2, "src=micromsg_circl", share.isChargeUrlAnchor());
        } else {
            return baseUrl2;
        }
    }

    /**
     * True only when the installed app reports an SDK level of at least 654314752 and the device
     * runs Android API level 24 or higher.
     */
    private boolean isApiSupported() {
        return this.wxApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= 24;
    }

    /**
     * Decides whether a file is copied into the share directory and passed by content URI
     * (shareEmoji, prepareImageFile) rather than by its plain path.
     */
    private boolean canUseEmoji(String path) {
        return isApiSupported() && ShareUtils.isLocalFileReady(path);
    }

    private boolean isWxInstalled(Context context) {
        return ShareUtils.isWechatInstalled(context);
    }

    private boolean isWxVersionSupported(Context context) {
        return ShareUtils.isWechatVersionSupported(context);
    }

    /**
     * Final step for messages that need a thumbnail. If any argument is null it only logs, so
     * nothing is sent and no result is reported.
     */
    private void sendImageMessage(final WXMediaMessage message, final Bitmap bitmap, final Context context, final ShareBean share, final String type, final boolean miniApp) {
        if (message == null || bitmap == null || context == null || share == null) {
            ShareLogger.log(TAG, "Param are not correct in onShareImagePrepared.");
        } else {
            ShareBizHelper.postTask(new Runnable() {
                public void run() {
                    if (miniApp) {
                        // Mini programs get a thumbnail from compressBitmapToLimit with limit 128.
                        // Other types use compressThumbnail at 150 by 150 with limit 32, and the
                        // default picture id as fallback.
                        message.thumbData = ShareUtils.compressBitmapToLimit(bitmap, 128.0d);
                    } else {
                        message.thumbData = ShareUtils.compressThumbnail(context, bitmap, share.getDfPicId(), 150.0d, 150.0d, 32.0d);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = ShareUtils.appendTimestamp(type);
                    req.message = message;
                    // Scene 0 for the wechat channel, 1 for any other channel.
                    req.scene = !"wechat".equals(share.getChannel()) ? 1 : 0;
                    req.toBundle(new Bundle());
                    // The context must be an Activity, because sendRequest needs it to run the
                    // failure report on the UI thread.
                    WeChatShareHandler.this.sendRequest((Activity) context, req, type);
                }
            });
        }
    }

    /**
     * Creates and registers the API object with the app id. share calls this before any send, so
     * every later step in that flow can use wxApi.
     */
    private void initApi(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, CartoonConstants.WEIXIN_APP_ID, true);
        wxApi.registerApp(CartoonConstants.WEIXIN_APP_ID);
    }

    /**
     * Success only logs. When sendReq returns false, the failure is reported on the activity's UI
     * thread as result 2 tagged sendReq_ plus the type, e.g. sendReq_webpage, with a toast that
     * has no bean.
     */
    private void sendRequest(final Activity activity, final SendMessageToWX.Req req, final String type) {
        if (this.wxApi.sendReq(req)) {
            ShareLogger.log(TAG, "Winxin share sendReq true, type is : ", type);
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ShareLogger.log(WeChatShareHandler.TAG, "Winxin share sendReq false, type is : ", type);
                    ShareDataManager.getInstance().onResultWithMessage(2, "sendReq_" + type);
                    ShareToastUtils.showShareToast(QyContext.getAppContext(), (ShareBean) null, 2);
                    ShareBizHelper.markShareDone();
                }
            });
        }
    }

    /**
     * Entry for every message type except mini programs, which call sendWithThumbnail with miniApp
     * set.
     */
    private void sendMessage(Context context, WXMediaMessage message, ShareBean share, String type) {
        sendWithThumbnail(context, message, share, type, false);
    }

    /**
     * Finds a thumbnail source: the channel image or, for a mini program on the wechat channel,
     * the bundle's mini_app_image when set. Each branch below ends in sendImageMessage.
     */
    private void sendWithThumbnail(final Context context, final WXMediaMessage message, final ShareBean share, final String type, final boolean miniApp) {
        String imageUrl = share.getChannelImgUrlOrPath();
        if (miniApp && "wechat".equals(share.getChannel())) {
            // The bundle is non-null here: miniApp is true only from shareMiniProgram, which
            // shareMiniApp calls only after checking the bundle.
            String miniAppImage = share.getMiniAppBundle().getString("mini_app_image");
            if (!ShareUtils.isEmptyString(miniAppImage)) {
                imageUrl = miniAppImage;
            }
            ShareLogger.log(TAG, "mini_app_image is : ", imageUrl);
        }
        final String imagePath = imageUrl;
        // An HTTP URL is loaded through ImageLoadHelper. A load failure falls back to the default
        // picture, so the share still goes out.
        if (ShareUtils.isHttpUrl(imagePath)) {
            ImageLoadHelper.loadImage(context, imagePath, true, new ImageCallback() {
                @Override
                public void onImageLoaded(String uri, Bitmap bitmap) {
                    ShareLogger.log(WeChatShareHandler.TAG, "load imgurl", uri, " successfule");
                    WeChatShareHandler.this.sendImageMessage(message, bitmap, context, share, type, miniApp);
                }

                @Override
                public void onImageFailed(String errorCode) {
                    ShareLogger.log(WeChatShareHandler.TAG, "load imgurl failed, so use default img, errcode is ", errorCode);
                    WeChatShareHandler.this.sendDefaultImage(context, message, share, type, miniApp);
                }
            });
        } else if (ShareUtils.checkLocalFile(imagePath)) {
            ShareBizHelper.postTask(new Runnable() {
                public void run() {
                    sendImageMessage(message, ShareUtils.decodeSampledBitmap(imagePath, 150.0f, 150.0f), context, share, type, miniApp);
                }
            });
        } else {
            ShareLogger.log(TAG, "bitmapUrl is null, so use default img");
            sendDefaultImage(context, message, share, type, miniApp);
        }
    }

    /**
     * Builds an image message from a decoded bitmap. It is reached from ImageShareRunnable after a
     * load and from shareImage's posted task after decoding inline bytes.
     */
    final void shareCompressedImage(final Context context, final ShareBean share, final Bitmap bitmap) {
        final byte[] thumbData = ShareUtils.compressThumbnail(context, bitmap, share.getDfPicId(), 150.0d, 150.0d, 32.0d);
        final WXMediaMessage message = new WXMediaMessage();
        final WXImageObject imgObj = new WXImageObject();
        try {
            byte[] imgData = ShareUtils.compressBitmapToLimit(bitmap, 450.0d);
            // The full image is kept inline only below 450 KB by integer division, e.g. 460799
            // bytes gives 449 and passes while 460800 gives 450 and fails, and only when
            // shouldCompressLargeImage is false.
            if (imgData.length / 1024 < 450 && !ShareUtils.shouldCompressLargeImage(context, share)) {
                imgObj.imageData = imgData;
            }
        } catch (IllegalStateException e) {
            ShareLogger.log(TAG, "compressImage Illegal");
            ExceptionLogger.logException(e);
        } catch (IllegalArgumentException e2) {
            ShareLogger.log(TAG, "compressImage Illegal");
            ExceptionLogger.logException(e2);
        }
        ShareUtils.prepareShareDir(context, new Callback<File>() {
            @Override
            public void onSuccess(File path) {
                // A timestamped name keeps repeated shares from reusing one file name in the share
                // directory.
                File desFile = new File(path, System.currentTimeMillis() + "_" + ShareUtils.getTempFileName());
                String imgFilePath = desFile.getAbsolutePath();
                // In the same case that skipped inline data, the original channel image file is
                // copied unchanged instead of re-encoding the bitmap.
                if (ShareUtils.shouldCompressLargeImage(context, share)) {
                    ShareUtils.copyFile(new File(share.getChannelImgUrlOrPath()), desFile);
                } else {
                    ShareUtils.saveBitmapToFile(imgFilePath, bitmap);
                }
                WeChatShareHandler.this.prepareImageFile(context, share, message, imgObj, imgFilePath, thumbData);
            }

            @Override
            public void onFail(Object t) {
                WeChatShareHandler.this.reportError(share, "checkDir_err");
                ShareUtils.clearShareWidget();
            }
        });
    }

    /**
     * Sends the URL as file path and the bytes from getFileDatas. The title is the only text, and
     * the thumbnail comes from sendWithThumbnail.
     */
    private void shareFile(final Context context, final ShareBean share) {
        WXFileObject fileObj = new WXFileObject();
        fileObj.filePath = share.getUrl();
        fileObj.fileData = share.getFileDatas();
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = fileObj;
        message.title = share.getChannelTitle();
        sendMessage(context, message, share, "File");
    }

    /**
     * When canUseEmoji holds, the GIF is copied into the share directory and sent by the URI from
     * getFileUri; a directory failure reports checkDir_err. Otherwise the original path is sent.
     */
    private void shareEmoji(final Context context, final ShareBean share) {
        final String localEmojiPath = share.getChannelGifPath();
        if (canUseEmoji(localEmojiPath)) {
            ShareUtils.prepareShareDir(context, new Callback<File>() {
                @Override
                public void onSuccess(File folder) {
                    File localEmojiFile = new File(localEmojiPath);
                    File wxEmojiFile = new File(folder, localEmojiFile.getName());
                    ShareUtils.copyFile(localEmojiFile, wxEmojiFile);
                    sendEmojiMessage(context, share, ShareFileUtils.getFileUri(context, wxEmojiFile));
                }

                @Override
                public void onFail(Object t) {
                    WeChatShareHandler.this.reportError(share, "checkDir_err");
                    ShareUtils.clearShareWidget();
                }
            });
            return;
        }
        sendEmojiMessage(context, share, localEmojiPath);
    }

    /**
     * path is either a plain file path or a URI string, depending on the branch taken in
     * shareEmoji.
     */
    private void sendEmojiMessage(Context context, ShareBean share, String path) {
        WXEmojiObject emojiObj = new WXEmojiObject();
        emojiObj.emojiPath = path;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = emojiObj;
        message.title = share.getChannelTitle();
        message.description = share.getChannelDes();
        sendMessage(context, message, share, "emoji");
    }

    /**
     * Without inline bytes, a loading toast is shown and the channel image is loaded;
     * ImageLoadCallback then reports failure or hands the bitmap on. The context must be an
     * Activity for the toast cast.
     */
    private void shareImage(final Context context, final ShareBean share) {
        final String imageUrl = share.getChannelImgUrlOrPath();
        if (share.getImageDatas() == null || share.getImageDatas().length <= 0) {
            ShareUtils.showToast((Activity) context, context.getString(R.string.LOAD_IMAGE_TIP));
            ImageLoadHelper.loadImage(context, imageUrl, true, new ImageLoadCallback(this, context, share, imageUrl));
            return;
        }
        ShareLogger.log(TAG, "share by bytes");
        // Inline bytes are decoded on a posted task. A bitmap that cannot be decoded reports
        // bitmap_null instead of sending.
        ShareBizHelper.postTask(new Runnable() {
            public void run() {
                Bitmap bitmap = ShareUtils.decodeByteArrayToBitmap(share.getImageDatas());
                if (bitmap != null) {
                    shareCompressedImage(context, share, bitmap);
                    return;
                }
                ShareLogger.log(WeChatShareHandler.TAG, "bitmap is null");
                WeChatShareHandler.this.reportError(share, "bitmap_null");
            }
        });
    }

    /**
     * Last step for image shares: sets the image path, which is a file path or content URI, plus
     * the thumbnail and scene. thumbData must be non-null because its length is logged.
     */
    private void sendImageFile(final Context context, final ShareBean share, final WXMediaMessage message, WXImageObject imgObj, String imgFilePath, byte[] thumbData) {
        imgObj.imagePath = imgFilePath;
        message.mediaObject = imgObj;
        message.thumbData = thumbData;
        ShareLogger.log(TAG, "thumbData size is (max is 32768): " + String.valueOf(message.thumbData.length));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Image");
        req.message = message;
        req.scene = !"wechat".equals(share.getChannel()) ? 1 : 0;
        req.toBundle(new Bundle());
        Activity activity = (Activity) context;
        // The share widget is cleared on the UI thread before sending, whether or not sendReq
        // later succeeds.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ShareUtils.clearShareWidget();
            }
        });
        sendRequest(activity, req, "Image");
    }

    /**
     * Same choice as shareEmoji: when canUseEmoji accepts the saved file, it is copied once more
     * into the share directory and passed by URI. Otherwise the saved path is used as is.
     */
    private void prepareImageFile(final Context context, final ShareBean share, final WXMediaMessage message, final WXImageObject imgObj, final String imgFilePath, final byte[] thumbData) {
        if (canUseEmoji(imgFilePath)) {
            ShareUtils.prepareShareDir(context, new Callback<File>() {
                @Override
                public void onSuccess(File folder) {
                    File localEmojiFile = new File(imgFilePath);
                    File wxEmojiFile = new File(folder, localEmojiFile.getName());
                    ShareUtils.copyFile(localEmojiFile, wxEmojiFile);
                    sendImageFile(context, share, message, imgObj, ShareFileUtils.getFileUri(context, wxEmojiFile), thumbData);
                }
            });
        } else {
            sendImageFile(context, share, message, imgObj, imgFilePath, thumbData);
        }
    }

    /**
     * The text fills both the text object and the description. The transaction is the bare current
     * time, and the caller's flag sets scene 1 for wechatpyq. No thumbnail is loaded, so the
     * request goes out at once.
     */
    private void shareText(Context context, String desc, boolean isFriendsCircle) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = desc;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObj;
        message.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = isFriendsCircle ? 1 : 0;
        req.toBundle(new Bundle());
        sendRequest((Activity) context, req, "TEXT");
    }

    /**
     * A real mini program is sent only when canShareToWechat holds and the bundle exists.
     * Otherwise player-video shares fall back to shareVideo and everything else to shareWebpage.
     */
    private void shareMiniApp(Context context, ShareBean share) {
        if (!ShareUtils.canShareToWechat(context, share) || share.getMiniAppBundle() == null) {
            if (share.isFromPlayerVideo()) {
                shareVideo(context, share);
                ShareLogger.log(TAG, "mini_app share to video");
                return;
            }
            shareWebpage(context, share);
            ShareLogger.log(TAG, "mini_app share to webpage");
            return;
        }
        shareMiniProgram(context, share);
        ShareLogger.log(TAG, "mini_app share to mini app real");
    }

    /**
     * Sends a share_wx_xcx event, then builds the program object with the channel URL as its
     * webpage link.
     */
    private void shareMiniProgram(Context context, ShareBean share) {
        ShareDeliver.sendShareEvent("", "", "share_wx_xcx", "", "");
        WXMiniProgramObject appBrand = new WXMiniProgramObject();
        appBrand.webpageUrl = share.getChannelUrl();
        BaseBundle miniBundle = share.getMiniAppBundle();
        // The path is the bundle's miniPath with a share code appended. Its query is then
        // rewritten with buildParams when that map is non-null.
        appBrand.path = ShareRelationshipModel.appendShareCode(miniBundle.getString("miniPath"), share.isChargeUrlAnchor());
        LinkedHashMap<String, String> param = buildParams(share);
        if (param != null) {
            appBrand.path = UrlQuery.replaceQueryParams(appBrand.path, param);
        }
        DebugLog.info(TAG, "path is : " + appBrand.path);
        String appId = miniBundle.getString("miniUserName");
        // A missing miniUserName is replaced by a fixed placeholder id, so userName is never
        // empty.
        if (ShareUtils.isEmptyString(appId)) {
            appId = "gh_placeholder";
        }
        appBrand.userName = appId;
        appBrand.miniprogramType = miniBundle.getInt("miniType");
        WXMediaMessage msg = new WXMediaMessage(appBrand);
        msg.title = share.getChannelTitle();
        msg.description = share.getChannelDes();
        sendWithThumbnail(context, msg, share, "miniApp", true);
    }

    /**
     * A null context returns silently, with no result reported. The description is attached only
     * on the wechat channel; other channels send title and link.
     */
    private void shareVideo(Context context, ShareBean share) {
        if (context == null) {
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = share.getChannelUrl();
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = share.getChannelTitle();
        if ("wechat".equals(share.getChannel())) {
            msg.description = share.getChannelDes();
        }
        sendMessage(context, msg, share, "video");
    }

    /**
     * Same rules as shareVideo: a null context sends nothing, and only the wechat channel gets a
     * description.
     */
    private void shareWebpage(Context context, ShareBean share) {
        if (context == null) {
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = share.getChannelUrl();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = share.getChannelTitle();
        if ("wechat".equals(share.getChannel())) {
            msg.description = share.getChannelDes();
        }
        sendMessage(context, msg, share, "webpage");
    }

    /**
     * Entry point after isShareable. A null context dismisses and records context_null. A missing
     * app shows a toast, dismisses, calls the not-installed listener and records wx_not_install.
     */
    public void share(final Context context, DialogInterface.OnDismissListener onDismissListener, final ShareBean share) {
        if (context == null) {
            notifyDismiss(onDismissListener);
            ShareDataManager.getInstance().onResultWithMessage(2, "context_null");
            return;
        }
        initApi(context);
        if (!isWxInstalled(context)) {
            ShareToastUtils.showToastForResult(context, share, 2, R.string.NOT_INSTALLED_TIP, "");
            notifyDismiss(onDismissListener);
            notifyNotInstalled(share.getNotInstallListener());
            ShareDataManager.getInstance().onResultWithMessage(2, "wx_not_install");
        } else if ("wechatpyq".equals(share.getChannel()) && !isWxVersionSupported(context)) {
            ShareToastUtils.showToastForResult(context, share, 2, R.string.VERSION_LOW_TIP, "");
            notifyDismiss(onDismissListener);
            ShareDataManager.getInstance().onResultWithMessage(2, "wx_version_low");
        } else {
            ShareDataManager.getInstance().setShareBean(share);
            // With the plugin switch off and a bundle containing miniPath, the mini program route
            // is taken whatever the stored type. In every other case the stored channel share type
            // decides.
            if (PluginSwitch.getInstance().isEnabled() || share.getMiniAppBundle() == null || !share.getMiniAppBundle().containsKey("miniPath")) {
                switch (share.getChannelShareType()) {
                    case 0:
                        shareVideo(context, share);
                        break;
                    case 1:
                        shareWebpage(context, share);
                        break;
                    case 2:
                        shareText(context, share.getChannelTitle(), "wechatpyq".equals(share.getChannel()));
                        break;
                    case 3:
                        shareImage(context, share);
                        break;
                    case 4:
                        shareEmoji(context, share);
                        break;
                    case 5:
                        shareMiniApp(context, share);
                        break;
                    case 6:
                        shareFile(context, share);
                        break;
                    // Types outside 0 to 6 send nothing, yet the share panel is still finished
                    // below.
                    default:
                        break;
                }
            } else {
                shareMiniApp(context, share);
            }
            // On the paths that start a share, the dismiss listener is not called here; the panel
            // is closed through finishSharePanel instead.
            ShareBizHelper.finishSharePanel(context);
        }
    }

    @Override
    protected boolean isShareable(Context context, ShareBean share) {
        int realShareType = share.getShareType();
        if ("wechat".equals(share.getChannel()) && share.getWxShareType() != -1) {
            realShareType = share.getWxShareType();
        } else if (share.getWxCircleShareType() != -1) {
            realShareType = share.getWxCircleShareType();
        }
        // The type is stored before the prepare step runs, so share's switch sees it even when
        // preparation fails or rewrites the share type.
        share.setChannelShareType(realShareType);
        switch (realShareType) {
            case 0:
            case 1:
                return prepareWebpageShare(context, share);
            case 2:
                return prepareTextShare(context, share);
            case 3:
                return prepareImageShare(context, share);
            case 4:
                return prepareGifShare(context, share);
            case 5:
                return prepareMiniAppShare(context, share);
            case 6:
                return checkFileShare(context, share);
            default:
                return false;
        }
    }

    /**
     * Sets the click seat: 7 for wechatpyq and 8 for any other channel, giving rseat clkshr_7 or
     * clkshr_8 and the same digit as shrtgt.
     */
    public void shareFromChannel(final Context context, ShareBean bean) {
        boolean isWechatCircle = false;
        if ("wechatpyq".equals(bean.getChannel())) {
            isWechatCircle = true;
        }
        String seat = isWechatCircle ? "7" : "8";
        bean.setRseat("clkshr_" + seat);
        bean.setShrtgt(seat);
        // The dismiss listener runs only on the early-exit paths of share and resets share state
        // through resetShare.
        share(context, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ShareBizHelper.resetShare(context);
            }
        }, bean);
    }

    @Override
    protected void doShare(Context context, ShareBean share) {
        shareFromChannel(context, share);
    }
}
