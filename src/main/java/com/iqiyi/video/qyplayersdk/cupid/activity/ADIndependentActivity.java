/*
 * Shows a single web page in full screen inside an activity and keeps that page's wrapper in step
 * with the activity lifecycle. onCreate loads the resource lookup, then initView builds the layout
 * around the PrivilegeCallback wrapper. The launching intent then goes through onNewIntent, which
 * reads the URL, title and related extras and loads the page. Later intents take the same path.
 * The back key steps through the page history before it closes the activity, and onDestroy empties
 * two picture cache folders.
 */
package com.iqiyi.video.qyplayersdk.cupid.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.File;

import org.teldetix.video.utils.PlayerResourcesTool;
import logging.AppLogger;
import org.velreren.basecore.platform.PlatformUtil;
import org.velreren.basecore.storage.StorageUtil;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.basecore.widget.commonwebview.PrivilegeCallback;
import org.velreren.basecore.widget.commonwebview.WebViewCallbacks;

import com.iqiyi.video.qyplayersdk.cupid.util.ADUITool;
import com.iqiyi.webview.config.WebViewConfigProvider;

/**
 * 广告相关Activity
 */
public class ADIndependentActivity extends FragmentActivity {
	/**
	 * Stays null if its constructor throws. initView then finishes the activity, so the lifecycle
	 * methods check for null before they forward calls.
	 */
	private PrivilegeCallback mCommonWebView;
    /**
     * Default title, set on the wrapper in initView. onNewIntent replaces it whenever an intent
     * carries a title extra, and a replaced title is kept for later intents that carry none.
     */
    private String titleStr = "广告";
    private static final String TAG = "ADActivity";
    /**
     * Extra keys read in onNewIntent; ADUITool fills them when it starts this activity.
     */
    public final static String AD_EXTRA = "AD_EXTRA";
    public final static String WEBVIEW_DISPLAY_CONTENT_URL = "WEBVIEW_DISPLAY_CONTENT_URL";
    public final static String WEBVIEW_DISPLAY_CONTENT_TITLE = "WEBVIEW_DISPLAY_CONTENT_TITLE";
    public final static String WEBVIEW_APPNAME = "WEBVIEW_APPNAME";
    public final static String WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE="WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE";
    /**
     * Passed as the second argument of loadUrlWithExtra for every page this activity loads.
     */
    public static final String AD_SERVERID = "webivew";
    public final static String DELIVER_TYPE = "deliver_type";
    /**
     * A deliver_type equal to this shows the title from a string resource. Any other value,
     * including -1 for an absent extra, shows titleStr.
     */
    private static final int AD_DELIVER_TYPE = 3;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppLogger.log("PLAY_SDK_AD", TAG, "; LifeCycle onCreate" + hashCode());

        // PlayerResourcesTool must be initialised before initView, which resolves every layout, view
        // and string id through it.
        PlayerResourcesTool.init(this);

        initView();

