/*
 * Intercepts navigations in the app's web view and turns them into native actions: login, VIP
 * payment, sharing, player launch, photo or video capture behind runtime permission checks, and
 * opening other apps by URL scheme. shouldOverrideUrlLoading tests the URL against substring
 * markers in a fixed order, then filters its scheme through a whitelist that is rebuilt on each
 * call and extended by a comma-separated preference. The page lifecycle callbacks reset and refill
 * the static ShareState, inject scripts that ask the page for share data, title, description and
 * image, parse the aid value and forward events to IWebViewCallBackInterface. The isDoWithResult
 * flag ties these callbacks together so that a failed load switches to the empty layout only once.
 */
package com.velreren.video.child.view.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import app.globals.AppContext;
import com.velreren.video.child.R;
import app.debug3.DebugFlags;
import app.player.dialog.LoginChecker;
import logging.Logger2;
import app.passport.finger.RenvaNoManager;
import app.pingback3.EventReporter;
import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.utils.SharedPrefs;
import app.share2.ShareHelper;
import app.share2.ShareState;
import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;
import app.util6.MediaPickerUtils;
import app.util6.NetworkUtils2;
import app.util6.PermissionHelper2;
import app.util6.PingbackReporter;
import app.util6.StorageUtils2;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.teldetix.video.mode.PlayData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;

public class CartoonWebViewClient extends WebViewClient {
    private Activity mActivity;
    /**
     * Set true when a navigation is handled or an error is shown, and cleared in onPageStarted;
     * onReceivedError switches to the empty layout only while it is false, so one failed load
     * changes the layout once.
     */
    private boolean isDoWithResult = false;
    private CartoonWebView mCommonWebView;
    private long lastTime = 0L;
    private IWebViewCallBackInterface mIWebViewCallBackInterface;
    /**
     * Target file for recordVideo; the name inside the cache directory is fixed, so each recording
     * replaces the previous one.
     */
    private File mVideoSavePath;
    /**
     * Static, so it is shared by every instance and holds whatever the latest gallery or camera
     * pick from any client returned.
     */
    public static String mPicSavedPath;
    /**
     * Filled lazily on the first isPlugin call and then shared by all instances.
     */
    private static Set<String> sPluginPids;
    /**
     * Preference key for extra allowed schemes; the value starts with a space, so the key must
     * always be read through this constant rather than retyped.
     */
    public static final String APP_WHITE_LIST = " APP_WHITE_LIST";
    private String wholeJS = "";
    /**
     * Last aid value parsed in onPageFinished; it persists across pages until a URL containing
     * aid= replaces it, and doShare prefixes the share title when it is 5 or 20.
     */
    private String aid = null;
    /**
     * -1 means no share result is pending; 0, 1 or 2 is passed to the page's jsBridgeInterface on
     * the next page finish and then reset to -1.
     */
    private int wxShareRes = -1;
    public String siteId = "";
    private static final String TAG = "CartoonWebViewClient";

    /**
     * Block ids for the install-prompt pingback sent when a weixin or alipays link finds no app to
     * handle it.
     */
    private static final String BLOCK_NO_WECHAT = "qbb_nowx";
    private static final String BLOCK_NO_ALIPAY = "qbb_nozfb";

    public static final String YOUKU_SITE_ID = "3";

    /**
     * URL routing dereferences the web view without a null check, so it must be non-null; the
     * callback may be null for page events but not on the installrecommend download path.
     */
    public CartoonWebViewClient(Activity mActivity, CartoonWebView webView, IWebViewCallBackInterface callBackInterface) {
        this.mActivity = mActivity;
        this.mCommonWebView = webView;
        this.mIWebViewCallBackInterface = callBackInterface;
    }

    /**
     * Empty hooks for subclasses: startLoading runs in onPageStarted, and stopLoading runs after a
     * page finishes or after an error.
     */
    protected void startLoading() {
    }

    protected void stopLoading() {
    }

    public boolean cannotFinish() {
        return this.mCommonWebView.canGoBack();
    }

    public void checkIfCanBack() {
        if (mCommonWebView == null)
            return;
        cannotFinish();
    }

    /**
     * Logs and echoes tag; onPageFinished calls it with true when the finished load was neither
     * intercepted nor failed.
     */
    public boolean haveOverrideUrlLoading(boolean tag) {
        Logger2.debug("CartoonWebViewClient", "haveOverrideUrlLoading : tag is " + tag);
        checkIfCanBack();
        return tag;
    }

