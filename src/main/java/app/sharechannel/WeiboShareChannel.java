/*
 * Prepares and sends a share to Weibo. isShareable picks the share type, using the Weibo-specific
 * type unless it is -1, and fills the bean's channel fields for it. doShare calls shareToWeibo,
 * which, when Weibo and the share plugin are available, uses dispatchChannelImage to pick an image
 * source: in-memory bytes, a large remote download, a normal image load, a ready local file, or
 * none for type 2. Each route ends either in launchWeiboShare, through the plugin or
 * ShareSinaActivity, or in reportShareFailure with a reason string.
 */
package app.sharechannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.share.wrapper.ShareSinaActivity;

import java.io.File;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.basecore.imageloader.LargeImageFetcher;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;

import app.sysutil.FileUtils2;
import shareimage.ImageLoadHelper;
import image.loader2.ImageCallback;
import sharesdk.PluginSwitch;
import app.utils.SharedPrefs;
import shareconfig.ShareDefaults;
import app.share3.ShareBizHelper;
import com.velreren.video.child.R;
import sharelog.ShareLogger;
import app.share5.ShareDataManager;
import app.share7.SharePluginUtils;
import app.share7.ShareToastUtils;
import app.share7.ShareUtils;

public class WeiboShareChannel extends ShareHandler {

    private boolean isValidMediaUrl(String url) {
        return ShareUtils.isHttpUrl(url) || ShareUtils.checkLocalFile(url);
    }

    /**
     * Later sources win: the Weibo GIF path overrides the generic GIF path, which overrides the
     * page URL. This is the only preparer that can reject a share, which it does when the chosen
     * path is neither an http URL nor a local file.
     */
    private boolean prepareGifShare(Context context, ShareBean bean) {
        bean.setChannelDes(getShareTitle(context, bean));
        String path = bean.getUrl();
        if (!ShareUtils.isEmptyString(bean.getGifImgPath())) {
            path = bean.getGifImgPath();
        }
        if (!ShareUtils.isEmptyString(bean.getWbGifPath())) {
            path = bean.getWbGifPath();
        }
        if (!isValidMediaUrl(path)) {
            return false;
        }
        bean.setChannelGifPath(path);
        return true;
    }

    private boolean prepareImageShare(Context context, ShareBean bean) {
        String des = getShareTitle(context, bean);
        if (bean.isAddUrlForWbImageShare() && !des.contains("http")) {
            des = String.format("", new Object[]{des, buildShareUrl(bean)});
        }
        bean.setChannelDes(des);
        bean.setChannelImgUrlOrPath(getBitmapUrlForShare(bean));
        return true;
    }

    /**
     * The channel URL is set first because buildTitleWithUrl reads it back from the bean.
     */
    private boolean prepareUrlTitleShare(Context context, ShareBean bean) {
        bean.setChannelUrl(buildShareUrl(bean));
        bean.setChannelTitle(buildTitleWithUrl(context, bean));
        return true;
    }

    /**
     * Order matters: buildDescription reads the channel URL, so the URL must be set before the
     * description.
     */
    private boolean prepareDefaultShare(Context context, ShareBean bean) {
        bean.setChannelUrl(buildShareUrl(bean));
        bean.setChannelImgUrlOrPath(getBitmapUrlForShare(bean));
        bean.setChannelDes(buildDescription(context, bean));
        return true;
    }

    /**
     * Common failure exit: shows the failure toast, marks the share done and reports result 2 with
     * a reason such as data_err or load_error_ plus the loader's message.
     */
    private void reportShareFailure(String info, ShareBean bean) {
        ShareToastUtils.showShareToast(QyContext.getAppContext(), bean, 2);
        ShareBizHelper.markShareDone();
        ShareDataManager.getInstance().onResultWithMessage(2, info);
    }

    /**
     * Last step of the file route: the file is checked on disk again before its path replaces the
     * channel image, and a missing file becomes a path_not_exist failure.
     */
    private void shareSavedFile(Context context, File file, ShareBean bean) {
        String path = file.getAbsolutePath();
        if (ShareUtils.checkLocalFile(path)) {
            bean.setChannelImgUrlOrPath(path);
            ShareDataManager.getInstance().setShareBean(bean);
            ShareUtils.clearShareWidget();
            launchWeiboShare(context, bean, null);
            return;
        }
        reportShareFailure("path_not_exist", bean);
        ShareUtils.clearShareWidget();
        ShareLogger.log("ShareWeibo-----> ", "file save to ", path, " failed");
    }

