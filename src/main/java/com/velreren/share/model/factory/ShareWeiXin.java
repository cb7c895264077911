/*
 * Shares content to WeChat chat or Moments through the open SDK. checkAndSetArgs checks a
 * ShareParams by its share type and writes the derived channel title, description and URL back
 * into it. The share path stores the params in ShareBizHelper, builds an IWXAPI, checks that the
 * app is installed and supports the API, then dispatches by type to a builder that wraps the
 * content in a WXMediaMessage with a thumbnail and sends it. Thumbnails are encoded on a
 * single-thread executor and awaited, with the default drawable as fallback, and failures are
 * reported as "failed" through ShareResultTransfer.
 */
package com.velreren.share.model.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.share.R;
import com.velreren.share.constant.AppKeyConstants;
import com.velreren.share.constant.ShareConstants;
import com.velreren.share.debug.DebugLog;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.model.ShareResultTransfer;
import shareimage.ImageLoadHelper;
import app.util6.ToastUtils;
import app.share7.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.velreren.share.bean.ShareParams;

public class ShareWeiXin extends AbsSharePlatform {
    /**
     * Holds the context of the most recent share call.
     */
    private Context context;

    @Override
    protected void share(final Context context, ShareParams shareParams) {
        this.context = context;
        startShare(context, shareParams);
    }

    /**
     * Returns true only when the type-specific check passes. Gif and image need a ready local
     * file, video and webpage need a URL plus a valid image source, text always passes, and any
     * other type yields false. Passing checks also fill the channel fields that the send path
     * reads later.
     */
    @Override
    protected boolean checkAndSetArgs(Context context, ShareParams shareParams) {
        boolean ok = false;
        String shareType = shareParams.getShareType();
        switch (shareType) {
            case "gif":
                ok = checkImageAvailable(shareParams.getImgUrl());
                break;
            case "image":
                ok = checkImageAvailable(shareParams.getImgUrl());
                break;
            case "video":
            case "webpage":
                ok = fillWebParams(context, shareParams);
                break;
            case "text":
                ok = applyChannelTitle(context, shareParams);
                break;
            default:
                break;
        }

        return ok;
    }

    /**
     * Text shares have no precondition; only the channel title is derived and stored.
     */
    private boolean applyChannelTitle(Context context, ShareParams shareParams) {
        shareParams.setChannelTitle(resolveTitle(context,shareParams));
        return true;
    }

    /**
     * Picks the channel override: "wechat" uses the WeChat title and "wechat_pyq" the Moments
     * title, each only when non-empty; otherwise the generic title is kept. The result is capped
     * at 1024 characters, so a 1500-character title keeps its first 1024.
     */
    private String resolveTitle(Context context, ShareParams shareParams) {
        String title = shareParams.getTitle();
        if ("wechat".equals(shareParams.getChannel())
                && !TextUtils.isEmpty(shareParams.getWeChatTitle())) {
            title = shareParams.getWeChatTitle();
        } else if ("wechat_pyq".equals(shareParams.getChannel())
                && !TextUtils.isEmpty(shareParams.getWeChatPYQTitle())) {
            title = shareParams.getWeChatPYQTitle();
        }

        if(!TextUtils.isEmpty(title) && title.length() > 1024)
        {
            title = title.substring(0, 1024);
        }
        // An empty or null title becomes a single space.
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        return title;
    }

    private boolean checkImageAvailable(String imgPath) {
        boolean available = ShareUtils.isLocalFileReady(imgPath);
        return available;
    }

    /**
     * Requires both a non-empty URL and a valid image source; otherwise it returns false and
     * writes none of the three channel fields.
     */
    private boolean fillWebParams(Context context, ShareParams shareParams) {
        boolean result = false;
        if (!TextUtils.isEmpty(shareParams.getUrl())
                && ShareUtils.isValidImageSource(shareParams.getImgUrl())) {
            shareParams.setChannelUrl(buildChannelUrl(shareParams));
            shareParams.setChannelTitle(resolveShortTitle(context,shareParams));
            shareParams.setChannelDes(resolveDescription(context,shareParams));
            result = true;
        }
        return result;
    }