    /**
     * Handles a //share URL: it decodes the URL once, keeps the text from the first '{' to the
     * first '}', decodes that again and reads url, pic, text and description from the JSON. For
     * example, share?d=%7B%22text%22%3A%22Hi%22%7D yields {"text":"Hi"}. Because the cut stops at
     * the first '}', the JSON must be flat; decoding or parse errors are only printed, and the
     * pingback below is still sent.
     */
    private void doShare(String shareStr) {
        if (shareStr.contains("//share")) {
            try {
                shareStr = URLDecoder.decode(shareStr, "UTF-8");
                int start = shareStr.indexOf("{");
                int end = shareStr.indexOf("}");
                // When neither brace is found, both indexes are -1, so the test fails and nothing
                // is shared.
                if (start < end) {
                    shareStr = shareStr.substring(start, end + 1);
                    shareStr = URLDecoder.decode(shareStr, "UTF-8");
                    JSONObject jsonObject = new JSONObject(shareStr);
                    String shareUrl = jsonObject.optString("url");
                    String shareImg = jsonObject.optString("pic");
                    String shareTitle = jsonObject.optString("text");
                    String shareDes = jsonObject.optString("description");
                    StringBuilder sb = new StringBuilder();
                    // For aid 5 or 20 the title becomes the localized prefix, then "--", then the
                    // page's text.
                    if (("5".equals(aid) || "20".equals(aid))) {
                        sb.append(mActivity.getString(R.string.shareTitlePrefix));
                        sb.append("--");
                    }
                    sb.append(shareTitle);
                    doShare(sb.toString(), shareUrl, shareImg, shareDes);
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }
            // The event name depends on whether the web view has back history at the moment of
            // sharing.
            if (mCommonWebView != null && mCommonWebView.canGoBack()) {
                PingbackReporter.sendEvent(0, null, null, null, "dhw_Activity_shav");
            } else {
                PingbackReporter.sendEvent(0, null, null, null, "dhw_Activity_share");
            }
        }
    }

    /**
     * 分享
     *
     * @param title 标题
     * @param url   链接
     * @param pic   缩略图url
     * @param desc  描述
     */
    private void doShare(String title, String url, String pic, String desc) {
        // Every share from this client uses share type 1 and goes to the weixin target through
        // ShareHelper; pic is passed as a URL for the helper to load, not as a bitmap.
        ShareBean shareBean = new ShareBean();
        shareBean.setShareType(1);
        shareBean.setTitle(title);
        shareBean.setDes(desc);
        shareBean.setUrl(url);
        shareBean.setBitmapUrl(pic);
        ShareHelper.shareToWechat(mActivity, shareBean);
    }

    private void doUpdateUserInfo() {
        CartoonPassportUtils.launchPassportAction(mActivity);
    }

    /**
     * Only upgrades the cookie of an existing login; while the user is logged out, the value sent
     * by the page is dropped.
     */
    private void doUpdateUserInfoFromH5(final String authcookie) {
        if (!CartoonPassportUtils.isLoggedIn())
            return;
        RenvaNoManager.getInstance().upgradeAuthCookie(authcookie);
    }

    /**
     * 用于判断是否登录，如果处于非登录状态，那么跳转到登录界面
     *
     * @param context 上下文
     * @return 用户已经登录返回true，否则返回false
     */
    private boolean checkLoginState(Context context) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(context, null);
            return false;
        }
        return true;
    }

    /**
     * Used for //vippay links: opens the VIP payment screen with empty ids and the fc code for H5
     * events.
     */
    private void gotoCrasher(Context context) {
        VipPayLauncher.launchVipPay(context, "", "", FcCodeHelper.getCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_H5));
    }

    /**
     * Only logs here; being public and non-final, it can be overridden, and both of its callers
     * report the link as handled whatever it does.
     */
    public void onCommonNativeJump(Uri uri) {
        Logger2.debug("CartoonWebViewClient", "CommonWebView  onCommonNativeJump");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Marks the navigation as handled, so an error reported before the next onPageStarted does
        // not switch to the empty layout.
        this.isDoWithResult = true;
        Logger2.debug("CartoonWebViewClient", "shouldOverrideUrlLoading: " + lastTime + "==" + (System.currentTimeMillis() - lastTime) + "==" + url);
        // While offline, every navigation is blocked behind the network dialog before any other
        // rule is applied.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(webView.getContext(), null, true);
            return true;
        }
        // Blacklisted URLs are consumed silently, so the web view never loads them.
        if (WebBlackListParser.getInstance().isIncludedInBlackList(url))
            return true;
        // The substring tests run in this order and the first match wins; a URL that contains both
        // gotologinview and //share only triggers the login check.
        if (url.contains("gotologinview")) {
            checkLoginState(webView.getContext());
            return true;
        }
        if (url.contains("//vippay")) {
            gotoCrasher(webView.getContext());
            return true;
        } else if (url.contains("logout.php") && CartoonPassportUtils.isLoggedIn())
            CartoonPassportUtils.saveValidateTokenStatic();
        if (url.contains("//share")) {
            doShare(url);
            return true;
        }
        // Expects gotoplayer/<albumid>/<tvid>; for example, .../gotoplayer/123/456 splits into
        // [gotoplayer, 123, 456]. A link with fewer than three parts is consumed without playing
        // anything, and an album id equal to the tv id is sent as an empty album id.
        if (url.contains("gotoplayer")) {
            String sub = url.substring(url.indexOf("gotoplayer"));
            String[] split = sub.split("/");
            if (split.length < 3) {
                return true;
            }
            String albumid = split[1];
            String tvid = split[2];
            if (albumid.equals(tvid)) {
                albumid = "";
            }
//   创建播放数据
            PlayData playData = new PlayData.PlayDataBuilder()
                    .setAlbumId(albumid)
                    .setTvId(tvid)
                    .setRcCheckPolicy(1)
                    .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(106, 1))
                    .build();
            PlayerUIConfig playUIConfig = new PlayerUIConfig.Builder()
                    .setFromType(6)
                    .build();

            // Player source type 6 marks links that came through gotoplayer; the statistics use
            // 106 and 1.
            PlayerLauncher.playWithConfig(mActivity, playData, playUIConfig);
            return true;
        }

        // Expects gotougcplayer/<id>; split[1] is used as both the album id and the tv id, and the
        // player opens with from type 7, window mode 1 and no request for player tabs.
        if (url.contains("gotougcplayer")) {
            String sub = url.substring(url.indexOf("gotougcplayer"));
            String[] split = sub.split("/");
            String albumid = split[1];
            String tvid = split[1];
//   创建播放数据
            PlayData playData = new PlayData.PlayDataBuilder()
                    .setAlbumId(albumid)
                    .setTvId(tvid)
                    .setRcCheckPolicy(1)
                    .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(106, 1))
                    .build();
            PlayerUIConfig playUIConfig = new PlayerUIConfig.Builder()
                    .setFromType(7)
                    .setWindowMode(1)
                    .setNeedRequestPlayerTabs(false)
                    .build();

            PlayerLauncher.playWithConfig(mActivity, playData, playUIConfig);
            return true;
        }
        // The four media actions share one pattern on API 23 and later: state 2 requests the
        // permission (code 223 for storage, 222 for camera), and state 0 shows an explanation
        // dialog. Either way the link is consumed without opening the picker, so the page has to
        // trigger it again after the grant. Any other state, or an older API level, opens the
        // picker directly.
        if (url.contains("openPictureGameFromAlbum")) {
            if (Build.VERSION.SDK_INT >= 23) {
                int permissionState = PermissionHelper2.checkPermissionState(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionState == 2) {
                    PermissionHelper2.requestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 223);
                    return true;
                } else if (permissionState == 0) {
                    LoginChecker.showAuthorityDialog(mActivity, mActivity.getString(R.string.storagePermissionTip), null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return true;
                }
            }
            takePhotoFromGallery();
            return true;
        }
        if (url.contains("openPictureGameFromCamera")) {
            if (Build.VERSION.SDK_INT >= 23) {
                int permissionState = PermissionHelper2.checkPermissionState(mActivity, Manifest.permission.CAMERA);
                if (permissionState == 2) {
                    PermissionHelper2.requestPermission(mActivity, Manifest.permission.CAMERA, 222);
                    return true;

                } else if (permissionState == 0) {
                    LoginChecker.showAuthorityDialog(mActivity, mActivity.getString(R.string.cameraPermissionTip), null, Manifest.permission.CAMERA);
                    return true;
                }
            }
            takePhotoFromCamera();
            return true;
        }
        if (url.contains("openVideoGameFromAlbum")) {
            if (Build.VERSION.SDK_INT >= 23) {
                int permissionState = PermissionHelper2.checkPermissionState(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionState == 2) {
                    PermissionHelper2.requestPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 223);
                    return true;

                } else if (permissionState == 0) {
                    LoginChecker.showAuthorityDialog(mActivity, mActivity.getString(R.string.storagePermissionTip), null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return true;
                }
            }
            takeVideoFromAlbum();
            return true;
        }
        if (url.contains("openVideoGameFromCamera")) {
            if (Build.VERSION.SDK_INT >= 23) {
                int permissionState = PermissionHelper2.checkPermissionState(mActivity, Manifest.permission.CAMERA);
                if (permissionState == 2) {
                    PermissionHelper2.requestPermission(mActivity, Manifest.permission.CAMERA, 222);
                    return true;
                } else if (permissionState == 0) {
                    LoginChecker.showAuthorityDialog(mActivity, mActivity.getString(R.string.cameraPermissionTip), null, Manifest.permission.CAMERA);
                    return true;
                }
            }
            recordVideo();
            return true;
        }
        Uri uri = Uri.parse(url);
        // The whitelist is rebuilt on every call; any scheme outside it is blocked by returning
        // true.
        Set white = new HashSet<>();
        {
            white.add("http");
            white.add("https");
            white.add("about");
            white.add("javascript");
            white.add("iqiyi");
            white.add("iqiyichild");
            white.add("wtai");
            white.add("tel");
            white.add("iqiyi-phone");
            white.add("video");
            white.add("qiyimobile");
            white.add("qiyinb");
            white.add("pps_upload");
            white.add("pps_scanfile_pad");
            white.add("ppsplay");
            white.add("qiyiplug");
            white.add("rtsp");
            white.add("mms");
            white.add("content");
            white.add("file");
            white.add("ftp");
            white.add("tencentYOUR_QQ_APP_ID");
            white.add("intent");
            white.add("ctrip");
            white.add("weixin");
        }

        white.add("alipays");

        // Extras are split on commas without trimming, so a preference value of "a, b" adds "a"
        // and " b".
        String[] whiteList = getAppWhiteList();
        if ((whiteList != null) && (whiteList.length > 0)) {
            for (int j = 0; j < whiteList.length; j++)
                white.add(whiteList[j]);
        }

        // getScheme returns null for a relative URL; the HashSet lookup for null is false, so such
        // URLs are blocked here before the scheme.equals calls below.
        String scheme = uri.getScheme();
        if (!white.contains(scheme))
            return true;
        // These schemes either stay inside the web view or are decided by WebViewUtils.
        List paySchemes = new ArrayList();
        {
            paySchemes.add("http");
            paySchemes.add("https");
            paySchemes.add("about");
            paySchemes.add("javascript");
        }

        // is related to webview plugin
        boolean isRelatedWVP = isPlugin(uri);

        if (paySchemes.contains(scheme)) {
            if ((!DebugFlags.isTurnOffHttps()) && ("http".equals(scheme))) {
                String packageName = uri.getHost();
                String loadUrl = url.contains("kids-h5.test.example") && Logger2.isDebug() ? url : url.replace("http://", "https://");
                mCommonWebView.loadUrl(loadUrl);
                if (!Logger2.isDebug()) {
                    EventReporter.reportWebPage(url, packageName);
                } else {
                    String content = "use http, host:" + packageName + "\nurl:" + url;
                    ToastUtils.showShortText(content);
                    Logger2.log("NetWorkInit", content);
                }
                return true;
            } else {
                // https, about and javascript links, and http links when HTTPS is turned off, are
                // decided by checkJumpOutSideWebView.
                return WebViewUtils.checkJumpOutSideWebView(mActivity, url);
            }
        } else if ("iqiyichild".equals(scheme)) {
            CartoonRouterUtils.openSchemePage(mActivity, url);
            return true;
        } else if ("iqiyi".equals(scheme) && !isRelatedWVP) {
            return doWebViewBtnAction(uri);
        } else if (scheme.equals("tel")) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; when no dialer resolves, returning false leaves the URL to
            // the web view.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            if (!(webView.getContext() instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                webView.getContext().startActivity(intent);
                return true;
            } else {
                Logger2.log(TAG, "there is no activity to match the intent:" + intent.toString());
                return false;
            }
        } else if (scheme.equals("iqiyi-phone") && !uri.toString().toLowerCase().contains("external=1")) {
            onCommonNativeJump(uri);
            return true;
        } else if ((scheme.equals("alipays") || scheme.equals("alipay"))
                && (!AppUtil.isAppInstalled(webView.getContext(), "com.eg.android.AlipayGphone"))) {
            sendInstallToastExposure(BLOCK_NO_ALIPAY);
            ToastUtils.showShortText("请安装支付宝");
            return true;
        } else if (scheme.equals("weixin") && (!AppUtil.isWeChatInstalled(webView.getContext()))) {
            sendInstallToastExposure(BLOCK_NO_WECHAT);
            ToastUtils.showShortText("请安装微信");
            return true;
        } else {
            // Any other whitelisted scheme opens as a browsable VIEW intent tagged with this app's
            // package name as the application id.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, webView.getContext().getPackageName());
            try {
                if (!(webView.getContext() instanceof Activity) || "ctrip".equals(scheme) || white.contains(scheme)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                webView.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                if (Logger2.isDebug()) {
                    e.printStackTrace();
                }
                if (scheme.equals("iqiyi-phone") && uri.toString().toLowerCase().contains("external=1")) {
                    return true;
                }
                return "qiyiplug".equals(scheme) || isRelatedWVP;
            }

        }
    }

    /**
     * Returns null when the preference is empty or unset, which the caller treats as having no
     * extra schemes.
     */
    private String[] getAppWhiteList() {
        String scheme = SharedPrefs.getDefaultString(mActivity, APP_WHITE_LIST, "");
        return (!TextHelper.isNullString(scheme)) ? scheme
                .split(",") : null;
    }

    private boolean doWebViewBtnAction(Uri uri) {
        Logger2.debug("CartoonWebViewClient", "CommonWebView  doWebViewBtnAction");
        String target = uri.toString();
        if (TextHelper.isNullString(target))
            return false;
        else if (target.toLowerCase().indexOf("auth_login") > 0) {
            // Only a page on the hosts trusted with the auth cookie may replace it and redirect.
            if (!mCommonWebView.checkUrlValid())
                return true;
            // Both authcookie and the follow-up url come from this link's query string; the cookie
            // is upgraded before the new page loads.
            doUpdateUserInfoFromH5(uri.getQueryParameter("authcookie"));
            mCommonWebView.loadUrl(uri.getQueryParameter("url"));
            return true;
        } else if (target.toLowerCase().indexOf("login") > 0) {
            // When the user is already logged in, false leaves the link to the web view; otherwise
            // the pid=7 native jump is reported as handled.
            if (CartoonPassportUtils.isLoggedIn())
                return false;
            onCommonNativeJump(Uri.parse("iqiyi-phone://com.velreren.video/res?pid=7"));
            return true;
        } else if (target.toLowerCase().indexOf("register") > 0) {
            // Opens the login screen with defaults and closes the hosting activity, so the page is
            // gone when login returns.
            CartoonPassportUtils.launchLoginWithDefaults(mActivity);
            mActivity.finish();
            return true;
        }

        if (target.toLowerCase().indexOf("update") > 0 || target.toLowerCase().indexOf("refresh_userinfo") > 0) {
            doUpdateUserInfo();
            return true;
        } else if (target.toLowerCase().indexOf("share") > 0) {
            return true;
        } else if (target.toLowerCase().indexOf("installrecommend") > 0) {
            // Reads ad_name, ad_link and app_id; a download starts only when there is a link and
            // app_id converts to something other than -1, and a blank ad_name is sent as a single
            // space. Every branch consumes the link.
            String url, chName;
            chName = uri.getQueryParameter("ad_name");
            url = uri.getQueryParameter("ad_link");
            int notifyId = TextHelper.toInt(uri.getQueryParameter("app_id"), -1);
            Logger2.debug("CartoonWebViewClient", "chName: " + chName);
            Logger2.debug("CartoonWebViewClient", "url: " + url);
            Logger2.debug("CartoonWebViewClient", "notifyId: " + notifyId);
            if (TextHelper.isNullString(url))
                return true;
            if (notifyId != -1) {
                mIWebViewCallBackInterface.doDownLoad(TextHelper.isNullString(chName) ? " " : chName, url,
                        notifyId);
                return true;
            }
            return true;
        } else if (target.startsWith("iqiyi://mobile")) {
            try {
                // Opened as an external VIEW intent; if no app handles it, a toast asks the user
                // to install one.
                Intent successIntent = new Intent(Intent.ACTION_VIEW);
                successIntent.setData(Uri.parse(target));
                mActivity.startActivity(successIntent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShortTextDeprecated(AppContext.get(), "快去安装示例视频应用吧");
            }
            return true;
        }
        return false;
    }

    private void recordVideo() {
        // Deletes any earlier recording first, so the capture writes a fresh videowork.mp4 in the
        // cache directory.
        mVideoSavePath = new File(StorageUtils2.getCacheDirectory(mActivity), "videowork.mp4");
        if (mVideoSavePath.exists()) {
            mVideoSavePath.delete();
        }
        MediaPickerUtils.startVideoCapture(mActivity, Uri.fromFile(mVideoSavePath));
    }

    private void takePhotoFromGallery() {
        // Stores the value returned by the gallery picker in the static mPicSavedPath, replacing
        // any earlier value.
        mPicSavedPath = MediaPickerUtils.startGalleryPick(mActivity);
    }

    private void takePhotoFromCamera() {
        mPicSavedPath = MediaPickerUtils.startCameraCapture(mActivity);
    }

    private void takeVideoFromAlbum() {
        MediaPickerUtils.startVideoPick(mActivity);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger2.debug("qiso", "OnPageStart " + url + "==" + favicon);
        Logger2.debug("CartoonWebViewClient", "onPageStarted:" + url);
        // Each page start stores its URL with the share marker added and clears the title,
        // description and image, so values from the previous page are not shared; pathStack, when
        // present, also receives the marked URL.
        ShareState.lastUrl = appendShareURL(url);
        ShareState.shareTitle = "";
        ShareState.shareDescription = "";
        ShareState.shareImage = "";
        if (null != ShareState.pathStack)
            ShareState.pathStack.push(ShareState.lastUrl);

        // Reset so that an error for this new load switches to the empty layout.
        isDoWithResult = false;
        startLoading();
        if (mIWebViewCallBackInterface != null) {
            mIWebViewCallBackInterface.onPageStarted(view, url, favicon);
        }

    }

    /**
     * Examples: a.com/p becomes a.com/p?share=iqiyi, a.com/p?x=1 becomes a.com/p?x=1&share=iqiyi,
     * and a URL ending in ? or & gets share=iqiyi appended directly. An existing share parameter
     * is kept, and a.com/p#f becomes a.com/p#f?share=iqiyi.
     */
    private static String appendShareURL(String url) {
        if (url.contains("?")) {
            if (url.endsWith("?") || url.endsWith("&"))
                url = url + "share=iqiyi";
            else
                url = url + "&share=iqiyi";
        } else {
            url = url + "?share=iqiyi";
        }
        return url;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Logger2.log("qiso", "onLoadResource url = " + url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        super.onReceivedError(view, request, error);

    }

    /**
     * Legacy error callback: forwards the error to onError and to the callback, shows the empty
     * layout unless this load was already handled, then marks the load handled so that further
     * errors leave the layout alone.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Logger2.debug("CartoonWebViewClient", "onReceivedError");
        onError(errorCode, description, failingUrl);
        if (!this.isDoWithResult)
            setEmptyLayout(true);
        this.isDoWithResult = true;
        stopLoading();
    }

    /**
     * Empty hook, called with true after an error or an error title and with false after a normal
     * page finish.
     */
    protected void setEmptyLayout(boolean result) {

    }

    /**
     * Trims the title, then matches one that starts with 502, 404 or the fixed not-found text; "
     * 404 Not Found" matches and "Error 404" does not. A null title is not an error.
     */
    private boolean isErrorTitle(String title) {
        if (title != null) {
            title = title.trim();
            if (title.startsWith("502") || title.startsWith("404")
                    || title.startsWith("找不到网页")) {
                return true;
            }
        }
        return false;
    }

    public void onError(int errorCode, String description, String failingUrl) {
        if (mIWebViewCallBackInterface != null) {
            mIWebViewCallBackInterface.onError(errorCode, description, failingUrl);
        }
    }

    /**
     * Runs in order: it reports a pending share result to the page, asks the page for share data,
     * requests the title, description and image through window.qiyi, chooses the layout from the
     * title, then parses aid and notifies the callback.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        if (webView != null) {
            // The finally block resets the value to -1, so a share result is reported on one page
            // finish only, even if loadUrl throws.
            if (-1 != wxShareRes) {
                try {
                    if (0 == this.wxShareRes) {
                        mCommonWebView.loadUrl("javascript:jsBridgeInterface('status:share', 0)");
                    } if (1 == this.wxShareRes) {
                        mCommonWebView.loadUrl("javascript:jsBridgeInterface('status:share', 1)");
                    } if (2 == this.wxShareRes) {
                        mCommonWebView.loadUrl("javascript:jsBridgeInterface('status:share', 2)");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    wxShareRes = -1;
                }
            }
            Logger2.debug("CartoonWebViewClient", "onPageFinished: title = " + webView.getTitle());
            // Relies on the page globals data and share_android and on a WebviewShare bridge; if
            // they are missing, the script fails inside the page and nothing is thrown here.
            webView.loadUrl("javascript:window.WebviewShare.getShareData(JSON.stringify({\"data\":data,\"share_android\":share_android.toString()}))");
            if (!TextHelper.isNullString(wholeJS) && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                try {
                    Method method = webView.getClass().getMethod("onPause", null);
                    method.invoke(mCommonWebView, null);
                } catch (Exception e) {
                    if (Logger2.isDebug())
                        e.printStackTrace();
                }
                webView.onPause();
            }
            // Each script pushes one value to window.qiyi; if the desc or wx element is absent,
            // only that script fails, inside the page.
            webView.loadUrl("javascript:window.qiyi.getHtmlTitle(document.title);");
            webView.loadUrl("javascript:window.qiyi.getHtmlDesc(document.getElementById('desc').content);");
            webView.loadUrl("javascript:window.qiyi.getHtmlImg(document.getElementById('wx').src);");
            stopLoading();
            // A page that loaded but whose title marks an error is treated like a failed load.
            if (this.isErrorTitle(webView.getTitle())) {
                this.isDoWithResult = true;
                setEmptyLayout(true);
            } else {
                setEmptyLayout(false);
            }

            if (!this.isDoWithResult) {
                this.isDoWithResult = false;
                webView.requestFocus();
                this.haveOverrideUrlLoading(true);

            }
            // aid is the text after the first "aid=" up to the next '&': ?aid=20&x=1 gives 20, and
            // ?aid=5 gives 5. Any key ending in aid also matches, so ?paid=3 gives 3.
            if (url.contains("aid=")) {
                int aidIndex = url.indexOf("aid=");
                if (aidIndex > -1) {
                    aidIndex += 4;
                    String subStr = url.substring(aidIndex);
                    int subIndex = subStr.indexOf("&");
                    if (subIndex > -1) {
                        aid = subStr.substring(0, subIndex);
                    } else {
                        aid = subStr;
                    }
                }
            }
            // When this URL has no aid=, the callback receives the aid kept from an earlier page.
            if (mIWebViewCallBackInterface != null) {
                mIWebViewCallBackInterface.onPageFinished(aid);
                mIWebViewCallBackInterface.onReceivedTitle(webView, webView.getTitle());
            }
        }

    }

    private void sendInstallToastExposure(String blockId) {
        // The rseat is the loaded page's rpage when it is known, and otherwise the block id
        // itself.
        String fromRpage = mCommonWebView == null ? null : mCommonWebView.getLoadUrlRpage();
        PingbackHelper.sendBlock(new BabelStatics().setRseat(TextUtils.isEmpty(fromRpage) ? blockId : fromRpage), blockId);
    }

    public boolean isPlugin(Uri uri) {
        if (uri == null)
            return false;
        if (sPluginPids == null) {
            sPluginPids = new HashSet<>();
            sPluginPids.add("ticket");
            sPluginPids.add("movieticketcoupon");
            sPluginPids.add("show");
            sPluginPids.add("reader");
            sPluginPids.add("mall");
            sPluginPids.add("game");
            sPluginPids.add("appstore");
            sPluginPids.add("ugc");
            sPluginPids.add("comic");
            sPluginPids.add("payment");
        }
        String lastPS = uri.getLastPathSegment();
        List<String> ps = uri.getPathSegments();
        boolean isRegister = false;
        if (ps != null && ps.size() == 2) {
            if (TextUtils.equals("register_business", ps.get(0))) {
                isRegister = true;
            }
        }
        return sPluginPids.contains(lastPS) || isRegister;
    }
}