    /**
     * With the plugin enabled, copies the weibo_login_agree_info preference into the bean's share
     * bundle, creating the bundle if there is none, and sends through the plugin with the
     * application context. Otherwise the bean is parcelled into ShareSinaActivity's extras.
     */
    private void launchWeiboShare(Context context, ShareBean bean, Callback<PluginExBean> callback) {
        if (PluginSwitch.getInstance().isEnabled()) {
            if (!(bean == null || bean.getShareBundle() == null)) {
                bean.getShareBundle().putBoolean("weibo_login_agree_info", SharedPrefs.getDefaultBoolean(context, "weibo_login_agree_info", false));
            }
            if (!(bean == null || bean.getShareBundle() != null)) {
                Bundle bg = new Bundle();
                bg.putBoolean("weibo_login_agree_info", SharedPrefs.getDefaultBoolean(context, "weibo_login_agree_info", false));
                bean.setShareBundle(bg);
            }
            SharePluginUtils.shareViaPluginSync(QyContext.getAppContext(), bean, callback);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        // An Activity context starts the screen directly and resets the share state right away.
        if (context instanceof Activity) {
            Activity superActivity = (Activity) context;
            Intent intent = new Intent(superActivity, ShareSinaActivity.class);
            intent.putExtra("bundle", bundle);
            superActivity.startActivity(intent);
            ShareBizHelper.resetShare(context);
            return;
        }
        Intent intent2 = new Intent();
        intent2.setClass(context, ShareSinaActivity.class);
        intent2.putExtra("bundle", bundle);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent2);
    }

    /**
     * Prefers the Weibo image when ShareUtils judges it a valid source, then the generic bitmap
     * URL, and falls back to the default image path when that is empty.
     */
    private String getBitmapUrlForShare(ShareBean bean) {
        String imagePathOrUrl = bean.getBitmapUrl();
        if (ShareUtils.isValidImageSource(bean.getWbImgUrlOrPath())) {
            imagePathOrUrl = bean.getWbImgUrlOrPath();
        }
        return ShareUtils.isEmptyString(imagePathOrUrl) ? ShareDefaults.DEFAULT_IMAGE_PATH : imagePathOrUrl;
    }

    /**
     * The Weibo title overrides the general one and is wrapped in weiboTitleFormat when
     * addWeiboCommonTitle is set. Text without http is cut to 100 characters, so a 130-character
     * title keeps its first 100.
     */
    private String buildDescription(Context context, ShareBean bean) {
        String des = bean.getTitle();
        if (!TextUtils.isEmpty(bean.getWbTitle())) {
            des = bean.getWbTitle();
        }
        if (!(TextUtils.isEmpty(des) || !bean.isAddWeiboCommonTitle())) {
            des = context.getResources().getString(R.string.weiboTitleFormat, new Object[]{des});
        }
        if (!des.contains("http")) {
            if (!TextUtils.isEmpty(des) && des.length() > 100) {
                des = des.substring(0, 100);
            }
            String channelUrl = bean.getChannelUrl();
            if (!TextUtils.isEmpty(channelUrl)) {
                return String.format("", new Object[]{des, channelUrl});
            }
        }
        return des;
    }

    /**
     * Falls back from the Weibo title to the general title and then to defaultShareTitle. A title
     * of exactly one space is returned as an empty string, giving blank text instead of the
     * default.
     */
    private String getShareTitle(Context context, ShareBean bean) {
        String des = bean.getTitle();
        if (!TextUtils.isEmpty(bean.getWbTitle())) {
            des = bean.getWbTitle();
        }
        if (TextUtils.isEmpty(des)) {
            des = context.getResources().getString(R.string.defaultShareTitle);
        }
        if (" ".equals(des)) {
            return "";
        }
        return des;
    }

    /**
     * A title that already contains http is returned as is. Otherwise the String.format branch is
     * taken only when Weibo is installed, the plugin is available and the channel URL is
     * non-empty.
     */
    private String buildTitleWithUrl(Context context, ShareBean bean) {
        String title = bean.getTitle();
        if (!TextUtils.isEmpty(bean.getWbTitle())) {
            title = bean.getWbTitle();
        }
        if (title.contains("http")) {
            return title;
        }
        if (ShareUtils.isWeiboInstalled(context) && SharePluginUtils.isSharePluginAvailable()) {
            String channelUrl = bean.getChannelUrl();
            if (!TextUtils.isEmpty(channelUrl)) {
                return String.format("", new Object[]{title, channelUrl});
            }
        }
        return title;
    }

