/*
 * Checks whether a share bean can go to the "qq" channel or to any other channel, fills the bean's
 * channel fields (resolved type, title, description, image, URL, GIF path), and then runs the
 * share. isShareable sends "qq" beans to prepareQqChannel and all others to prepareOtherChannel.
 * That step must come before doShare, because shareWithChannel branches on the channel type and
 * image path it stores. shareWithChannel takes one of four routes: decode preloaded image bytes,
 * load a network image, copy a GIF into the share directory on Android Q and above, or launch
 * directly; each route ends in launchShareActivity once a usable file or URL is ready. Failures go
 * through reportShareError, and outcomes return through ShareResultCallback, which maps the
 * returned toast text to a numeric result.
 */
package app.sharechannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.share.wrapper.ShareQQActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import app.device5.UrlQuery;
import app.share3.ShareBizHelper;
import com.velreren.video.child.R;
import app.share5.ShareDataManager;
import app.share5.ShareRelationshipModel;
import app.share7.ShareFileUtils;
import app.share7.SharePluginUtils;
import app.share7.ShareToastUtils;
import app.share7.ShareUtils;
import image.loader2.ImageCallback;
import sharesdk.PluginSwitch;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;
import share2.ShareDeliver;
import shareconfig.ShareDefaults;
import sharelog.ShareLogger;
import shareimage.ImageLoadHelper;

/**
 * Share handler for the QQ and QZone channels.
 */
public class QqShareHandler extends ShareHandler {

    // ---- capability check ----

    @Override
    protected boolean isShareable(Context context, ShareBean shareBean) {
        // Only the exact channel "qq" gets per-type preparation; every other channel, "qqsp"
        // included, follows the zone-style rules in prepareOtherChannel.
        if ("qq".equals(shareBean.getChannel())) {
            return prepareQqChannel(shareBean);
        }
        return prepareOtherChannel(context, shareBean);
    }

    private boolean prepareQqChannel(ShareBean shareBean) {
        // A qq-specific share type overrides the generic one unless it is -1; for example
        // shareType 0 with qqShareType 3 turns the bean into an image share.
        int finalShareType = shareBean.getShareType();
        if (shareBean.getQqShareType() != -1) {
            finalShareType = shareBean.getQqShareType();
        }
        // The resolved type is stored on the bean so that shareWithChannel later branches on it
        // rather than on the original share type.
        shareBean.setChannelShareType(finalShareType);

        switch (finalShareType) {
            // Image share: pickQqImagePath never returns an empty string because it falls back to
            // a default path, so acceptance rests entirely on isValidImagePath.
            case 3: {
                String path = pickQqImagePath(shareBean);
                boolean canShare = isValidImagePath(path);
                if (canShare) {
                    shareBean.setChannelImgUrlOrPath(path);
                }
                return canShare;
            }
            // GIF share: accepted only when ShareUtils.checkLocalFile accepts the chosen path;
            // pickGifPath falls back to the bean's URL when no GIF path is set.
            case 4: {
                String path = pickGifPath(shareBean);
                boolean canShare = ShareUtils.checkLocalFile(path);
                if (canShare) {
                    shareBean.setChannelGifPath(path);
                }
                return canShare;
            }
            // Types 0, 1, 2 and 5 share the link-style fill; any other value, negative ones
            // included, rejects the share.
            case 0:
            case 1:
            case 2:
            case 5:
                return fillQqChannel(shareBean);
            default:
                return false;
        }
    }

