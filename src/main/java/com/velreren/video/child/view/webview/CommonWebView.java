/*
 * Builds a browser screen around a WebView for a host Activity. It inflates a layout with a
 * toolbar, an empty-state panel and a progress hint, creates and configures the WebView inside it,
 * and registers several JavaScript bridge objects that pages can call. Most view references, the
 * WebView, the callback interface, the share flag and the source type are static, so every
 * instance shares them and onDestroy clears them. The host must forward onResume, onPause,
 * onDestroy and permission results. File pickers return through startActivityForResult with codes
 * 1230, 1232 and 1233, and a Handler set through setHandler receives numbered messages built from
 * page callbacks and lifecycle calls.
 */
package com.velreren.video.child.view.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.iqiyi.sdk.common.encrypt.Base64;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;
import com.velreren.video.child.view.a.aux;
import com.velreren.video.child.view.a.com2;
import com.velreren.video.child.view.a.com3;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.teldetix.video.utils.PlayerResourcesTool;

import logging.Logger2;
import org.teldetix.video.j.com6;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.a.con;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.model.PlayerToShareParams;
import org.velreren.basecore.utils.j;
import org.velreren.basecore.utils.l;
import org.velreren.basecore.utils.lpt5;
import org.velreren.basecore.widget.commonwebview.websocket.WebSocketFactory;
import org.velreren.basecore.widget.i;
import org.velreren.context.utils.com7;
import org.velreren.video.module.deliver.exbean.DeliverExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * The lint suppression covers the many addJavascriptInterface registrations made in initWebview;
 * onLocationUpdated is the method implemented for con.nul.
 */
@SuppressLint({"JavascriptInterface"})
public class CommonWebView implements con.nul {
    // These are the codes the Handler from setHandler receives, though the code sends the literal
    // numbers: 0 with play URLs, 1 on pause, 2 on resume, 3 on release and at the start of each
    // parsed cb, 4 with the tp value, 6 with ad URLs, 7 with ck, 8 with rf, and 12 when the vv
    // array is empty.
    public static final int MSG_CHANGE_SCREEN_ORIENTATION = 10;
    public static final int MSG_GET_URL_FAILED = 12;
    public static final int MSG_PAUSE_PLAYER = 1;
    public static final int MSG_RELEASE = 3;
    public static final int MSG_RESUME_PLAYER = 2;
    public static final int MSG_SET_AD_PLAY_URLS = 6;
    public static final int MSG_SET_COOKIE = 7;
    public static final int MSG_SET_PLAY_URLS = 0;
    public static final int MSG_SET_REFER = 8;
    public static final int MSG_SET_Y = 4;
    public static final String PACKAGENAMEIQIYI = "com_velreren_video";
    // Request codes for startActivityForResult: 1230 comes from openFileChooser, 1232 from
    // onShowFileChooserTemp and 1233 from openCustomFileChooserTemp. Permission code 101 is
    // requested by onShowFileChooser and handled in onRequestPermissionsResult; 102 is requested
    // by openCustomFileChooser.
    public static final int PICK_FILE_CUSTOM_RESULT = 1233;
    public static final int PICK_FILE_RESULT = 1230;
    public static final int PICK_FILE_RESULT_5 = 1232;
    public static final int REQUEST_PERMISSION_READ_EXTERNAL_STORAGE = 101;
    public static final int REQUEST_PERMISSION_READ_EXTERNAL_STORAGE_2 = 102;
    private static final String TAG = "CommonWebView";
    public static final int TAKE_PHOTO_RESULT = 1231;
    // The toolbar views below are static, so a second instance overwrites them and onDestroy on
    // any instance nulls them. Static helpers such as checkIfCanBack, setEmptyLayout, startLoading
    // and stopLoading act on whichever instance last ran initView.
    protected static TextView closeTV = null;
    private static RelativeLayout emptyRL = null;
    private static TextView emptyTV = null;
    private static View hintWebviewSkipProgress = null;
    private static boolean mHideBack;
    public static IWebViewCallBackInterface mWebViewCallBackInterface = null;
    // The one shared WebView. It is assigned in the constructor and set to null in onDestroy, so
    // the static helpers and posted runnables re-check it for null.
    public static WebView mWebview = null;
    private static ImageView moreOperationView = null;
    private static RelativeLayout webviewToolbarRightViewRL = null;
    // Value 3 changes several paths: QYQD.cb acts only then, cannotFinish is always true, loadUrl
    // adds an empty X-Requested-With header, and initWebview skips the text-layout and form
    // settings and clears a window flag instead.
    private static int source_type = 1;
    // Records which loader ran last, 1 for loadUrl and 2 for loadUrlInBillboard, so that a tap on
    // the empty panel retries origalUrl the same way; at 0 the tap does nothing.
    static int type = 0;
    private TextView backTV;
    private String filePath;
    private String jumpUrl;
    private aux mCheckSupportUpload;
    private View mContentView;
    private com.velreren.video.child.view.a.con mCommonJavaScript;
    private Handler mHandler;
    private com2 mPpsGameHelper;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;
    private com3 mUploadVideoHelper;
    private WebSocketFactory mWebSocketFactory;
    PopupWindow morePopWindow = null;
    public Activity mActivity = null;
    private TextView titleTV = null;
    private RelativeLayout webviewNavigateToolbarRL = null;
    EditText webInputUrlET = null;
    private Button webInputUrlSkipBtn = null;
    // The page gets this placeholder from qiyiMethodForLocation until onLocationUpdated stores a
    // real fix.
    private String gpsInfo = "0.000000,0.000000";
    // Set only inside onDestroy once the WebView has been blanked; loadUrl and goBack stop working
    // after that.
    private boolean isDetroyed = false;
    private String acceptType = "*/*";
    private boolean isFromFeedBack = false;
    boolean isFromWelcomeAD = false;
    String origalUrl = null;
    WXShareResultReceiver wxShareResultReceiver = null;
    // Only the value 1 lets the more-operation icon open its popup.
    // WebviewShareJavaScriptInterface.getShareData writes it from page data.
    static int canShare = -1;
    // A share result is pending when this is not -1. WXShareResultReceiver writes it, and onResume
    // reports it to the page once and then resets it.
    private static int wxShareRes = -1;
    NavigateBarBackAndCloseCallBack stopMyselfCallBack = null;
    IBackPressListener backPressListener = null;
    private Boolean isPort = true;
    // These hold a Lollipop-style chooser request while the permission dialog is showing, so that
    // onShowFileChooserTemp or onShowFileChooserFailed can complete it once the result arrives.
    private ValueCallback<Uri[]> filePathCallbackTemp = null;
    private WebChromeClient.FileChooserParams fileChooserParamsTemp = null;

    // The back and close buttons consult this listener only when isFromWelcomeAD is true.
    public interface IBackPressListener {
        void backToMain();

        void onBackPressed();
    }

    // The constructor asks this callback for the download listener and the WebViewClient once. The
    // chrome client forwards progress and titles to it, and the location bridge forwards start and
    // stop requests to it.
    public interface IWebViewCallBackInterface {
        void doDownLoad(String url, String name, int downloadType);

