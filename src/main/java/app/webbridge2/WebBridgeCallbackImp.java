/*
 * Registers one handler per bridge action so web pages can ask the native app for device and user
 * data, sharing, payment, navigation, downloads, sensors, images and voice input. Every reply goes
 * back through the caller's QYWebviewCoreCallback, wrapped by buildResult or buildResultWithMsg as
 * a "data" plus "result" object where 0 means failure, 1 success and 2 cancel. Actions that must
 * wait for another screen or a permission prompt store the activity, panel and callback in shared
 * singleton fields before returning. Those callbacks are only answered when onActivityResult or
 * onRequestPermissionsResult is called on this instance with the matching request code. Image
 * capture and picking pass a temporary JPEG path through tempImagePath across the camera, picker
 * and crop steps, and the final image is returned as Base64 with its MD5. release clears the
 * shared fields, stops sensor and voice listeners and deletes the temporary images.
 */
package app.webbridge2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.video.download.filedownload.notification.DownloadFileNotification;
import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.QYPageLifecycle;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.view.WNotSupportMWJumpActivity;
import com.iqiyi.webcontainer.vivoinstaller.VivoInstallerV2;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.container.WebActivity;
import com.iqiyi.webview.webcore.pemission.PermissionNotificationManager;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger2;

import app.share.ShareItem2;
import app.screen.ScreenUtil;
import app.brivolio.BrivoLioUtils;
import app.webcore.ScanRouter;
import app.network4.NetworkTypeUtils;
import app.device5.AppPackages;
import app.utils.SharedPrefs;
import passport.util.ExceptionLogger;
import app.location.PermissionPolicy;
import app.location.permission.LocationPermissionHelper;
import pay.crypto.CryptoFacade;
import app.calendar.JsItem;
import security.CipherUtil;
import security.DigestUtil;
import media.util.BitmapUtils;
import jsbridge.JsBridgeActions;
import galledex.JsBridgeDownloadVideo;
import cupid.platform.PackageUtil;
import multiwindow.MultiWindowChecker;
import popup.TipPopup;
import org.velreren.basecore.utils.FileUtils;
import ad.webview.AdJsBridge;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.commonwebview.webviewutils.WebViewToast;
import webview.util.ApiModules;
import app.cupid.AdCupidId;
import webview.util.ButtonClickNotifier;
import webview.util.ButtonClickObserver;
import webview.util.CalendarEventSubscriber;
import webview.util.ClickCallbackRegistry;
import webview.util.GifSaver;
import webview.util.ImageUtils2;
import webview.util.IntentLauncher;
import webview.util.PassportUtils;
import webview.util.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.android.corejar.utils.Utility;
import passport.util.DeviceUtils2;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.api.player.IPlayerApi;
import org.velreren.video.module.api.search.IVoiceAsrCallback;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginStateObserver;
import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;
import org.velreren.video.router.callback.IRouteCallBack;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 注册JSBridge,处理H5调用的业务逻辑
 *
 * 包括处理拍照、本地输入图像、裁剪图像
 */
public class WebBridgeCallbackImp {

    /**
     * Returns the single instance created by the nested holder class. The JVM initializes that
     * holder on the first call only, so creation is lazy and happens once even when several
     * threads call at the same time. Every caller therefore shares the same pending callback, host
     * activity, host panel and temporary image path fields declared below.
     */
    public static WebBridgeCallbackImp getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: keeping the instance in a separate static class defers construction until
     * getInstance first touches it, without any explicit locking.
     */
    private static class InstanceHolder {
        private static final WebBridgeCallbackImp instance = new WebBridgeCallbackImp();
    }

    /**
     * Tag passed to every Logger2 call made through this instance; the static toJsonValue cannot
     * read this field and repeats the same text as a literal.
     */
    protected final String logTag = "QYWebViewCoreBridgerAgentCallbackImp";

    /**
     * Constant true, so pickImage always builds the plain ACTION_GET_CONTENT intent with request
     * code 2, and cropImage always asks for a 200 by 200 output. The pickImage branch that uses
     * request code 1 is not taken while this value stays true.
     */
    private final static boolean useSystemPicker = true;
    /**
     * Panel of the most recent action that waits for another screen. After request 6428,
     * onActivityResult reloads it or loads returnUrl into it. When this field or pendingCallback
     * is null, onActivityResult skips every non-image request code except 6429. release sets it
     * back to null.
     */
    private QYWebviewCorePanel hostPanel;
    /**
     * Activity of the most recent waiting action. While it is null, onActivityResult returns at
     * once and onRequestPermissionsResult ignores every request code except 106. The image steps
     * use it to resolve file URIs, decode bitmaps and launch the crop screen.
     */
    private Activity hostActivity;
    /**
     * 拍照或本地获取图片的绝对路径
     */
    private String tempImagePath;
    /**
     * Reset to true at every select-image request and set to false only when forbidCrop is 1. When
     * true, camera and picker results go through cropImage (request 3) and are encoded after
     * cropping; when false, they are encoded directly.
     */
    private boolean cropEnabled = true;
    /**
     * Target size handed to the image compressors. The select-image handler resets it to 100 and
     * only raises it for requests above 100, capping the value at 5 * 1024. For example,
     * compressedMaxSize 50 leaves 100, 300 gives 300 and 8000 gives 5120.
     */
    private int compressMaxSize = 100;

    /**
     * Filled on the first init-page request and reused afterwards; encryptDeviceId is derived from
     * it once in the same way. The device-id action ignores both fields and reads fresh values on
     * every call.
     */
    private String deviceId;
    private String encryptDeviceId;
    /**
     * Cached SIM operator code from TelephonyManager. getSimOperator2 returns it only once it is
     * non-empty, so an empty answer is queried again on the next init-page request.
     */
    private String simOperator;
    /**
     * Folder that receives apps fetched by the download-app action. prepareWebAppDir assigns it,
     * and apkPathFor and isApkPathInWebAppDir read it through getWebAppDir.
     */
    private File webAppDir = null;
    /**
     * Tip popup shown while a storage or record-audio permission request is open; the 104 and 4
     * branches of onRequestPermissionsResult dismiss it on the UI thread.
     */
    private PopupWindow permissionPopup;

    /**
     * Only one waiting callback is kept. Each handler that stores a callback here replaces the
     * previous one, so a later screen or permission result is delivered to whichever caller stored
     * last. onActivityResult, onRequestPermissionsResult, handleBack and stopSensorListening
     * answer through this field, and release clears it.
     */
    private QYWebviewCoreCallback pendingCallback;
    /**
     * Page to show after a login started by loginThenReturn. Request 6428 in onActivityResult
     * loads it into hostPanel, or reloads the panel when it is empty; clearReturnUrl resets it.
     */
    private String returnUrl = null;
    private String pendingParam = null;
    /**
     * Created with the activity of the first scan that reaches openMwJumpPage and reused for every
     * later scan.
     */
    private ScanRouter mwLauncher;

    /**
     * URL of the last gif save request, kept so that the storage-permission result (request 132)
     * can save the same image once access is granted.
     */
    private String gifUrl = null;

    /**
     * Key prefixes for status replies. buildKeyNames turns each prefix into keys made of the
     * prefix alone, the prefix plus "scheme", and the prefix plus an index.
     */
    private final String appInstallStatusEvent = "appinstallstatus";
    private final String downloadAppEvent = "downloadapp";
    private final String openAppEvent = "openapp";
    private final String installAppEvent = "installapp";
    private final String pluginInstallStatusEvent = "plugininstallstatus";
    private final String downloadPluginEvent = "downloadplugin";
    /**
     * Observer of the most recent plugin download. PluginInstallObserver unregisters the instance
     * held here from the plugin center and sets the field to null once installation is reported.
     */
    private PluginInstallObserver pluginObserver = null;

    /**
     * Values placed in the "result" field of every reply built by buildResult or
     * buildResultWithMsg. The share listeners map the share module's code 1 to success, code 3 to
     * cancel and any other code to failure.
     */
    private final int resultFail = 0;
    private final int resultSuccess = 1;
    private final int resultCancel = 2;
    /**
     * The gyroscope handler keeps at most one registered listener. It unregisters the existing one
     * before registering a new one, and stopSensorListening unregisters it without clearing either
     * field.
     */
    private SensorManager sensorManager = null;
    private GyroListener gyroListener = null;
    /**
     * Created on the first native-route request and stopped and cleared in release. Its reload
     * checks use the panel captured from the call that created it.
     */
    private UserTracker userTracker;
    /**
     * Returned by JsBridgeDownloadVideo.registerWith at the end of registration; permission
     * results with request code 106 are handed to it before any other check.
     */
    private JsBridgeDownloadVideo permissionDelegate;
    private static boolean initialized;
    /**
     * One-shot callback that handleBack prefers over pendingCallback: handleBack answers it with
     * an empty JSObject and then sets it to null.
     */
    private JSCallback jsBridge;
    /**
     * Set to true by loginThenReturn whether or not a login screen actually opens; only
     * setInLoginFlow changes it afterwards.
     */
    private boolean inLoginFlow = false;

    /**
     * Private so that getInstance is the only way to obtain the instance.
     */
    private WebBridgeCallbackImp() {
    }

    /**
     * 注册JSBridge
     */
    private void registerBridgeHandlers() {
        //处理H5 主动获取Android设备信息
        QYWebviewCoreBridgerAgent.shareIntance().register(
                JsBridgeActions.getInstance().getInitPageAction(), new QYWebviewCoreBridgerAgent.Callback() {
                    // Init-page handler: answers with user and device data in one object. User
                    // fields are added only when the passport module exists, its answer to query
                    // 100 is true and a login response is present; the user profile then goes
                    // under P00002, the cookie under P00001 and the user id under P00003. Device,
                    // version, network and operator fields are added in every case. A
                    // JSONException stops the filling but not the reply, so the page still
                    // receives whatever was put before it, with result 1.
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel,
                                       JSONObject json, QYWebviewCoreCallback callback) {
                        // With no activity the handler returns without replying, so the page's
                        // callback is never invoked for this request.
                        if (context == null) {
                            return;
                        }

                        JSONObject userInfo = new JSONObject();
                        JSONObject jsonObject = new JSONObject();
                        // Both ids are computed only when still null and then stay cached in the
                        // singleton for every later init-page request.
                        if (deviceId == null) {
                            deviceId = QyContext.getDeviceId(context);
                        }
                        if (encryptDeviceId == null) {
                            encryptDeviceId = CipherUtil.encrypt(deviceId);
                        }

                        try {
                            ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
                            // A missing passport module skips the whole user block. The Boolean
                            // cast relies on the module returning a Boolean for query 100.
                            if (passportModule != null && (Boolean) passportModule.getDataFromModule(PassportExBean.obtain(100))) {
                                UserInfo.LoginResponse response = PassportUtils.getCurrentUser().getLoginResponse();
                                if (response != null) {
                                    userInfo.put("uid", response.getUserId());
                                    userInfo.put("user_name", response.uname);
                                    userInfo.put("tel", response.phone);
                                    userInfo.put("birth", response.birthday);
                                    userInfo.put("cityId", response.city);
                                    userInfo.put("provinceId", response.province);
                                    userInfo.put("email", response.email);
                                    userInfo.put("nickname", response.uname);
                                    userInfo.put("pru", response.getUserId());
                                    userInfo.put("type", response.accountType);

                                    userInfo.put("pnickname", response.uname);
                                    userInfo.put("env", "false");
                                    userInfo.put("icon", response.icon);
                                    userInfo.put("gender", response.gender);

                                    userInfo.put("isvip", PassportUtils.isVip());
                                    // getVipTypes yields an empty string when the passport API
                                    // module cannot be obtained, so the key is still present.
                                    userInfo.put("vipTypes", getVipTypes());

                                    UserInfo.Vip vip = response.vip;
                                    if (vip != null) {
                                        userInfo.put("viplevel", vip.level);
                                    }

                                    // These three keys exist only inside the logged-in branch;
                                    // pages that see them missing receive only the device fields
                                    // that follow.
                                    jsonObject.put("P00001", response.cookie_qencry);
                                    jsonObject.put("P00002", userInfo);
                                    jsonObject.put("P00003", response.getUserId());

                                }
                            }

                            jsonObject.put("type",
                                    DeviceUtils2.isPpsApp(context) ? "pps" : "iqiyi");
                            jsonObject.put("agenttype", StringUtils.toSafeString(ApkInfoUtil.getAgentType(QyContext.getAppContext())));
                            jsonObject.put("deviceId", deviceId);
                            jsonObject.put("oaid", QyContext.getOaid(context));
                            jsonObject.put("qyID", QyContext.getQiyiId(context));
                            jsonObject.put("encryptDeviceId", encryptDeviceId);
                            jsonObject.put("dfp", getFingerprint());
                            jsonObject.put("version", PackageUtil.getSelfVersionName(context));
                            jsonObject.put("key", QyContext.getAppKey());

                            jsonObject.put("deviceType", "GPhone");
                            // provider is the cached SIM operator code. networkStatus is
                            // "disconnect" without network info, "WIFI" on Wi-Fi, and otherwise
                            // the type name from NetworkTypeUtils.
                            jsonObject.put("provider", getSimOperator2(context));
                            jsonObject.put("networkStatus", getNetworkStatus(context));
                            jsonObject.put("biqid", QyContext.getBiqid(context));

                        } catch (JSONException e) {
                            Logger2.error(logTag, e);
                        }
                        // Result is always success here, even when a JSONException cut the object
                        // short.
                        callback.invoke(buildResult(jsonObject, resultSuccess), true);
                    }
                });