    /**
     * For image shares (type 3), preloaded bytes are accepted only when the bitmap URL is empty;
     * once a bitmap URL is set it must be a valid image source even if bytes exist. Every other
     * type needs URL and bitmap to pass ShareUtils.checkUrlAndBitmap.
     */
    private boolean prepareOtherChannel(Context context, ShareBean shareBean) {
        if (shareBean.getShareType() == 3) {
            if (TextUtils.isEmpty(shareBean.getBitmapUrl()) && shareBean.getImageDatas() != null
                    && shareBean.getImageDatas().length > 0) {
                // pre-loaded image bytes, ok
            } else if (!isValidImagePath(shareBean.getBitmapUrl())) {
                return false;
            }
        } else {
            if (shareBean.getShareType() != 3
                    && !ShareUtils.checkUrlAndBitmap(shareBean.getUrl(), shareBean.getBitmapUrl())) {
                return false;
            }
        }

        // Unlike the qq path, the channel type is copied unchanged, and the limits are looser:
        // titles keep at most 200 chars and descriptions at most 600.
        shareBean.setChannelShareType(shareBean.getShareType());
        shareBean.setChannelTitle(pickZoneTitle(context, shareBean, 200));
        shareBean.setChannelDes(pickZoneDescription(shareBean, 600));
        shareBean.setChannelImgUrlOrPath(pickImageUrl(shareBean));
        shareBean.setChannelUrl(buildShareUrl(shareBean));
        return true;
    }

    /**
     * Link-style qq fill: the title is cut to 30 chars and the description to 40, so a 45-char
     * title keeps its first 30.
     */
    private boolean fillQqChannel(ShareBean shareBean) {
        if (!ShareUtils.checkUrlAndBitmap(shareBean.getUrl(), shareBean.getBitmapUrl())) {
            return false;
        }
        // buildShareUrl can also set rseat and shrtgt on the bean when the plugin switch is on.
        shareBean.setChannelUrl(buildShareUrl(shareBean));
        shareBean.setChannelTitle(pickQqTitle(shareBean, 30));
        shareBean.setChannelDes(pickQqDescription(shareBean, 40));
        shareBean.setChannelImgUrlOrPath(pickImageUrl(shareBean));
        return true;
    }

    // ---- perform share ----

    @Override
    protected void doShare(Context context, ShareBean bean) {
        ShareLogger.log("ShareQQ----> ", "enter share");
        shareWithChannel(context, bean);
    }

    public void shareWithChannel(final Context context, final ShareBean bean) {
        // Only "qq" and "qqsp" get fixed rseat/shrtgt values here; any other channel keeps
        // whatever values the bean already holds.
        if ("qq".equals(bean.getChannel())) {
            bean.setRseat("clkshr_6");
            bean.setShrtgt("6");
        } else if ("qqsp".equals(bean.getChannel())) {
            bean.setRseat("clkshr_4");
            bean.setShrtgt("4");
        }
        String url = bean.getChannelImgUrlOrPath();

        // pre-loaded bytes shortcut
        if (bean.getImageDatas() != null && bean.getImageDatas().length > 0) {
            ShareLogger.log("ShareQQ----> ", "share ");
            Bitmap bitmap = ShareUtils.decodeByteArrayToBitmap(bean.getImageDatas());
            // Clearing the bytes means a later call on this bean skips this branch, and the bean
            // parceled at launch no longer carries them.
            bean.setImageDatas(null);
            if (bitmap != null) {
                shareBitmap(bitmap, context, bean);
            } else {
                ShareLogger.log("ShareQQ----> ", "bitmap is null");
                reportShareError("bitmap_null", bean);
            }
            return;
        }

        // network image: load it before sharing
        if (bean.getChannelShareType() == 3 && ShareUtils.canShareImage(url)) {
            ShareLogger.log("ShareQQ----> ", "iamge share for net imageUrl");
            // The loading toast needs an Activity, so it is shown only when the context is one.
            if (context instanceof Activity) {
                ShareUtils.showToast((Activity) context, context.getString(R.string.kh_share_loading));
            }
            // The loaded bitmap goes through shareBitmap to be written to disk; a load failure
            // reports the key "load_error_" followed by the loader's message.
            ImageLoadHelper.loadImage(context, url, true, new ImageCallback() {

                @Override
                public void onImageLoaded(String url, Bitmap bitmap) {
                    shareBitmap(bitmap, context, bean);
                }

                @Override
                public void onImageFailed(String msg) {
                    reportShareError("load_error_" + msg, bean);
                    ShareUtils.clearShareWidget();
                    ShareLogger.log("ShareQQ----> ", " image shareType ,load image from net is error");
                }
            });
            return;
        }

        // GIF on Android Q and above: copy to the share dir first
        if (bean.getChannelShareType() == 4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ShareUtils.prepareShareDir(context, new Callback<File>() {
                @Override
                public void onSuccess(File shareDir) {
                    // The copy keeps the GIF's file name, and the bean's GIF path is pointed at
                    // the copy before launch.
                    File target = new File(shareDir,
                            new File(bean.getChannelGifPath()).getName());
                    ShareUtils.copyFile(new File(bean.getChannelGifPath()), target);
                    bean.setChannelGifPath(target.getPath());
                    launchShareActivity(context, bean, new ShareResultCallback(context, bean));
                }

                @Override
                public void onFail(Object error) {
                    reportShareError("checkDir_err", bean);
                    ShareUtils.clearShareWidget();
                }
            });
            return;
        }

        // Every remaining case launches with the channel fields exactly as isShareable prepared
        // them.
        launchShareActivity(context, bean, new ShareResultCallback(context, bean));
    }