        boolean haveOverrideUrlLoading(boolean override);

        void onCommonNativeJump(Uri uri);

        void onError(int errorCode, String description, String failingUrl);

        void onPageFinished(String url);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onProgressChanged(WebView webView, int newProgress);

        void onReceivedTitle(WebView webView, String title);

        void onRequestLocation(boolean request);

        DownloadListener onSetDonwloadListener();

        WebViewClient onSetWebViewClient();

        void onStopLocation(boolean stop);
    }

    // When this callback is set, the back and close buttons call it in place of their own
    // navigation or finish logic; the close button still checks the welcome-ad listener first.
    public interface NavigateBarBackAndCloseCallBack {
        void backUpper();

        void closeMyself();
    }

    // JavaScript bridge registered under the name QYQD. Its methods run on a WebView background
    // thread, not on the UI thread.
    private class QYQD {
        private QYQD() {
        }

        @JavascriptInterface
        public void d(String s) {
        }

        /**
         * Parses a JSON result from the page and turns it into Handler messages. For input
         * {"vv":["a",""],"adv":["x"],"tp":2,"ck":"c"} it sends 3, then 4 with 2, then 7 with "c",
         * then 6 with ["x"], then 0 with ["a"].
         */
        @JavascriptInterface
        public void cb(String s) {
            Logger2.d("qiso", "js 回调 msg = " + s);
            // Everything else is skipped unless the source type is 3, the string is non-empty and
            // a Handler has been set.
            if (CommonWebView.source_type == 3 && s != null && !s.equals("") && CommonWebView.this.mHandler != null) {
                try {
                    JSONObject jSONObject = new JSONObject(s);
                    // Message 3 goes out before the arrays are read. If either "adv" or "vv" is
                    // missing, getJSONArray throws, the catch below swallows it, and only message
                    // 3 has been sent.
                    CommonWebView.this.mHandler.obtainMessage(3).sendToTarget();
                    JSONArray jSONArray = jSONObject.getJSONArray("adv");
                    JSONArray jSONArray2 = jSONObject.getJSONArray("vv");
                    if (jSONArray2.length() > 0) {
                        ArrayList arrayList = new ArrayList(jSONArray2.length());
                        // optInt turns a missing tp into 0, so message 4 is sent even without that
                        // key.
                        CommonWebView.this.mHandler.obtainMessage(4, Integer.valueOf(jSONObject.optInt("tp"))).sendToTarget();
                        if (jSONObject.has("ck")) {
                            CommonWebView.this.mHandler.obtainMessage(7, jSONObject.optString("ck")).sendToTarget();
                        }
                        if (jSONObject.has("rf")) {
                            CommonWebView.this.mHandler.obtainMessage(8, jSONObject.optString("rf")).sendToTarget();
                        }
                        if (jSONArray.length() > 0) {
                            ArrayList arrayList2 = new ArrayList(jSONArray.length());
                            for (int i = 0; i < jSONArray.length(); i++) {
                                arrayList2.add(jSONArray.optString(i));
                            }
                            if (arrayList2.size() > 0) {
                                CommonWebView.this.mHandler.obtainMessage(6, arrayList2).sendToTarget();
                            }
                            Logger2.log("qiso", (Object) ("advv: " + arrayList2.size()));
                        }
                        // Empty entries are dropped. If every vv entry is empty, neither message 0
                        // nor message 12 is sent.
                        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                            String optString = jSONArray2.optString(i2);
                            Logger2.d("qiso", "playUrl = " + optString + " index = " + i2);
                            if (!TextUtils.isEmpty(optString)) {
                                arrayList.add(optString);
                            }
                        }
                        if (arrayList.size() > 0) {
                            CommonWebView.this.mHandler.obtainMessage(0, arrayList).sendToTarget();
                        }
                        Logger2.log("qiso", (Object) ("vv: " + arrayList.size()));
                    } else {
                        // Message 12 is sent only when vv is present but has no entries.
                        CommonWebView.this.mHandler.obtainMessage(12).sendToTarget();
                    }
                    // The resume and the back-button refresh must run on the WebView's thread, so
                    // they are posted from this background bridge thread.
                    if (CommonWebView.mWebview != null) {
                        CommonWebView.mWebview.post(new Runnable() {
                            @Override
                            public void run() {
                                // The check is repeated because onDestroy may have nulled the
                                // static WebView before the runnable runs.
                                if (CommonWebView.mWebview != null) {
                                    CommonWebView.mWebview.onResume();
                                    CommonWebView.checkIfCanBack();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // The order matters. The static callback has to be set first, initWebview has to create
    // mContentView before initView looks up views in it, and the listeners come from the callback.
    // The local receiver registered at the end is removed in onDestroy.
    public CommonWebView(Activity activity, IWebViewCallBackInterface iWebViewCallBackInterface) {
        Logger2.log(TAG, (Object) "CommonWebView被调用");
        this.isDetroyed = false;
        this.mActivity = activity;
        mWebViewCallBackInterface = iWebViewCallBackInterface;
        mWebview = initWebview();
        initView();
        mWebview.setDownloadListener(mWebViewCallBackInterface.onSetDonwloadListener());
        mWebview.setWebViewClient(mWebViewCallBackInterface.onSetWebViewClient());
        mWebview.setWebChromeClient(new CustomWebChromeClient());
        // This replaces the listener that initWebview installed, so a long press goes to
        // responseWebLongClick and is always consumed.
        mWebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                responseWebLongClick(v);
                return true;
            }
        });
        setWindowFlg();
        this.wxShareResultReceiver = new WXShareResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        LocalBroadcastManager.getInstance(activity).registerReceiver(this.wxShareResultReceiver, intentFilter);
    }

    // Saves an image the user long-presses, but only when the hit type is 5 or 8 (WebView's
    // IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE) and the extra holds a PNG data URL. Ordinary http
    // image links are ignored.
    final void responseWebLongClick(View v) {
        if (v instanceof WebView) {
            WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
            if (hitTestResult != null) {
                int type2 = hitTestResult.getType();
                if (type2 == 5 || type2 == 8) {
                    String extra = hitTestResult.getExtra();
                    if (extra.contains("data:image/png;base64,")) {
                        // Removing the data-URL prefix leaves only the Base64 payload, which is
                        // decoded into the PNG bytes.
                        String replace = extra.replace("data:image/png;base64,", "");
                        try {
                            // The file name is the current time in milliseconds plus .png, for
                            // example 1700000000000.png, so each save writes a new file.
                            String str = System.currentTimeMillis() + ".png";
                            File file = new File(org.velreren.basecore.storage.aux.d(com.velreren.video.child.e.con.a(), "images").getAbsolutePath() + "/" + str);
                            byte[] decode = Base64.decode(replace);
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                fileOutputStream.write(decode);
                            } finally {
                                fileOutputStream.close();
                            }
                            // If the media-store insert fails, the failure toast is shown and the
                            // success toast is skipped, but the media-scanner broadcast for the
                            // file is still sent.
                            boolean inserted = true;
                            try {
                                MediaStore.Images.Media.insertImage(this.mActivity.getContentResolver(), file.getAbsolutePath(), str, (String) null);
                            } catch (Exception e) {
                                inserted = false;
                                i.a(com.velreren.video.child.e.con.a(), R.string.image_save_fail);
                            }
                            this.mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                            if (inserted) {
                                i.a(com.velreren.video.child.e.con.a(), R.string.image_save_success);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            i.a(com.velreren.video.child.e.con.a(), R.string.image_save_fail);
                        }
                    }
                }
            }
        }
    }

    // withSourceType sets the static source type inside the this(...) argument, because this(...)
    // has to be the first statement and initWebview reads source_type while the delegated
    // constructor runs.
    public CommonWebView(Activity activity, IWebViewCallBackInterface iWebViewCallBackInterface, int sourceType, boolean z) {
        this(activity, withSourceType(iWebViewCallBackInterface, sourceType));
        source_type = sourceType;
    }

    private static IWebViewCallBackInterface withSourceType(IWebViewCallBackInterface callBack, int sourceType) {
        source_type = sourceType;
        return callBack;
    }

    // When hideBack is true, the back button is hidden and the close button takes its place with a
    // back icon whose bounds come from l.a with 30 and 44. A false value changes no views here,
    // but checkIfCanBack reads the flag.
    public void setHideBack(boolean hideBack) {
        if (this.mActivity != null) {
            mHideBack = hideBack;
            if (mHideBack) {
                if (this.backTV != null) {
                    this.backTV.setVisibility(8);
                }
                if (closeTV != null) {
                    Drawable drawable = this.mActivity.getResources().getDrawable(PlayerResourcesTool.getResourceIdForDrawable("qiyi_sdk_phone_account_back_small_bg"));
                    if (drawable != null) {
                        drawable.setBounds(0, 0, l.a((Context) this.mActivity, 30.0f), l.a((Context) this.mActivity, 44.0f));
                    }
                    closeTV.setCompoundDrawables(drawable, null, null, null);
                    closeTV.setCompoundDrawablePadding(0);
                    closeTV.setVisibility(0);
                }
            }
        }
    }

    // This only changes the static value. Settings that initWebview has already applied stay as
    // they are, while later calls to cb, cannotFinish and loadUrl see the new value.
    public void setSource(int sourceType) {
        source_type = sourceType;
    }

    // Requires mContentView from initWebview. Several of the views found here go into static
    // fields shared across instances.
    private void initView() {
        this.webviewNavigateToolbarRL = (RelativeLayout) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("webview_toolbar"));
        this.backTV = (TextView) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("wb_backward"));
        closeTV = (TextView) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("wb_closed"));
        this.titleTV = (TextView) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("wb_title"));
        webviewToolbarRightViewRL = (RelativeLayout) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("webview_toolbar_right_view_RL"));
        hintWebviewSkipProgress = this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("hint_webview_skip_progressBar"));
        RelativeLayout relativeLayout = (RelativeLayout) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("wb_input_url"));
        this.webInputUrlET = (EditText) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("wb_input_url_edit_text"));
        this.webInputUrlSkipBtn = (Button) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("wb_input_url_btn"));
        // The URL input row is hidden, although dowithClickEvent still wires its button.
        relativeLayout.setVisibility(8);
        emptyRL = (RelativeLayout) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("empty_layout"));
        emptyTV = (TextView) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("phoneEmptyText"));
        // This has to run before addView, because it creates the static moreOperationView that is
        // added next.
        setMoreOperationItemLayout();
        webviewToolbarRightViewRL.addView(moreOperationView);
        dowithClickEvent();
        // Sets the starting visibility of the close button from the WebView history and the
        // hide-back flag.
        checkIfCanBack();
    }

    // Exposes obj to page scripts under name. Per the WebView API, the object becomes visible to
    // pages loaded after this call.
    public void addJavascriptInterface(Object obj, String name) {
        mWebview.addJavascriptInterface(obj, name);
    }

    // Creates a new icon each time it is called and replaces the static one; the 20 is right
    // padding in pixels.
    public void setMoreOperationItemLayout() {
        moreOperationView = new ImageView(this.mActivity);
        moreOperationView.setImageResource(PlayerResourcesTool.getResourceIdForDrawable("qiyi_sdk_phone_activity_webview_more_operation"));
        moreOperationView.setPadding(0, 0, 20, 0);
        moreOperationView.setVisibility(0);
        addOperationForClickMoreOperationItem();
    }

    // The popup is focusable and outside-touchable, with a background drawable set so that taps
    // outside it dismiss it.
    private void addOperationForClickMoreOperationItem() {
        View inflate = ((LayoutInflater) this.mActivity.getSystemService("layout_inflater")).inflate(PlayerResourcesTool.getResourceIdForLayout("qiyi_sdk_phone_common_webview_more_operation_menu"), null);
        this.morePopWindow = new PopupWindow(inflate, -2, -2);
        this.morePopWindow.setFocusable(true);
        this.morePopWindow.setOutsideTouchable(true);
        this.morePopWindow.setBackgroundDrawable(new BitmapDrawable());
        // A touch anywhere in the menu dismisses it but returns false, so the menu item's click
        // listener still gets the event.
        this.morePopWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (CommonWebView.this.morePopWindow != null && CommonWebView.this.morePopWindow.isShowing()) {
                    CommonWebView.this.morePopWindow.dismiss();
                }
                return false;
            }
        });
        moreOperationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles the popup only after a page has reported canShare as 1;
                // otherwise taps do nothing.
                if (1 == CommonWebView.canShare && CommonWebView.this.morePopWindow != null) {
                    if (CommonWebView.this.morePopWindow.isShowing()) {
                        CommonWebView.this.morePopWindow.dismiss();
                    } else {
                        CommonWebView.this.morePopWindow.showAsDropDown(v);
                    }
                }
            }
        });
        // The share item closes the menu, sends a click event with e "webview" and c "share_click"
        // through the deliver module under code 2000, and then passes a share request for this
        // Activity to c.aux with code 4153.
        inflate.findViewById(PlayerResourcesTool.getResourceIdForID("qiyi_sdk_phone_common_webview_more_operation_menu_share")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonWebView.this.morePopWindow != null && CommonWebView.this.morePopWindow.isShowing()) {
                    CommonWebView.this.morePopWindow.dismiss();
                }
                org.velreren.video.module.deliver.exbean.con conVar = new org.velreren.video.module.deliver.exbean.con();
                conVar.e = "webview";
                conVar.c = "share_click";
                ICommunication deliverModule = ModuleManager.getInstance().getDeliverModule();
                DeliverExBean deliverExBean = new DeliverExBean(2000, CommonWebView.this.mActivity);
                deliverExBean.mClickPingbackStatistics = conVar;
                deliverModule.sendDataToModule(deliverExBean);
                PlayerToShareParams playerToShareParams = new PlayerToShareParams(PlayerToShareParams.ACTION.SHOW_SHARE_FOR_COMMONWEBVIEW_OTHER);
                playerToShareParams.a((Context) CommonWebView.this.mActivity);
                org.velreren.android.corejar.c.aux.a().a(4153, null, null, playerToShareParams);
            }
        });
    }

    public void setNavigateTitle(String title) {
        if (this.titleTV != null) {
            this.titleTV.setText(title);
        }
    }

    public RelativeLayout getNavigateToolBarLayout() {
        return this.webviewNavigateToolbarRL;
    }

    // The back button tries, in order: the navigate callback, WebView history (or source type 3),
    // the welcome-ad listener, and finally finishing the Activity.
    private void dowithClickEvent() {
        this.backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonWebView.this.stopMyselfCallBack != null) {
                    CommonWebView.this.stopMyselfCallBack.backUpper();
                } else if (CommonWebView.cannotFinish()) {
                    CommonWebView.this.goBack();
                } else if (CommonWebView.this.mActivity != null) {
                    if (CommonWebView.this.isFromWelcomeAD && CommonWebView.this.backPressListener != null) {
                        CommonWebView.this.backPressListener.onBackPressed();
                    } else {
                        CommonWebView.this.mActivity.finish();
                    }
                }
            }
        });
        // The close button checks the welcome-ad path first, which calls backToMain and then
        // finishes the Activity; only after that does it try the navigate callback or a plain
        // finish.
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonWebView.this.isFromWelcomeAD && CommonWebView.this.backPressListener != null) {
                    CommonWebView.this.backPressListener.backToMain();
                    CommonWebView.this.mActivity.finish();
                } else if (CommonWebView.this.stopMyselfCallBack != null) {
                    CommonWebView.this.stopMyselfCallBack.closeMyself();
                } else if (CommonWebView.this.mActivity != null) {
                    CommonWebView.this.mActivity.finish();
                }
            }
        });
        // Tapping the empty panel retries origalUrl with the loader recorded in type, but only
        // when lpt5.f returns non-null for the view's context and the WebView still exists.
        emptyRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lpt5.f(v.getContext()) != null && CommonWebView.mWebview != null) {
                    if (CommonWebView.type == 1) {
                        CommonWebView.this.loadUrl(CommonWebView.this.origalUrl);
                    } else if (CommonWebView.type == 2) {
                        CommonWebView.this.loadUrlInBillboard(CommonWebView.this.origalUrl);
                    }
                }
            }
        });
        // Loads whatever text is in the URL box through the normal loadUrl path.
        this.webInputUrlSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebView.this.loadUrl(CommonWebView.this.webInputUrlET.getText().toString());
            }
        });
    }

    // The close button is visible when the page can go back, when the source type is 3 or when
    // back is hidden, and gone otherwise. For example, source 1 with no history and back not
    // hidden gives gone.
    public static void checkIfCanBack() {
        if (mWebview != null && closeTV != null) {
            if (cannotFinish()) {
                closeTV.setVisibility(0);
            } else if (mHideBack) {
                closeTV.setVisibility(0);
            } else {
                closeTV.setVisibility(8);
            }
        }
    }

    // With source type 3 this is always true. Otherwise it reads the WebView history, so the
    // static WebView must not be null.
    public static boolean cannotFinish() {
        return source_type == 3 || mWebview.canGoBack();
    }

    // Inflates the layout, then creates the WebView in code and adds it to the container at full
    // size in both directions (the -1 values).
    private WebView initWebview() {
        // When either of these checks is true, the layout is inflated with the inflater from
        // org.teldetix.video.c.con; otherwise View.inflate uses the Activity.
        if (org.teldetix.video.c.con.a().e() || org.velreren.android.corejar.strategy.aux.b().g()) {
            this.mContentView = org.teldetix.video.c.con.a().d().inflate(PlayerResourcesTool.getResourceIdForLayout("qiyi_sdk_phone_common_webview"), null);
        } else {
            this.mContentView = View.inflate(this.mActivity, PlayerResourcesTool.getResourceIdForLayout("qiyi_sdk_phone_common_webview"), null);
        }
        FrameLayout frameLayout = (FrameLayout) this.mContentView.findViewById(PlayerResourcesTool.getResourceIdForID("phone_common_webview_container"));
        WebView webView = new WebView(this.mActivity);
        frameLayout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        // This early listener swallows long presses. The constructor later replaces it with the
        // image-saving handler.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // If enabling JavaScript throws, the failure is only logged and setup continues.
        try {
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            Logger2.log(TAG, (Object) ("setJavaScriptEnabled fail," + e.getMessage()));
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // On API 17 and above, media may start without a user gesture.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Scroll bar style 0 is SCROLLBARS_INSIDE_OVERLAY.
        webView.setScrollBarStyle(0);
        // Source type 3 skips the narrow-column layout and saved form data, and clears window flag
        // 1024, which is FLAG_FULLSCREEN.
        if (source_type != 3) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setSavePassword(true);
            webView.getSettings().setSaveFormData(true);
        } else {
            this.mActivity.getWindow().clearFlags(1024);
        }
        // Below API 19, the Activity is forced to portrait orientation (value 1) unless it already
        // requests it.
        if (Build.VERSION.SDK_INT < 19 && this.mActivity.getRequestedOrientation() != 1) {
            this.mActivity.setRequestedOrientation(1);
        }
        webView.requestFocus();
        webView.requestFocusFromTouch();
        // Each bridge object is exposed under its own name: qiyi, QYQD, WebSocketFactory,
        // CheckSupportUpload, WebviewShare, AppStoreHelper, CommonJavaScript and
        // UploadVideoHelper.
        webView.addJavascriptInterface(new MyJavaSriptInterface(), "qiyi");
        webView.addJavascriptInterface(new QYQD(), "QYQD");
        this.mWebSocketFactory = new WebSocketFactory(webView, null);
        webView.addJavascriptInterface(this.mWebSocketFactory, "WebSocketFactory");
        this.mCheckSupportUpload = new aux(this);
        webView.addJavascriptInterface(this.mCheckSupportUpload, "CheckSupportUpload");
        webView.addJavascriptInterface(new WebviewShareJavaScriptInterface(), "WebviewShare");
        this.mPpsGameHelper = new com2();
        webView.addJavascriptInterface(this.mPpsGameHelper, "AppStoreHelper");
        this.mCommonJavaScript = new com.velreren.video.child.view.a.con();
        webView.addJavascriptInterface(this.mCommonJavaScript, "CommonJavaScript");
        this.mUploadVideoHelper = new com3();
        webView.addJavascriptInterface(this.mUploadVideoHelper, "UploadVideoHelper");
        // Only the first matching word is swapped: a default agent such as "Mozilla/5.0 (Linux;
        // Android 9) AppleWebKit/537.36 (KHTML, like Gecko)" has Linux replaced and keeps KHTML.
        // After that an app tag, a version from the utils helper and a device_id value are
        // appended, each preceded by a space.
        String userAgentString = webView.getSettings().getUserAgentString();
        try {
            if (userAgentString.contains("Linux")) {
                userAgentString = userAgentString.replace("Linux", "qiyichild");
            } else if (userAgentString.contains("KHTML")) {
                userAgentString = userAgentString.replace("KHTML", "qiyichild");
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(userAgentString).append(" ").append("IqiyiApp/iqiyichild").append(" ").append("IqiyiVersion/").append(org.velreren.basecore.utils.aux.a(webView.getContext()));
            stringBuffer.append(" ").append("device_id=").append(org.velreren.context.con.e(com.velreren.video.child.e.con.a()));
            webView.getSettings().setUserAgentString(stringBuffer.toString());
            // On API 21 and above, an HTTPS page never loads HTTP subresources.
            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
        return webView;
    }

    // Works on the static views, so initView must have run and onDestroy must not have cleared
    // hintWebviewSkipProgress. The message shown depends on whether lpt5.a returns non-null.
    public static void setEmptyLayout(boolean isEmpty) {
        if (isEmpty) {
            emptyRL.setVisibility(0);
            hintWebviewSkipProgress.setVisibility(8);
            if (lpt5.a(com.velreren.video.child.e.con.a()) != null) {
                emptyTV.setText(PlayerResourcesTool.getResourceIdForString("phone_loading_data_fail"));
            } else {
                emptyTV.setText(PlayerResourcesTool.getResourceIdForString("phone_loading_data_not_network"));
            }
        } else {
            emptyRL.setVisibility(8);
        }
    }

    // The type and origalUrl are recorded before the check below, so the empty panel can retry a
    // URL that failed the check. Empty URLs and calls after onDestroy are ignored.
    public void loadUrl(String url, String postData) {
        if (!TextUtils.isEmpty(url) && !this.isDetroyed) {
            type = 1;
            this.origalUrl = url;
            if (loadUrlForCheckNetwork()) {
                Logger2.log(TAG, (Object) ("url = " + url));
                // Auth cookies are written before the request so that the first load already
                // carries them.
                addAuthCookie(url);
                try {
                    // Source type 3 sends an empty X-Requested-With header. Otherwise the request
                    // is a POST when j.c(postData) is false, with its body bytes produced by
                    // EncodingUtils.getBytes under the charset name "BASE64", and a plain GET in
                    // all other cases. Load exceptions are printed and swallowed.
                    if (source_type == 3) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("X-Requested-With", "");
                        mWebview.loadUrl(url, hashMap);
                    } else if (!j.c(postData)) {
                        mWebview.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
                    } else {
                        mWebview.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Writes three cookies for the URL, but only when passport lpt5.d() is true and the host ends
    // with one of two dotted suffixes. The leading dot means a subdomain host matches while the
    // bare domain does not, and a URL with no host writes nothing.
    private void addAuthCookie(String url) {
        String host = Uri.parse(url).getHost();
        if (com.velreren.video.child.passport.lpt5.d() && host != null && (host.endsWith(".streamco.example") || host.endsWith(".streamapp.example"))) {
            CookieManager instance = CookieManager.getInstance();
            instance.setCookie(url, "P00001=" + com.velreren.video.child.passport.lpt5.f());
            instance.setCookie(url, "P00003=" + com.velreren.video.child.passport.lpt5.g());
            // P00002 carries a JSON object built from the login response. If put throws part-way,
            // the cookie is still written with the keys added so far.
            JSONObject jSONObject = new JSONObject();
            try {
                UserInfo.LoginResponse loginResponse = com.velreren.video.child.passport.lpt5.e().getLoginResponse();
                jSONObject.put("uid", loginResponse.getUserId());
                jSONObject.put("user_name", loginResponse.uname);
                jSONObject.put("email", loginResponse.email);
                jSONObject.put("nickname", loginResponse.uname);
                jSONObject.put("pru", loginResponse.getUserId());
                jSONObject.put("type", loginResponse.accountType);
                jSONObject.put("pnickname", loginResponse.uname);
            } catch (JSONException e) {
            }
            instance.setCookie(url, "P00002=" + jSONObject.toString());
        }
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    // Like loadUrl, but the URL passes through com7.a before loading, and no auth cookies or POST
    // handling are applied.
    public void loadUrlInBillboard(String url) {
        if (!TextUtils.isEmpty(url)) {
            type = 2;
            this.origalUrl = url;
            if (loadUrlForCheckNetwork()) {
                Logger2.log(TAG, (Object) ("url = " + url));
                String encryptedUrl = com7.a(this.mActivity, url);
                Logger2.log(TAG, (Object) ("appendEncryptionParams: url = " + encryptedUrl));
                mWebview.loadUrl(encryptedUrl);
            }
        }
    }

    // When lpt5.a returns null for the Activity, the empty panel is shown and nothing loads.
    private boolean loadUrlForCheckNetwork() {
        if (lpt5.a(this.mActivity) == null) {
            setEmptyLayout(true);
            return false;
        }
        return true;
    }

    // Strips client parameters from the url and marks it as shared
    private static String appendShareURL(String url) {
        String stripped = com6.a(url, new String[]{"ua", "platform", "version", "md5", "ov"}, "");
        // The share marker is joined by the separator the URL needs: "p?x=1" becomes
        // "p?x=1&share=iqiyi", "p?" or "p?x=1&" just gain the marker, and "p" becomes
        // "p?share=iqiyi".
        if (stripped.contains("?")) {
            if (stripped.endsWith("?") || stripped.endsWith("&")) {
                return stripped + "share=iqiyi";
            }
            return stripped + "&share=iqiyi";
        }
        return stripped + "?share=iqiyi";
    }

    // Turns on hardware acceleration, looking the flag up by reflection
    private void setWindowFlg() {
        if (Build.VERSION.SDK_INT > 10) {
            try {
                // Searches WindowManager's nested classes for LayoutParams and reads its static
                // flag value. setFlags with the same value as mask sets only that bit; any
                // reflection failure is printed and ignored.
                for (Class<?> cls : Class.forName("android.view.WindowManager").getDeclaredClasses()) {
                    if (cls.getName().endsWith("android.view.WindowManager$LayoutParams")) {
                        int intValue = (Integer) cls.getField("FLAG_HARDWARE_ACCELERATED").get(cls);
                        this.mActivity.getWindow().setFlags(intValue, intValue);
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            } catch (ClassNotFoundException e3) {
                e3.printStackTrace();
            } catch (NoSuchFieldException e4) {
                e4.printStackTrace();
            } catch (IllegalAccessException e5) {
                e5.printStackTrace();
            }
        }
    }

    // The order here is: report any pending share result to the page, reload a jump URL for a
    // logged-in user, resume the WebView, then send Handler message 2.
    public void onResume() {
        Logger2.log(TAG, (Object) "CommonWebView  onResume");
        if (-1 != wxShareRes) {
            try {
                // Results 0, 1 and 2 each map to one page call. Any other value is dropped, and
                // the finally block resets the flag to -1 either way so a result is reported only
                // once.
                if (wxShareRes == 0) {
                    mWebview.loadUrl("javascript:jsBridgeInterface('status:share', 0)");
                }
                if (1 == wxShareRes) {
                    mWebview.loadUrl("javascript:jsBridgeInterface('status:share', 1)");
                }
                if (2 == wxShareRes) {
                    mWebview.loadUrl("javascript:jsBridgeInterface('status:share', 2)");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                wxShareRes = -1;
            }
        }
        // Runs only when passport lpt5.d() is true, and reads the login response's cookie and user
        // id for j.a.
        if (com.velreren.video.child.passport.lpt5.d()) {
            UserInfo userInfo = com.velreren.video.child.passport.lpt5.e();
            String cookieQencry = userInfo.getLoginResponse().cookie_qencry;
            String userId = userInfo.getLoginResponse().getUserId();
            if (!j.c(this.jumpUrl)) {
                this.jumpUrl = j.a(this.jumpUrl, cookieQencry, userId);
            } else if (!TextUtils.isEmpty(this.origalUrl)
                    && this.origalUrl.contains("http://www.streamco.example/common/cartoon_mall/list.html")) {
                this.jumpUrl = j.a(this.origalUrl, cookieQencry, userId);
            }
            Logger2.log(TAG, (Object) ("jumpUrl >>>>" + this.jumpUrl));
            if (mWebview != null && !TextUtils.isEmpty(this.jumpUrl)) {
                mWebview.loadUrl(this.jumpUrl);
            }
            // Clearing the jump URL stops the same page from reloading on every resume.
            this.jumpUrl = null;
        }
        try {
            // The WebView's public onResume is called by reflection; any failure is printed only
            // in debug builds.
            mWebview.getClass().getMethod("onResume").invoke(mWebview, (Object[]) null);
        } catch (Exception e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }
        if (this.mHandler != null) {
            this.mHandler.obtainMessage(2).sendToTarget();
        }
    }

    public void openInOtherBrowser() {
    }

    public View getExploreView() {
        return this.mContentView;
    }

    // Unlike the static cannotFinish, this returns false when the WebView is gone and ignores
    // source type 3.
    public boolean canGoBack() {
        if (mWebview == null) {
            return false;
        }
        return mWebview.canGoBack();
    }

    // Reloads through a page script with the forced-reload argument true, not through
    // WebView.reload.
    public void reload() {
        mWebview.loadUrl("javascript:window.location.reload( true )");
    }

    // Navigation is skipped after destruction, but the close button visibility is refreshed in
    // every case.
    public void goBack() {
        if (mWebview != null && !this.isDetroyed) {
            try {
                mWebview.goBack();
            } catch (Exception e) {
                Logger2.log(TAG, (Object) ("GoBack: " + e.getMessage()));
            }
        }
        checkIfCanBack();
    }

    // The static WebView must not be null, so this is only valid before onDestroy.
    public String getCurrentUrl() {
        Logger2.log(TAG, (Object) ("getCurrentUrl::: " + mWebview.getUrl()));
        return mWebview.getUrl();
    }

    // Pauses the WebView through reflection and then sends Handler message 1.
    public void onPause() {
        try {
            mWebview.getClass().getMethod("onPause").invoke(mWebview, (Object[]) null);
        } catch (Exception e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }
        if (this.mHandler != null) {
            this.mHandler.obtainMessage(1).sendToTarget();
        }
    }

    // The receiver is unregistered first, while mActivity is still set. Blanking the page before
    // destroy stops any running content, and isDetroyed is set only when a WebView existed.
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this.mActivity).unregisterReceiver(this.wxShareResultReceiver);
        try {
            if (mWebview != null) {
                mWebview.setVisibility(8);
                mWebview.loadUrl("about:blank");
                this.isDetroyed = true;
                mWebview.clearHistory();
                mWebview.removeAllViews();
                mWebview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the WebView, the socket factory is closed, Handler message 3 is sent, and then the
        // shared static references and the instance references are nulled.
        if (this.mWebSocketFactory != null) {
            this.mWebSocketFactory.close();
        }
        if (this.mHandler != null) {
            this.mHandler.obtainMessage(3).sendToTarget();
        }
        this.mContentView = null;
        closeTV = null;
        this.mWebSocketFactory = null;
        mWebViewCallBackInterface = null;
        hintWebviewSkipProgress = null;
        webviewToolbarRightViewRL = null;
        this.mCheckSupportUpload = null;
        moreOperationView = null;
        mWebview = null;
        this.mActivity = null;
    }

    // Skips a repeated location, and any value for which j.c returns true. When notifyPage is set,
    // the new value goes to the page: "31.2,121.4" becomes
    // javascript:onLocationUpdated('31.2,121.4').
    @Override
    public void onLocationUpdated(String location, boolean notifyPage) {
        if (!this.gpsInfo.equals(location) && !j.c(location)) {
            this.gpsInfo = location;
            if (notifyPage) {
                mWebview.loadUrl("javascript:onLocationUpdated('" + location + "')");
            }
        }
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    // Holds the single-URI callback stored by openFileChooser for results under code 1230.
    public ValueCallback<Uri> getUploadMessage() {
        return this.mUploadMessage;
    }

    // Holds the URI-array callback stored by onShowFileChooserTemp for results under code 1232.
    public ValueCallback<Uri[]> getUploadMessages() {
        return this.mUploadMessages;
    }

    @SuppressLint({"NewApi"})
    public void onShowFileChooserTemp() {
        this.mUploadMessages = this.filePathCallbackTemp;
        String[] acceptTypes = this.fileChooserParamsTemp.getAcceptTypes();
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        if (acceptTypes == null || acceptTypes.length <= 0 || TextUtils.isEmpty(acceptTypes[0])) {
            intent.setType("*/*");
        } else {
            intent.setType(acceptTypes[0]);
        }
        Intent intent2 = new Intent("android.intent.action.CHOOSER");
        // A camera capture option is offered next to the file picker unless the screen came from
        // feedback; createCameraIntent also records the photo path.
        if (!this.isFromFeedBack) {
            intent2.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{createCameraIntent()});
        }
        intent2.putExtra("android.intent.extra.INTENT", intent);
        intent2.putExtra("android.intent.extra.TITLE", this.mActivity.getString(PlayerResourcesTool.getResourceIdForString("pick_file")));
        this.mActivity.startActivityForResult(intent2, 1232);
    }

    // Sending null completes the pending WebView request, which the WebView requires before it
    // will open another chooser; the temporary fields are then cleared.
    public void onShowFileChooserFailed() {
        this.filePathCallbackTemp.onReceiveValue(null);
        this.fileChooserParamsTemp = null;
        this.filePathCallbackTemp = null;
    }

    // Reacts only to code 101. The decision comes from a fresh CAMERA check alone, and
    // grantResults is not read.
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            if (ActivityCompat.checkSelfPermission(this.mActivity, "android.permission.CAMERA") != 0) {
                onShowFileChooserFailed();
            } else {
                onShowFileChooserTemp();
            }
        }
    }

    // Every capture goes to the same temp.jpg under a WebViewPhotoCache folder in the app's
    // external Pictures directory, so it replaces the previous one. The path is kept for
    // getFilePath.
    private Intent createCameraIntent() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File externalFilesDir = this.mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(externalFilesDir, "WebViewPhotoCache");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, "temp.jpg");
        intent.putExtra("output", Uri.fromFile(file2));
        this.filePath = file2.getPath();
        return intent;
    }

    @TargetApi(16)
    public void openCustomFileChooser(String mimeType, String extra) {
        this.acceptType = j.c(mimeType) ? "*/*" : mimeType;
        if (this.mActivity != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                if (ActivityCompat.checkSelfPermission(this.mActivity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    ActivityCompat.requestPermissions(this.mActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 102);
                } else {
                    openCustomFileChooserTemp();
                }
            } else {
                openCustomFileChooserTemp();
            }
        }
    }

    // Opens a plain system chooser with the stored accept type; the result returns under code
    // 1233.
    public void openCustomFileChooserTemp() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType(this.acceptType);
        this.mActivity.startActivityForResult(Intent.createChooser(intent, this.mActivity.getString(PlayerResourcesTool.getResourceIdForString("pick_file"))), 1233);
    }

    // Hands a result to the page's onupload function. jsonData goes inside single quotes and type2
    // inside double quotes: "abc" and "image" give onupload({"_content":'abc',"_type":"image"}).
    public void updateBase64File(String jsonData, String type2) {
        String str = "javascript:IqiyiUploader.onupload({\"_content\":'" + jsonData + "',\"_type\":\"" + type2 + "\"})";
        Logger2.log(TAG, (Object) str);
        if (mWebview != null) {
            mWebview.loadUrl(str);
        }
    }

    class CustomWebChromeClient extends WebChromeClient {
        private String acceptType;

        CustomWebChromeClient() {
            this.acceptType = "*/*";
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (CommonWebView.mWebViewCallBackInterface != null) {
                CommonWebView.mWebViewCallBackInterface.onProgressChanged(view, newProgress);
            }
        }

        @Override
        @SuppressLint({"NewApi"})
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            boolean z;
            Logger2.log(CommonWebView.TAG, (Object) "onShowFileChooser");
            CommonWebView.this.mCheckSupportUpload.a(1);
            boolean supportUpload = CommonWebView.this.mCheckSupportUpload.b();
            if (supportUpload) {
                if (Build.VERSION.SDK_INT >= 21) {
                    z = true;
                } else {
                    z = false;
                }
                if (!z) {
                    return false;
                }
                CommonWebView.this.fileChooserParamsTemp = fileChooserParams;
                CommonWebView.this.filePathCallbackTemp = filePathCallback;
                String[] permissions = null;
                int checkSelfPermission = ActivityCompat.checkSelfPermission(CommonWebView.this.mActivity, "android.permission.READ_EXTERNAL_STORAGE");
                int checkSelfPermission2 = ActivityCompat.checkSelfPermission(CommonWebView.this.mActivity, "android.permission.CAMERA");
                if (checkSelfPermission != 0 && checkSelfPermission2 != 0) {
                    permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                } else if (checkSelfPermission != 0) {
                    permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                } else if (checkSelfPermission2 != 0) {
                    permissions = new String[]{"android.permission.CAMERA"};
                }
                if (permissions != null) {
                    ActivityCompat.requestPermissions(CommonWebView.this.mActivity, permissions, 101);
                } else {
                    CommonWebView.this.onShowFileChooserTemp();
                }
            }
            return supportUpload;
        }

        /**
         * These overloads are not WebChromeClient overrides. The two longer ones store the accept
         * type and fall into the single-argument version.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType2, String capture) {
            Logger2.log(CommonWebView.TAG, (Object) "openFileChooser 4.1");
            this.acceptType = acceptType2;
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType2) {
            Logger2.log(CommonWebView.TAG, (Object) "openFileChooser 3.0");
            this.acceptType = acceptType2;
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Logger2.log(CommonWebView.TAG, (Object) "openFileChooser");
            // Compares the first three characters of the release string, so "4.4.2" gives "4.4".
            // Only that release, opened from feedback, passes 0 to the upload check; every other
            // case passes 1.
            boolean equals = Build.VERSION.RELEASE.substring(0, 3).equals("4.4");
            if (!equals || !CommonWebView.this.isFromFeedBack) {
                CommonWebView.this.mCheckSupportUpload.a(1);
            } else {
                CommonWebView.this.mCheckSupportUpload.a(0);
            }
            boolean supportUpload = CommonWebView.this.mCheckSupportUpload.b();
            if (supportUpload) {
                // The callback is kept for the host to complete with the picked URI when the
                // result arrives under code 1230.
                CommonWebView.this.mUploadMessage = uploadMsg;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType(this.acceptType);
                Intent intent2 = new Intent("android.intent.action.CHOOSER");
                if (!CommonWebView.this.isFromFeedBack) {
                    intent2.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{CommonWebView.this.createCameraIntent()});
                }
                intent2.putExtra("android.intent.extra.INTENT", intent);
                intent2.putExtra("android.intent.extra.TITLE", CommonWebView.this.mActivity.getString(PlayerResourcesTool.getResourceIdForString("pick_file")));
                CommonWebView.this.mActivity.startActivityForResult(intent2, 1230);
            }
        }

        /**
         * Returns an empty full-size frame, so no spinner is drawn while video loads.
         */
        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(CommonWebView.this.mActivity);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            return frameLayout;
        }

        /**
         * Forwards the page title to the callback, which is null after onDestroy.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (CommonWebView.mWebViewCallBackInterface != null) {
                CommonWebView.mWebViewCallBackInterface.onReceivedTitle(view, title);
            }
        }
    }

    // Bridge registered as WebviewShare; it stores share data into static fields of com6.
    class WebviewShareJavaScriptInterface {
        WebviewShareJavaScriptInterface() {
        }

        /**
         * Example input {"data":"{\"url\":\"u\",\"title\":\"t\"}","share_android":"1"} sets
         * canShare to 1 and fills com6's a, e, f and d from url, title, text and pic. A missing
         * data key returns early and leaves canShare unchanged; any share_android other than "1"
         * sets it to -1.
         */
        @JavascriptInterface
        public void getShareData(String str) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                Object jsonStr = getJsonStr(jSONObject, "data");
                Object jsonStr2 = getJsonStr(jSONObject, "share_android");
                String obj = jsonStr != null ? jsonStr.toString() : null;
                String obj2 = jsonStr2 != null ? jsonStr2.toString() : null;
                if (obj == null) {
                    return;
                }
                JSONObject jSONObject2 = new JSONObject(obj);
                if ("1".equals(obj2)) {
                    CommonWebView.canShare = 1;
                    // The share URL has its client parameters removed and the share marker
                    // appended by appendShareURL before it is stored.
                    com6.a = CommonWebView.appendShareURL(jSONObject2.optString("url"));
                    com6.e = jSONObject2.optString("title");
                    com6.f = jSONObject2.optString("text");
                    com6.d = jSONObject2.optString("pic");
                } else {
                    CommonWebView.canShare = -1;
                }
                Logger2.log(CommonWebView.TAG, (Object) ("title:" + com6.e + " desc:" + com6.f + "pic " + com6.d));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Values pass through Html.fromHtml, so entities such as &amp; are decoded before the JSON
         * is parsed again. A missing key makes getString throw and returns null.
         */
        private Object getJsonStr(JSONObject data, String key) {
            Spanned spanned = null;
            try {
                spanned = Html.fromHtml(data.getString(key));
                return spanned;
            } catch (JSONException e) {
                e.printStackTrace();
                return spanned;
            }
        }
    }

    // Both loading toggles are static and do nothing once onDestroy has cleared the hint view or
    // before initView sets it.
    public static void stopLoading() {
        if (hintWebviewSkipProgress != null) {
            hintWebviewSkipProgress.setVisibility(8);
        }
    }

    public static void startLoading() {
        if (hintWebviewSkipProgress != null) {
            hintWebviewSkipProgress.setVisibility(0);
        }
    }

    // Set by createCameraIntent; it is null until a chooser with a camera option has been built.
    public String getFilePath() {
        return this.filePath;
    }

    // Bridge registered as qiyi for sharing, location and page metadata.
    class MyJavaSriptInterface {
        /**
         * Both qiyiMethodForShare overloads share this timestamp, so a second share within 1500 ms
         * of the last is ignored.
         */
        private long lastShareOnClickedTime = 0;

        MyJavaSriptInterface() {
        }

        @JavascriptInterface
        public void qiyiMethodForShare(String shareMessage) {
            if (!j.c(shareMessage) && System.currentTimeMillis() - this.lastShareOnClickedTime >= 1500) {
                this.lastShareOnClickedTime = System.currentTimeMillis();
                // Message parts are separated by "|||" and carry key=value pairs
                String[] split = shareMessage.split("\\|\\|\\|");
                String imageUrl = null;
                String url = null;
                String desc = null;
                String title = null;
                for (String part : split) {
                    if (part.indexOf("title=") > -1) {
                        title = part.substring(6);
                    }
                    if (part.indexOf("desc=") > -1) {
                        desc = part.substring(5);
                    }
                    if (part.indexOf("url=") > -1) {
                        url = part.substring(4);
                    }
                    if (part.indexOf("imageUrl=") > -1) {
                        imageUrl = part.substring(9);
                    }
                }
                // A click event is sent first, then a share bean with channel type 0 goes to c.aux
                // under code 4153 using the SHARE_TO_WX action.
                org.velreren.video.module.deliver.exbean.con conVar = new org.velreren.video.module.deliver.exbean.con();
                conVar.e = "webview";
                conVar.c = "share_click";
                ICommunication deliverModule = ModuleManager.getInstance().getDeliverModule();
                DeliverExBean deliverExBean = new DeliverExBean(2000, CommonWebView.this.mActivity);
                deliverExBean.mClickPingbackStatistics = conVar;
                deliverModule.sendDataToModule(deliverExBean);
                ShareBean shareBean = new ShareBean();
                shareBean.setChannelType(0);
                shareBean.setTitle(title);
                shareBean.setDes(desc);
                shareBean.setUrl(url);
                shareBean.setBitmapUrl(imageUrl);
                PlayerToShareParams playerToShareParams = new PlayerToShareParams(PlayerToShareParams.ACTION.SHARE_TO_WX);
                playerToShareParams.a(shareBean);
                playerToShareParams.a((Context) CommonWebView.this.mActivity);
                org.velreren.android.corejar.c.aux.a().a(4153, null, null, playerToShareParams);
            }
        }

        /**
         * Same flow as the single-string version with the values passed directly. There is no
         * empty check, so only the 1500 ms debounce filters calls.
         */
        @JavascriptInterface
        public void qiyiMethodForShare(String title, String desc, String url, String imageUrl) {
            if (System.currentTimeMillis() - this.lastShareOnClickedTime >= 1500) {
                this.lastShareOnClickedTime = System.currentTimeMillis();
                org.velreren.video.module.deliver.exbean.con conVar = new org.velreren.video.module.deliver.exbean.con();
                conVar.e = "webview";
                conVar.c = "share_click";
                ICommunication deliverModule = ModuleManager.getInstance().getDeliverModule();
                DeliverExBean deliverExBean = new DeliverExBean(2000, CommonWebView.this.mActivity);
                deliverExBean.mClickPingbackStatistics = conVar;
                deliverModule.sendDataToModule(deliverExBean);
                ShareBean shareBean = new ShareBean();
                shareBean.setChannelType(0);
                shareBean.setTitle(title);
                shareBean.setDes(desc);
                shareBean.setUrl(url);
                shareBean.setBitmapUrl(imageUrl);
                PlayerToShareParams playerToShareParams = new PlayerToShareParams(PlayerToShareParams.ACTION.SHARE_TO_WX);
                playerToShareParams.a(shareBean);
                playerToShareParams.a((Context) CommonWebView.this.mActivity);
                org.velreren.android.corejar.c.aux.a().a(4153, null, null, playerToShareParams);
            }
        }

        /**
         * Starts or stops location through the callback and returns the cached value at once; a
         * new fix reaches the page later through onLocationUpdated.
         */
        @JavascriptInterface
        public String qiyiMethodForLocation(boolean isStop) {
            if (isStop) {
                CommonWebView.mWebViewCallBackInterface.onStopLocation(true);
            } else {
                CommonWebView.mWebViewCallBackInterface.onRequestLocation(true);
            }
            return CommonWebView.this.gpsInfo;
        }

        /**
         * The page's title, description and image fill com6's fields only while they are empty, so
         * values set first, for example by getShareData, are kept.
         */
        @JavascriptInterface
        public void getHtmlTitle(String title) {
            Logger2.log("share", (Object) ("Title : " + title));
            if (!j.c(title) && TextUtils.isEmpty(com6.e)) {
                com6.e = title;
            }
        }

        @JavascriptInterface
        public void getHtmlDesc(String desc) {
            Logger2.log("share", (Object) ("Desc : " + desc));
            if (!j.c(desc) && TextUtils.isEmpty(com6.f)) {
                com6.f = desc;
            }
        }

        @JavascriptInterface
        public void getHtmlImg(String img_src) {
            Logger2.log("share", (Object) ("img_src : " + img_src));
            if (!j.c(img_src) && TextUtils.isEmpty(com6.d)) {
                com6.d = img_src;
            }
        }

        /**
         * The share is posted to the UI thread because bridge calls arrive on a background thread.
         * Unlike qiyiMethodForShare, there is no debounce or click event, and it uses share type
         * 1, page "webview" and the other-share action.
         */
        @JavascriptInterface
        public void share(final String title, final String desc, final String url, final String imageUrl) {
            CommonWebView.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setShareType(1);
                    shareBean.setTitle(title);
                    shareBean.setDes(desc);
                    shareBean.setUrl(url);
                    shareBean.setBitmapUrl(imageUrl);
                    shareBean.setRpage("webview");
                    PlayerToShareParams playerToShareParams = new PlayerToShareParams(PlayerToShareParams.ACTION.SHOW_SHARE_FOR_COMMONWEBVIEW_OTHER);
                    playerToShareParams.a(shareBean);
                    playerToShareParams.a((Context) CommonWebView.this.mActivity);
                    org.velreren.android.corejar.c.aux.a().a(4153, null, null, playerToShareParams);
                }
            });
        }
    }

    // Stores the result in a static field rather than acting on it, so the page hears about it on
    // the next onResume of any instance.
    class WXShareResultReceiver extends BroadcastReceiver {
        WXShareResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which onResume treats as no pending result.
            CommonWebView.wxShareRes = intent.getIntExtra("wx_share_res", -1);
        }
    }
}