        //登录
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getLoginAction(), new QYWebviewCoreBridgerAgent.Callback() {
            // Login handler: stores panel, callback and activity in the shared fields, then hands
            // off to loginThenReturn with the lite passport route. A null request is ignored and
            // gets no reply.
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (json != null) {
                    hostPanel = panel;
                    pendingCallback = callback;
                    hostActivity = context;
                    loginThenReturn(context, panel.getWebview(), json.optString("returnUrl"), json.optString("rpage"), json.optString("block"), json.optString("rseat"), callback, "iqiyi://router/passport/lite");
                }
            }
        });

        // 退出登录
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getLogoutAction(), new QYWebviewCoreBridgerAgent.Callback() {
            // Logout handler: sends action 201 to the passport module, then posts the reload onto
            // the panel's message queue so it runs after this bridge call has returned. No reply
            // is sent to the page.
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                logoutPassport();
                panel.post(new Runnable() {
                    @Override
                    public void run() {
                        panel.reload();
                    }
                });
            }
        });
        //登录，登录前先通知点击回调
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getLoginNewAction(), new QYWebviewCoreBridgerAgent.Callback() {
            // Same flow as the login handler, except that ClickCallbackRegistry observers are
            // notified before loginThenReturn starts.
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (json != null) {
                    hostPanel = panel;
                    pendingCallback = callback;
                    hostActivity = context;
                    ClickCallbackRegistry.getInstance().notifyClick();
                    loginThenReturn(context, panel.getWebview(), json.optString("returnUrl"), json.optString("rpage"), json.optString("block"), json.optString("rseat"), callback, "iqiyi://router/passport/lite");
                }
            }
        });

        // 设置分享数据
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getShareDataAction(), new QYWebviewCoreBridgerAgent.Callback() {
            // Set-share-data handler: builds a ShareItem2 from the request and attaches it to the
            // panel without starting a share. The callback is only answered later, from the item's
            // share-result listener. A null request is logged and gets no reply.
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                if (json == null) {
                    Logger2.log(logTag, "share data is null");
                    return;
                }

                ShareItem2 item = new ShareItem2();
                item.setLink(json.optString("link"));//链接
                item.hideWeiboTitle(json.optBoolean("hideWeiboTitle"));
                // With the empty default, new JSONObject("") throws and the exception is only
                // printed, so mcnt stays unset when bizStatistics is absent. It also stays unset
                // when the object has no "mcnt" key, because getString throws in that case.
                String bizStatistics = json.optString("bizStatistics", "");//分享统计
                try {
                    item.setMcnt((new JSONObject(bizStatistics)).getString("mcnt"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                item.setTitle(json.optString("title"));//标题
                item.setDesc(json.optString("desc"));//描述
                item.setshowWbDesc(json.optBoolean("showWbDesc"));//微博是否显示描述信息
                item.setImgUrl(json.optString("imgUrl"));//图片地址
                item.setGifImgUrl(json.optString("gifUrl"));//gif图片地址
                item.setShareType(json.optInt("shareType", 1));//分享类型
                item.setDialogTitle(json.optString("dialogTitle", ""));

                // 设置快捷方式
                item.setShortCutName(json.optString("shortCutName"));
                item.setShortCutImgUrl(json.optString("shortCutImgUrl"));
                item.setShortCutDeepLink(json.optString("shortCutDeepLink"));

                //分享平台
                if (json.optJSONArray("shareArray") != null && json.optJSONArray("shareArray").length() == 1) {
                    // With exactly one entry, the share goes straight to that platform. A null,
                    // empty or longer array goes through filterSharePlatforms instead; for
                    // ["shortcut", "p"] the list keeps "shortcut" and keeps "p" only if it is
                    // among the default platforms.
                    item.setPlatform(json.optJSONArray("shareArray").optString(0));//只有一个平台时直接指定
                } else {
                    item.setLastSharePlatforms(filterSharePlatforms(json.optJSONArray("shareArray")));
                }

                // The bundle is filled only for shareType 5; every other type attaches an empty
                // bundle.
                item.setMPBundle(buildMiniProgramBundle(json));

                item.setIonShareResultListener(new ShareBean.IonShareResultListener() {
                    @Override
                    public void onShareResult(final int resultCode, final String responseCode, String bizParams) {
                        int result = resultFail;
                        if (resultCode == 1) {
                            result = resultSuccess;
                        } else if (resultCode == 3) {
                            result = resultCancel;
                        }
                        callback.invoke(buildResult(JsonUtil.buildJson(Collections.singletonList("type"), Collections.singletonList(responseCode)), result), true);
                    }
                });
                panel.setWebViewShareItem(item);
            }
        });

        //分享接口
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getShareAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, final JSONObject json, final QYWebviewCoreCallback callback) {
                if (json == null) {
                    Logger2.log(logTag, "share data is null");
                    callback.invoke(buildResult(null, resultFail), true);
                    return;
                }

                ShareItem2 item = new ShareItem2();
                item.setLink(json.optString("link"));
                item.hideWeiboTitle(json.optBoolean("hideWeiboTitle"));
                String bizStatistics = json.optString("bizStatistics", "");//分享统计
                try {
                    item.setMcnt((new JSONObject(bizStatistics)).getString("mcnt"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                item.setTitle(json.optString("title"));
                item.setDesc(json.optString("desc"));
                item.setshowWbDesc(json.optBoolean("showWbDesc"));
                item.setDialogTitle(json.optString("dialogTitle", ""));

                //增加本地screenshot图片分享
                if (json.optInt("isLocalImg", 0) == 1) {
                    // isLocalImg 1 replaces imgUrl with the path of a JPEG snapshot of the web
                    // view, or with null when the panel has no chrome client.
                    item.setImgUrl(captureLocalImage(panel));
                } else {
                    item.setImgUrl(json.optString("imgUrl"));
                }
                item.setGifImgUrl(json.optString("gifUrl"));
                // 设置快捷方式
                item.setShortCutName(json.optString("shortCutName"));
                item.setShortCutImgUrl(json.optString("shortCutImgUrl"));
                item.setShortCutDeepLink(json.optString("shortCutDeepLink"));

                String imgBase64Str = json.optString("imgBase64Str");//分享图像数据
                // A value containing a comma is split and only the part after the first comma is
                // decoded. For example "header,QUJD" decodes "QUJD"; a value without a comma is
                // decoded whole.
                if (!StringUtils.isEmpty(imgBase64Str)){
                    byte[] shareImgData = null;
                    if(imgBase64Str.contains(",")){
                        shareImgData = Base64.decode(imgBase64Str.split(",", -1)[1], Base64.DEFAULT);
                    }else {
                        shareImgData = Base64.decode(imgBase64Str, Base64.DEFAULT);
                    }
                    item.setShareImgData(shareImgData);
                }
                //分享类型
                item.setShareType(json.optInt("shareType", 1));

                item.setMPBundle(buildMiniProgramBundle(json));

                // Platform selection works as in the set-share-data handler: one entry is used
                // directly, anything else is filtered against the default platforms.
                if (json.optJSONArray("shareArray") != null && json.optJSONArray("shareArray").length() == 1) {
                    item.setPlatform(json.optJSONArray("shareArray").optString(0));//只有一个平台时直接指定
                } else {
                    item.setLastSharePlatforms(filterSharePlatforms(json.optJSONArray("shareArray")));
                }

                item.setIonShareResultListener(new ShareBean.IonShareResultListener() {
                    @Override
                    public void onShareResult(final int resultCode, final String responseCode, final String bizParams) {
                        int result = resultFail;
                        if (resultCode == 1) {
                            result = resultSuccess;
                        } else if (resultCode == 3) {
                            result = resultCancel;
                        }
                        callback.invoke(buildResult(JsonUtil.buildJson(Collections.singletonList("type"), Collections.singletonList(responseCode)), result), true);
                    }
                });


                panel.setWebViewShareItem(item);
                // Must follow setWebViewShareItem, because the share starts from the item just
                // attached to the panel.
                panel.shareToThirdParty("undefinition_block");

            }
        });

        //支付接口
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getChargeAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, final JSONObject json, final QYWebviewCoreCallback callback) {
                if (json != null) {

                    AdCupidId.setFv(json.optString("fv", ""));
                    if (json.optString("page", "").equals("wallet")) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(context.getPackageName(),
                                "com.velreren.wallet.MyWalletActivity"));
                        context.startActivity(intent);
                        return;
                    }

                    ICommunication iCommunication = ModuleManager.getInstance().getPayModule();
                    PayExBean payExBean = PayExBean.obtain(100);
                    payExBean.albumId = "";
                    payExBean.isFromMyTab = false;
                    payExBean.fr = json.optString("fr", "");
                    payExBean.fc = json.optString("fc", "");
                    iCommunication.sendDataToModule(payExBean);
                }
            }
        });

        //通用收银台支付
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getOpenGeneralCashierAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, final JSONObject json, final QYWebviewCoreCallback callback) {


                ICommunication iCommunication = ModuleManager.getInstance().getPayModule();
                PayExBean payExBean = PayExBean.obtain(105);
                if (iCommunication == null || payExBean == null) {
                    callback.invoke(buildResultWithMsg(null, "调用失败", resultFail), true);
                    return;
                }

                // Both values are read with a null guard so that the combined check below can
                // report a null request and empty fields with the same parameter-error reply.
                String orderId = json != null ? json.optString("orderId") : "";
                String partner = json != null ? json.optString("partner") : "";
                if (json == null || StringUtils.isEmpty(orderId) || StringUtils.isEmpty(partner)) {
                    callback.invoke(buildResultWithMsg(null, "参数错误", resultFail), true);
                    return;
                }

                payExBean.context = context;
                payExBean.fromtype = 6430;
                payExBean.partner_order_no = orderId;
                payExBean.partner = partner;
                payExBean.platform = json.optString("platform");

                //夜间模式标识
                payExBean.isSupportDarkMode = json.optString("supportDarkMode");
                hostActivity = context;
                hostPanel = panel;
                pendingCallback = callback;
                iCommunication.sendDataToModule(payExBean);
            }
        });

        //打开Native页面
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getRouterAsyncAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, final QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (panel != null && callback != null && json != null) {
                    hostActivity = context;
                    hostPanel = panel;
                    pendingCallback = callback;
                    // The tracker compares the previous and new login responses. The panel is
                    // reloaded at most once per change: when phone, then birthday, then gender
                    // goes from empty to non-empty. No reload happens when the panel disables
                    // reload after login or either login response is null.
                    if (userTracker == null) {
                        userTracker = new UserTracker() {
                            @Override
                            protected void onCurrentUserChanged(UserInfo newUser, UserInfo lastUser) {
                                if (!panel.shouldDisableReloadAfterLogin() && lastUser.getLoginResponse() != null
                                        && newUser.getLoginResponse() != null && panel != null) {
                                    if (!TextUtils.isEmpty(newUser.getLoginResponse().phone)
                                            && TextUtils.isEmpty(lastUser.getLoginResponse().phone)) {
                                        panel.reload();
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(newUser.getLoginResponse().birthday)
                                            && TextUtils.isEmpty(lastUser.getLoginResponse().birthday)) {
                                        panel.reload();
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(newUser.getLoginResponse().gender)
                                            && TextUtils.isEmpty(lastUser.getLoginResponse().gender)) {
                                        panel.reload();
                                    }
                                }
                            }
                        };
                    }
                    // register, userinfo and binding open the passport route with actionid 4, 2
                    // and 3; feedback opens the feedback route. These four send no reply of their
                    // own, and unknown page values open nothing.
                    if (!StringUtils.isEmpty(json.optString("page"))) {
                        String page = json.optString("page");
                        switch (page) {
                            case "register": {
                                QYIntent intent = new QYIntent("iqiyi://router/passport");
                                intent.withParams("actionid", 4);
                                ActivityRouter.getInstance().start(context, intent);
                                break;
                            }
                            case "userinfo": {
                                QYIntent intent = new QYIntent("iqiyi://router/passport");
                                intent.withParams("actionid", 2);
                                ActivityRouter.getInstance().start(context, intent);
                                break;
                            }
                            case "feedback": {
                                QYIntent intent = new QYIntent("iqiyi://router/feedback");
                                ActivityRouter.getInstance().start(context, intent);
                                break;
                            }
                            case "binding": {
                                QYIntent intent = new QYIntent("iqiyi://router/passport");
                                intent.withParams("actionid", 3);
                                ActivityRouter.getInstance().start(context, intent);
                                break;
                            }
                            // param is optional here. Without it, rpage, block and rseat are empty
                            // strings, which loginThenReturn replaces with its own defaults.
                            case "login": {
                                JSONObject param = json.optJSONObject("param");
                                String rpage;
                                String block;
                                String rseat;
                                if (param != null) {
                                    rpage = param.optString("rpage");
                                    block = param.optString("block");
                                    rseat = param.optString("rseat");
                                } else {
                                    rpage = "";
                                    block = "";
                                    rseat = "";
                                }
                                loginThenReturn(context, panel.getWebview(), json.optString("returnUrl"), rpage, block, rseat,
                                        callback, "iqiyi://router/passport/lite");
                                break;
                            }
                            // Opens an in-app web page whose URL comes from param. isAd "1" adds
                            // finishing back to the main activity; both variants turn off
                            // automatic URL parameters.
                            case "webview": {
                                DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
                                JSONObject param = json.optJSONObject("param");
                                if ("1".equals(param.optString("isAd"))) {
                                    CommonWebViewConfiguration configuration = new CommonWebViewConfiguration.Builder()
                                            .setLoadUrl(param.optString("url")).setDisableAutoAddParams(true)
                                            .setFinishToMainActivity(true).build();
                                    // On pads the page is started with an explicit class-name
                                    // intent; elsewhere an implicit action intent is limited to
                                    // this package. Both carry the configuration under the
                                    // _$$_navigation extra, and break leaves the switch once
                                    // started.
                                    if (BrivoLioUtils.isPad(context)) {
                                        Intent intent = new Intent();
                                        intent.setClassName(context,
                                                "com.iqiyi.webcontainer.commonwebview.CommonWebView");
                                        intent.putExtra("_$$_navigation", configuration);
                                        context.startActivity(intent);
                                        break;
                                    }
                                    Intent intent = new Intent("org.velreren.video.CommonWebView");
                                    intent.setPackage(context.getPackageName());
                                    intent.putExtra("_$$_navigation", configuration);
                                    context.startActivity(intent);
                                    break;
                                }
                                CommonWebViewConfiguration configuration = new CommonWebViewConfiguration.Builder()
                                        .setLoadUrl(param.optString("url")).setDisableAutoAddParams(true).build();
                                if (BrivoLioUtils.isPad(context)) {
                                    Intent intent = new Intent();
                                    intent.setClassName(context,
                                            "com.iqiyi.webcontainer.commonwebview.CommonWebView");
                                    intent.putExtra("_$$_navigation", configuration);
                                    context.startActivity(intent);
                                    break;
                                }
                                Intent intent = new Intent("org.velreren.video.CommonWebView");
                                intent.setPackage(context.getPackageName());
                                intent.putExtra("_$$_navigation", configuration);
                                context.startActivity(intent);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // Checked after the switch, so any page value, or none, can still hide the
                    // bottom button when the panel has a configuration.
                    String hideBottomBtn = json.optString("hideBottomBtn");
                    if (!StringUtils.isEmpty(hideBottomBtn) && "1".equals(hideBottomBtn) && panel.getWebViewConfiguration() != null) {
                        panel.getWebViewConfiguration().mShowBottomBtn = false;
                    }
                }
            }
        });

        //设置页面返回结果
        QYWebviewCoreBridgerAgent.shareIntance().register(
                JsBridgeActions.getInstance().getSetPageResultAction(),
                new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel,
                                       JSONObject json, QYWebviewCoreCallback callback) {
                        String result = json.optString("page_result");
                        if (!TextUtils.isEmpty(result)) {
                            Intent intent = new Intent();
                            intent.putExtra("page_result", result);
                            context.setResult(Activity.RESULT_OK, intent);
                            callback.invoke(buildResult(new JSONObject(), resultSuccess), true);
                        } else {
                            callback.invoke(buildResult(new JSONObject(), resultFail), false);
                        }
                    }
                });

        //关闭页面
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getClosePageAction(),
                new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel,
                                       JSONObject json, QYWebviewCoreCallback callback) {

                        int closeType = 0;
                        if (json != null) {
                            if ("RESULT_OK".equals(json.optString("result"))) {
                                String token = json.optString("token");
                                Intent data = new Intent();
                                data.putExtra("token", token);
                                context.setResult(Activity.RESULT_OK, data);
                            }

                            DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();

                            if ("OPEN_MAIN".equals(json.optString("result"))) {
                            }

                            closeType = json.optInt("closeType", 0);
                        }

                        // 通知页面关闭
                        ButtonClickNotifier.getInstance().notifyClick(ButtonClickObserver.MODE_PRIMARY);

                        // If the panel's parent is not a ViewGroup, nothing is closed at all,
                        // because the else branch that finishes the activity is not reached.
                        if (panel != null && closeType == 1
                                && !(context instanceof WebActivity)) {
                            ViewParent parent = panel.getParent();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(panel);
                                panel.destroy();
                            }
                        } else if (context != null) {
                            context.finish();
                        }
                    }
                });

        //获取本地Native数据，如登录信息等
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getSyncDataAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if ("set".equals(json.optString("method"))) {
                    JSONObject options = json.optJSONObject("options");
                    if (options != null) {
                        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
                    }
                    callback.invoke(buildResult(null, resultSuccess), true);
                } else if ("get".equals(json.optString("method"))) {
                    JSONObject options = json.optJSONObject("options");
                    if (options != null) {
                        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
                        callback.invoke(buildResult(new JSONObject(), resultSuccess), true);
                    }
                }
            }
        });

        //扫一扫
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getScanQrcodeAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                hostActivity = context;
                hostPanel = panel;
                pendingCallback = callback;
                Context applicationContext = context.getApplicationContext();
                boolean canUseCamera = (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                if (!canUseCamera) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 128);
                    return;
                }
                openMwJumpPage(context);
            }
        });

        //检测App是否安装
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getStatusAppAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                String packageName = json.optString("scheme");

                //scheme为空返回失败
                if (TextUtils.isEmpty(packageName)) {
                    callback.invoke(buildResult(buildStatusJson(appInstallStatusEvent, 1, packageName), resultFail), true);
                    return;
                }

                boolean hasPkg = PackageUtil.isInstalled(context.getApplicationContext(), packageName);
                callback.invoke(buildResult(buildStatusJson(appInstallStatusEvent, hasPkg, packageName), resultSuccess), true);
            }
        });

        //下载App
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getDownloadAppAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                String url = json.optString("url");
                final String packageName = json.optString("scheme");

                //scheme为空返回失败
                if (TextUtils.isEmpty(packageName)) {
                    callback.invoke(buildResult(buildStatusJson(downloadAppEvent, 0, packageName), resultFail), true);
                    return;
                }

                // Must run before the checks below, because both the existence test and
                // isApkPathInWebAppDir read the folder this call sets.
                prepareWebAppDir(context);
                File webAppDir = getWebAppDir();
                // If the folder could not be created, the handler returns without any reply.
                if (!webAppDir.exists()) {
                    return;
                }

                // Rejects package names whose resolved apk path would leave the download folder,
                // such as one containing "../".
                if (!isApkPathInWebAppDir(packageName)) {
                    callback.invoke(buildResult(buildStatusJson(downloadAppEvent, 0, packageName), resultFail), true);
                    return;
                }

                //安装包已存在
                String backPath = WebBridgeCallbackImp.this.getDownloadApkPath(context, packageName);
                // The path comes from preferences recorded after an earlier completed download, so
                // a recorded path that still exists blocks a second download of the same package.
                if (fileExists(backPath)) {
                    callback.invoke(buildResult(buildStatusJson(downloadAppEvent, 2, packageName), resultFail), true);
                    return;
                }

                if (TextUtils.isEmpty(url)) {
                    callback.invoke(buildResult(buildStatusJson(downloadAppEvent, 0, packageName), resultFail), true);
                    return;
                }
                FileDownloadObject downloadObject = buildDownloadObject(context, url, packageName);
                // autoinstall defaults to true, so the system installer opens after completion
                // unless the page sends false.
                boolean autoInstall = json.optBoolean("autoinstall", true);
                startFileDownload(context, downloadObject, packageName, null, autoInstall, callback);
            }
        });

        //请求打开App
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getOpenAppAction(),
                new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                        String packageName = json.optString("scheme");

                        if (TextUtils.isEmpty(packageName)) {
                            callback.invoke(
                                    buildResult(buildStatusJson(openAppEvent, 1, packageName), resultFail), true);
                            return;
                        }
                        boolean isinstall = PackageUtil.isInstalled(context, packageName);
                        //未安装App
                        if (!isinstall) {
                            callback.invoke(
                                    buildResult(buildStatusJson(openAppEvent, 5, packageName), resultFail), true);
                            return;
                        }

                        if (!TextUtils.isEmpty(packageName)) {
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                            if (intent != null) {
                                context.startActivity(intent);
                                callback.invoke(buildResult(buildStatusJson(openAppEvent, true, packageName), resultSuccess), true);
                            }
                        }
                    }
                });

        //插件是否已安装
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getStatusPluginAction(),
                new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                        String packageName = json.optString("scheme");

                        boolean pluginInstalled = isPluginInstalled(packageName);
                        callback.invoke(buildResult(buildStatusJson(pluginInstallStatusEvent, pluginInstalled), resultSuccess), true);
                    }
                });

        //安装插件
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getDownloadPluginAction(),
                new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                        String packageName = json.optString("scheme");

                        if (TextUtils.isEmpty(packageName)) {
                            callback.invoke(
                                    buildResult(buildStatusJson(downloadPluginEvent, 1), resultFail), true);
                            return;
                        }

                        //已经安装了，提示一下
                        boolean pluginInstalled = isPluginInstalled(packageName);
                        if (pluginInstalled) {
                            callback.invoke(
                                    buildResult(buildStatusJson(downloadPluginEvent, 7), resultFail), true);
                            return;
                        }

                        pluginObserver = new PluginInstallObserver(packageName, callback);
                        downloadPlugin(packageName, pluginObserver, callback);
                    }
                });

        //拍照或选择图片
        QYWebviewCoreBridgerAgent.shareIntance().register(
                JsBridgeActions.getInstance().getSelectImageAction(),
                new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json,
                                       QYWebviewCoreCallback callback) {
                        hostActivity = context;
                        pendingCallback = callback;
                        cropEnabled = true;
                        if (json.optInt("forbidCrop") == 1) {
                            cropEnabled = false;
                        }

                        compressMaxSize = 100;
                        int maxSize = json.optInt("compressedMaxSize");
                        // Values of 100 or below, including a missing field read as 0, leave the
                        // cap at 100.
                        if (maxSize > 100) {
                            compressMaxSize = maxSize >= 5 * 1024 ? 5 * 1024 : maxSize;
                        }

                        int type = json.optInt("mode");
                        if (type == 0) {
                            openGallery(context, callback);
                        } else {
                            openCamera(context);
                        }
                    }
                });

        //新容器间跳转
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getRouterAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (json != null) {
                    routeToPage(context, json.optString("url"), callback);
                }
            }
        });

        // vivo
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getOpenVivoAppstoreAction(),
                new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                        if (json != null) {
                            String uri = json.optString("uri");
                            String pkg = json.optString("packageName");
                            int type = json.optInt("type");
                            IntentLauncher.launchUri(context, uri, pkg, type);
                        }
                    }
                });

        // 应用商店安装
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getOpenOppoAppstoreAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (json != null) {
                    new VivoInstallerV2(context).install(json.toString());
                    callback.invoke(buildResult(null, resultSuccess), true);
                } else {
                    callback.invoke(buildResult(null, resultFail), true);
                }
            }
        });

        //开启语音搜索
        QYWebviewCoreBridgerAgent.shareIntance().register(
                JsBridgeActions.getInstance().getOpenVoiceSearchAction(), new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel,
                                       JSONObject json, QYWebviewCoreCallback callback) {
                        hostActivity = context;
                        pendingCallback = callback;
                        boolean canUseRecord = (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);

                        if (canUseRecord) {
                            startVoiceRecognition(callback);
                        } else {
                            //加弹窗提示
                            if (hostActivity != null) {
                                hostActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        permissionPopup = TipPopup.showTipPopup(hostActivity.getWindow().getDecorView(),
                                                PermissionNotificationManager.getInstance().getPermissionNotificationTitle(hostActivity, Manifest.permission.RECORD_AUDIO),
                                                PermissionNotificationManager.getInstance().getPermissionNotificationMessage(hostActivity, Manifest.permission.RECORD_AUDIO));
                                    }
                                });
                            }
                            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.RECORD_AUDIO}, 4);
                        }
                    }
                });

        //停止录音
        QYWebviewCoreBridgerAgent.shareIntance().register(
                JsBridgeActions.getInstance().getStopRecordAudioAction(),
                new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json,
                                       QYWebviewCoreCallback callback) {
                        // Stops the recognizer started by startVoiceRecognition; no reply is sent.
                        ApiModules.getSearchApi().stopListening();
                    }
                });

        //检查安装包是否存在
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getInquireApkIsExistsAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                String packageName = json.optString("scheme");

                //scheme为空返回失败
                if (TextUtils.isEmpty(packageName)) {
                    callback.invoke(buildResult(buildStatusJson(downloadAppEvent, 1, packageName), resultFail), true);
                    return;
                }
                //安装包已存在
                String backPath = WebBridgeCallbackImp.this.getDownloadApkPath(context, packageName);
                if (fileExists(backPath)) {
                    callback.invoke(buildResult(buildStatusJson(downloadAppEvent, 2, packageName), resultSuccess), true);
                    return;
                }

                callback.invoke(buildResult(buildStatusJson(downloadAppEvent, 3, packageName), resultSuccess), true);
            }
        });

        //陀螺仪打开回调
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getOpenGyroscopeAction(),
                new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                        if (json != null) {
                            // Interval in seconds. optDouble returns NaN when the field is
                            // missing, and NaN > 0 is false, so the 0.1 s default stays. A value
                            // of 0.5 becomes 500 ms in the listener.
                            double secs = json.optDouble("gyroUpdateInterval");
                            int orientation = json.optInt("orientation");
                            // Passed as the sampling period. SensorManager treats 0 to 3 as its
                            // SENSOR_DELAY constants, where the default 3 is SENSOR_DELAY_NORMAL,
                            // and larger values as microseconds.
                            int period = json.optInt("periodUs", 3);
                            double gapTime = 0.1;
                            if (secs > 0) {
                                gapTime = secs;
                            }
                            // Unregistering first keeps a single listener delivering events. The
                            // earlier listener's callback gets no closing reply here.
                            if (sensorManager != null && gyroListener != null) {
                                sensorManager.unregisterListener(gyroListener);
                            }
                            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                            double currentTime = System.currentTimeMillis();
                            // Starting lastSampleTime at now means the first sample is sent only
                            // after one full interval has passed.
                            gyroListener = new GyroListener(currentTime, gapTime * 1000, callback);
                            if (orientation == 1) {
                                sensorManager.registerListener(gyroListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), period);
                            } else {
                                sensorManager.registerListener(gyroListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), period);
                            }
                        } else {
                            callback.invoke(buildResult(JsonUtil.buildJson(Collections.singletonList("code"), Collections.singletonList(101)), resultFail), true);
                        }
                    }
                });

        //陀螺仪关闭回调
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getStopGyroscopeAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                stopSensorListening();
            }
        });


        //播放器
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getOpenPlayerAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                String tvId = json.optString("tvID");
                JSONObject jsonObject = new JSONObject();
                JSONObject bizParams = new JSONObject();
                try {
                    jsonObject.put("biz_id", "102");
                    jsonObject.put("biz_plugin", "qiyinative");
                    bizParams.put("biz_sub_id", "101");

                    bizParams.put("biz_params", "vid=" + tvId + "&aid=" + tvId);
                    jsonObject.put("biz_params", bizParams);
                } catch (JSONException e) {
                    Logger2.error(logTag, e);
                    return;
                }

                ActivityRouter.getInstance().start(QyContext.getAppContext(), jsonObject.toString());
            }
        });

        // Calendar handler: subscribes an event built from the request fields when the activity is
        // a QYWebContainer. Subscriber code 11 replies result "2", 10 replies "1" and 12 replies
        // "0", each with the message; other codes send nothing. A non-container activity is only
        // logged, and a null request on a container fails.
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getAddEventCalendarAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, final JSONObject json, final QYWebviewCoreCallback callback) {
                if (json != null && context instanceof QYWebContainer) {
                    new CalendarEventSubscriber((CommonWebView) context, new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, String msg) {
                            if (resultCode == 11) {
                                callback.invoke(buildResult(JsonUtil.buildJson(Arrays.asList("result", "resultCode"), Arrays.asList("2", msg)), resultSuccess), true);
                            } else if (resultCode == 10) {
                                callback.invoke(buildResult(JsonUtil.buildJson(Arrays.asList("result", "resultCode"), Arrays.asList("1", msg)), resultSuccess), true);
                            } else if (resultCode == 12) {
                                callback.invoke(buildResult(JsonUtil.buildJson(Arrays.asList("result", "resultCode"), Arrays.asList("0", msg)), resultSuccess), true);
                            }
                        }
                    }).subscribe(json.optString("showTip"), json.optString("allday"), json.optString("startdate"), json.optString("enddate"),
                            json.optString("alertdate"), json.optString("title"), json.optString("description"), json.optString("loopType"));
                } else if (!(context instanceof QYWebContainer)) {
                    Logger2.log(logTag, "activity is null or is not QYWebContainer type");
                } else {
                    callback.invoke(buildResult(null, resultFail), true);
                }
            }
        });

        //配置手机物理返回键事件
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getSetGobackAction(),
                new QYWebviewCoreBridgerAgent.Callback() {
                    @Override
                    public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                        if (json != null && context instanceof CommonWebView) {
                            ((CommonWebView) context).setFinishOnBack(json.optInt("mode") != 0);
                            pendingCallback = callback;
                        }
                    }
                });

        //获取设备ID及加密设备ID
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getGetDeviceIdAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                String deviceId = QyContext.getDeviceId(context);
                String encryptDeviceId = CipherUtil.encrypt(QyContext.getDeviceId(context));
                callback.invoke(buildResult(JsonUtil.buildJson(Arrays.asList("deviceId", "encryptDeviceId"), Arrays.asList(deviceId, encryptDeviceId)), resultSuccess), true);

            }
        });

        //获取IQID
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getGetIqidAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("iqid", QyContext.getIqid(context));
                    callback.invoke(buildResult(jsonObject, resultSuccess), true);
                } catch (JSONException e) {
                    Logger2.error(logTag, e);
                }
            }
        });

        //长按事件通知给h5
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getLongPressedEventAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (json != null) {
                    panel.setLongPressedEventArguments(json);

                    pendingCallback = callback;
                    panel.setQYWebviewCoreCallback(pendingCallback);
                }
            }
        });

        //设置是否只调起视频及是否默认前置摄像头
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getSetOnlyInvokeVideoAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (json != null) {
                    if (panel.getWebViewConfiguration() != null) {
                        if (json.optInt("IsOnlyInvokeVideo") == 1) {
                            panel.getWebViewConfiguration().mIsOnlyInvokeVideo = true;
                        } else {
                            panel.getWebViewConfiguration().mIsOnlyInvokeVideo = false;
                        }
                        if (json.optInt("defaultCamera") == 1) {
                            panel.getWebViewConfiguration().mPreCamera = true;
                        } else {
                            panel.getWebViewConfiguration().mPreCamera = false;
                        }
                    }
                }
            }
        });

        //同步同盾反欺诈数据给百度
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getSynBaiduInfoAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                syncBaiduInfo();
            }
        });

        //返回passport用户信息和设备信息
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getGetBaiduInfoFromPassportAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, final JSONObject json, final QYWebviewCoreCallback callback) {
                queryUserInfo(callback);
            }
        });

        // User-log handler: the reply object is sent as is rather than through buildResult, with a
        // success flag plus either errorInfo or data.
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getCserviceGetUserLogAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, final JSONObject json, final QYWebviewCoreCallback callback) {
                json.optString("logType");

                DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
                DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();

                JSONObject errorObject = new JSONObject();

                try {
                    if (TextUtils.isEmpty("")) {
                        errorObject.put("success", false);
                        JSONObject errorInfo = new JSONObject();
                        errorInfo.put("code", "10001");
                        errorInfo.put("message", "日志类型不存在");
                        errorObject.put("errorInfo", errorInfo);
                    } else {
                        //正常返回
                        errorObject.put("success", true);
                        errorObject.put("data", "");
                    }

                } catch (JSONException e) {
                    ExceptionLogger.printStackTrace(e);
                }
                callback.invoke(errorObject, true);
            }
        });

        // Qiyi-device-id handler: joins the page URL's host, its qiyiActivityID query value and
        // the device id, then returns the encrypted string under "id". A page at host H with
        // qiyiActivityID=7 encrypts H + "7" + device id. A malformed URL contributes an empty
        // host.
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getGetQiyiDeviceIdAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                String urlNew = panel.getURL();
                URL url = null;
                try {
                    url = new URL(urlNew);
                } catch (MalformedURLException e) {
                    Logger2.debug(logTag, e);
                }

                String host = "";
                if (url != null && url.getHost() != null) {
                    host = url.getHost();
                }
                String qiyiActivityID = extractUrlParam(urlNew, "qiyiActivityID");
                String deviceId = QyContext.getDeviceId(context);

                String result = host + qiyiActivityID + deviceId;

                JSONObject value = new JSONObject();
                try {
                    value.put("id", CipherUtil.encrypt(result));
                    callback.invoke(buildResult(value, resultSuccess), true);
                } catch (JSONException e) {
                    Logger2.debug(logTag, e);
                }

            }
        });

        //页面生命周期回调
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getPageLifecycleAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, final QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (!(context instanceof QYWebContainer)) {
                    Logger2.log(logTag, "activity is null or is not QYWebContainer type");
                    return;
                }
                ((QYWebContainer) context).setPageLifecycle(new QYPageLifecycle() {
                    @Override
                    public void onPause() {
                        try {
                            JSONObject value = new JSONObject();
                            value.put("type", "onPause");
                            callback.invoke(buildResult(value, resultSuccess), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStop() {
                        try {
                            JSONObject value = new JSONObject();
                            value.put("type", "onStop");
                            callback.invoke(buildResult(value, resultSuccess), true);
                        } catch (JSONException e) {
                            Logger2.debug(logTag, e);
                        }
                    }

                    @Override
                    public void onResume() {
                        try {
                            JSONObject value = new JSONObject();
                            value.put("type", "onResume");
                            callback.invoke(buildResult(value, resultSuccess), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // GPS权限及定位信息
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getGetCoordinatesAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                JSONObject result = new JSONObject();
                boolean hasPerm = LocationPermissionHelper.hasLocationPermission(context);
                long coarseTime = PermissionPolicy.getInstance().getDenyTime(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                long fineTime = PermissionPolicy.getInstance().getDenyTime(context, Manifest.permission.ACCESS_FINE_LOCATION);
                // canTryRtl is true when permission is held, when neither permission has a deny
                // time above zero, or when both deny times are more than 172800000 ms old. A
                // coarse denial 50 hours ago with a fine denial 10 hours ago gives false.
                long currentTime = System.currentTimeMillis();
                // 已有权限、从未申请过，或两种权限距上次申请均已超过48小时
                boolean canTryRtl = hasPerm || coarseTime <= 0L && fineTime <= 0L
                        || currentTime - coarseTime > 172800000L && currentTime - fineTime > 172800000L;
                try {
                    result.put("hasPerm", hasPerm);
                    result.put("canTryRtl", canTryRtl);
                    result.put("latitude", LocationPermissionHelper.getLatitude(context));
                    result.put("longitude", LocationPermissionHelper.getLongitude(context));
                    result.put("qylct", CryptoFacade.getDeviceToken(context));
                    result.put("bdqylct", CryptoFacade.getDeviceId(context));
                    result.put("qyctxv", CryptoFacade.getVersion());
                    result.put("result", 1);
                } catch (JSONException e) {
                    Logger2.debug(logTag, e);
                }
                callback.invoke(result, true);
            }
        });

        //保存gif图片
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getSaveGifAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity context, QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                hostActivity = context;
                pendingCallback = callback;
                if (json != null) {
                    final String url = json.optString("url");
                    if (!StringUtils.isEmpty(url)) {
                        gifUrl = url;
                        if (Build.VERSION.SDK_INT < 33 && ContextCompat.checkSelfPermission(context,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 132);
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String path = GifSaver.saveGifToPictures(context, url);
                                JSONObject result = new JSONObject();
                                if (StringUtils.isEmpty(path)) {
                                    callback.invoke(buildResult(result, resultFail), true);
                                    return;
                                }
                                callback.invoke(buildResult(result, resultSuccess), true);
                            }
                        }, "saveGif").start();
                    }
                }
            }
        });

        //查询通知权限是否开启
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getPushNotificationInquireStatusAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                JSONObject result = new JSONObject();
                if (context == null) {
                    callback.invoke(buildResult(result, resultFail), false);
                    return;
                }
                boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
                Logger2.info(logTag, "通知权限开通情况" + enabled);
                if (enabled) {
                    callback.invoke(buildResult(result, resultSuccess), true);
                    return;
                }
                callback.invoke(buildResult(result, resultFail), true);
            }
        });

        //打开通知设置页
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getPushNotificationRequestPermissionAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (context == null) {
                    JSONObject result = new JSONObject();
                    callback.invoke(buildResult(result, resultFail), false);
                    return;
                }
                Intent intent = new Intent();
                int sdkInt = Build.VERSION.SDK_INT;
                // From API 26 the package goes in the platform's APP_PACKAGE extra. Older releases
                // receive the app_package and app_uid extras instead.
                if (sdkInt >= 26) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                } else if (sdkInt < 26) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                }
                context.startActivity(intent);
            }
        });

        //设置容器导航栏及页面颜色
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getUpdateTitlebarStyleAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (json != null && context instanceof QYWebContainer) {
                    String startColor = json.optString("startColor", "");
                    String endColor = json.optString("endColor", "");
                    int statusbarFontBlack = json.optInt("statusbarFontBlack", -1);
                    String titleTextColor = json.optString("titleTextColor", "");
                    String titleIconColor = json.optString("titleIconColor", "");
                    String bodyBackgroundColor = json.optString("bodyBackgroundColor", "");
                    String originTextColor = json.optString("originTextColor", "");
                    QYWebContainer container = (QYWebContainer) context;
                    container.applyThemeColors(statusbarFontBlack, startColor, endColor, titleTextColor, titleIconColor);
                    if (StringUtils.isNotEmpty(bodyBackgroundColor)) {
                        container.applyBodyColor(bodyBackgroundColor);
                    }
                    if (StringUtils.isNotEmpty(originTextColor)) {
                        container.applyHeadTextColor(originTextColor);
                    }
                }
            }
        });

        //获取微信/QQ授权信息
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getAuthorizationAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                if (json != null && context instanceof QYWebContainer) {
                    String authType = json.optString("authType", "");
                    IPassportApiV2 passportApi = org.velreren.video.module.v2.ModuleManager.getModule("passport",
                            IPassportApiV2.class);
                    if ("wx".equals(authType)) {
                        passportApi.obtainWxAuthInfo(new Callback<String>() {
                            @Override
                            public void onFail(Object error) {
                                super.onFail(error);
                                JSONObject result = new JSONObject();
                                callback.invoke(buildResult(result, resultFail), true);
                            }

                            @Override
                            public void onSuccess(String authInfo) {
                                JSONObject result = new JSONObject();
                                try {
                                    result.put("authInfo", authInfo);
                                    callback.invoke(buildResult(result, resultSuccess), true);
                                } catch (JSONException e) {
                                    callback.invoke(buildResult(result, resultFail), true);
                                }
                            }
                        });
                        return;
                    }
                    if ("qq".equals(authType)) {
                        passportApi.obtainQqAuthInfo(new Callback<String>() {
                            @Override
                            public void onFail(Object error) {
                                super.onFail(error);
                                JSONObject result = new JSONObject();
                                callback.invoke(buildResult(result, resultFail), true);
                            }

                            @Override
                            public void onSuccess(String authInfo) {
                                JSONObject result = new JSONObject();
                                try {
                                    result.put("authInfo", authInfo);
                                    callback.invoke(buildResult(result, resultSuccess), true);
                                } catch (JSONException e) {
                                    callback.invoke(buildResult(result, resultFail), true);
                                }
                            }
                        });
                    }
                }
            }
        });

        //页面加载完成通知
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getPreLoadFinishAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (DelegateUtil.getInstance().getWebLoadFinishCallback() != null) {
                    DelegateUtil.getInstance().getWebLoadFinishCallback().hasLoadFinish();
                }
            }
        });

        //获取本机号码预取信息
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getCarrierInfoGetPhoneNumberAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class)
                        .obtainSimRealPhonePreMsg(new Callback<String>() {
                            @Override
                            public void onFail(Object error) {
                                super.onFail(error);
                                JSONObject result = new JSONObject();
                                callback.invoke(buildResult(result, resultFail), true);
                            }

                            @Override
                            public void onSuccess(String message) {
                                JSONObject result = null;
                                try {
                                    result = new JSONObject(message);
                                    callback.invoke(buildResult(result, resultSuccess), true);
                                } catch (JSONException e) {
                                    callback.invoke(buildResult(result, resultFail), true);
                                }
                            }
                        });
            }
        });

        //开关闪光灯
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getSetTorchAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (json != null) {
                    JSONObject result = new JSONObject();
                    if (Build.VERSION.SDK_INT < 23) {
                        callback.invoke(buildResult(result, resultFail), true);
                        return;
                    }
                    if (json.optInt("on", 0) == 1) {
                        setTorchMode(context, callback, result, true);
                        return;
                    }
                    setTorchMode(context, callback, result, false);
                }
            }
        });

        //校验webview cookie
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getCheckWebviewCookieAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                if (json != null) {
                    String webviewCookie = json.optString("webviewCookie", "");
                    org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class)
                            .checkWebviewCookie(webviewCookie, new Callback<String>() {
                                @Override
                                public void onSuccess(String response) {
                                    try {
                                        JSONObject result = new JSONObject(response);
                                        callback.invoke(buildResult(result, resultSuccess), true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        callback.invoke(buildResult(new JSONObject(), resultFail), true);
                                    }
                                }
                            });
                    return;
                }
                callback.invoke(buildResult(new JSONObject(), resultFail), true);
            }
        });

        //上报页面性能数据
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getSetPerfMetricsAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (json != null) {
                    long whiteScreen = json.optLong("white_screen", 0L);
                    long firstScreen = json.optLong("first_screen", 0L);
                    long interactable = json.optLong("interactable", 0L);
                    long loadComplete = json.optLong("load_complete", 0L);
                    long fmpTiming = json.optLong("fmp_timing", -1L);
                    if (panel != null) {
                        String currentPagerUrl = panel.getCurrentPagerUrl();
                        String pageUrl = StringUtils.isEmpty(currentPagerUrl) ? panel.getURL() : currentPagerUrl;
                        JsItem item = DelegateUtil.getInstance().getjssdkJsItemFromMap(pageUrl);
                        if (item != null) {
                            if (whiteScreen > 0L) {
                                item.whiteScreenTime = "" + whiteScreen;
                            }
                            if (firstScreen > 0L) {
                                item.firstScreenTime = firstScreen;
                            }
                            if (interactable > 0L) {
                                item.interactableTime = "" + interactable;
                            }
                            if (loadComplete > 0L) {
                                item.loadCompleteTime = "" + loadComplete;
                            }
                            if (fmpTiming > 0L && item.fmpTiming <= 0L) {
                                item.fmpTiming = fmpTiming;
                            }
                        }
                    }
                }
            }
        });

        //获取设备UA
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getMobileUaAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                JSONObject result = new JSONObject();
                try {
                    String userAgent = Utility.getUserAgent();
                    if (!TextUtils.isEmpty(userAgent)) {
                        result.put("device_ua", StringUtils.urlEncode(userAgent));
                        callback.invoke(buildResult(result, resultSuccess), true);
                        return;
                    }
                    callback.invoke(buildResult(result, resultFail), true);
                } catch (JSONException e) {
                    Logger2.debug(logTag, e);
                }
            }
        });

        //获取设备CPU平台
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getMobileCpuAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                JSONObject result = new JSONObject();
                try {
                    String cpuPlatform = getDeviceCpuPlatform();
                    if (!TextUtils.isEmpty(cpuPlatform)) {
                        result.put("device_cpu", cpuPlatform);
                        callback.invoke(buildResult(result, resultSuccess), true);
                        return;
                    }
                    callback.invoke(buildResult(result, resultFail), true);
                } catch (JSONException e) {
                    Logger2.debug(logTag, e);
                }
            }
        });

        //拉起微信订阅消息
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getWxSubscribeMessageAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, final QYWebviewCoreCallback callback) {
                IPassportApiV2 passportApi = org.velreren.video.module.v2.ModuleManager.getModule("passport",
                        IPassportApiV2.class);
                if (passportApi == null) {
                    callback.invoke(buildResultWithMsg(null, "调用失败", resultFail), true);
                    return;
                }
                if (json != null && !json.optString("appid").isEmpty() && !json.optString("template_id").isEmpty()) {
                    JSONObject params = new JSONObject();
                    JsonUtil.putSafely(params, "wechat_appId", json.optString("appid"));
                    JsonUtil.putSafely(params, "templateID", json.optString("template_id"));
                    JsonUtil.putSafely(params, "scene", json.optInt("scene"));
                    String reserved = json.optString("reserved");
                    if (!reserved.isEmpty()) {
                        JsonUtil.putSafely(params, "reserved", reserved);
                    }
                    passportApi.launchWXSubscription(params.toString(), new Callback<String>() {
                        @Override
                        public void onFail(Object error) {
                            Logger2.info(logTag, "launchWXSubscription onFail result is ", error);
                            callback.invoke(buildResultWithMsg(null, "返回失败: " + error, resultFail), true);
                        }

                        @Override
                        public void onSuccess(String response) {
                            JSONObject result = parseJson(response);
                            if (result != null) {
                                if (result.has("openId")) {
                                    JsonUtil.putSafely(result, "openid", result.optString("openId"));
                                    result.remove("openId");
                                }
                                if (result.has("templateID")) {
                                    JsonUtil.putSafely(result, "template_id", result.optString("templateID"));
                                    result.remove("templateID");
                                }
                            }
                            callback.invoke(buildResult(result, resultSuccess), true);
                        }
                    });
                    return;
                }
                callback.invoke(buildResultWithMsg(null, "参数错误", resultFail), true);
            }
        });

        //获取webview初始化时间
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getGetPerformanceInfoAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                JSONObject result = new JSONObject();
                try {
                    result.put("webviewInitStart", panel.getInitStartTime());
                    result.put("webviewInitEnd", panel.getInitEndTime());
                    callback.invoke(buildResult(result, resultSuccess), true);
                } catch (JSONException e) {
                    Logger2.debug(logTag, e);
                    callback.invoke(buildResult(result, resultFail), true);
                }
            }
        });

        //获取字体大小类型
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getDynamicFontTypeAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                JSONObject result = new JSONObject();
                try {
                    if (FontUtils.getFontSizeType() != null) {
                        result.put("fontType", FontUtils.getFontSizeType().ordinal());
                        callback.invoke(buildResult(result, resultSuccess), true);
                        return;
                    }
                    callback.invoke(buildResult(result, resultFail), true);
                } catch (JSONException e) {
                    Logger2.debug(logTag, e);
                    callback.invoke(buildResult(result, resultFail), true);
                }
            }
        });

        //打开页面并等待返回结果
        QYWebviewCoreBridgerAgent.shareIntance().register(JsBridgeActions.getInstance().getLoadPageAction(), new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity context, QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback) {
                if (json != null) {
                    hostPanel = panel;
                    pendingCallback = callback;
                    hostActivity = context;
                    startPageForResult(context, json.optString("url"));
                }
            }
        });

        // Runs after every handler above is registered. The returned download-video delegate is
        // kept for permission request 106.
        AdJsBridge.registerBridgeHandlers();
        permissionDelegate = JsBridgeDownloadVideo.registerWith(QYWebviewCoreBridgerAgent.shareIntance());
    }

    /**
     * Only shareType 5 fills the mini-program keys; every other type returns an empty bundle,
     * which callers attach anyway.
     */
    private Bundle buildMiniProgramBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        int shareType = json.optInt("shareType", 1);
        if (shareType == 5) {
            bundle.putString("miniPath", json.optString("mp_path"));
            bundle.putString("miniUserName", json.optString("username"));
            bundle.putString("mini_app_image", json.optString("mp_imageUrl"));

        }
        return bundle;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * Answers the one-shot jsBridge callback and clears it when set. Otherwise pendingCallback
     * gets success and is kept, so each later back press answers it again.
     */
    public void handleBack() {
        if (jsBridge != null) {
            jsBridge.handle(new JSObject(), true);
            jsBridge = null;
        } else if (pendingCallback != null) {
            pendingCallback.invoke(buildResult(null, resultSuccess), true);
        }
    }

    public boolean isInLoginFlow() {
        return inLoginFlow;
    }

    public void clearReturnUrl() {
        returnUrl = null;
    }

    public void setInLoginFlow(boolean inLoginFlow) {
        this.inLoginFlow = inLoginFlow;
    }

    //抽象登录及登录后回调
    protected void loginThenReturn(final Activity context, final WebView webView, final String returnUrl,
                                   final String rpage, final String block, final String rseat,
                                   final QYWebviewCoreCallback callback, final String passport) {
        // When the passport module answers false to query 100, saves returnUrl and builds a login
        // intent with actionid 1. On the UI thread it fills the tracking parameters, marks
        // landscape, starts the route and replies success straight away, before login completes.
        // When the answer is true, it replies failure and opens nothing.
        setInLoginFlow(true);
        ICommunication iCommunication = ModuleManager.getInstance().getPassportModule();
        if (!(Boolean) iCommunication.getDataFromModule(PassportExBean.obtain(100))) {

            this.returnUrl = returnUrl;
            final QYIntent intent = new QYIntent(passport);
            intent.withParams("actionid", 1);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // Without a web view none of these three parameters are set. An empty
                        // rpage falls back to the web view's current URL and an empty rseat to
                        // "wbv_dl".
                        intent.withParams("rpage", StringUtils.isEmpty(rpage) ? webView.getUrl() : rpage);
                        intent.withParams("block", StringUtils.isEmpty(block) ? "" : block);
                        intent.withParams("rseat", StringUtils.isEmpty(rseat) ? "wbv_dl" : rseat);
                    }
                    // A pad wider than it is tall, or any device in landscape, requests the
                    // landscape login layout.
                    if (BrivoLioUtils.isPad(context) && ScreenUtil.getScreenWidth(context) > ScreenUtil.getScreenHeight(context)) {
                        intent.withParams("key_landscape", true);
                    } else if (ScreenUtil.isLandscape(context)) {
                        intent.withParams("key_landscape", true);
                    }
                    ActivityRouter.getInstance().start(context.getApplicationContext(), intent);
                    callback.invoke(buildResult(null, resultSuccess), true);
                }
            });
        } else {
            callback.invoke(buildResult(null, resultFail), true);
        }
    }

    /**
     * 将图片压缩为JPEG并转为Base64字符串
     */
    private String bitmapToBase64(Bitmap bitmap) {
        // Compresses to JPEG at quality 100 and encodes with NO_WRAP, so the Base64 text has no
        // line breaks. A null bitmap, or an IOException, returns null. Closing a
        // ByteArrayOutputStream again in finally has no effect, so the second close is harmless.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Joins the download folder and "<package>.apk". This is the path handed to the downloader and
     * checked by isApkPathInWebAppDir.
     */
    private String apkPathFor(String packageName) {
        return getWebAppDir() + "/" + packageName + ".apk";
    }

    /**
     * Compares canonical paths, so "../" segments and symbolic links are resolved before the test.
     * The base ends with a separator, so a sibling such as ".../webAppX/p.apk" does not match
     * ".../webApp/". Without a folder, or on an IOException, it returns false.
     */
    private boolean isApkPathInWebAppDir(String packageName) {
        File dir = getWebAppDir();
        if (dir == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(apkPathFor(packageName)).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            Logger2.error(logTag, e);
            return false;
        }
    }

    /**
     * Download settings: no signature check, business type 15, mobile data allowed, jumping the
     * queue allowed, priority 10, and no start callback.
     */
    private FileDownloadObject buildDownloadObject(Activity context, String downloadUrl, String packageName) {
        FileDownloadObject downloadObject = new FileDownloadObject(downloadUrl, packageName, apkPathFor(packageName));

        FileDownloadObject.DownloadConfig downloadConfig = new FileDownloadObject.DownloadConfig();
        downloadConfig.needVerify = false;//不校验签名
        downloadConfig.type = 15;//文件的业务类型
        //允许在移动网络状态时下载
        downloadConfig.allowedInMobile = true;
        downloadConfig.supportJumpQueue = true;//允许插队
        downloadConfig.priority = 10;//下载任务优先级
        downloadConfig.setNeedStartCallback(false);//不需要开始下载状态回调
        downloadObject.mDownloadConfig = downloadConfig;

        return downloadObject;
    }

    /**
     * The same result object is rewritten and sent on every event, so the page sees a stream of
     * replies. Progress sends the percent as success, abort sends 6 and an error sends its
     * errorCode, both as failure. Completion sends the percent, records the path and optionally
     * installs.
     */
    private void startFileDownload(final Activity context, FileDownloadObject downloadObject, final String packageName,
                                   final DownloadFileNotification notify, final boolean autoInstall,
                                   final QYWebviewCoreCallback callback) {
        final JSONObject result = new JSONObject();
        FileDownloadAgent.addFileDownloadTask(context, downloadObject, new FileDownloadCallback() {
            @Override
            public void onStart(FileDownloadObject object) {
                Logger2.debug(logTag, object.getFileName(), ">>进度:", object.getDownloadPercent(), "%", "  速度：", StringUtils.formatByteSize(object.speed), "/s");
            }

            @Override
            public void onDownloading(FileDownloadObject object) {
                if (null != notify) {
                    notify.onDownloadProgress(object.hashCode(), object);
                }

                putKeyValues(result, downloadAppEvent, object.getDownloadPercent(), packageName);
                callback.invoke(buildResult(result, resultSuccess), true);
                Logger2.debug(logTag, object.getFileName(), ">>进度:", object.getDownloadPercent(), "%", "  速度：", StringUtils.formatByteSize(object.speed), "/s");
            }

            @Override
            public void onAbort(FileDownloadObject object) {
                if (null != notify) {
                    notify.onPaused(object.hashCode(), object);
                }

                putKeyValues(result, downloadAppEvent, 6, packageName);
                callback.invoke(buildResult(result, resultFail), true);
            }

            @Override
            public void onError(FileDownloadObject object) {
                if (null != notify) {
                    notify.onFailed(object.hashCode(), object);
                }

                putKeyValues(result, downloadAppEvent, object.errorCode, packageName);
                callback.invoke(buildResult(result, resultFail), true);
            }

            @Override
            public void onComplete(FileDownloadObject object) {
                if (null != notify) {
                    notify.onCompleted(object.hashCode(), object);
                }

                putKeyValues(result, downloadAppEvent, object.getDownloadPercent(), packageName);
                callback.invoke(buildResult(result, resultSuccess), true);
                // Recording the path makes later download-app requests fail with status 2, and
                // inquire requests return 2, while that file exists.
                WebBridgeCallbackImp.this.putDownloadApkPath(context, packageName, object.getDownloadPath());
                Logger2.debug(logTag, object.getFileName(), ">>进度:", object.getDownloadPercent(), "%", "  速度：", StringUtils.formatByteSize(object.speed), "/s");

                if (autoInstall) {
                    WebBridgeCallbackImp.this.installApk(context, packageName, null);
                }
            }
        });
    }

    /**
     * Draws only the area the view currently covers into a new ARGB_8888 bitmap of the view's
     * width and height. A null view returns null.
     */
    private Bitmap captureWebView(WebView webView) {
        if (webView == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the requested path whether or not BitmapUtils managed to write the file.
     */
    private String saveSnapshot(QYWebviewCorePanel webview, String path) {
        BitmapUtils.saveBitmapAsJpeg(path, captureWebView(webview.getWebview()));
        return path;
    }

    public void release() {
        // Deletion runs on the serial executor, off the caller's thread. It reads hostActivity and
        // tempImagePath when it runs, not when release is called.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (hostActivity != null && tempImagePath != null) {
                        File file = null;
                        if (isExternalStorageMounted()) {
                            file = new File(StorageUtil.getPublicDir(QyContext.getAppContext(),
                                    Environment.DIRECTORY_PICTURES), "h5_temp_file_path");
                        } else {
                            file = new File(QyContext.getAppContext().getCacheDir(),
                                    "h5_temp_file_path");
                        }

                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (File tempFile : files) {
                                tempFile.delete();
                            }
                        }
                    }
                } catch (SecurityException e) {
                    Logger2.error(logTag, e);
                }
            }
        });

        // Stopping the tracker here ends its panel reloads. The next native-route request creates
        // a new one.
        if (userTracker != null) {
            userTracker.stopTracking();
            userTracker = null;
        }

        //停止陀螺仪监听
        stopSensorListening();
        ApiModules.getSearchApi().releaseRecognizer();
        hostActivity = null;
        pendingCallback = null;
        hostPanel = null;
    }

    private String createTempImagePath(final Activity context) {

        // Names look like IMG_ followed by the date and time to the second, then .jpg, so two
        // calls within the same second produce the same path.
        String timeStamp = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date(
                System.currentTimeMillis()));
        String imageFileName = timeStamp + ".jpg";

        File storageDir = null;
        if (isExternalStorageMounted()) {
            storageDir = new File(
                    StorageUtil.getPublicDir(context,
                            Environment.DIRECTORY_PICTURES), "h5_temp_file_path");
        } else {
            storageDir = new File(context.getCacheDir(), "h5_temp_file_path");
        }

        // If the folder cannot be created, the file goes directly into the app cache folder
        // instead.
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                storageDir = context.getCacheDir();
            }
        }

        File file = new File(storageDir, imageFileName);
        return file.getPath();
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED; read-only or removed storage sends
     * temporary images to the cache folder.
     */
    private boolean isExternalStorageMounted() {
        // 判断SDCard是否已装载
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    private void takePhoto(Activity context, String imgPath) {
        Uri imageUri = FileUtils.getFileProviderUriFormPathName(context, imgPath);
        // A non-empty file already at that path is deleted first, so a cancelled capture cannot
        // leave an old image that onActivityResult would treat as new.
        if (imageUri != null && isCaptureFileValid(imageUri)) {
            File imgFile = new File(imageUri.getPath());
            imgFile.delete();
        }

        // The camera writes to the provider URI given in EXTRA_OUTPUT and the result arrives with
        // request code 0. The read and write grants let the camera app use that URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            context.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            ExceptionLogger.printStackTrace(e);
        }
        FileUtils.applyUriPermission(context, intent, imageUri);
    }

    /**
     * Valid means the file at the URI path exists and has a non-zero size.
     */
    private boolean isCaptureFileValid(Uri captureUri) {
        File imgFile = new File(captureUri.getPath());
        if (imgFile.exists()
                && FileUtils.getFileSize(captureUri
                .getPath()) != 0) {
            return true;
        }

        return false;
    }

    private void openCamera(Activity context) {
        String[] permission = null;
        // Runtime permission is checked only from API 23. A missing camera permission is requested
        // with code 103, whose granted branch calls openCamera again.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean canUseCamera = (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

            if (!canUseCamera) {
                permission = new String[]{Manifest.permission.CAMERA};
            }
        }

        if (permission != null) {
            ActivityCompat.requestPermissions(context, permission, 103);
        } else {
            // A fresh path is made per capture, and takePhoto's output is later read from the same
            // field in onActivityResult.
            tempImagePath = createTempImagePath(context);
            takePhoto(context, tempImagePath);
        }
    }

    private void pickImage(Activity context, QYWebviewCoreCallback callback, String imgPath) {
        // Since useSystemPicker is true, only the else branch runs. It does not use imgPath; the
        // picked file's own path is resolved later, for request code 2.
        if (!useSystemPicker) {
            Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, imgPath);
            intent2.setType("image/*");

            intent2.putExtra("crop", "true");
            intent2.putExtra("aspectX", 1);
            intent2.putExtra("aspectY", 1);
            intent2.putExtra("outputX", 300);
            intent2.putExtra("outputY", 300);
            intent2.putExtra("scale", false);
            intent2.putExtra("return-data", false);
            intent2.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent2.putExtra("noFaceDetection", false);
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            try {
                context.startActivityForResult(intent2, 1);
            } catch (ActivityNotFoundException e) {
                if (callback != null) {
                    callback.invoke(buildResult(null, resultFail), true);
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

            intent.setType("image/*");

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                context.startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                if (callback != null) {
                    callback.invoke(buildResult(null, resultFail), true);
                }
            }
        }
    }

    /**
     * Uses the system photo picker with the same request code 2 as pickImage, so onActivityResult
     * handles both the same way. A missing picker activity replies failure.
     */
    private void pickImagesAndroid13(Activity context, QYWebviewCoreCallback callback) {
        Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);

        intent.setType("image/*");
        try {
            context.startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.invoke(buildResult(null, resultFail), true);
            }
        }
    }

    private void openGallery(Activity context, QYWebviewCoreCallback callback) {
        if (context == null) {
            return;
        }
        // From API 33 the photo picker is used without any storage permission. Below that,
        // READ_EXTERNAL_STORAGE is needed from API 23.
        if (Build.VERSION.SDK_INT >= 33) {
            pickImagesAndroid13(context, callback);
            return;
        }
        String[] permission = null;
        if (Build.VERSION.SDK_INT >= 23) {
            boolean canUseSdCard = (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            if (!canUseSdCard) {
                permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                // The tip popup is posted to the UI thread and later dismissed by the 104 result
                // branch.
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            permissionPopup = TipPopup.showTipPopup(hostActivity.getWindow().getDecorView(),
                                    PermissionNotificationManager.getInstance().getPermissionNotificationTitle(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE),
                                    PermissionNotificationManager.getInstance().getPermissionNotificationMessage(hostActivity, Manifest.permission.READ_EXTERNAL_STORAGE));
                        }
                    });
                }
            }
        }

        // Request code 104 resumes in onRequestPermissionsResult, which creates the temporary path
        // and opens the picker once permission is granted.
        if (permission != null) {
            ActivityCompat.requestPermissions(context, permission, 104);
        } else {
            tempImagePath = createTempImagePath(context);
            pickImage(context, callback, tempImagePath);
        }
    }

    /**
     * Sends the image to a crop activity for a square result with request code 3. It does nothing
     * when hostActivity is null.
     */
    private void cropImage(Uri data) {
        if (hostActivity != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data, "image/*");

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            if (useSystemPicker) {
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 200);
            }
            intent.putExtra("scale", true);
            // A new temporary path is created so the crop writes to a different file from its
            // source. onActivityResult reads the crop output from this field.
            tempImagePath = createTempImagePath(hostActivity);
            if (tempImagePath != null) {
                Uri imageUri = FileUtils.getFileProviderUriFormPathName(hostActivity, tempImagePath);
                // A null provider URI shows a toast asking to insert a memory card and abandons
                // the crop; pendingCallback gets no reply.
                if (imageUri == null) {
                    WebViewToast.show(hostActivity, "请插入内存卡后重试");
                    return;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.putExtra("return-data", false);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    hostActivity.startActivityForResult(intent, 3);
                } catch (ActivityNotFoundException e) {
                    Logger2.error(logTag, e);
                }
                FileUtils.applyUriPermission(hostActivity, intent, imageUri);
            }
        }
    }

    /**
     * Sets the static flag and registers every bridge handler on the shared agent.
     */
    public void init() {
        initialized = true;
        registerBridgeHandlers();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 106 is forwarded before the null and empty checks below, so the download-video
        // delegate sees every result for that code.
        if (requestCode == 106) {
            permissionDelegate.onStoragePermissionResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array, or no stored activity, drops the result. Only grantResults[0] is
        // examined in the branches below.
        if (grantResults == null || grantResults.length <= 0 || hostActivity == null) {
            return;
        }

        if (requestCode == 103) {
            // Granted reopens the camera. A denial where shouldShowRequestPermissionRationale is
            // false, as after a do-not-ask-again denial, shows a settings toast and fails
            // pendingCallback. Any other denial sends no reply.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera(hostActivity);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.CAMERA)) {
                String toastName = "因相机权限未开启，该功能尚无法使用，去设置中开启。";
                ToastUtils.showToast(hostActivity, toastName, Toast.LENGTH_LONG);
                if (pendingCallback != null) {
                    pendingCallback.invoke(buildResult(new JSONObject(), resultFail), true);
                }
            }
        } else if (requestCode == 104) {
            // The storage tip popup is dismissed whatever the outcome. A grant then opens the
            // picker with the stored callback; a permanent denial shows a toast and fails the
            // callback.
            if (hostActivity != null && permissionPopup != null) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        permissionPopup.dismiss();
                    }
                });
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                tempImagePath = createTempImagePath(hostActivity);
                pickImage(hostActivity, pendingCallback, tempImagePath);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(hostActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                String toastName = "因查看存储空间权限未开启，无法扫描您的存储空间来获取信息，去设置中开启。";
                ToastUtils.showToast(hostActivity, toastName, Toast.LENGTH_LONG);
                if (pendingCallback != null) {
                    pendingCallback.invoke(buildResult(new JSONObject(), resultFail), true);
                }
            }
        } else if (requestCode == 132) {
            // Nothing is sent when the activity, the gif URL or the callback is missing.
            if (hostActivity == null || StringUtils.isEmpty(gifUrl) || pendingCallback == null) {
                return;
            }

            // A grant saves the remembered gif on a background thread and replies from there. A
            // denial fails at once.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String path = GifSaver.saveGifToPictures(hostActivity, gifUrl);
                        JSONObject result = new JSONObject();
                        if (StringUtils.isEmpty(path) && pendingCallback != null) {
                            pendingCallback.invoke(buildResult(result, resultFail), true);
                        } else if (pendingCallback != null) {
                            pendingCallback.invoke(buildResult(result, resultSuccess), true);
                        }
                    }
                }, "saveGif").start();
            } else {
                JSONObject jsonObject = new JSONObject();
                pendingCallback.invoke(buildResult(jsonObject, resultFail), true);
            }
        } else if (requestCode == 4) {
            // The record tip popup is dismissed on the main looper. A denial only shows a toast
            // and sends no reply.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (permissionPopup != null) {
                        permissionPopup.dismiss();
                    }
                }
            });

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVoiceRecognition(pendingCallback);
            } else {
                String toastName = "因录音权限未开启，该功能尚无法使用，去设置中开启。";
                ToastUtils.showToast(hostActivity, toastName, Toast.LENGTH_LONG);
            }
        } else if (requestCode == 128) {
            // The scan permission result follows the camera rules of request 103, opening the scan
            // page when granted.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openMwJumpPage(hostActivity);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.CAMERA)) {
                String toastName = "因相机权限未开启，该功能尚无法使用，去设置中开启。";
                ToastUtils.showToast(hostActivity, toastName, Toast.LENGTH_LONG);
                if (pendingCallback != null) {
                    pendingCallback.invoke(buildResult(new JSONObject(), resultFail), true);
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is dropped while no activity is stored, including those for the route,
        // login and pay codes handled further down.
        if (hostActivity == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            // Built from tempImagePath before branching. The request 1 and 3 branches need it to
            // be non-null, even though they read the bitmap from the path itself.
            Uri uri = FileUtils.getFileProviderUriFormPathName(hostActivity, tempImagePath);
            if (requestCode == 0) {
                // Orientation is reset on the captured file first, so both the crop step and
                // direct encoding use an upright image.
                ImageUtils2.resetOrientation(tempImagePath);
                if (cropEnabled) {
                    cropImage(uri);
                } else {
                    // Decoding and encoding run on the serial executor. The callback receives the
                    // Base64 text under "image" and its MD5 under "md5".
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (hostActivity != null && pendingCallback != null && tempImagePath != null) {
                                    Bitmap bitmap = ImageUtils2.decodeSampledBitmap(hostActivity, tempImagePath);
                                    if (bitmap != null) {
                                        // The camera path uses the padded compressor with 30 as
                                        // its extra argument, while the gallery and crop paths
                                        // call compressToSize with the cap only.
                                        String imageBase64String = bitmapToBase64(ImageUtils2.compressToSizeWithPadding(bitmap, compressMaxSize, 30));
                                        pendingCallback.invoke(buildResult(JsonUtil.buildJson(Arrays.asList("image", "md5"), Arrays.asList(imageBase64String, DigestUtil.md5(imageBase64String))), resultSuccess), true);
                                        bitmap.recycle();
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                ExceptionLogger.printStackTrace(e);
                            }
                        }
                    });
                }
            } else if (requestCode == 1 && uri != null) {
                // Legacy picker result: decodes tempImagePath and compresses with
                // BitmapUtils.compressToTargetSize rather than the size cap.
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (hostActivity != null) {
                                Bitmap bitmap = ImageUtils2.decodeSampledBitmap(hostActivity, tempImagePath);
                                if (bitmap != null) {
                                    if (pendingCallback != null) {
                                        String imageBase64String = bitmapToBase64(BitmapUtils.compressToTargetSize(bitmap));
                                        pendingCallback.invoke(buildResult(JsonUtil.buildJson(Arrays.asList("image", "md5"), Arrays.asList(imageBase64String, DigestUtil.md5(imageBase64String))), resultSuccess), true);
                                    }
                                    bitmap.recycle();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            ExceptionLogger.printStackTrace(e);
                        }
                    }
                });
            } else if (requestCode == 2) {
                // Picker result: no data means nothing is returned to the page.
                if (data == null) {
                    return;
                }
                // The URI is first resolved with ImageUtils2.getPath and then, if that is empty,
                // as a document URI. An unresolved path or a missing file ends without a reply.
                String url = ImageUtils2.getPath(hostActivity.getContentResolver(), data.getData());
                if (StringUtils.isEmpty(url)) {
                    if (data.getData() != null) {
                        url = ImageUtils2.getImagePathFromDocument(hostActivity.getContentResolver(), data.getData());
                    }
                }
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                File file = new File(url);
                if (!file.exists()) {
                    return;
                }
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // The picked file is copied into a new temporary file so that cropping or
                    // encoding never writes to the user's original image.
                    String copiedImagePath = createTempImagePath(hostActivity);
                    ImageUtils2.copyStreamToFile(copiedImagePath, fis);
                    if (!cropEnabled) {
                        tempImagePath = copiedImagePath;
                        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (hostActivity != null) {
                                        Bitmap bitmap = ImageUtils2.decodeSampledBitmap(hostActivity, tempImagePath);
                                        if (bitmap != null) {
                                            if (pendingCallback != null) {
                                                String imageBase64String = bitmapToBase64(ImageUtils2.compressToSize(bitmap, compressMaxSize));
                                                pendingCallback.invoke(buildResult(JsonUtil.buildJson(Arrays.asList("image", "md5"), Arrays.asList(imageBase64String, DigestUtil.md5(imageBase64String))), resultSuccess), true);

                                            }
                                            bitmap.recycle();
                                        }
                                    }
                                } catch (IllegalArgumentException e) {
                                    ExceptionLogger.printStackTrace(e);
                                }
                            }
                        });
                    } else {
                        // With cropping enabled, the copy is passed as a provider URI to
                        // cropImage, whose result returns with request code 3.
                        cropImage(FileUtils.getFileProviderUriFormPathName(hostActivity, copiedImagePath));
                    }
                } catch (FileNotFoundException e) {
                    Logger2.error(logTag, e);
                    return;
                } finally {
                    if (fis != null)
                        try {
                            fis.close();
                        } catch (IOException e) {
                            Logger2.error(logTag, e);
                        }
                }
            } else if (requestCode == 3 && uri != null) {
                // Crop result: cropImage stored the output path in tempImagePath, so that file is
                // decoded and encoded here.
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (hostActivity != null && pendingCallback != null && tempImagePath != null) {
                                Bitmap bitmap = ImageUtils2.decodeSampledBitmap(hostActivity, tempImagePath);
                                if (bitmap != null) {
                                    String imageBase64String = bitmapToBase64(ImageUtils2.compressToSize(bitmap, compressMaxSize));
                                    pendingCallback.invoke(buildResult(JsonUtil.buildJson(Arrays.asList("image", "md5"), Arrays.asList(imageBase64String, DigestUtil.md5(imageBase64String))), resultSuccess), true);
                                    bitmap.recycle();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            ExceptionLogger.printStackTrace(e);
                        }
                    }
                });
            }
        }
        // The image codes above have already run by this point. Past it, a missing panel or
        // callback stops every code except 6429, the scan code.
        if ((hostPanel == null || pendingCallback == null) && requestCode != 6429) {
            Logger2.log(logTag, "onActivityResult will not execute");
            return;
        }
        if (requestCode == 6428) {
            ICommunication iCommunication = ModuleManager.getInstance().getPassportModule();
            // Success is sent in both branches; only a true answer to query 100 reloads the panel
            // or loads returnUrl.
            if ((iCommunication != null) && (Boolean) iCommunication.getDataFromModule(PassportExBean.obtain(100))) {
                if (hostPanel != null) {
                    if (StringUtils.isEmpty(returnUrl)) {
                        hostPanel.reload();
                    } else {
                        hostPanel.loadUrlWithOutFilter(returnUrl);
                    }
                }

                if (pendingCallback != null) {
                    pendingCallback.invoke(buildResult(null, resultSuccess), true);
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.invoke(buildResult(null, resultSuccess), true);
                }
            }
        } else if (requestCode == 6429) {
            // The scan's RESULT string is returned under "url": success when non-empty, failure
            // when empty. A cancelled scan or missing data returns cancel.
            if (resultCode == Activity.RESULT_OK && data != null && pendingCallback != null) {
                String result = data.getStringExtra("RESULT");
                if (!StringUtils.isEmpty(result)) {
                    pendingCallback.invoke(buildResult(JsonUtil.buildJson(Collections.singletonList("url"), Collections.singletonList(result)), resultSuccess), true);
                } else {
                    pendingCallback.invoke(buildResult(JsonUtil.buildJson(Collections.singletonList("url"), Collections.singletonList(result)), resultFail), true);
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.invoke(buildResult(null, resultCancel), true);
                }
            }
        } else if (requestCode == 6430) {
            // The pay state defaults to 0 when the result intent has no data; any result other
            // than RESULT_OK returns cancel.
            if (pendingCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    int result = 0;
                    if (data != null) {
                        result = data.getIntExtra("PAY_RESULT_STATE", 0);
                    }
                    pendingCallback.invoke(buildResult(JsonUtil.buildJson(Collections.singletonList("state"), Collections.singletonList(result)), resultSuccess), true);
                } else {
                    pendingCallback.invoke(buildResult(null, resultCancel), true);
                }
            }
        } else if (requestCode == 8601) {
            // The opened page's router_async_result is returned as h5Result. Without data, nothing
            // is sent.
            if (data != null && pendingCallback != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("h5Result", data.getStringExtra("router_async_result"));
                    pendingCallback.invoke(buildResult(object, resultSuccess), true);
                } catch (JSONException e) {
                    pendingCallback.invoke(buildResult(object, resultFail), true);
                }
            }
        }
    }

    /**
     * Wraps any data object with the numeric code under the "data" and "result" keys; for example
     * success with {"a":1} becomes {"data":{"a":1},"result":1}.
     */
    private JSONObject buildResult(JSONObject json, int resultCode) {
        return JsonUtil.buildJson(Arrays.asList("data", "result"), Arrays.asList(json, resultCode));
    }

    /**
     * Like buildResult, with a "msg" key between data and result.
     */
    private JSONObject buildResultWithMsg(JSONObject json, String msg, int resultCode) {
        return JsonUtil.buildJson(Arrays.asList("data", "msg", "result"), Arrays.asList(json, msg, resultCode));
    }

    /**
     * Builds one key per value from buildKeyNames. For prefix "downloadapp" with values 2 and p it
     * yields {"downloadapp":2,"downloadappscheme":p}.
     */
    @SafeVarargs
    private final <T> JSONObject buildStatusJson(String prefix, T... statusValues) {
        List<T> arrayList = new ArrayList<>(statusValues.length);
        Collections.addAll(arrayList, statusValues);
        return JsonUtil.buildJson(buildKeyNames(prefix, statusValues.length), arrayList);
    }

    /**
     * Same key scheme as buildStatusJson, but writes into an existing object, replacing earlier
     * values under the same keys; startFileDownload relies on this to reuse one object.
     */
    @SafeVarargs
    private final <T> void putKeyValues(JSONObject json, String prefix, T... values) {
        List<T> arrayList = new ArrayList<>(values.length);
        Collections.addAll(arrayList, values);
        JsonUtil.putAll(json, buildKeyNames(prefix, values.length), arrayList);
    }

    /**
     * Index 0 maps to the prefix, index 1 to prefix plus "scheme", and higher indexes to prefix
     * plus the index. Length 3 with "downloadapp" gives downloadapp, downloadappscheme and
     * downloadapp2.
     */
    private List<String> buildKeyNames(String prefix, int length) {
        List<String> keyNames = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                keyNames.add(prefix);
            } else if (i == 1) {
                keyNames.add(prefix + "scheme");
            } else {
                keyNames.add(prefix + i);
            }
        }
        return keyNames;
    }

    /**
     * Keeps requested entries in request order. "shortcut" is always kept, and other names only if
     * they match a default platform; duplicates in the request are repeated. When the default list
     * is null or empty, the result is empty, even for shortcut.
     */
    private ArrayList<String> filterSharePlatforms(JSONArray jsonArray) {
        ArrayList<String> supportPlatforms = new ArrayList<>();
        final ShareBean bean = new ShareBean(108);
        final List<String> platforms = ApiModules.getShareApi().getAllDefaultSharePlatforms(bean);

        if (platforms != null && !platforms.isEmpty()) {
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (TextUtils.equals("shortcut", jsonArray.optString(i))) {
                        supportPlatforms.add("shortcut");
                        continue;
                    }
                    for (String platform : platforms) {
                        if (TextUtils.equals(platform, jsonArray.optString(i))) {
                            supportPlatforms.add(platform);
                        }
                    }
                }
            }
        }

        return supportPlatforms;
    }

    private void logoutPassport() {
        // Passport action 201 is sent without waiting for any result.
        PassportExBean passportExBean = PassportExBean.obtain(201);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean);
    }

    //同步同盾反欺诈数据给百度
    private void syncBaiduInfo() {
        // Passport action 270 is sent without waiting for any result.
        PassportExBean passportExBean = PassportExBean.obtain(270);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean);
    }

    /**
     * Matches the name right after "?" or "&" and captures up to the next "&". Every match
     * overwrites the result, so the last occurrence wins. "?a=1&qiyiActivityID=7&b=2" gives "7",
     * and an absent name gives "".
     */
    private String extractUrlParam(String urlParam, String paramName) {
        String regex = "(\\?|&+)(" + paramName + ")=([^&]*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(urlParam);
        String result = "";
        while (matcher.find()) {
            result = matcher.group(3);
        }
        return result;
    }

    private void openMwJumpPage(final Activity activity) {
        Intent intent = new Intent();
        // When the checker reports false, the scanner opens for result with code 6429. Otherwise a
        // separate activity is started in a new cleared task with PAGE_ID 1.
        if (!MultiWindowChecker.getInstance().isMultiWindowSupported()) {
            if (mwLauncher == null) {
                mwLauncher = new ScanRouter(activity);
            }
            mwLauncher.startScanForResult(6429);
        } else {
            intent.setClass(activity, WNotSupportMWJumpActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("PAGE_ID", 1);
            intent.putExtra("START_FOR_RESULT", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns the cached code when non-empty, and an empty string without an activity.
     */
    private String getSimOperator2(Activity context) {
        if (StringUtils.isNotEmpty(simOperator)) {
            return simOperator;
        }
        if (context == null) {
            return "";
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        simOperator = tm.getSimOperator();
        return simOperator;
    }

    /**
     * Wi-Fi is reported as the fixed text "WIFI"; any other connection uses NetworkTypeUtils' type
     * name.
     */
    private String getNetworkStatus(Activity context) {
        NetworkInfo info = NetworkTypeUtils.getNetworkInfo(context);
        if (info == null) {
            return "disconnect";
        }
        if (android.net.ConnectivityManager.TYPE_WIFI == info.getType()) {
            return "WIFI";
        }
        return "" + NetworkTypeUtils.getNetworkTypeName(context);
    }

    /**
     * Forwards sensor readings to one callback no more often than intervalMs. With a 100 ms
     * interval and events 40 ms and 120 ms after the last sent one, only the second is sent. An
     * event with no values sends code 102.
     */
    private class GyroListener implements SensorEventListener {
        double lastSampleTime;
        final double intervalMs;
        final QYWebviewCoreCallback callback;


        /**
         * Gyroscope readings are sent as x, y and z, and orientation readings as yaw, pitch and
         * roll; both take the first three values of the event.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_GYROSCOPE:
                    if (callback != null) {
                        if (event.values.length == 0) {
                            callback.invoke(buildResult(JsonUtil.buildJson(Collections.singletonList("code"), Collections.singletonList(102)), resultSuccess), true);
                        } else {
                            double current = System.currentTimeMillis();
                            // lastSampleTime moves only when a sample is sent, so skipped events
                            // do not delay the next send.
                            if ((current - lastSampleTime) >= intervalMs) {
                                lastSampleTime = current;
                                callback.invoke(buildResult(JsonUtil.buildJson(Arrays.asList("x", "y", "z"), Arrays.asList(event.values[0], event.values[1], event.values[2])), resultSuccess), true);
                            }

                        }
                    }

                    break;
                case Sensor.TYPE_ORIENTATION:
                    if (callback != null) {
                        if (event.values.length == 0) {
                            callback.invoke(buildResult(JsonUtil.buildJson(Collections.singletonList("code"), Collections.singletonList(102)), resultSuccess), true);
                        } else {
                            double current = System.currentTimeMillis();
                            if ((current - lastSampleTime) >= intervalMs) {
                                lastSampleTime = current;
                                callback.invoke(buildResult(JsonUtil.buildJson(Arrays.asList("yaw", "pitch", "roll"), Arrays.asList(event.values[0], event.values[1], event.values[2])), resultSuccess), true);
                            }

                        }

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * Boxed Double parameters are unboxed into the primitive fields; the caller passes the
         * current time and the interval in milliseconds.
         */
        private GyroListener(Double lastSampleTime, Double intervalMs, QYWebviewCoreCallback callback) {
            this.lastSampleTime = lastSampleTime;
            this.intervalMs = intervalMs;
            this.callback = callback;
        }
    }

    /**
     * Waits for the plugin center to report the installed state, then answers success and
     * unregisters itself.
     */
    private class PluginInstallObserver implements PluginStateObserver {
        private final String packageName;
        private final QYWebviewCoreCallback callback;

        @Override
        public void onPluginStateChanged(OnLineInstance instance) {
            // Any state other than InstalledState is ignored, so failures or progress send nothing
            // to the page.
            if (instance != null && instance.mPluginState instanceof InstalledState) {
                if (callback != null) {
                    callback.invoke(buildResult(buildStatusJson(downloadPluginEvent, Boolean.TRUE), resultSuccess), true);
                }
                // Unregistering uses the shared pluginObserver field, which holds the most recent
                // download's observer, and then sets it to null.
                if (pluginObserver != null) {
                    ICommunication pluginCenterModule = ModuleManager.getInstance().getPluginCenterModule();
                    PluginCenterExBean bean = PluginCenterExBean.obtain(118);
                    bean.observer = pluginObserver;
                    pluginCenterModule.sendDataToModule(bean);
                    pluginObserver = null;
                }
            }
        }

        private PluginInstallObserver(String packageName, QYWebviewCoreCallback callback) {
            this.packageName = packageName;
            this.callback = callback;
        }
    }

    /**
     * Does nothing before any gyroscope request has created a sensor manager. The fields are kept
     * after unregistering, so each later call unregisters again and answers pendingCallback with
     * success again.
     */
    private void stopSensorListening() {
        if (sensorManager == null) {
            return;
        }
        if (gyroListener != null) {
            sensorManager.unregisterListener(gyroListener);
            if (pendingCallback != null) {
                pendingCallback.invoke(buildResult(null, resultSuccess), true);
            }
        }
    }

    private void queryUserInfo(final QYWebviewCoreCallback callback) {
        // Passport action 271; only the success callback is overridden, and it returns the
        // module's object under "value".
        PassportExBean passportExBean = PassportExBean.obtain(271);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(passportExBean, new Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.invoke(buildResult(JsonUtil.buildJson(Collections.singletonList("value"), Collections.singletonList(o)), resultSuccess), true);
            }
        });
    }

    /**
     * The observer is registered with bean 117 before download bean 104 is sent, so it is already
     * in place when the plugin center reports state changes.
     */
    private void downloadPlugin(String packageName, PluginStateObserver observer, QYWebviewCoreCallback callback) {
        ICommunication pluginCenterModule = ModuleManager.getInstance().getPluginCenterModule();
        PluginCenterExBean registerBean = PluginCenterExBean.obtain(117);
        registerBean.observer = observer;
        pluginCenterModule.sendDataToModule(registerBean);
        PluginCenterExBean downloadBean = PluginCenterExBean.obtain(104);
        downloadBean.packageName = packageName;
        downloadBean.sValue1 = "manually download";
        pluginCenterModule.sendDataToModule(downloadBean);
    }

    private String getDeviceCpuPlatform() {
        // Asks the player module directly, with no check for a missing module.
        return org.velreren.video.module.v2.ModuleManager.getModule("player", IPlayerApi.class).getDeviceCpuPlatform();
    }

    /**
     * A null context sends nothing. The success reply comes from afterOpen, and beforeOpen and
     * notFound send nothing.
     */
    private void routeToPage(Context context, String url, final QYWebviewCoreCallback callback) {
        if (context != null) {
            ActivityRouter.getInstance().start(context, url, new IRouteCallBack() {
                @Override
                public void afterOpen(Context openedContext, String openedUrl) {
                    callback.invoke(buildResult(null, resultSuccess), true);
                }

                @Override
                public void beforeOpen(Context openContext, String openUrl) {
                }

                @Override
                public void error(Context errorContext, String errorUrl, Throwable e) {
                    callback.invoke(buildResult(null, resultFail), true);
                }

                @Override
                public void notFound(Context notFoundContext, String notFoundUrl) {
                }
            });
        }
    }

    /**
     * Starts the route for result with request code 8601 and START_FOR_RESULT set, which
     * onActivityResult turns into the h5Result reply.
     */
    private void startPageForResult(Activity activity, String url) {
        if (activity != null) {
            QYIntent intent = new QYIntent(url);
            intent.setRequestCode(8601);
            intent.withParams("START_FOR_RESULT", true);
            ActivityRouter.getInstance().startForResult(activity, intent);
        }
    }

    /**
     * Returns null for null input or text that is not a JSON object, logging the text in the
     * second case.
     */
    private JSONObject parseJson(String json) {
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.log(logTag, "json error : json = ", json);
                return null;
            }
        }
        return null;
    }

    /**
     * Uses the first camera id only. No camera manager, no camera ids or any exception from
     * setTorchMode replies failure.
     */
    private void setTorchMode(Context context, QYWebviewCoreCallback callback, JSONObject json, boolean on) {
        if (Build.VERSION.SDK_INT >= 23) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                if (cameraManager == null) {
                    callback.invoke(buildResult(json, resultFail), true);
                    return;
                }
                if (cameraManager.getCameraIdList().length > 0) {
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
                    callback.invoke(buildResult(json, resultSuccess), true);
                    return;
                }
                callback.invoke(buildResult(json, resultFail), true);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                callback.invoke(buildResult(json, resultFail), true);
                return;
            }
        }
        callback.invoke(buildResult(json, resultFail), true);
    }


    /**
     * The recorded apk path per package is stored in the "downloadqipaiapppath" preference file,
     * with an empty default.
     */
    private String getDownloadApkPath(Context context, String packageName) {
        return SharedPrefs.getFileString(context.getApplicationContext(), packageName, "", "downloadqipaiapppath");
    }

    /**
     * Called after a completed download with the downloader's actual path, which may differ from
     * apkPathFor.
     */
    private void putDownloadApkPath(Context context, String packageName, String path) {
        SharedPrefs.putFileString(context, packageName, path, "downloadqipaiapppath");
    }

    /**
     * Null or empty paths count as missing.
     */
    private boolean fileExists(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * Builds the install intent on a separate thread, using a provider URI for the recorded apk
     * path and the apk MIME type, and starts it from there.
     */
    @SuppressLint("NewThreadDirectly")
    private void installApk(final Activity context, final String packageName, QYWebviewCoreCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = FileUtils.getFileProviderUriFormPathName(context, getDownloadApkPath(context, packageName));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.startActivity(intent);
            }
        }, "invokeSystemInstallerAsync");
        thread.start();
    }

    /**
     * Plugin center query 100 for the package; any result that is not a Boolean true counts as not
     * installed.
     */
    private boolean isPluginInstalled(String packageName) {
        PluginCenterExBean bean = PluginCenterExBean.obtain(100);
        bean.packageName = packageName;
        Object obj = ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(bean);
        return obj instanceof Boolean && (Boolean) obj;
    }

    /**
     * Fingerprint query 101 with the application context; the module's result is cast to String.
     */
    private String getFingerprint() {
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(101);
        fingerPrintExBean.context = QyContext.getAppContext();
        Object fingerPrint = ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
        return (String) fingerPrint;
    }

    /**
     * 获取vip的类型
     */
    private String getVipTypes() {

        // An empty string stands in for the VIP types when the passport API module is absent.
        IPassportApiV2 passportApi = org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class);
        return passportApi == null ? "" : passportApi.getAllVipTypes();

    }

    private void prepareWebAppDir(final Activity context) {
        // Uses app/download/webApp under the app folder. If the folder cannot be created it is
        // still assigned, and the caller's existence check then stops the download.
        File appInternalRootDir = StorageUtil.getAppDir(context.getApplicationContext(),
                "app/download");
        if (appInternalRootDir == null) {
            Logger2.log(logTag, "webApp path = null");
            return;
        }

        File rootFile = new File(appInternalRootDir, "webApp");
        if (!rootFile.exists()) {
            if (rootFile.mkdirs()) {
                Logger2.log(logTag, "webApp path = ", rootFile.getAbsolutePath());
            }
        }
        setWebAppDir(rootFile);
    }

    private void setWebAppDir(File webAppDir) {
        this.webAppDir = webAppDir;
    }

    private File getWebAppDir() {
        return webAppDir;
    }

    /**
     * 开启语音识别
     */
    private void startVoiceRecognition(final QYWebviewCoreCallback callback) {
        // Every recognizer event is forwarded to the same callback with its event name in "msg".
        // Results and partial results carry the Bundle converted by bundleToJson, and errors carry
        // the code with result failure. Nothing is sent for onIntent. A null callback starts
        // nothing.
        if (callback != null) {
            IVoiceAsrCallback iVoiceAsrCallback = new IVoiceAsrCallback() {
                @Override
                public void onResults(Bundle results) {
                    callback.invoke(buildResultWithMsg(bundleToJson(results), "onResults", resultSuccess), true);
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                    callback.invoke(buildResultWithMsg(JsonUtil.buildJson(Collections.singletonList("value"), Collections.singletonList(rmsdB)), "onRmsChanged", resultSuccess), true);
                }

                @Override
                public void onReadyForSpeech(Bundle result) {
                    callback.invoke(buildResultWithMsg(bundleToJson(result), "onReadyForSpeech", resultSuccess), true);
                }

                @Override
                public void onPartialResults(Bundle result) {
                    callback.invoke(buildResultWithMsg(bundleToJson(result), "onPartialResults", resultSuccess), true);
                }

                @Override
                public void onIntent(String intent) {

                }

                @Override
                public void onEvent(int evtId, Bundle bundle) {
                    // The event id is added to the recognizer's own bundle before conversion, so
                    // it appears as eventKey among the event's data.
                    bundle.putInt("eventKey", evtId);
                    callback.invoke(buildResultWithMsg(bundleToJson(bundle), "onPartialResults", resultSuccess), true);
                }

                @Override
                public void onError(int errcode) {
                    callback.invoke(buildResultWithMsg(JsonUtil.buildJson(Collections.singletonList("error"), Collections.singletonList(errcode)), "onError", resultFail), true);
                }

                @Override
                public void onEndOfSpeech() {
                    callback.invoke(buildResultWithMsg(null, "onEndOfSpeech", resultSuccess), true);
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                    callback.invoke(buildResultWithMsg(JsonUtil.buildJson(Collections.singletonList("value"), Collections.singletonList(buffer)), "onBufferReceived", resultSuccess), true);
                }

                @Override
                public void onBeginningOfSpeech() {
                    callback.invoke(buildResultWithMsg(null, "onBeginningOfSpeech", resultSuccess), true);
                }
            };
            // Recognition is bound to hostActivity, which the voice-search handler stored just
            // before this call.
            ApiModules.getSearchApi().voiceRecognition(hostActivity, iVoiceAsrCallback, true);
        }
    }

    /**
     * Convert a Bundle to a JSON object
     *
     * @param bundle the bundle to convert
     * @return a JSON representation of the bundle.
     */
    private JSONObject bundleToJson(Bundle bundle) {
        // Each value goes through toJsonValue. A null conversion result makes JSONObject.put
        // remove the key, so values that cannot be converted are simply missing from the output.
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, toJsonValue(bundle.get(key)));
            } catch (JSONException e) {
            }
        }
        return json;
    }

    /**
     * Convert primitive java value to json value
     */
    private static Object toJsonValue(final Object value) {
        // Checks run in order. Null becomes JSONObject.NULL, and JSON types and boxed primitives
        // or strings pass through unchanged. Collections, arrays and maps are converted
        // recursively, and other java.* objects become their toString text. Anything else, or a
        // conversion exception, returns null.
        try {
            if (value == null) {
                return JSONObject.NULL;
            } else if (value instanceof JSONArray
                    || value instanceof JSONObject) {
                return value;
            } else if (value.equals(JSONObject.NULL)) {
                return value;
            } else if (value instanceof Collection) {
                return new JSONArray((Collection) value);
            } else if (value.getClass().isArray()) {
                return arrayToJson(value);
            } else if (value instanceof Map) {
                return new JSONObject((Map) value);
            } else if (value instanceof Boolean
                    || value instanceof Byte
                    || value instanceof Character
                    || value instanceof Double
                    || value instanceof Float
                    || value instanceof Integer
                    || value instanceof Long
                    || value instanceof Short
                    || value instanceof String) {
                return value;
            } else if (value.getClass().getPackage() != null
                    && value.getClass().getPackage().getName().startsWith("java.")) {
                return value.toString();
            }
        } catch (JSONException | ClassCastException e) {
            Logger2.error("QYWebViewCoreBridgerAgentCallbackImp", e);
        }
        return null;
    }

    /**
     * Convert a primitive java array to a JSON array
     *
     * @throws JSONException if the value is not an array
     */
    private static JSONArray arrayToJson(final Object array) throws JSONException {
        // Uses reflection so primitive arrays work as well: an int array {1, 2} becomes [1, 2],
        // each element converted through toJsonValue.
        JSONArray json = new JSONArray();
        if (!array.getClass().isArray()) {
            throw new JSONException("Not a primitive array: " + array.getClass());
        }
        final int length = Array.getLength(array);
        for (int i = 0; i < length; ++i) {
            json.put(toJsonValue(Array.get(array, i)));
        }
        return json;
    }

    /**
     * 获取屏幕截图
     *
     * @param panel
     * @return 屏幕截图文件路径
     */
    private String captureLocalImage(QYWebviewCorePanel panel) {
        if (panel != null && panel.getWebChromeClient() != null) {
            // The snapshot always goes to captureTemp.jpg in the chrome client's temporary folder,
            // so each local-image share overwrites the previous file.
            File file = new File(panel.getWebChromeClient().getTempFile(), "captureTemp.jpg");
            return saveSnapshot(panel, file.getAbsolutePath());
        }
        return null;
    }
}
