/*
 * Starts sharing through the share plugin and opens the picture upload screen. Both share entry
 * points set a ToastHelper delegate before calling ShareModule.startShare. share installs
 * ShareToastFilter, which hides the success toast, while shareWith installs ShareToastAdapter,
 * which shows every toast. The WeChat helpers turn a ShareBean into ShareParams and go through
 * shareWith, whose default ShareResultListener requests a medal level after a successful share.
 * initShare registers the image loader, the toast adapter and the logger with the plugin.
 */
package app.share2;

import android.content.Context;
import android.content.Intent;

import com.velreren.video.child.common.CartoonConstants;

import logging.DebugLog;
import app.share3.ShareConfig;
import app.share3.ShareModule;
import app.toast.ToastHelper;
import app.util6.DeviceUtils2;
import app.util6.MedalManager;

import sharesdk.PluginSwitch;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.share.bean.ShareParams;

public class ShareHelper {
    /**
     * 需要过滤分享完成的提示信息
     */
    public static void share(Context context, ShareParams shareParams) {
        ToastHelper.setDelegate(new ShareToastFilter());
        ShareModule.startShare(context, shareParams);
    }

    public static void initShare() {
        ShareConfig shareConfig =
                new ShareConfig.Builder()
                        .setCallback(new ShareImageLoader())
                        .setListener(new ShareToastAdapter())
                        .setMode(new ShareLoggerImpl())
                        .setChannel(CartoonConstants.QQ_KEY)
                        .setShareUrl(CartoonConstants.WEIXIN_APP_ID)
                        .build();
        PluginSwitch.getInstance().init(shareConfig);
    }

    public static void shareToWechat(Context context, ShareBean shareBean) {
        if (context == null) {
            return;
        }
        // Share type 1 maps to webpage, 3 maps to image, and any other value, such as 2, maps to
        // video.
        String share_type = (shareBean.getShareType() == 1) ? "webpage" : (shareBean.getShareType() == 3) ? "image" : "video";
        ShareParams.Builder builder = new ShareParams.Builder();
        builder.title(shareBean.getTitle()).description(shareBean.getDes())
                .imgUrl(shareBean.getBitmapUrl())
                .url(shareBean.getUrl())
                .shareType(share_type)    //image/webpage/video
                .orderPlatfroms("wechat", "wechat_pyq");
        shareWith(context, builder.build());
    }

    public static void shareToWechatMoments(Context context, ShareBean shareBean) {
        if (context == null) {
            return;
        }
        String share_type = (shareBean.getShareType() == 1) ? "webpage" : (shareBean.getShareType() == 3) ? "image" : "video";
        ShareParams.Builder builder = new ShareParams.Builder();
        builder.title(shareBean.getTitle()).description(shareBean.getDes())
                .imgUrl(shareBean.getBitmapUrl())
                .url(shareBean.getUrl())
                .shareType(share_type)    //image/webpage/video
                .platfrom("wechat_pyq")
                .orderPlatfroms("wechat", "wechat_pyq");
        shareWith(context, builder.build());
    }

    /**
     * 启动图片上传页面
     *
     * @param filePath  要上传图片的本地路径
     * @param subjectId 专题的id
     */
    public static void startPicUpload(Context context, String filePath, String subjectId) {
        startUploadActivity(context, filePath, subjectId);
    }

    /**
     * 用于分享的调用
     */
    public static void shareWith(Context context, ShareParams param) {
        // A no-op listener is attached only when none is set, so the medal request in
        // ShareResultListener.onShareResult still runs for callers that pass no listener.
        if (param != null && param.getShareResultListener() == null) {
            param.setShareResultListener(new ShareResultListener() {
                @Override
                public void onCartoonShareResult(String status, String msg) {

                }
            });
        }
        ToastHelper.setDelegate(new ShareToastAdapter());
        ShareModule.startShare(context, param);
    }

    private static void startUploadActivity(Context context, String filePath, String subjectId) {
        Class clazz = null;
        try {
            // The class is looked up by name at run time, picking the pad screen on large screens;
            // if it cannot be loaded, the trace is printed and nothing starts.
            clazz = Class.forName(DeviceUtils2.isLargeScreen() ? "com.velreren.video.child.elrenia.PadACGPicUploadActivity" :
                    "com.velreren.video.child.elrenia.ACGPicUploadActivity");
            Intent intent = new Intent(context, clazz);
            intent.putExtra("filePath", filePath);
            intent.putExtra("subjectId", subjectId);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the plugin's result callback: medal handling runs first, then onCartoonShareResult is
     * called for every result, whether it succeeded or not.
     */
    public static abstract class ShareResultListener implements ShareParams.IOnShareResultListener {

        @Override
        public void onShareResult(String status, String msg) {
            if (isNeedAddMedal()) {
                DebugLog.debug("share", "add medal = " + status + " " + msg);
                // Only the exact status "success" requests the level; other statuses are just
                // logged.
                if ("success".equals(status)) {
                    MedalManager.getInstance().requestLevel("social", "share", 1, null);
                }
            }

            onCartoonShareResult(status, msg);
        }

        /**
         * Subclasses return false to skip both the log line and the medal request.
         */
        public boolean isNeedAddMedal() {
            return true;
        }

        public abstract void onCartoonShareResult(String status, String msg);

    }
}