        // The first launch and later intents share one loading path. This call runs after initView
        // so that the wrapper exists; if initView finished early, the null check in onNewIntent
        // skips the load.
        onNewIntent(getIntent());

    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);

        //浮层
        View main_layout = inflater.inflate(PlayerResourcesTool.getResourceIdForLayout("qiyi_sdk_main_play_ads_window_new"), null);
        RelativeLayout content_web_Rl = (RelativeLayout) main_layout.findViewById(PlayerResourcesTool.getResourceIdForID("webview_content_RL"));

        // Any Throwable here closes the activity before a content view is set, so none of the
        // setup below runs.
        try {
            mCommonWebView = new PrivilegeCallback(this);
        } catch (Throwable e) {
            AppLogger.logError("PLAY_SDK_AD", TAG, "; CommonWebViewNew-init err:" + e.getMessage());
            finish();
            return;
        }

        mCommonWebView.setTitleString(titleStr);
        // Returning true reports the close click as handled after the activity is finished.
        mCommonWebView.setCloseListener(new WebViewCallbacks.OnCloseClickListener() {
            @Override
            public boolean onCloseClick() {
                finish();
                return true;
            }
        });
        // Keeps the fixed title in place instead of the title of the loaded page.
        mCommonWebView.setUseWebTitle(false);
        if (PlatformUtil.shouldHideTitle()) {
            mCommonWebView.setTitleVisible(false);
        }

        // Share requests from the page go to ADUITool.showShare, and the request type becomes the
        // source of the click pingback.
        mCommonWebView.setOnShowListener(new WebViewCallbacks.OnShowListener() {
            @Override
            public void onShow(WebViewShareItem setting, String type) {
                ADUITool.showShare(ADIndependentActivity.this, setting, type);
            }
        });


        content_web_Rl.addView(mCommonWebView.getWebViewLayout());

        // Must run before findViewById below, because the close button is looked up in the
        // activity's content.
        setContentView(main_layout);


        Button closeBtn = (Button) findViewById(PlayerResourcesTool.getResourceIdForID("adswebview_close"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        mCommonWebView.getWebView().setWebViewConfiguration(WebViewConfigProvider.getInstance().getConfiguration());
    }

    /**
     * Every back press is consumed: it goes back one page while history exists, otherwise it
     * finishes. Other keys return false, so they are not handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.log("PLAY_SDK_AD", TAG, "; onKeyDown:" + keyCode + "; hash=" + hashCode());
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mCommonWebView.canGoBack()) {
                    mCommonWebView.goBack();
                } else {
                    finish();
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.log("PLAY_SDK_AD", TAG, "; LifeCycle onPause:" + hashCode());
        if (mCommonWebView != null) {
            mCommonWebView.onPause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        AppLogger.log("PLAY_SDK_AD", TAG, "; LifeCycle onNewIntent:" + hashCode());
        // Any string extra that is absent reads as null.
        String url = intent.getStringExtra(WEBVIEW_DISPLAY_CONTENT_URL);
        String newTitleStr = intent.getStringExtra(WEBVIEW_DISPLAY_CONTENT_TITLE);
        String adTunnel=intent.getStringExtra(AD_EXTRA);
        String appName=intent.getStringExtra(WEBVIEW_APPNAME);
        int deliverType = intent.getIntExtra(DELIVER_TYPE, -1);
        String playSource=intent.getStringExtra(WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE);
        // Runs before the empty-URL check, so an intent with a title but no URL only changes the
        // stored title for a later load.
        if (newTitleStr != null) {
            titleStr = newTitleStr;
        }
        // With no URL the current page stays as it is.
        if (StringUtils.isEmpty(url))
            return;

        if (mCommonWebView != null) {
            if(!StringUtils.isEmpty(playSource)) {
                mCommonWebView.setPlaySource(playSource);
            }
            mCommonWebView.loadUrlWithExtra(url, AD_SERVERID,adTunnel,appName);
            // Example: deliver_type 3 shows the resource title; a missing extra reads as -1 and
            // shows titleStr.
            if (deliverType == AD_DELIVER_TYPE) {
                mCommonWebView.setTitleText(getApplicationContext().getString(PlayerResourcesTool.getResourceIdForString("player_portrait_webview_title")));
            } else {
                mCommonWebView.setTitleText(titleStr);

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        AppLogger.log("PLAY_SDK_AD", TAG, "; LifeCycle onStop:" + hashCode());
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLogger.log("PLAY_SDK_AD", TAG, "; LifeCycle onResume:" + hashCode());

        if (mCommonWebView != null) {
            mCommonWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {

        AppLogger.log("PLAY_SDK_AD", TAG, "; LifeCycle onDestroy:" + hashCode());

        if (mCommonWebView != null) {
            mCommonWebView.onDestroy();
        }

        // Only direct entries of the folder are deleted; a null listing is skipped. Both folders
        // are emptied after the wrapper's onDestroy and before super.onDestroy.
        File userPhotoCacheDir = new File(getCacheDir(), "SaveFeedbackPicture");
        if (userPhotoCacheDir.exists()) {
            File[] delFiles = userPhotoCacheDir.listFiles();
            if (delFiles != null) {
                for (File f : delFiles) {
                    AppLogger.log("PLAY_SDK_AD", TAG, "; delete file " + f.getName());
                    f.delete();
                }
            }
        }

        // Same clean-up for a folder under the app's external Pictures directory.
        File photoCacheDir = new File(StorageUtil.getExternalDir(this, Environment.DIRECTORY_PICTURES), "WebViewPhotoCache");
        if (photoCacheDir.exists()) {
            File[] delFiles = photoCacheDir.listFiles();
            if (delFiles != null) {
                for (File f : delFiles) {
                    AppLogger.log("PLAY_SDK_AD", TAG, "; delete file " + f.getName());
                    f.delete();
                }
            }
        }
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.logInfo("PLAY_SDK_AD", TAG, "; onActivityResult requestCode = " + requestCode + ";resultCode = " + resultCode);
        // Results from activities opened for the page, such as a picker, are passed to the
        // wrapper.
        mCommonWebView.onActivityResult(requestCode,resultCode,data);
    }

}
