/*
 * Static helpers for the share flow: they check share parameters and image sources, map channel
 * keys to icons, event names, hints and paopao platforms, scale and compress bitmaps into byte
 * arrays under size limits, save images to storage, add query parts to URLs, and read feature
 * switches from shared preferences. Other tasks go to modules through ModuleManager: passport,
 * paopao, player, plugin center and the page API. Two static flags hold process-wide state:
 * forceNightMode, read by isNightTheme, and usePngFormat, which updatePngFlag sets and
 * compressBitmapToLimit may clear for every later save or compress. When a report needs a login,
 * ensureLoginThenShare registers a LoginCallback before it opens the login page; a successful
 * login leads to openShareWebview2.
 */
package app.share7;

import com.velreren.video.child.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.facebook.FbNoop;
import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendImpl;
import com.facebook.imagepipeline.animated.util.AnimatedDrawableUtil;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.baselib.utils.CollectionUtils2;
import org.velreren.basecore.utils.ExceptionUtils;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.video.child.utils.StringUtils;
import utils.DeviceUtils;
import app.util6.DeviceUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.widget.TipsDialogHelper;
import org.velreren.basecore.widget.Unit;
import org.velreren.context.QyContext;
import org.velreren.screentools.WindowSizeType;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.paopao.exbean.PaoPaoExBean;
import org.velreren.video.module.paopao.exbean.PaopaoThirdPartyShareData;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import app.device5.AppPackages;
import app.theme6.DarkModeUtil;
import devicefeature.DeviceFeatureChecker;
import org.velreren.basecore.utils.FileUtils;
import media.util.BitmapUtils;
import logging.Logger2;
import app.brivolio.BrivoLioUtils;
import cupid.platform.IntentExtras;
import cupid.platform.PackageUtil;
import sharesdk.PluginSwitch;
import privacy.PrivacyApi2;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import ralrinix.GifRenderHelper;
import app.share3.ShareBizHelper;
import thread.turbo.TurboExecutor;
import sharelog.ShareLogger;
import com.velreren.share.model.ShareResultTransfer;
import app.share5.ShareDataManager;
import share2.ShareQualityDeliver;

public class ShareUtils {
    /**
     * The bars become dots to form a package name, which isCurrentAppPackage compares with the
     * running app's package.
     */
    public static final String APP_PACKAGE = "tv|pps|mobile".replace('|', '.');
    /**
     * When set, isNightTheme returns true before it looks at the bean's skin or the system dark
     * mode; the flag holds for the whole process until reset.
     */
    private static boolean forceNightMode = false;
    /**
     * Picks PNG over JPEG in saveBitmapToFile, getTempFileName and compressBitmapToLimit.
     * updatePngFlag sets it from the bean's image URL, and compressBitmapToLimit clears it when a
     * PNG is too large, so later saves use JPEG until updatePngFlag runs again.
     */
    private static boolean usePngFormat = false;

    /**
     * Handed to the passport module by ensureLoginThenShare. Both references are weak, so a
     * pending login does not keep the activity or the bean reachable.
     */
    private static class LoginCallback extends Callback {
        private WeakReference<Context> contextRef;
        private WeakReference<ShareBean> shareBeanRef;

        @Override
        public void onSuccess(Object p) {
            // Either referent may have been collected while the login page was open; in that case
            // a successful login opens nothing.
            if (this.contextRef != null && this.contextRef.get() != null && this.shareBeanRef != null && this.shareBeanRef.get() != null) {
                ShareUtils.openShareWebview2(this.contextRef.get(), this.shareBeanRef.get());
            }
        }

        @Override
        public void onFail(Object response) {
            // instanceof is false for a collected (null) referent, so only a live activity is
            // finished.
            if (this.contextRef.get() instanceof Activity) {
                ((Activity) this.contextRef.get()).finish();
            }
        }

        private LoginCallback(Context context, ShareBean bean) {
            this.contextRef = new WeakReference<>(context);
            this.shareBeanRef = new WeakReference<>(bean);
        }
    }

    private ShareUtils() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * url must be non-empty by StringUtils.isEmpty. For shareType 4 shareUrl is not checked; any
     * other type also needs shareUrl to pass isEmptyString, which rejects blanks and "null".
     * Example: ("", 4, "u") gives true and ("null", 1, "u") gives false.
     */
    public static boolean isValidShareParam(String shareUrl, int shareType, String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return shareType == 4 ? true : !isEmptyString(shareUrl);
    }