    /**
     * Appends a social_platform marker that differs by channel. For example, channel "wechat" gets
     * "social_platform=wechat_friend" through ShareUtils.append, and any channel other than the
     * two cases keeps the URL unchanged.
     */
    private String buildChannelUrl(ShareParams shareParams) {
        String url = shareParams.getUrl();
        switch (shareParams.getChannel())
        {
            case "wechat":
                url = ShareUtils.append(url, "social_platform=wechat_friend");
                break;
            case "wechat_pyq":
                url = ShareUtils.append(url, "social_platform=wechat_circle");
                break;
        }
        return url;
    }

    /**
     * Same override rule as resolveTitle but capped at 512 characters, so a 600-character title
     * keeps its first 512; empty becomes a single space.
     */
    private String resolveShortTitle(Context context, ShareParams shareParams) {
        String title = shareParams.getTitle();
        if ("wechat".equals(shareParams.getChannel())
                && !TextUtils.isEmpty(shareParams.getWeChatTitle())) {
            title = shareParams.getWeChatTitle();
        } else if ("wechat_pyq".equals(shareParams.getChannel())
                && !TextUtils.isEmpty(shareParams.getWeChatPYQTitle())) {
            title = shareParams.getWeChatPYQTitle();
        }

        if (TextUtils.isEmpty(title)) {
            title = " ";
        } else if(title.length() > 512){
            title = title.substring(0,512);
        }
        return title;
    }

    /**
     * Only the "wechat" channel has a description override; "wechat_pyq" falls back to the generic
     * description. Capped at 1024 characters, and empty becomes a single space.
     */
    private String resolveDescription(Context context, ShareParams shareParams) {
        String description = shareParams.getDescription();

        if ("wechat".equals(shareParams.getChannel())
                && !TextUtils.isEmpty(shareParams.getWeChatDes())) {
            description = shareParams.getWeChatDes();
        }

        if (TextUtils.isEmpty(description)) {
            description = " ";
        } else  if(description.length() > 1024){
            description = description.substring(0, 1024);
        }
        return description;
    }

    /**
     * The params are published to the static ShareBizHelper.curShareParams before the send path
     * runs.
     */
    private void startShare(Context context, ShareParams curShareParams) {
        ShareBizHelper.curShareParams = curShareParams;
        share(context,new ShareDismissCallback(this,context),curShareParams);
    }


    // IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI wxApi;
    public static final String TAG = "ShareWeiXin---> ";