    /**
     * Writes the bitmap into the share directory before launch; if the directory cannot be
     * prepared, the error key is "checkDir_err" and the share widget is cleared.
     */
    private void shareBitmap(final Bitmap bitmap, final Context context, final ShareBean bean) {
        ShareUtils.prepareShareDir(context, new Callback<File>() {
            @Override
            public void onSuccess(File shareDir) {
                saveBitmapFile(context, shareDir, bitmap, bean);
            }

            @Override
            public void onFail(Object error) {
                reportShareError("checkDir_err", bean);
                ShareUtils.clearShareWidget();
            }
        });
    }

    private void saveBitmapFile(Context context, File dir, Bitmap bitmap, ShareBean bean) {
        // The millisecond prefix gives repeated shares in the same directory different file names.
        File image = new File(dir, System.currentTimeMillis() + "_" + ShareUtils.getTempFileName());
        String strPath = image.getAbsolutePath();

        // When ShareUtils.shouldCompressLargeImage holds, the file at the channel image path is
        // copied instead, and the decoded bitmap is not written.
        if (ShareUtils.shouldCompressLargeImage(context, bean)) {
            ShareUtils.copyFile(new File(bean.getChannelImgUrlOrPath()), image);
        } else {
            ShareUtils.saveBitmapToFile(strPath, bitmap);
        }

        // Success is judged by whether the file exists afterwards, not by the return value of the
        // copy or the save.
        if (ShareUtils.checkLocalFile(strPath)) {
            bean.setChannelImgUrlOrPath(strPath);
            // The bean is stored before launch; ShareResultCallback stores its own bean only when
            // the manager holds none, so this earlier store takes precedence.
            ShareDataManager.getInstance().setShareBean(bean);
            ShareUtils.clearShareWidget();
            launchShareActivity(context, bean, new ShareResultCallback(context, bean));
        } else {
            reportShareError("path_not_exist", bean);
            ShareUtils.clearShareWidget();
            ShareLogger.log("ShareQQ----> ", "file save to " + strPath + " failed");
        }
    }

