/*
 * Shares a bean through a plugin for the "zfb" channel. isShareable picks a check by share type
 * and, for types 0, 1 and 5, fills the bean's channel URL, title, description and image with
 * fallbacks. doShare tags the bean and calls SharePluginUtils.shareViaPlugin. PluginCallback then
 * resets share state, maps the returned toast text to a result code, shows a toast and passes the
 * code and error text to ShareDataManager.
 */
package app.sharechannel;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import app.share3.ShareBizHelper;
import com.velreren.video.child.R;
import app.share5.ShareDataManager;
import sharelog.ShareLogger;
import app.share7.SharePluginUtils;
import app.share7.ShareToastUtils;
import app.share7.ShareUtils;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;
import share2.ShareDeliver;

public class ZfbShare extends ShareHandler {
    private static class PluginCallback extends Callback<PluginExBean> {
        /**
         * Held weakly so a pending plugin callback does not keep the context reachable; it may be
         * gone when the answer arrives.
         */
        private WeakReference<Context> contextRef;
        private ShareBean shareBean;

        public PluginCallback(Context context, ShareBean shareBean) {
            this.contextRef = new WeakReference<>(context);
            this.shareBean = shareBean;
        }

        @Override
        public void onSuccess(PluginExBean exBean) {
            // 0: unknown, 1: success, 2: failure, 3: cancelled
            int result = 0;
            // With the context gone the share is only marked done, since resetShare takes a
            // context.
            if (contextRef.get() != null) {
                ShareBizHelper.resetShare(contextRef.get());
            } else {
                ShareBizHelper.markShareDone();
            }

            Context context = contextRef.get();
            BaseBundle dataBundle = exBean.getBundle();
            String shareToast = dataBundle.getString("shareToast");
            String errStr = dataBundle.getString("errStr");
            // The result comes from comparing the plugin's toast text with the localized success,
            // cancel and failure strings; any other text, or a collected context, leaves it at 0
            // with no toast.
            if (context != null && context.getResources().getString(R.string.SHARE_SUCCESSED).equals(shareToast)) {
                result = 1;
                ShareDeliver.deliverShareParams(QyContext.j(), shareBean);
                ShareToastUtils.showShareToast(context, shareBean, 1);
            } else if (context != null && context.getString(R.string.SHARE_CANCELED).equals(shareToast)) {
                result = 3;
                ShareToastUtils.showShareToast(context, shareBean, 3);
            } else if (context != null && context.getString(R.string.SHARE_FAILED).equals(shareToast)) {
                result = 2;
                ShareToastUtils.showShareToast(context, shareBean, 2);
            }

            ShareDataManager.getInstance().onResultWithMessage(result, errStr);
        }
    }

    /**
     * Sent as the social_platform value when parameters are appended to the URL.
     */
    private static final String CHANNEL_ZHIFUBAO = "zhifubao_friend";
    private static final String DEFAULT_TITLE = "title";
    private static final String DEFAULT_DES = "des";
    private static final String DEFAULT_IMAGE_URL = "http://img.example/common/20151208/87b50785390941e58c30b681d82d76b9.png";

    private boolean prepareShareData(ShareBean shareBean) {
        // When the check fails the bean is left unchanged and the share is refused.
        boolean valid = ShareUtils.checkUrlAndBitmap(shareBean.getUrl(), shareBean.getBitmapUrl());
        if (!valid) {
            return false;
        } else {
            shareBean.setChannelUrl(getChannelUrl(shareBean));
            shareBean.setChannelTitle(getChannelTitle(shareBean));
            shareBean.setChannelDes(getChannelDes(shareBean));
            shareBean.setChannelImgUrlOrPath(getChannelImgUrl(shareBean));
            return true;
        }
    }

    private String getChannelImgUrl(ShareBean shareBean) {
        String imgUrl = shareBean.getBitmapUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = DEFAULT_IMAGE_URL;
        }

        return imgUrl;
    }

    private String getChannelDes(ShareBean shareBean) {
        String des = shareBean.getDes();
        // A non-empty aliText replaces the description, and if both are empty the result is "des";
        // e.g. des "A" with an empty aliText gives "A".
        if (!TextUtils.isEmpty(shareBean.getAliText())) {
            des = shareBean.getAliText();
        }

        if (TextUtils.isEmpty(des)) {
            des = DEFAULT_DES;
        }

        return des;
    }

    private String getChannelTitle(ShareBean shareBean) {
        String title = shareBean.getTitle();
        if (!TextUtils.isEmpty(shareBean.getAliTitle())) {
            title = shareBean.getAliTitle();
        }

        if (TextUtils.isEmpty(title)) {
            title = DEFAULT_TITLE;
        }

        return title;
    }

    private String getChannelUrl(ShareBean shareBean) {
        // When shouldAddUrlParams returns true the URL is used as is; otherwise the fixed
        // parameter string carrying this channel's platform value is appended, honoring the bean's
        // anchor flag.
        return ShareUtils.shouldAddUrlParams(shareBean) ? shareBean.getUrl() : ShareUtils.appendUrlParams(shareBean.getUrl(), "p1=2_22_222&social_platform=" + CHANNEL_ZHIFUBAO, shareBean.isChargeUrlAnchor());
    }

    private void startShare(Context context, ShareBean shareBean) {
        // Both tags are set before the plugin call so the shared bean carries them.
        shareBean.setRseat("clkshr_21");
        shareBean.setShrtgt("21");
        // The plugin call uses QyContext.j() rather than the given context, which only the
        // callback keeps.
        SharePluginUtils.shareViaPlugin(QyContext.j(), shareBean, new PluginCallback(context, shareBean));
    }

    private boolean isImageUrl(String path) {
        return ShareUtils.isHttpUrl(path) || ShareUtils.checkLocalFile(path);
    }

    private boolean hasValidBitmap(ShareBean shareBean) {
        return this.isImageUrl(shareBean.getBitmapUrl());
    }

    private boolean applyTitle(ShareBean shareBean) {
        shareBean.setChannelTitle(this.getChannelTitle(shareBean));
        return true;
    }

    @Override
    protected boolean isShareable(Context context, ShareBean shareBean) {
        // Type 2 always passes after setting the title, type 3 only needs a usable image path, and
        // any other type is refused.
        switch (shareBean.getShareType()) {
            case 0:
            case 1:
            case 5:
                return this.prepareShareData(shareBean);
            case 2:
                return this.applyTitle(shareBean);
            case 3:
                return this.hasValidBitmap(shareBean);
            default:
                return false;
        }
    }

    @Override
    protected void doShare(Context context, ShareBean shareBean) {
        ShareLogger.log("ShareZFB--->", "enter share");
        this.startShare(context, shareBean);
    }
}