    /**
     * Returns the raw URL when shouldAddUrlParams is true. Otherwise it appends
     * social_platform=weibo. With the plugin off it also appends the Weibo suffix when one is set;
     * with the plugin on it appends p1 and a src value chosen by share location 2202_1 or 2202_2.
     */
    public static String buildShareUrl(ShareBean bean) {
        if (ShareUtils.shouldAddUrlParams(bean)) {
            return bean.getUrl();
        }
        String source;
        if (!PluginSwitch.getInstance().isEnabled()) {
            source = ShareUtils.appendUrlParams(bean.getUrl(), "social_platform=weibo", bean.isChargeUrlAnchor());
            if (com.velreren.video.child.utils.StringUtils.isEmpty(bean.getWbUrlSuffix())) {
                return source;
            }
            return source + bean.getWbUrlSuffix();
        } else {
            source = ShareUtils.appendUrlParams(bean.getUrl(), "p1=2_22_222&social_platform=weibo", bean.isChargeUrlAnchor());
            if (ShareBizHelper.isFromPlayerShare(bean)) {
                source = ShareUtils.appendUrlParams(source, "", bean.isChargeUrlAnchor());
            }
            if ("2202_1".equals(bean.getShareLocation())) {
                return ShareUtils.appendUrlParams(source, "src=weibo", bean.isChargeUrlAnchor());
            }
            if ("2202_2".equals(bean.getShareLocation())) {
                return ShareUtils.appendUrlParams(source, "src=weibo_circl", bean.isChargeUrlAnchor());
            }
            return source;
        }
    }

    /**
     * Loads the image, compresses it to the 450 limit and sends it as in-memory bytes; a load
     * failure reports load_error_ plus the loader's message.
     */
    private void loadImageForShare(final Context context, final ShareBean bean, final String url) {
        ImageLoadHelper.loadImage(context, url, true, new ImageCallback() {
            @Override
            public void onImageLoaded(String url, Bitmap bitmap) {
                byte[] bytes = ShareUtils.compressBitmapToLimit(bitmap, 450.0d);
                bean.setImageDatas(bytes);
                ShareUtils.clearShareWidget();
                launchWeiboShare(context, bean, null);
                ShareDataManager.getInstance().setShareBean(bean);
            }

            @Override
            public void onImageFailed(String err) {
                reportShareFailure("load_error_" + err, bean);
                ShareUtils.clearShareWidget();
                ShareLogger.log("ShareWeibo-----> ", "file is not avaliable");
            }
        });
    }

    /**
     * Arrays of at most 460800 bytes are attached to the bean unchanged. Larger ones take the file
     * route, where an error preparing the share directory reports checkDir_err.
     */
    private void shareImageBytes(final Context context, final ShareBean bean, final byte[] bytes) {
        // Large images go through a file instead of being passed in memory
        if (bytes.length > 460800) {
            ShareUtils.prepareShareDir(context, new Callback<File>() {
                @Override
                public void onSuccess(File sharePic) {
                    Bitmap weiboBitmap = ShareUtils.decodeByteArrayToBitmap(bytes);
                    // On API 29 and up, the large image is compressed again to the 450 limit and
                    // sent in memory, with no temp file.
                    if (Build.VERSION.SDK_INT >= 29) {
                        byte[] tmpPicData = ShareUtils.compressBitmapToLimit(weiboBitmap, 450.0d);
                        bean.setImageDatas(tmpPicData);
                        ShareUtils.clearShareWidget();
                        launchWeiboShare(context, bean, null);
                        ShareDataManager.getInstance().setShareBean(bean);
                        return;
                    }
                    // Below API 29, a temp file is written: the local channel image is copied if
                    // there is one, otherwise the decoded bitmap is saved. The image bytes are
                    // then cleared so that only the file path is shared.
                    File sharePicFile = new File(sharePic, ShareUtils.getTempFileName());
                    String filePath = sharePicFile.getAbsolutePath();
                    if (ShareUtils.hasLocalChannelImage(context, bean)) {
                        ShareUtils.copyFile(new File(bean.getChannelImgUrlOrPath()), sharePicFile);
                    } else {
                        ShareUtils.saveBitmapToFile(filePath, weiboBitmap);
                    }
                    bean.setImageDatas(null);
                    shareSavedFile(context, sharePicFile, bean);
                }

                @Override
                public void onFail(Object failFlag) {
                    reportShareFailure("checkDir_err", bean);
                    ShareUtils.clearShareWidget();
                }
            });
            return;
        }
        bean.setImageDatas(bytes);
        ShareUtils.clearShareWidget();
        launchWeiboShare(context, bean, null);
        ShareDataManager.getInstance().setShareBean(bean);
    }