    /**
     * Must run before the install check, the API check and sendRequest, which all use wxApi; share
     * calls it on every invocation, so each share builds a fresh instance.
     */
    private void initWXApi(Context context) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(context, AppKeyConstants.WECHAT_KEY, false);
        // 将该app注册到微信
        wxApi.registerApp(AppKeyConstants.WECHAT_KEY);
    }

    /**
     * Checks run in order: null context, API init, install, API support. Each failed check reports
     * "failed" and notifies the listener, and the last two also show a toast. An unrecognised
     * share type sends nothing but still dismisses.
     */
    public void share(Context context, DialogInterface.OnDismissListener listener, ShareParams params) {
        if (context == null) {
            notifyDismiss(listener);
            ShareResultTransfer.getInstance().transforResult("failed");
            return;
        }

        initWXApi(context);

        if (!isWXAppInstalled(context)) {
            ToastUtils.defaultToast(context.getString(R.string.weixin_dialog_msg_no_weixin_app));
            notifyDismiss(listener);
            ShareResultTransfer.getInstance().transforResult("failed");
            return;
        }

        if (!isWXSupportApi(context)) {
            ToastUtils.defaultToast(context.getString(R.string.weixin_dialog_msg_weixin_not_support));
            notifyDismiss(listener);
            ShareResultTransfer.getInstance().transforResult("failed");
            return;
        }

        // Recorded only once all checks have passed.
        ShareResultTransfer.getInstance().setShareBean(params);

        String shareType = params.getShareType();
        switch (shareType) {
            case "video":
                shareVideo(context, params);
                break;
            case "webpage":
                shareWebpage(context, params);
                break;
            case "text":
                // Text picks its scene from a flag: "wechat_pyq" goes to the timeline and any
                // other channel to the chat session. The other builders do the reverse: only
                // "wechat" goes to the session and everything else to the timeline.
                shareText(context,params.getChannelTitle(),"wechat_pyq".equals(params.getChannel()));
                break;
            case "image":
                shareImage(context, params);
                break;
            case "gif":
                ralriNix(context, params);
                break;
        }
        // Called once dispatch returns; webpage and video sends go through ImageLoadHelper's
        // callback, which may run after this point.
        notifyDismiss(listener);
    }

    /**
     * onDismiss receives null as its dialog argument.
     */
    private void notifyDismiss(DialogInterface.OnDismissListener listener) {
        if(listener != null)
        {
            listener.onDismiss(null);
        }
    }

    /**
     * Sends a local image by absolute path. The thumbnail is built on a one-thread pool;
     * future.get blocks this thread until it finishes, and shutdown after submit lets the worker
     * end once the task is done.
     */
    private void shareImage(Context context, ShareParams params) {
        String imgPath = params.getImgUrl();
        WXImageObject imgObj = new WXImageObject();
        imgObj.imagePath = imgPath; // 设置图片的绝对路径
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //编码多线程执行
        ExecutorService pool = Executors.newSingleThreadExecutor();
        FutureTask<byte[]> future = new FutureTask<byte[]>(new PathThumbTask(imgPath));
        pool.submit(future);
        pool.shutdown();

        try {
            msg.thumbData = future.get();
        } catch (Exception e) {
            e.printStackTrace();
            // On any encoding failure the default drawable is compressed to the 32 limit instead,
            // with no bitmap passed in.
            msg.thumbData = ShareUtils.compressResourceToLimit(context, ShareConstants.defaultImg, null, 32.0, true);
        }
        DebugLog.log(TAG, "thumbData size is (max is 32768):" + msg.thumbData.length);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");// transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = "wechat".equals(params
                .getChannel())  ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        sendRequest(context, req, "image");
    }

    /**
     * Sends the file as a WXEmojiObject. Unlike shareImage, the thumbnail is compressed on the
     * calling thread, with the decoded bitmap and the default resource both passed to
     * compressResourceToLimit.
     */
    private void ralriNix(Context context, ShareParams params) {

        // The emoji file is taken from getImgUrl, while the thumbnail is decoded from that same path
        // at 150 by 150.
        String path = params.getImgUrl();

        WXEmojiObject emoji = new WXEmojiObject();

        emoji.emojiPath = path;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = emoji;
        Bitmap decodeFile = ShareUtils.decodeSampledBitmap(path, 150.0F, 150.0F);
        msg.thumbData = ShareUtils.compressResourceToLimit(context, ShareConstants.defaultImg, decodeFile, 32.0, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces an ID such as "Gif" followed by the current milliseconds.
        req.transaction = buildTransaction("Gif");
        req.message = msg;
        req.scene = "wechat".equals(params
                .getChannel())  ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        sendRequest(context, req, "gif");
    }


    /**
     * 分享文本消息到微信会话或朋友圈
     */
    private void shareText(Context context, String shareText, boolean bTimeLine) {
        // 初始化一个 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareText;

        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // 发送文本类型的消息时，也可以同时设置消息的描述
        msg.description = shareText;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction ID here is only the millisecond count, with no type prefix as
        // buildTransaction would add.
        req.transaction = String.valueOf(System.currentTimeMillis()); // 用于唯一标识一个请求
        req.message = msg;
        req.scene =  bTimeLine ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        req.toBundle(new Bundle());
        // 发送到微信
        sendRequest(context, req, "text");
    }

    /**
     * Returns false for a null context or when the SDK call throws.
     */
    private boolean isWXAppInstalled(Context context) {
        try {
            if (context != null) {
                return wxApi.isWXAppInstalled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when the supported API level reported by the installed app is at least the
     * constant; false for a null context or an exception.
     */
    private boolean isWXSupportApi(Context context) {
        try {
            if (context != null) {
                int wxSdkVersion = wxApi.getWXAppSupportAPI();
                return wxSdkVersion >= 0x21020001;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Sends a webpage or video message once its thumbnail bitmap is ready. If any argument is null
     * it only logs, sending nothing and reporting no result. The bitmap is scaled and compressed
     * on a worker thread, falling back to the default drawable plus this bitmap on failure.
     */
    @SuppressLint("ResourceType")
    final void onShareImagePrepared(WXMediaMessage msg, Bitmap bmp, Context context, ShareParams params, String buinessTag) {
        if (msg != null && bmp != null && context != null && params != null) {
            //bitmap多线程编码
            ExecutorService pool = Executors.newSingleThreadExecutor();
            FutureTask<byte[]> future = new FutureTask<byte[]>(new BitmapThumbTask(bmp));
            pool.submit(future);
            pool.shutdown();
            try {
                msg.thumbData = future.get();
            } catch (Exception e) {
                e.printStackTrace();
                msg.thumbData = ShareUtils.compressResourceToLimit(context, ShareConstants.defaultImg, bmp, 32.0, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(buinessTag);
            req.message = msg;
            req.scene = "wechat".equals(params
                    .getChannel()) ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            req.toBundle(new Bundle());
            sendRequest(context, req, buinessTag);
        } else {
            DebugLog.log(TAG, "Param are not correct in onShareImagePrepared.");
        }
    }

    /**
     * On success this only logs; on failure it reports "failed" and shows the share-failed toast.
     */
    private void sendRequest(Context context, SendMessageToWX.Req req, String buinessTag) {
        if (wxApi.sendReq(req)) {
            DebugLog.log(TAG, "send to weixin successful : " + buinessTag);
        } else {
            DebugLog.log(TAG, "send to weixin failed " + buinessTag);
            //弹出文案提示“分享失败”

            ShareResultTransfer.getInstance().transforResult("failed");
            ToastUtils.defaultToast(context.getResources().getString(R.string.sns_share_fail));
        }
    }

    /**
     * 将字符串变成一种唯一的事务ID
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Scales the bitmap by area to 150 by 150 and compresses it to the 32 limit; any exception
     * reaches the caller through future.get.
     */
    private static class BitmapThumbTask implements Callable<byte[]> {

        private Bitmap bitmap;

        @Override
        public byte[] call() throws Exception {
            return encodeBitmap();
        }

        public BitmapThumbTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public byte[] encodeBitmap() throws Exception {
            return ShareUtils.compressBitmapToLimit(ShareUtils.scaleBitmapByArea(bitmap, 150.0, 150.0), 32.0);
        }
    }

    /**
     * Decodes the file sampled at 150 by 150 first, then scales and compresses it the same way as
     * BitmapThumbTask.
     */
    private static class PathThumbTask implements Callable<byte[]> {

        private String imageUrl;

        @Override
        public byte[] call() throws Exception {
            return encodeImagePath();
        }

        public PathThumbTask(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public byte[] encodeImagePath() throws Exception {
            return ShareUtils.compressBitmapToLimit(ShareUtils.scaleBitmapByArea(ShareUtils.decodeSampledBitmap(imageUrl, 150.0F, 150.0F), 150.0, 150.0), 32.0);
        }
    }

    /**
     * Returns silently on a null context. It reads the channel URL, title and description, so
     * checkAndSetArgs must have filled them first.
     */
    public void shareWebpage(Context context, ShareParams shareParams) {
        if (context == null) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareParams.getChannelUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareParams.getChannelTitle();
        msg.description = shareParams.getChannelDes();
        loadThumbAndShare(context, msg, shareParams,"webpage");
    }

    public void shareVideo(Context context, ShareParams shareParams) {
        if (context == null) {
            return;
        }

        WXVideoObject video = new WXVideoObject();
        video.videoUrl = shareParams.getChannelUrl();
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = shareParams.getChannelTitle();
        msg.description = shareParams.getChannelDes();
        loadThumbAndShare(context, msg, shareParams,"video");
    }

    /**
     * A non-empty image URL is loaded through ImageLoadHelper with a callback that carries the
     * message; an empty one converts the default drawable to a bitmap and sends at once on this
     * thread.
     */
    private void loadThumbAndShare(final Context context, final WXMediaMessage msg, final ShareParams shareParams,final String buinessTag) {
        String imgUrl = shareParams.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadHelper.loadImage(context, imgUrl, true, new ShareImageLoadCallback(this, msg, context, shareParams,buinessTag));
        } else {
            onShareImagePrepared(msg, ShareUtils.drawableToBitmap(context.getResources().getDrawable(ShareConstants.defaultImg)), context, shareParams,buinessTag);
        }
    }

}