    /**
     * Encodes as PNG and returns the bytes at once when they are under limitKb. Otherwise both
     * sides are divided by ceil(size / limit) and the result is encoded once more without a second
     * size check. Example: 300 KB against a 100 KB limit gives scale 3, so 900x600 becomes
     * 300x200, a ninth of the area. When bitmap is null it is decoded from resId.
     */
    public static byte[] compressResourceToLimit(Context context, int resId, Bitmap bitmap, double limitKb, boolean needRecycle) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        // needRecycle is false here so the source bitmap survives for the scaling branch below.
        byte[] datas = bitmapToPngBytes(context, resId, bitmap, false);
        double imgLengthInKb = (datas.length * 1.0d) / 1024.0d;
        if (imgLengthInKb < limitKb) {
            if (needRecycle && bitmap != null) {
                bitmap.recycle();
            }
        } else if (bitmap != null) {
            // A size exactly equal to the limit gives scale 1, so the image is encoded again at
            // the same dimensions.
            double scale = Math.ceil(imgLengthInKb / limitKb);
            Bitmap bitmapNew = scaleBitmap(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale);
            // Only the scaled copy is passed on, to be recycled when needRecycle is set.
            datas = bitmapToPngBytes(context, resId, bitmapNew, needRecycle);
        }
        return datas;
    }

    /**
     * The passport module answers the login query with a Boolean. A logged-in user goes straight
     * to the report page; otherwise the callback is registered first, so the login outcome reaches
     * it, and then the login page is routed to.
     */
    public static void ensureLoginThenShare(Context context, ShareBean bean) {
        if (((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue()) {
            openShareWebview2(context, bean);
            return;
        }
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(220), new LoginCallback(context, bean));
        QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
        intent.withParams("actionid", 17);
        // The landscape flag is sent only on a pad that is in landscape.
        if (BrivoLioUtils.detectPad(context) && ScreenUtil.isLandscape(context)) {
            intent.withParams("key_landscape", true);
        }
        intent.withParams("rpage", "share");
        intent.setRequestCode(20001);
        // Only an Activity can receive the result for request code 20001; any other context starts
        // the page without a result.
        if (context instanceof Activity) {
            ActivityRouter.getInstance().startForResult((Activity) context, intent);
        } else {
            ActivityRouter.getInstance().start(context, intent);
        }
    }

    /**
     * The night and day tables use the same keys; unknown keys fall back to the poster icon, and
     * "DOWNLOAD_POSTER" and "grant" get the same drawable in both modes. channel must be non-null,
     * since a switch on a null String throws NullPointerException.
     */
    public static int getChannelIconRes(boolean isNightMode, String channel) {
        if (isNightMode) {
            switch (channel) {
                case "paopao":
                    return R.drawable.paopaoNight;
                case "poster":
                    return R.drawable.posterNight;
                case "wechat":
                    return R.drawable.wechatNight;
                case "shortcut":
                    return R.drawable.shortcutNight;
                case "DOWNLOAD_POSTER":
                    return R.drawable.downloadPoster;
                case "qq":
                    return R.drawable.qqNight;
                case "zfb":
                    return R.drawable.alipayNight;
                case "link":
                    return R.drawable.linkNight;
                case "qqsp":
                    return R.drawable.qzoneNight;
                case "xlwb":
                    return R.drawable.weiboNight;
                case "grant":
                    return R.drawable.grant;
                case "wechatpyq":
                    return R.drawable.wechatMomentsNight;
                case "chatroom":
                    return R.drawable.chatroomNight;
                default:
                    return R.drawable.posterNight;
            }
        }
        switch (channel) {
            case "paopao":
                return R.drawable.paopaoDay;
            case "poster":
                return R.drawable.posterDay;
            case "wechat":
                return R.drawable.wechatDay;
            case "shortcut":
                return R.drawable.shortcutDay;
            case "DOWNLOAD_POSTER":
                return R.drawable.downloadPoster;
            case "qq":
                return R.drawable.qqDay;
            case "zfb":
                return R.drawable.alipayDay;
            case "link":
                return R.drawable.linkDay;
            case "qqsp":
                return R.drawable.qzoneDay;
            case "xlwb":
                return R.drawable.weiboDay;
            case "grant":
                return R.drawable.grant;
            case "wechatpyq":
                return R.drawable.wechatMomentsDay;
            case "chatroom":
                return R.drawable.chatroomDay;
            default:
                return R.drawable.posterDay;
        }
    }

    /**
     * Divides each side by the requested size, rounds, and takes the smaller ratio, so the sharper
     * axis decides. Example: 4000x3000 with a 1000x1000 request gives widthRatio 4 and heightRatio
     * 3, so 3. A ratio that rounds to 0 is treated by BitmapFactory like 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(height / reqHeight);
            int widthRatio = Math.round(width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Two passes over the file: the first reads only the dimensions into options, the second
     * decodes with the sample size computed from them. An undecodable file gives null.
     */
    public static Bitmap decodeSampledBitmap(String pathName, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Takes the first "tvid" query value of url and stores it on the bean only when it passes
     * isEmptyString. openShareWebview2 calls this with the report URL.
     */
    private static void setTvidFromUrl(ShareBean bean, String url) {
        if (!isEmptyString(url)) {
            Uri baseUri = Uri.parse(url);
            String tvid = baseUri.getQueryParameters("tvid").get(0);
            if (!isEmptyString(tvid)) {
                bean.setTvid(tvid);
            }
        }
    }

    /**
     * When the thumb fix is on, the bitmap is scaled uniformly to the target area and keeps its
     * aspect ratio; otherwise it is stretched to exactly width x height. A null source yields
     * null, and the fallback resource is used instead; the result is then compressed below
     * thumbSize KB.
     */
    public static byte[] compressThumbnail(Context context, Bitmap bitmapOri, int fallbackRes, double width, double height, double thumbSize) {
        Bitmap bitmap = isThumbFixEnabled(context) ? scaleBitmapByArea(bitmapOri, width, height) : scaleBitmap(bitmapOri, width, height);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), fallbackRes);
        }
        return compressBitmapToLimit(bitmap, thumbSize);
    }

    public static void logError(Throwable throwable) {
        ExceptionLogger.logThrowable(throwable);
    }

    /**
     * Unknown or unmapped keys, such as "grant", give an empty event name. channel must be
     * non-null.
     */
    public static String getEventName(String channel) {
        switch (channel) {
            case "paopao":
                return "share_paopao";
            case "poster":
                return "generate_poster";
            case "wechat":
                return "share_wechat_friend";
            case "shortcut":
                return "share_desktop";
            case "DOWNLOAD_POSTER":
                return "share_download";
            case "qq":
                return "share_qq_friend";
            case "zfb":
                return "share_zhifubao_friend";
            case "link":
                return "share_link";
            case "qqsp":
                return "share_qq_zone";
            case "xlwb":
                return "share_weibo";
            case "wechatpyq":
                return "share_wechat_circle";
            case "chatroom":
                return "yiqikan_click";
            default:
                return "";
        }
    }

    public static Bitmap decodeByteArrayToBitmap(byte[] datas) {
        // Null or empty input returns null without calling the decoder.
        if (datas == null || datas.length <= 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(datas, 0, datas.length);
    }

    /**
     * Any existing file is deleted first, then the bitmap is encoded at quality 100 into memory
     * and written in one go. The format follows usePngFormat, the same flag getTempFileName uses
     * for the extension. An IOException is only printed, so the caller gets no sign of failure.
     */
    public static void saveBitmapToFile(String path, Bitmap bitmap) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            Bitmap.CompressFormat format = usePngFormat ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 100, baos);
            byte[] byteArray = baos.toByteArray();
            fos.write(byteArray);
            fos.flush();
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            FileUtils.closeQuietly(fos);
        }
    }

    public static String getTempFileName() {
        return usePngFormat ? "share_temp.png" : "share_temp.jpg";
    }

    /**
     * Writes the bitmap as PNG into the share storage directory under a name made from the current
     * milliseconds, and returns its absolute path. A write failure returns "".
     */
    public static String saveShareImage(Context context, Bitmap b, boolean saveToDcim) {
        File dir = StorageUtil.getStorageDir(context, "plugins/com.iqiyi.share/share");
        if (!dir.exists()) {
            // mkdir creates only the last level. If the directory is still missing, opening the
            // stream throws and the method returns "".
            dir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            Logger2.error("ShareUtils--->", e);
            return "";
        }
        // After a gallery save the method returns "" when the local file is deleted, and still
        // returns the path when deletion fails. The toast appears only for an Activity context.
        if (saveToDcim) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, (String) null);
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                showToastOnUi(context, "保存相册成功");
            } catch (Exception e) {
                Logger2.error("ShareUtils--->", e);
                showToastOnUi(context, "保存相册失败");
            }
            // the local copy is dropped once it has been handed to the gallery
            if (file.delete()) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Null bean or platform data gives "". The real-name URL is used only when the bean shows the
     * anonymous switch, the platform has a real-name URL, the switch is off and the user is logged
     * in; in every other case the plain share URL is returned.
     */
    public static String getShareUrlForPlatform(ShareBean shareBean, ShareModuleData.PlatformData data) {
        return shareBean == null || data == null ? "" : (!shareBean.isShowAnonymousSwitch() || StringUtils.isEmpty(data.getRealNameShareUrl()) || isAnonymousSwitchOn() || !ShareBizHelper.getPassportApi().isLogin()) ? data.getShareUrl() : data.getRealNameShareUrl();
    }

    /**
     * The channel key is mapped by toPlatform, so an unknown key is sent as the paopao platform.
     */
    public static void sendPaopaoThirdPartyShare(int type, String channel, String shareText) {
        PaoPaoExBean exbean = new PaoPaoExBean(135);
        PaopaoThirdPartyShareData data = new PaopaoThirdPartyShareData();
        data.setShareType(type);
        data.setPlatform(toPlatform(channel));
        data.setShareText(shareText);
        exbean.obj1 = data;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(exbean);
    }

    /**
     * Each entry becomes "key=value&", and the last '&' is removed. Empty or null values give
     * "key=". Nothing is URL-encoded, and order follows the map's iteration. Example: {a=1,
     * b=null} gives "a=1&b=". An empty map gives "" and a null map gives null.
     */
    public static String mapToQueryString(Map<String, String> map) {
        if (map != null) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue();
                builder.append(key).append('=').append(value).append('&');
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
        return null;
    }

    public static void setBlockNotRpage(Context context, boolean isBlock) {
        SharedPrefs.putDefaultBoolean(context, "SHARE_BLOCK_NOT_RPAGE", isBlock);
    }

    public static boolean shouldIgnoreNetError(ShareBean bean) {
        if (bean != null) {
            return bean.isIgnoreNetError();
        }
        return false;
    }

    /**
     * The eight radii are x/y pairs for the four corners, all set to the same pixel value
     * converted from dp.
     */
    public static void setSolidRoundBackground(View view, int radius, int fillColor) {
        if (view == null) {
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        float r = DensityUtil.dpToPx(radius);
        gd.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        view.setBackground(gd);
    }

    /**
     * The switch is stored as int 1 or 0 in its own preference file; a missing value reads as 0,
     * which is off. setAnonymousSwitch writes it.
     */
    public static boolean isAnonymousSwitchOn() {
        return SharedPrefs.getFileInt(QyContext.getAppContext(), "KEY_ANONYMOUS_SWITCH_VALUE", 0, "com.velreren.share.sdk.preference") == 1;
    }

    public static void setRoundStrokeBackground(View view, int radius, int fillColor, int strokeColor) {
        if (view == null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(DensityUtil.dpToPx(view.getContext(), radius));
        gradientDrawable.setColor(fillColor);
        // The stroke is 0.5dp, converted with the view's own context.
        gradientDrawable.setStroke(DensityUtil.dpToPx(view.getContext(), 0.5f), strokeColor);
        view.setBackground(gradientDrawable);
    }

    /**
     * Empty input gives true. Any other input gives the result of isValidImageSource, which is
     * true for an http URL or an existing file. checkUrlAndBitmap negates this value.
     */
    public static boolean isInvalidImageSource(String bitmapUrl) {
        if (StringUtils.isEmpty(bitmapUrl)) {
            return true;
        }
        return isValidImageSource(bitmapUrl);
    }

    public static void setStrokeBackground(View view, int radius, int strokeColor) {
        if (view == null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(DensityUtil.dpToPx(view.getContext(), radius));
        // A fill colour of 0 is fully transparent, so only the 2dp outline shows.
        gradientDrawable.setColor(0);
        gradientDrawable.setStroke(DensityUtil.dpToPx(view.getContext(), 2.0f), strokeColor);
        view.setBackground(gradientDrawable);
    }

    public static boolean isBlockNotRpage(Context context) {
        // Defaults to true when setBlockNotRpage has never written the key.
        return SharedPrefs.getDefaultBoolean(context, "SHARE_BLOCK_NOT_RPAGE", true);
    }

    public static void setForceNightMode(boolean isForce) {
        forceNightMode = isForce;
    }

    /**
     * The url with one more query part ("key=value"): after '?' when the url has no query yet,
     * else after '&'. An empty url or part leaves the url as it is.
     */
    public static String append(String url, String queryPart) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(queryPart)) {
            return url;
        }
        // A url that already ends in a separator takes the part directly, so "a?x=1&" with "y=2"
        // gives "a?x=1&y=2" without a doubled '&'.
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + queryPart;
        }
        return url + (url.contains("?") ? "&" : "?") + queryPart;
    }

    public static boolean isEmptyString(String str) {
        // Null, whitespace-only and "null" in any case count as empty. The "null" test runs on the
        // untrimmed string, so " null " counts as non-empty.
        return str == null || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

    /**
     * bean must be non-null. Only a lower-case ".png" at the very end sets PNG, so "x.PNG" or
     * "x.png?w=1" selects JPEG.
     */
    public static void updatePngFlag(ShareBean bean) {
        if (!isEmptyString(bean.getBitmapUrl())) {
            usePngFormat = bean.getBitmapUrl().endsWith(".png");
        } else {
            usePngFormat = false;
        }
    }

    public static boolean isFacebookInstalled(Context context) {
        // No installed package is checked: the result is true only when the FbNoop stub is not
        // active and AppPackages reports a non-TV app.
        return !FbNoop.isNoop && AppPackages.isNotMobileTvApp(context);
    }

    public static void sendPlayerShareEvent() {
        ModuleManager.getInstance().getPlayerModule().sendDataToModule(PlayerExBean.obtain(212));
    }

    public static boolean isLargeScreen(Activity context) {
        // Only foldable devices that pass the feature check can count as large; on those, any size
        // class other than COMPACT does.
        if (!DeviceFeatureChecker.isFoldableAndAllowed(context)) {
            return false;
        }
        WindowSizeType windowSizeType = screen.ScreenUtils.resolveSizeType(context);
        return windowSizeType != WindowSizeType.COMPACT;
    }

    public static void setTopOrBottomRoundBackground(View view, int radius, int fillColor, boolean isTop) {
        if (view == null) {
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        int r = DensityUtil.dpToPx(radius);
        if (isTop) {
            // The radii run top-left, top-right, bottom-right, bottom-left, so isTop true rounds
            // the two bottom corners and false rounds the two top ones.
            gd.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, r, r, r, r});
        } else {
            gd.setCornerRadii(new float[]{r, r, r, r, 0.0f, 0.0f, 0.0f, 0.0f});
        }
        view.setBackground(gd);
    }

    public static boolean isForceNightMode() {
        return forceNightMode;
    }

    public static void showToast(Activity activity, String message) {
        // activity must be non-null; a finishing activity gets no toast.
        if (activity.isFinishing()) {
            return;
        }
        org.velreren.basecore.widget.ToastUtils.showStringToast(activity, message);
    }

    public static boolean isNarrowRatio(int width, int height) {
        // Example: 540x1080 gives 0.5, which is narrow. A zero height gives Infinity or NaN, and
        // both compare false.
        float ratio = (width * 1.0f) / height;
        return ratio <= 0.5f;
    }

    public static void showToastOnUi(final Context context, final String tip) {
        // Toasts are posted to the UI thread, so callers on worker threads such as saveShareImage
        // may use this; a non-Activity context shows nothing.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Unit.showToast(context, tip);
                }
            });
        }
    }

    /**
     * Whether the share a page was opened for (the "bean" in its "bundle" extra) goes out as a
     * large image; false without such a bean.
     */
    public static boolean getLargeImage(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        Bundle bundle = intent == null ? null : intent.getBundleExtra("bundle");
        if (bundle == null) {
            return false;
        }
        // The bundle needs ShareBean's class loader before getParcelable can rebuild the bean.
        bundle.setClassLoader(ShareBean.class.getClassLoader());
        ShareBean bean = bundle.getParcelable("bean");
        return bean != null && bean.isLargeImage();
    }

    public static boolean shouldCompressLargeImage(Context context, ShareBean bean) {
        // When the preference is true, no large image is compressed; otherwise the bean's
        // large-image flag decides. bean must be non-null.
        if (SharedPrefs.getDefaultBoolean(context, "SHARE_LARGE_IMAGE_COMPRESS", false)) {
            return false;
        }
        return bean.isLargeImage();
    }

    public static Bitmap decodeBase64Bitmap(String path) {
        // path is the Base64 text itself, not a file path. Malformed Base64 makes Base64.decode
        // throw IllegalArgumentException; undecodable bytes give null.
        return decodeByteArrayToBitmap(Base64.decode(path, 0));
    }

    @SuppressLint({"PackageManagerGetSignatures"})
    public static boolean isLineInstalled(Context context) {
        // A missing package surfaces as NameNotFoundException and is logged and reported as false.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("jp.naver.line.android", 64);
            if (packageInfo != null) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("ShareUtils--->", e);
            return false;
        }
    }

    public static PaopaoThirdPartyShareData.Platform toPlatform(String channel) {
        // Empty and unknown keys map to PAOPAO. This table also knows "fb" and "line", which the
        // icon and event tables do not.
        PaopaoThirdPartyShareData.Platform platform = PaopaoThirdPartyShareData.Platform.PAOPAO;
        if (TextUtils.isEmpty(channel)) {
            return platform;
        }
        switch (channel) {
            case "wechat":
                return PaopaoThirdPartyShareData.Platform.WE_CHAT;
            case "fb":
                return PaopaoThirdPartyShareData.Platform.FB;
            case "qq":
                return PaopaoThirdPartyShareData.Platform.QQ;
            case "zfb":
                return PaopaoThirdPartyShareData.Platform.ZFB;
            case "line":
                return PaopaoThirdPartyShareData.Platform.LINE;
            case "link":
                return PaopaoThirdPartyShareData.Platform.LINK;
            case "qqsp":
                return PaopaoThirdPartyShareData.Platform.QQ_ZONE;
            case "xlwb":
                return PaopaoThirdPartyShareData.Platform.WB;
            case "wechatpyq":
                return PaopaoThirdPartyShareData.Platform.WE_CHAT_PYQ;
            default:
                return platform;
        }
    }

    public static boolean canShareImage(String filePath) {
        // Any http URL passes. A local path passes only on API 29 and above and only when the file
        // exists; below 29, every local path gives false.
        if (isHttpUrl(filePath)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return isLocalFileReady(filePath);
        }
        return false;
    }

    public static void setAnonymousSwitch(boolean isOn) {
        // Committed rather than applied, so isAnonymousSwitchOn reads the new value as soon as
        // this call returns.
        SharedPrefs.putFileIntCommit(QyContext.getAppContext(), "KEY_ANONYMOUS_SWITCH_VALUE", isOn ? 1 : 0, "com.velreren.share.sdk.preference", true);
    }

    public static boolean isLocalFileReady(String filePath) {
        return checkLocalFile(filePath);
    }

    /**
     * Hands a share's result (1 success, 3 cancel, anything else failed) by name to the caller
     * that waits through ShareResultTransfer, for the given platform; transferData is logged with it.
     */
    public static void transferShareResult(int result, String platform, String transferData) {
        String name = result == 1 ? "success" : result == 3 ? "cancel" : "failed";
        ShareLogger.log("ShareResultTransfer", "transfer result: ", name, " platform: ", platform, " data: ", transferData);
        ShareResultTransfer transfer = ShareResultTransfer.getInstance();
        // The first platform set on the shared transfer stays; later results do not replace it.
        if (TextUtils.isEmpty(transfer.getSharePlatform())) {
            transfer.setSharePlatform(platform);
        }
        transfer.transforResult(name);
    }

    /** Whether the bean's channel image is a file on the device (not a URL) that is there to copy. */
    public static boolean hasLocalChannelImage(Context context, ShareBean bean) {
        String path = bean == null ? null : bean.getChannelImgUrlOrPath();
        // A null bean gives a null path, which isLocalFileReady rejects and records as
        // "filePath_empty".
        return !isHttpUrl(path) && isLocalFileReady(path);
    }

    /**
     * Scales each axis on its own, to exactly dx x dy. Example: 400x200 to 100x100 uses factors
     * 0.25 and 0.5, so the aspect ratio changes. A null source gives null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapSrc, double dx, double dy) {
        if (bitmapSrc == null) {
            return null;
        }
        float matrixX = bitmapSrc.getWidth();
        float matrixY = bitmapSrc.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) dx) / matrixX, ((float) dy) / matrixY);
        return Bitmap.createBitmap(bitmapSrc, 0, 0, (int) matrixX, (int) matrixY, matrix, true);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * One factor, sqrt(target area / source area), keeps the aspect ratio while matching the
     * target area. Example: 1000x500 toward 150x150 gives sqrt(22500/500000) ≈ 0.212, so about
     * 212x106.
     */
    public static Bitmap scaleBitmapByArea(Bitmap bitmap, double targetWidth, double targetHeight) {
        if (bitmap == null) {
            return null;
        }
        float srcWidth = bitmap.getWidth();
        float srcHeight = bitmap.getHeight();
        double ratio = Math.sqrt((targetWidth * targetHeight) / (srcWidth * srcHeight));
        Matrix matrix = new Matrix();
        matrix.postScale((float) ratio, (float) ratio);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth, (int) srcHeight, matrix, true);
    }

    public static boolean isAlipayAvailable(Context context) {
        return isAlipayInstalledVersion(context);
    }

    public static boolean isQQVersionSupported(Context context) {
        // A missing package gives null and so false; otherwise versionName must compare at or
        // above "4.1" in compareVersion.
        PackageInfo packageInfo = PrivacyApi2.getPackageInfo(context, "com.tencent.mobileqq", 128);
        return packageInfo != null && compareVersion(packageInfo.versionName, "4.1") >= 0;
    }

    public static boolean isHttpUrl(String url) {
        // After trimming, any string starting with "http" passes, so https URLs do too. Blanks and
        // "null" fail first.
        return !isEmptyString(url) && url.trim().startsWith("http");
    }

    public static boolean isNightTheme(ShareBean bean) {
        // Precedence: the forced flag, then a bean whose skin was hit, which gives its own night
        // value, and last the system dark mode.
        if (isForceNightMode()) {
            return true;
        }
        if (bean != null && bean.isHitSkin()) {
            return bean.isNight();
        }
        return DarkModeUtil.isDarkMode(QyContext.getAppContext());
    }

    public static boolean isTabletMode(Context context) {
        // The plugin switch must be on before the page module is asked; with the switch off this
        // is never tablet mode.
        return PluginSwitch.getInstance().isEnabled() && org.velreren.video.module.v2.ModuleManager.getModule("qypage", IQYPageApi.class).isTabletDevice(context);
    }

    /**
     * Three cases. When url has a '#' and the anchor-rule preference is not "1", the '#' test
     * below decides where the query goes. Otherwise, with shouldAppendToFlag, the query goes
     * before the last '#'. Otherwise it is appended at the very end. Example: "h/p?a=1#s" with
     * "b=2" gives "h/p?a=1&b=2#s"; "h/#/page" gives "h/#/page?b=2". A null or empty url is
     * returned unchanged.
     */
    public static String appendUrlParams(String url, String paramsStr, boolean shouldAppendToFlag) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("#") && !"1".equals(SharedPrefs.getDefaultString(QyContext.getAppContext(), "qiyi_share_close_anchor_rule", ""))) {
            // a "/#/" route keeps its anchor, any other fragment stays after the query
            if (url.lastIndexOf("#") != url.indexOf("/#/") + 1) {
                int startIndex = url.lastIndexOf("#");
                String mainUrl = url.substring(0, startIndex);
                String fragment = url.substring(startIndex);
                return appendQuery(mainUrl, paramsStr) + fragment;
            }
            return appendQuery(url, paramsStr);
        }
        if (url.contains("#") && shouldAppendToFlag) {
            int startIndex2 = url.lastIndexOf("#");
            String mainUrl2 = url.substring(0, startIndex2);
            String fragment2 = url.substring(startIndex2);
            return appendQuery(mainUrl2, paramsStr) + fragment2;
        }
        return appendQuery(url, paramsStr);
    }

    public static boolean isPosterCompressEnabled(Context context) {
        // Compression stays on unless the preference is stored as true.
        return !SharedPrefs.getDefaultBoolean(context, "SHARE_POSTER_COMPRESS", false);
    }

    /**
     * Unlike append, this does no empty checks; url must be non-null. Example: "a" gives "a?p",
     * "a?x" gives "a?x&p", and "a?" gives "a?p".
     */
    private static String appendQuery(String url, String paramsStr) {
        if (url.contains("?")) {
            if (url.endsWith("?") || url.endsWith("&")) {
                return url + paramsStr;
            }
            return url + "&" + paramsStr;
        }
        return url + "?" + paramsStr;
    }

    public static boolean isCurrentAppPackage(Context context) {
        String pkgName = context.getPackageName();
        return APP_PACKAGE.equals(pkgName);
    }

    /**
     * A null bitmap is decoded from resId. An IllegalStateException from compress, which Android
     * throws for a recycled bitmap, is only logged, and whatever bytes were written, possibly
     * none, are returned. The bitmap is recycled after encoding only when asked.
     */
    private static byte[] bitmapToPngBytes(Context context, int resId, Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        } catch (IllegalStateException e) {
            ExceptionLogger.logException(e);
        }
        if (needRecycle && bitmap != null) {
            bitmap.recycle();
        }
        byte[] datas = output.toByteArray();
        try {
            output.close();
        } catch (IOException e2) {
            Logger2.error("ShareUtils--->", e2);
        }
        return datas;
    }

    public static boolean isIgnoreMiniApp(Context context, ShareBean shareBean) {
        return shareBean.isIgnoreMiniAppSwitch();
    }

    public static String appendTimestamp(String url) {
        // A null url gives just the milliseconds; otherwise they are appended with no separator.
        if (url == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return url + System.currentTimeMillis();
    }

    public static boolean isShareDataFallback(Context context) {
        // Needs the plugin switch on and the preference set to "1"; a missing preference reads as
        // "0".
        if (!PluginSwitch.getInstance().isEnabled()) {
            return false;
        }
        return "1".equals(SharedPrefs.getDefaultString(context, "share_data_fallback", "0"));
    }

    public static Bitmap createReflectionPreview(Bitmap input) {
        // With the ratio 0.6666667, the reflection is made from the bottom third of the image.
        return createReflectedBlur(input, 0.6666667f);
    }

    public static boolean isShareDataMatchBean(ShareBean bean) {
        // VIP-gift beans never match; otherwise the bean's tvid, rpage, share bundle and request
        // id are compared with the cached module data.
        if (bean.isVipGive()) {
            return false;
        }
        return isShareDataMatch(bean.getTvid(), bean.getRpage(), bean.getShareBundle(), bean.getShareDataRequestId());
    }

    /**
     * The checks run in order: no cached data or an empty platform list gives false; an equal
     * request id gives true at once and skips the rest; a given rpage or album id that differs
     * gives false; a given ShareId alone decides by equality. Example: rpage equal, no album id,
     * ShareId "123" against data id "123" gives true.
     */
    public static boolean isShareDataMatch(String ShareId, String rpage, Bundle extra, String requestId) {
        ShareModuleData data = share4.ShareDataManager.getInstance().getModuleData();
        if (data == null || CollectionUtils2.isEmpty(data.getPlatformDataList())) {
            return false;
        }
        if (!StringUtils.isEmpty(requestId) && requestId.equals(data.getRequestId())) {
            return true;
        }
        if (!StringUtils.isEmpty(rpage) && !rpage.equals(data.getRpage())) {
            return false;
        }
        // With no bundle, or no "album_id" in it, the value is empty and the album check is
        // skipped.
        String aid = extra != null ? extra.getString("album_id") : "";
        if (!isEmptyString(aid) && !aid.equals(data.getAid())) {
            return false;
        }
        if (!StringUtils.isEmpty(ShareId)) {
            return ShareId.equals(data.getId());
        }
        String extraParams = extra != null ? extra.getString("extra_params") : "";
        // Without an id to compare, the extra_params must be present and equal; if they are absent
        // the data never matches.
        if (StringUtils.isEmpty(extraParams) || !extraParams.equals(data.getExtraParams())) {
            return false;
        }
        return true;
    }

    /**
     * Takes the rows from height x affineRatio down to the bottom, flips them vertically, then
     * hands the strip to BitmapUtils.scaleAndBlur with 0.2f and 25. Example: 300 rows at 0.6666667
     * cut at row 200, leaving a 100-row strip. A ratio that leaves no rows makes createBitmap
     * throw.
     */
    public static Bitmap createReflectedBlur(Bitmap originalImage, float affineRatio) {
        if (originalImage == null) {
            return null;
        }
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        int originHeight = (int) (height * affineRatio);
        Bitmap originBitmap = Bitmap.createBitmap(originalImage, 0, originHeight, width, height - originHeight);
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        Bitmap reflectionBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        Bitmap scaledBitmap = BitmapUtils.scaleAndBlur(QyContext.getAppContext(), reflectionBitmap, 0.2f, 25);
        return scaledBitmap;
    }

    public static boolean isThumbFixEnabled(Context context) {
        if (!PluginSwitch.getInstance().isEnabled()) {
            return false;
        }
        // Needs the plugin switch on; the preference value "1" turns the fix off, and a missing
        // value reads as "0".
        return !"1".equals(SharedPrefs.getDefaultString(context, "close_share_thumb_fix_xy", "0"));
    }

    public static String withAlphaPrefix(String colorStr) {
        // Example: "#1A2B3C" becomes "#CC1A2B3C", where "CC" is the alpha byte.
        return replaceColorPrefix(colorStr, "#CC");
    }

    public static boolean isShortcutPinned(Context context, String id) {
        boolean isAdded = false;
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                for (ShortcutInfo shortcutInfo : manager.getPinnedShortcuts()) {
                    if (shortcutInfo.getId().equals(id)) {
                        isAdded = true;
                    }
                }
            }
            return isAdded;
        }
        return false;
    }

    /**
     * Only "#" followed by exactly six characters is rewritten; "#FFF", "#AARRGGBB" and strings
     * without '#' come back unchanged. prefix replaces the '#', so it must carry its own.
     */
    public static String replaceColorPrefix(String colorStr, String prefix) {
        if (StringUtils.isEmpty(colorStr) || !colorStr.startsWith("#")) {
            return colorStr;
        }
        String prefixRemoved = colorStr.substring(1);
        if (StringUtils.isEmpty(prefixRemoved) || prefixRemoved.length() != 6) {
            return colorStr;
        }
        return prefix + prefixRemoved;
    }

    public static boolean shouldShowChatRoomShare(ShareBean bean, Context context) {
        // The chat-room entry is hidden when the preference holds its own key name as value;
        // otherwise the bean must ask for it and the device must not be in tablet mode.
        if ("yiqikan_new".equals(SharedPrefs.getDefaultString(QyContext.getAppContext(), "yiqikan_new", ""))) {
            return false;
        }
        return bean.isShowChatRoom() && !isTabletMode(context);
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return IntentExtras.canResolveIntent(context, intent);
    }

    @SuppressLint({"PackageManagerGetSignatures"})
    public static boolean isWeiboInstalled(Context context) {
        PackageInfo packageInfo = PrivacyApi2.getPackageInfo(context, "com.sina.weibo", 64);
        return packageInfo != null;
    }

    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed is checked as well as isFinishing, so an activity torn down without
        // finishing counts as dead.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean canShareToWechat(Context context, ShareBean bean) {
        // All three must hold: the bean's channel is the "wechat" key, the mini-app switch allows
        // it, and the installed version passes the check.
        return "wechat".equals(bean.getChannel()) && isWechatMiniAppEnabled(context, bean) && isWechatVersionSupported(context);
    }

    /**
     * The callback runs on the calling thread before this returns. A null storage dir or a failed
     * mkdir calls onFail(null); mkdir creates only the last level, and an existing dir goes
     * straight to onSuccess.
     */
    public static void prepareShareDir(Context context, Callback<File> callback) {
        File saveFile = StorageUtil.getStorageDir(context, "plugins/com.iqiyi.share/share");
        if (saveFile == null) {
            ShareLogger.error("ShareUtils--->", "file is not avaliable");
            callback.onFail(null);
            return;
        }
        if (!saveFile.exists()) {
            if (saveFile.mkdir()) {
                callback.onSuccess(saveFile);
                return;
            } else {
                ShareLogger.error("ShareUtils--->", "make a dir to save image failed");
                callback.onFail(null);
                return;
            }
        }
        callback.onSuccess(saveFile);
    }

    public static boolean isNetworkAddress(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Blank-only input trims to "" and fails the prefix test.
        return url.trim().startsWith("http");
    }

    /**
     * On failure the reason is stored in the static ShareQualityDeliver.lastShare, with the path
     * for a missing file; success leaves any earlier value there.
     */
    public static boolean checkLocalFile(String path) {
        if (isEmptyString(path)) {
            ShareQualityDeliver.lastShare = "filePath_empty";
            Logger2.debug("ShareUtils--->", "filepath is empty");
            return false;
        } else if (!new File(path).exists()) {
            ShareQualityDeliver.lastShare = "filePath_not_exist_" + path;
            Logger2.debug("ShareUtils--->", "file is not exists");
            return false;
        } else {
            return true;
        }
    }

    public static boolean isEmptyOrZero(String input) {
        // Only the exact string "0" counts as zero; "00" or " 0" do not.
        return TextUtils.isEmpty(input) || "0".equals(input);
    }

    public static boolean isValidImageSource(String bitmapUrl) {
        return isHttpUrl(bitmapUrl) || checkLocalFile(bitmapUrl);
    }

    public static boolean isSpecialDevice() {
        return DeviceUtils2.isSpecialDevice();
    }

    /**
     * The URL must start with "http". Tracing the image check: an empty bitmapUrl or a valid
     * source makes isInvalidImageSource true, so it passes. A non-empty value that is neither http
     * nor an existing file fails and records "bitmapUrl_err_" plus the share URL.
     */
    public static boolean checkUrlAndBitmap(String url, String bitmapUrl) {
        String err = "ShareUtils--->";
        if (!isNetworkAddress(url)) {
            ShareQualityDeliver.lastShare = "url_err";
            Logger2.error(err, "url is empty or url is not a network address");
            return false;
        } else if (!isInvalidImageSource(bitmapUrl)) {
            ShareQualityDeliver.lastShare = "bitmapUrl_err_" + url;
            Logger2.error(err, "bitmapUrl is not avaliable, must be a network address");
            return false;
        } else {
            return true;
        }
    }

    public static boolean shouldJumpWechat(Context context, ShareBean shareBean) {
        // The preference defaults to false, and only beans marked as coming from player video can
        // jump.
        boolean enable = SharedPrefs.getDefaultBoolean(context, "WECHAT_JUMP_ENABLE", false);
        return enable && shareBean.isFromPlayerVideo();
    }

    /**
     * Null against null gives 0, non-null against null gives 1, and null against non-null falls
     * through to -1. Otherwise dot-separated parts are compared as integers. Example: "4.0.5"
     * against "4.1" gives -1 at the second part, and "4.1.2" against "4.1" gives 1. A non-numeric
     * part falls back to String.compareTo, where only the sign is meaningful.
     */
    private static int compareVersion(String version1, String version2) {
        if (version1 == null && version2 == null) {
            return 0;
        }
        if (version1 != null && version2 == null) {
            return 1;
        }
        if (version1 != null) {
            String[] v1List = version1.split("\\.");
            String[] v2List = version2.split("\\.");
            try {
                int i = 0;
                while (i < v1List.length && i < v2List.length) {
                    int v1 = Integer.parseInt(v1List[i]);
                    int v2 = Integer.parseInt(v2List[i]);
                    if (v1 < v2) {
                        return -1;
                    }
                    if (v1 > v2) {
                        return 1;
                    }
                    i++;
                }
                if (v1List.length > i) {
                    return 1;
                }
                // i equals v1's length here, so a longer v2, such as "4.1" against "4.1.1", gives
                // -1 and equal lengths give 0.
                return compareInts(v2List.length, i);
            } catch (NumberFormatException e) {
                Logger2.error("ShareUtils--->", e);
                return version1.compareTo(version2);
            }
        }
        return -1;
    }

    private static boolean isWechatMiniAppEnabled(Context context, ShareBean bean) {
        // With the plugin switch off, or a bean that ignores the switch, mini-app sharing is
        // allowed; otherwise the preference decides and defaults to false.
        if (!PluginSwitch.getInstance().isEnabled()) {
            return true;
        }
        if (bean.isIgnoreMiniAppSwitch()) {
            return true;
        }
        return SharedPrefs.getDefaultBoolean(context, "WECHAT_MINI_APP_ENABLE", false);
    }

    private static int compareInts(int v1, int i) {
        return v1 > i ? -1 : 0;
    }

    public static boolean isWechatInstalled(Context context) {
        PackageInfo packageInfo = PrivacyApi2.getPackageInfo(context, "com.tencent.mm", 64);
        return packageInfo != null;
    }

    /**
     * The size in whole KB, truncated, is compared with the limit cut to an int. JPEG output is
     * re-encoded at quality 90, 80 and so on down to 10, and is returned after the quality-10 pass
     * even if still too large. Example with limit 32: 50 KB at 100, 40 KB at 90, 30 KB at 80, so
     * the 80 bytes are returned. A limit below 1 always runs to quality 10.
     */
    public static byte[] compressBitmapToLimit(Bitmap bmp, double limit) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = usePngFormat ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        bmp.compress(format, 100, output);
        int quality = 90;
        while (output.toByteArray().length / 1024 >= (int) limit) {
            // PNG cannot be shrunk by quality, so retry as JPEG
            if (usePngFormat) {
                // Clearing the shared flag also switches later saveBitmapToFile and
                // getTempFileName calls to JPEG.
                usePngFormat = false;
                return compressBitmapToLimit(bmp, limit);
            }
            output.reset();
            bmp.compress(format, quality, output);
            quality -= 10;
            if (quality <= 0) {
                return output.toByteArray();
            }
        }
        return output.toByteArray();
    }

    public static boolean isWechatVersionSupported(Context context) {
        String versionName = PackageUtil.getVersionName(context, "com.tencent.mm");
        Logger2.info("ShareUtils--->", "wechat version is : ", versionName);
        // The version name comes from PackageUtil and must compare at or above "6.5.6".
        int compare = StringUtils.compareVersion(versionName, "6.5.6");
        return compare >= 0;
    }

    public static void copyFile(File from, File to) {
        FileUtils.copyFile(from, to);
    }

    private static boolean isAlipayInstalledVersion(Context context) {
        PackageInfo packageInfo = PrivacyApi2.getPackageInfo(context, "com.eg.android.AlipayGphone", 64);
        // A missing package gives false; otherwise versionCode must be at least 77.
        return packageInfo != null && packageInfo.versionCode >= 77;
    }

    /**
     * The work runs on a TurboExecutor thread, so onCreated is called off the caller's thread. An
     * image with no frames fails at once with null. Preview size and scale depend on the width:
     * above 600 both sides shrink to two thirds at scale 1; below 200 scale 3; below 350 scale 2;
     * below 450 scale 1.5; otherwise 1. GifRenderHelper then renders and reports the result
     * through onCreated.
     */
    public static void createGifShareMessage(final Activity activity, final CloseableAnimatedImage closeableAnimatedImage, final Bitmap thumbBitmap, final Callback<String> onCreated) {
        TurboExecutor.execute(() -> {
            AnimatedDrawableBackendImpl drawableBackend = new AnimatedDrawableBackendImpl(new AnimatedDrawableUtil(), closeableAnimatedImage.getImageResult(), new Rect(0, 0, closeableAnimatedImage.getWidth(), closeableAnimatedImage.getHeight()), true);
            Logger2.debug("ShareUtils--->", "createNewGifWidthShareMsg times " + drawableBackend.getDurationMs() + " , count is " + drawableBackend.getFrameCount());
            if (drawableBackend.getFrameCount() <= 0) {
                onCreated.onFail(null);
                return;
            }
            int previewWidth = closeableAnimatedImage.getWidth();
            int previewHeight = closeableAnimatedImage.getHeight();
            float scale;
            if (previewWidth > 600) {
                previewWidth = (previewWidth * 2) / 3;
                previewHeight = (previewHeight * 2) / 3;
                scale = 1.0f;
            } else if (previewWidth < 200) {
                scale = 3.0f;
            } else if (previewWidth < 350) {
                scale = 2.0f;
            } else if (previewWidth < 450) {
                scale = 1.5f;
            } else {
                scale = 1.0f;
            }
            int tw = thumbBitmap.getWidth();
            int th = thumbBitmap.getHeight();
            float scaledWidth = previewWidth * scale;
            // Keeps the thumbnail's aspect ratio at the new width: th x scaledWidth / tw. Example:
            // a 300x200 GIF gives scale 2 and width 600, so a 600x400 thumbnail stays 600x400.
            int toh = (int) (th / (tw / scaledWidth));
            Bitmap resThumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, (int) scaledWidth, toh, true);
            GifRenderHelper instance = GifRenderHelper.getInstance();
            instance.renderGif(activity, drawableBackend, resThumbBitmap, previewWidth, previewHeight, onCreated, scale);
        });
    }

    /** True while the paopao native library plugin (the GIF encoder's) is not installed. */
    public static boolean isNativeLibPluginMissing() {
        return !org.velreren.video.module.v2.ModuleManager.getModule("plugincenter", org.velreren.video.module.api.plugincenter.IPluginCenterApi.class).isPluginInstalled("com.paopao.nativelib");
    }

    public static boolean ensurePaopaoPluginInstalled() {
        // Returns true when the plugin was missing and a download request, marked "manually
        // download", was sent; false when it is already installed.
        if (!org.velreren.video.module.v2.ModuleManager.getModule("plugincenter", org.velreren.video.module.api.plugincenter.IPluginCenterApi.class).isPluginInstalled("com.paopao.nativelib")) {
            ICommunication api = ModuleManager.getInstance().getPluginCenterModule();
            PluginCenterExBean exBean = PluginCenterExBean.obtain(104);
            exBean.packageName = "com.paopao.nativelib";
            exBean.sValue1 = "manually download";
            api.sendDataToModule(exBean);
            return true;
        }
        return false;
    }

    public static void downloadPlugin(String packageName) {
        ICommunication api = ModuleManager.getInstance().getPluginCenterModule();
        PluginCenterExBean exBean = PluginCenterExBean.obtain(104);
        exBean.packageName = packageName;
        api.sendDataToModule(exBean);
    }

    public static boolean shouldAddUrlParams(ShareBean bean) {
        if (!PluginSwitch.getInstance().isEnabled()) {
            return true;
        }
        if (bean.getDisableAutoAddUrlParams()) {
            return true;
        }
        String keywordRules = SharedPrefs.getDefaultString(QyContext.getAppContext(), "shareurladd", "");
        String[] arrKeywords = keywordRules.split(",");
        String shareUrl = StringUtils.nullToEmpty(bean.getUrl());
        if (StringUtils.isEmpty(shareUrl)) {
            return true;
        }
        for (String keyword : arrKeywords) {
            if (!StringUtils.isEmpty(keyword) && shareUrl.contains(keyword)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The preference must be "1". Landscape targets 1.78 within 0.15 and portrait 0.75 within 0.1.
     * Example: portrait 600x800 is exactly 0.75, and landscape 1920x1080 is about 1.778; both
     * match. A zero height gives an infinite ratio and never matches.
     */
    public static boolean isPosterRatioMatch(boolean isPortrait, int width, int height) {
        float desireRatio;
        float originDiff;
        if (!isPortrait) {
            desireRatio = 1.78f;
            originDiff = 0.15f;
        } else {
            desireRatio = 0.75f;
            originDiff = 0.1f;
        }
        boolean isSwitchedOn = "1".equals(SharedPrefs.getDefaultString(QyContext.getAppContext(), "share_poster_match_ratio", ""));
        return isSwitchedOn && Math.abs(desireRatio - (((float) width) / ((float) height))) < originDiff;
    }

    public static void clearShareWidget() {
        TipsDialogHelper.dismissDialog();
    }

    public static String getChannelHint(Context context, ShareBean bean) {
        String channel = bean.getChannel();
        // Null, blank and "null" channels give ""; paired channels such as a friend share and its
        // circle or zone variant share one hint.
        if (isEmptyString(channel)) {
            return "";
        }
        switch (channel) {
            case "wechat":
            case "wechatpyq":
                return context.getString(R.string.hintWechat);
            case "qq":
            case "qqsp":
                return context.getString(R.string.hintQq);
            case "zfb":
                return context.getString(R.string.hintAlipay);
            case "xlwb":
                return context.getString(R.string.hintWeibo);
            default:
                return "";
        }
    }

    /**
     * The uid comes from the passport module's user info and is "" without a login response. With
     * no "key_report_url" in the share bundle, the page opens the built-in report URL with the
     * bean's tvid. Otherwise that report URL gets uid, platform and isHideNav appended, and its
     * own tvid is copied to the bean. In both branches the bean is stored in ShareDataManager only
     * when sharing is enabled.
     */
    public static void openShareWebview2(Context context, ShareBean shareBean) {
        UserInfo.LoginResponse response;
        UserInfo info = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        String uid = "";
        if (info != null && (response = info.getLoginResponse()) != null) {
            uid = response.getUserId();
        }
        String url = "http://m.video.example/m5/feedback/videoReport.html?uid=" + uid + "&tvid=" + shareBean.getTvid() + "&platform=2&isHideNav=true";
        Bundle bundle = shareBean.getShareBundle();
        if (bundle == null || TextUtils.isEmpty(bundle.getString("key_report_url"))) {
            if (ShareBizHelper.isShareEnabled()) {
                ShareDataManager.getInstance().setShareBean(shareBean);
            }
        } else if (!TextUtils.isEmpty(bundle.getString("key_report_url"))) {
            String reportUrl = bundle.getString("key_report_url");
            if (ShareBizHelper.isShareEnabled()) {
                ShareDataManager.getInstance().setShareBean(shareBean);
                // This runs after the bean is stored, so the stored bean carries the report URL's
                // tvid.
                setTvidFromUrl(shareBean, reportUrl);
            }
            url = appendQuery(reportUrl, "uid=" + uid + "&platform=2&isHideNav=true");
        }
        // Opened with request code 20000; the statistics key is built from this class's name.
        org.velreren.video.module.v2.ModuleManager.getModule("qypage", IQYPageApi.class).openShareWebview(context, url, context.getString(R.string.reportTitle), ShareUtils.class.getName() + ",ShareUtils", 20000);
    }

    public static boolean openCheckDesk(Activity activity, String vipCasherPayitem, String tvid, String isFromClick, String rpage) {
        // A null activity or an empty payload gives false. Malformed JSON, or a "code" other than
        // "A00000", also gives false; only a valid payload opens the checkout and returns true.
        if (activity == null || StringUtils.isEmpty(vipCasherPayitem)) {
            return false;
        }
        try {
            if (!"A00000".equals(JsonUtil.getString(new JSONObject(vipCasherPayitem), "code"))) {
                return false;
            }
            org.velreren.video.module.v2.ModuleManager.getModule("qypage", IQYPageApi.class).openCheckDeskFromShare(activity, vipCasherPayitem, tvid, isFromClick, rpage);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The cast requires a BitmapDrawable; any other Drawable type throws ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    public static void openWebviewWithTitle(Activity activity, String url, String statisticsKey, String title) {
        org.velreren.video.module.v2.ModuleManager.getModule("qypage", IQYPageApi.class).openShareWebview(activity, url, statisticsKey, title, -1);
    }
    /**
     * Whether the panel's cells need 22dp more room: highlighted platforms (the dialog bundle's
     * "share_highlight_platforms") are drawn wider than plain ones.
     */
    public static boolean needExtraItemSpace(ShareBean shareBean, Activity activity) {
        if (shareBean == null || shareBean.getDialogBundle() == null) {
            // A null bean, or a bean without a dialog bundle, needs no extra space; otherwise the
            // highlight list must be present and non-empty.
            return false;
        }
        java.util.List<String> highlights = shareBean.getDialogBundle().getStringArrayList("share_highlight_platforms");
        return highlights != null && !highlights.isEmpty();
    }

    /** Whether the user turned animations off (animator duration scale 0 in the system settings). */
    public static boolean isAnimationDisabled() {
        Context context = QyContext.getAppContext();
        // Without an application context, animations count as enabled.
        if (context == null) {
            return false;
        }
        // A missing setting reads as 1, so only an explicit 0 counts as disabled.
        return android.provider.Settings.Global.getFloat(context.getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }
    /**
     * A share thumbnail's bytes: the bitmap compressed as JPEG at the given quality (0-100). The
     * bitmap is recycled afterwards when needRecycle is set.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, int quality, boolean needRecycle) {
        // bitmap must be non-null and not recycled; the bytes are copied out before recycling, and
        // a close failure is only logged through logError.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] datas = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            logError(e);
        }
        return datas;
    }
}