    private void launchShareActivity(Context context, ShareBean bean, ShareResultCallback callback) {
        // With a mini app, the bundle's "miniQQPath" gets the share code appended and its query
        // params replaced from ShareBizHelper.buildVfmMap, and the result is stored under
        // "miniPath".
        if (hasMiniApp(context, bean)) {
            BaseBundle miniAppBundle = bean.getMiniAppBundle();
            String miniAppPath = miniAppBundle.getString("miniQQPath");
            String miniAppPathWithCode = ShareRelationshipModel.appendShareCode(miniAppPath, bean.isChargeUrlAnchor());
            LinkedHashMap<String, String> vfmeParams = ShareBizHelper.buildVfmMap(bean);
            if (vfmeParams != null) {
                miniAppPathWithCode = UrlQuery.replaceQueryParams(miniAppPathWithCode, vfmeParams);
            }
            miniAppBundle.putString("miniPath", miniAppPathWithCode);
        } else {
            // Without a mini app, the bundle is dropped so that the bean sent to the share target
            // carries none.
            bean.setMiniAppBundle(null);
        }

        // The plugin switch chooses between an asynchronous plugin share and starting
        // ShareQQActivity with the bean parceled as "bean" inside the "bundle" extra.
        if (PluginSwitch.getInstance().isEnabled()) {
            SharePluginUtils.shareViaPluginAsync(QyContext.j(), bean, callback);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", bean);
            // An Activity context starts the screen directly and resets the share right away; any
            // other context needs FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
            // activity from outside an Activity, and does not reset here.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent shareIntent = new Intent(activity, ShareQQActivity.class);
                shareIntent.putExtra("bundle", bundle);
                activity.startActivity(shareIntent);
                ShareBizHelper.resetShare(context);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, ShareQQActivity.class);
                intent.putExtra("bundle", bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Shows the failure toast (kind 2), marks the share done, and reports result 2 with the key,
     * one of "bitmap_null", "load_error_…", "checkDir_err" or "path_not_exist".
     */
    private void reportShareError(String key, ShareBean shareBean) {
        ShareToastUtils.showShareToast(QyContext.j(), shareBean, 2);
        ShareBizHelper.markShareDone();
        ShareDataManager.getInstance().onResultWithMessage(2, key);
    }

    private static class ShareResultCallback extends Callback<PluginExBean> {
        /**
         * The weak reference keeps a pending callback from holding the caller's context back from
         * garbage collection.
         */
        private WeakReference<Context> contextWeak;
        private ShareBean shareBean;

        ShareResultCallback(Context context, ShareBean shareBean) {
            this.contextWeak = new WeakReference<>(context);
            this.shareBean = shareBean;
        }

        @Override
        public void onSuccess(PluginExBean pluginExBean) {
            if (ShareDataManager.getInstance().getShareBean() == null) {
                ShareDataManager.getInstance().setShareBean(shareBean);
            }
            // The share is reset with the context when it is still alive, and otherwise only
            // marked done.
            if (contextWeak.get() != null) {
                ShareBizHelper.resetShare(contextWeak.get());
            } else {
                ShareBizHelper.markShareDone();
            }
            Context context = contextWeak.get();
            BaseBundle bundle = pluginExBean.getBundle();
            String toast = bundle.getString("shareToast");
            String errorDetail = bundle.getString("errStr");
            // The result stays 0 when the returned toast matches none of the three strings; for
            // example a null toast reports 0 together with errStr.
            int shareResult = 0;
            if (context == null) {
                // Falls back to an app-level context so the toast comparisons below can still run
                // after the caller is gone.
                context = QyContext.j();
            }
            // A success toast delivers the share params and shows toast kind 1; "not installed"
            // maps to 3 and failure to 2, each with its own toast.
            if (context != null && context.getResources().getString(R.string.kh_share_success).equals(toast)) {
                shareResult = 1;
                ShareDeliver.deliverShareParams(QyContext.j(), shareBean);
                ShareToastUtils.showShareToast(context, shareBean, 1);
            } else if (context != null && context.getString(R.string.kh_share_not_install).equals(toast)) {
                shareResult = 3;
                ShareToastUtils.showShareToast(context, shareBean, 3);
            } else if (context != null && context.getString(R.string.kh_share_failure).equals(toast)) {
                shareResult = 2;
                ShareToastUtils.showShareToast(context, shareBean, 2);
            }
            ShareDataManager.getInstance().onResultWithMessage(shareResult, errorDetail);
        }
    }

    // ---- channel extractors ----

    private String pickQqImagePath(ShareBean shareBean) {
        // The bitmap URL is used unless the "qq" channel supplies its own image path; an empty
        // result becomes ShareDefaults.DEFAULT_IMAGE_PATH.
        String url = shareBean.getBitmapUrl();
        if ("qq".equals(shareBean.getChannel()) && !ShareUtils.isEmptyString(shareBean.getQqImgUrlOrPath())) {
            url = shareBean.getQqImgUrlOrPath();
        }
        if (ShareUtils.isEmptyString(url)) {
            url = ShareDefaults.DEFAULT_IMAGE_PATH;
        }
        return url;
    }

    private String pickGifPath(ShareBean shareBean) {
        // GIF path precedence: qqGifPath, then gifImgPath, then the share URL.
        String gifPath = shareBean.getUrl();
        if (!ShareUtils.isEmptyString(shareBean.getQqGifPath())) {
            gifPath = shareBean.getQqGifPath();
        } else if (!ShareUtils.isEmptyString(shareBean.getGifImgPath())) {
            gifPath = shareBean.getGifImgPath();
        }
        return gifPath;
    }

    private String buildShareUrl(ShareBean shareBean) {
        // When ShareUtils.shouldAddUrlParams returns true, the URL is returned with no parameters
        // appended.
        if (ShareUtils.shouldAddUrlParams(shareBean)) {
            return shareBean.getUrl();
        }

        if (!PluginSwitch.getInstance().isEnabled()) {
            String url = shareBean.getUrl();
            // The channel must be non-null here, because a switch on a null String throws
            // NullPointerException; channels other than "qq" and "qqsp" keep the URL unchanged.
            switch (shareBean.getChannel()) {
                case "qq":
                    url = ShareUtils.appendUrlParams(url, "social_platform=qq_friend",
                            shareBean.isChargeUrlAnchor());
                    break;
                case "qqsp":
                    url = ShareUtils.appendUrlParams(url, "social_platform=qq_zone",
                            shareBean.isChargeUrlAnchor());
                    break;
            }
            return url;
        }

        // plugin path — add tracking params
        String url = shareBean.getUrl();
        // Plugin path example: channel "qq", a player share, location "2202_2" appends
        // "p1=2_22_222&social_platform=qq_friend", then "vfm=m_556_qqhy", then "src=qq_circl"; any
        // other location adds no src.
        if ("qq".equals(shareBean.getChannel())) {
            shareBean.setRseat("clkshr_6");
            shareBean.setShrtgt("6");
            url = ShareUtils.appendUrlParams(url, "p1=2_22_222&social_platform=qq_friend",
                    shareBean.isChargeUrlAnchor());
            if (ShareBizHelper.isFromPlayerShare(shareBean)) {
                url = ShareUtils.appendUrlParams(url, "vfm=m_556_qqhy",
                        shareBean.isChargeUrlAnchor());
            }
            if ("2202_1".equals(shareBean.getShareLocation())) {
                url = ShareUtils.appendUrlParams(url, "src=qq",
                        shareBean.isChargeUrlAnchor());
            } else if ("2202_2".equals(shareBean.getShareLocation())) {
                url = ShareUtils.appendUrlParams(url, "src=qq_circl",
                        shareBean.isChargeUrlAnchor());
            }
        } else if ("qqsp".equals(shareBean.getChannel())) {
            // Same steps as the "qq" branch, with zone values for social_platform and src.
            shareBean.setRseat("clkshr_4");
            shareBean.setShrtgt("4");
            url = ShareUtils.appendUrlParams(url, "p1=2_22_222&social_platform=qq_zone",
                    shareBean.isChargeUrlAnchor());
            if (ShareBizHelper.isFromPlayerShare(shareBean)) {
                url = ShareUtils.appendUrlParams(url, "vfm=m_556_qqhy",
                        shareBean.isChargeUrlAnchor());
            }
            if ("2202_1".equals(shareBean.getShareLocation())) {
                url = ShareUtils.appendUrlParams(url, "src=zone",
                        shareBean.isChargeUrlAnchor());
            } else if ("2202_2".equals(shareBean.getShareLocation())) {
                url = ShareUtils.appendUrlParams(url, "src=qqzone_circl",
                        shareBean.isChargeUrlAnchor());
            }
        }
        return url;
    }

    private String pickZoneDescription(ShareBean shareBean, int maxLen) {
        // zoneText wins over des; an empty result becomes a single space rather than an empty
        // string, and anything else is cut to maxLen.
        String desc = shareBean.getDes();
        if (!ShareUtils.isEmptyString(shareBean.getZoneText())) {
            desc = shareBean.getZoneText();
        }
        return ShareUtils.isEmptyString(desc) ? " " : truncate(desc, maxLen);
    }

    private String pickZoneTitle(Context context, ShareBean shareBean, int maxLen) {
        // zoneTitle wins; otherwise a non-empty, non-zero vv prefixes a resource string to the
        // title, and the combined text is what gets cut to maxLen.
        String title = shareBean.getTitle();
        if (!ShareUtils.isEmptyString(shareBean.getZoneTitle())) {
            title = shareBean.getZoneTitle();
        } else if (!ShareUtils.isEmptyOrZero(shareBean.getVv())) {
            title = context.getResources().getString(R.string.kh_share_info_title_vv) + shareBean.getTitle();
        }
        return ShareUtils.isEmptyString(title) ? " " : truncate(title, maxLen);
    }

    private String pickQqDescription(ShareBean shareBean, int maxLen) {
        // qqText replaces des when non-empty; empty becomes a single space.
        String desc = shareBean.getDes();
        if (!ShareUtils.isEmptyString(shareBean.getQqText())) {
            desc = shareBean.getQqText();
        }
        return ShareUtils.isEmptyString(desc) ? " " : truncate(desc, maxLen);
    }

    private String pickQqTitle(ShareBean shareBean, int maxLen) {
        // qqTitle replaces the title when non-empty; empty becomes a single space.
        String title = shareBean.getTitle();
        if (!ShareUtils.isEmptyString(shareBean.getQqTitle())) {
            title = shareBean.getQqTitle();
        }
        return ShareUtils.isEmptyString(title) ? " " : truncate(title, maxLen);
    }

    private String pickImageUrl(ShareBean shareBean) {
        // A valid qq image path wins only for "qq"; otherwise any non-empty qqZoneImgUrl is used,
        // even on "qq" when its own path is invalid. A non-empty mini app image then overrides
        // both.
        String url = shareBean.getBitmapUrl();
        if ("qq".equals(shareBean.getChannel()) && isValidImagePath(shareBean.getQqImgUrlOrPath())) {
            url = shareBean.getQqImgUrlOrPath();
        } else if (!ShareUtils.isEmptyString(shareBean.getQqZoneImgUrl())) {
            url = shareBean.getQqZoneImgUrl();
        }
        if (hasMiniApp(QyContext.j(), shareBean)) {
            String miniImage = shareBean.getMiniAppBundle().getString("mini_app_qq_image");
            if (!ShareUtils.isEmptyString(miniImage)) {
                url = miniImage;
            }
            ShareLogger.log("ShareQQ----> ", "mini_app_image is : ", url);
        }
        if (ShareUtils.isEmptyString(url)) {
            // An empty result falls back to a fixed hosted image, so every channel gets some image
            // URL.
            url = "http://pic9.img.example/common/20151208/87b50785390941e58c30b681d82d76b9.png";
        }
        return url;
    }

    // ---- helpers ----

    private boolean hasMiniApp(Context context, ShareBean shareBean) {
        // All three conditions must hold, and the null check on the bundle comes before
        // containsKey so that containsKey is never called on null.
        return ShareUtils.isIgnoreMiniApp(context, shareBean)
                && shareBean.getMiniAppBundle() != null
                && shareBean.getMiniAppBundle().containsKey("miniQQPath");
    }

    private boolean isValidImagePath(String path) {
        return ShareUtils.isValidImageSource(path);
    }

    private String truncate(String value, int maxLen) {
        // Length counts UTF-16 char units, so maxLen 30 keeps the first 30 units and shorter
        // strings are returned unchanged.
        if (value.length() > maxLen) {
            return value.substring(0, maxLen);
        }
        return value;
    }
}