    /**
     * Sources are checked in a fixed order: bytes already on the bean, then a remote non-GIF image
     * when large images are enabled, then any image ShareUtils can load, then a ready local file,
     * then type 2 with no image. Anything else fails with data_err. For type 4, the GIF path
     * replaces the image path.
     */
    private void dispatchChannelImage(final Context context, final ShareBean bean) {
        int shareType = bean.getChannelShareType();
        String imagePathOrUrl = bean.getChannelImgUrlOrPath();
        if (shareType == 4) {
            imagePathOrUrl = bean.getChannelGifPath();
        }
        if (bean.getImageDatas() != null && bean.getImageDatas().length > 0) {
            shareImageBytes(context, bean, bean.getImageDatas());
        } else if (shareType != 4 && ShareUtils.isHttpUrl(imagePathOrUrl) && ShareDefaults.largeImageEnabled) {
            final String imagePath = imagePathOrUrl;
            if (context instanceof Activity) {
                ShareUtils.showToast((Activity) context, context.getString(R.string.loadingText));
            }
            new LargeImageFetcher().loadUrl(context, imagePathOrUrl, new LargeImageFetcher.FileCallback() {
                @Override
                public void onFile(File file) {
                    byte[] bytes = FileUtils2.readBytes(file);
                    // A downloaded file that does not decode falls back to a normal image load of
                    // the same URL instead of failing.
                    if (ShareUtils.decodeByteArrayToBitmap(bytes) == null) {
                        ShareLogger.log("ShareWeibo-----> ", "loadLargeImage imageData error");
                        loadImageForShare(context, bean, imagePath);
                        return;
                    }
                    shareImageBytes(context, bean, bytes);
                }

                @Override
                public void onFailure() {
                    reportShareFailure("load_large_error_" + imagePath, bean);
                    ShareUtils.clearShareWidget();
                    ShareLogger.log("ShareWeibo-----> ", "file is not avaliable");
                }
            });
        } else if (ShareUtils.canShareImage(imagePathOrUrl)) {
            loadImageForShare(context, bean, imagePathOrUrl);
        } else if (ShareUtils.isLocalFileReady(imagePathOrUrl)) {
            launchWeiboShare(context, bean, null);
            ShareDataManager.getInstance().setShareBean(bean);
        } else if (shareType == 2) {
            launchWeiboShare(context, bean, null);
        } else {
            reportShareFailure("data_err", bean);
        }
    }


    /**
     * Sets rseat and shrtgt to 2 and continues only when Weibo is installed and the plugin is
     * available. The in-progress flag is cleared as soon as dispatch starts, even though image
     * loads may still be pending.
     */
    public void shareToWeibo(Context context, ShareBean bean) {
        bean.setRseat("" + 2);
        bean.setShrtgt("" + 2);
        if (ShareUtils.isWeiboInstalled(context) && SharePluginUtils.isSharePluginAvailable()) {
            dispatchChannelImage(context, bean);
            ShareBizHelper.setShareInProgress(false);
        }
    }

    /**
     * Types 0, 1 and 5 get URL, image and description; type 2 gets URL and title; type 3 gets an
     * image; type 4 gets a GIF. Any other value makes the share unavailable. The chosen type is
     * stored on the bean for dispatchChannelImage to read.
     */
    @Override
    protected boolean isShareable(Context context, ShareBean bean) {
        int wbShareType = bean.getShareType();
        if (bean.getWbShareType() != -1) {
            wbShareType = bean.getWbShareType();
        }
        bean.setChannelShareType(wbShareType);
        if (wbShareType == 0 || wbShareType == 1) {
            return prepareDefaultShare(context, bean);
        }
        if (wbShareType == 2) {
            return prepareUrlTitleShare(context, bean);
        }
        if (wbShareType == 3) {
            return prepareImageShare(context, bean);
        }
        if (wbShareType == 4) {
            return prepareGifShare(context, bean);
        }
        if (wbShareType != 5) {
            return false;
        }
        return prepareDefaultShare(context, bean);
    }

    @Override
    protected void doShare(Context context, ShareBean bean) {
        ShareLogger.log("ShareWeibo-----> ", "enter share");
        shareToWeibo(context, bean);
    }
}
