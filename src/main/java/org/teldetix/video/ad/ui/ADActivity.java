/*
 * Hosts one web view whose page comes from intent extras (URL, title, delivery type and play data
 * source), read both at launch and for each later intent. The web view is built once in initView,
 * and onNewIntent loads its URL with loadUrl. Creation registers a fresh player id with the player
 * instance manager, each resume marks that id active, and destroy unregisters it, so the id lives
 * exactly as long as the activity. Back presses walk web history before closing. Destroy tears
 * down the web view, empties two picture cache folders and releases the helper.
 */
package org.teldetix.video.ad.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velreren.video.player.R;

import org.teldetix.video.facede.VideoFacade;
import org.teldetix.video.player.PlayerIds;
import org.teldetix.video.player.PlayerInstanceManager;
import org.teldetix.video.resource.ResourcesTool;
import logging.AppLogger;
import org.velreren.basecore.platform.PlatformUtils;
import org.velreren.basecore.storage.StorageUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.commonwebview.CommonWebViewConfig;
import org.velreren.basecore.widget.commonwebview.CommonWebViewNew;

import java.io.File;

public class ADActivity extends FragmentActivity
{
    /**
     * Taken from PlayerIds in onCreate and reused in onResume and onDestroy, so the same entry
     * that was registered is later marked active and then unregistered.
     */
    private int playerId = 0;
    /**
     * Stays null when construction throws in initView; lifecycle methods that check for null then
     * skip their web view work.
     */
    private CommonWebViewNew webView;
    /** 标题 */
    private String title = "广告";
    /**
     * Created right after initView, even when initView has already called finish, and released in
     * onDestroy before the framework's own destroy runs.
     */
    private AdWebViewHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppLogger.log("ADActivity", "LifeCycle onCreate", String.valueOf(hashCode()));
        playerId = PlayerIds.next();
        PlayerInstanceManager.getInstance().register(playerId);
        // Must run before initView, which resolves the layout and view ids by name through this
        // tool.
        ResourcesTool.init(this);
        initView();
        initHelper();
        // The launch intent takes the same path as later intents. It must run after initView so
        // the web view exists; if construction failed, only the title is recorded.
        onNewIntent(getIntent());
    }

    private void initHelper()
    {
        helper = new AdWebViewHelper(ADActivity.this);
    }

    /**
     * 初始化view.
     */
    public void initView()
    {
        // Inflated without a parent; the container found inside it receives the web view's content
        // view.
        View webRL = VideoFacade.getInstance().getLayoutInflater().inflate(ResourcesTool.getLayoutId("qiyi_sdk_main_play_ads_window_new"), null);
        RelativeLayout webViewLayout = (RelativeLayout) webRL.findViewById(ResourcesTool.getViewId("webview_content_RL"));
        // Any Throwable while constructing the web view finishes the activity and returns, leaving
        // webView null and skipping the rest of the setup, including the close button.
        try
        {
            webView = new CommonWebViewNew(this);
        }
        catch (Throwable e)
        {
            AppLogger.error("ADActivity", "CommonWebViewNew-init err:", e.getMessage());

            finish();
            return;
        }
        // Uses the default title, because no intent has been read yet at this point.
        webView.setInitialTitle(title);
        webView.setWebViewListener(new AdWebViewListener(this));
        webView.setToolbarVisible(false);

        // When the platform reports restricted storage, the web view's storage cache is switched
        // off.
        if (PlatformUtils.isStorageRestricted())
        {
            webView.setStorageCacheEnabled(false);
        }

        webView.setPageListener(new AdPageListener(this));
        webViewLayout.addView(webView.getContentView());

        // Set as the content view before the close button is looked up, since the activity's
        // findViewById searches only its content view.
        setContentView(webRL);

        Button close = (Button) findViewById(ResourcesTool.getViewId("adswebview_close"));
        close.setOnClickListener(new AdCloseClickListener(this));

        webView.getWebView().applySettings(CommonWebViewConfig.getInstance().getSettings());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        AppLogger.log("ADActivity", "onKeyDown:", keyCode, "; hash=", hashCode());
        boolean flag = true;
        // Code 4 is Android's back key. It steps back one page while the web view has history, and
        // otherwise finishes the activity. Both cases return true to consume the event; any other
        // key returns false and is left unhandled here.
        if (keyCode == 4)
        {
            if (webView.canGoBack())
            {//是否可以回退
                webView.goBack();
            }
            else
            {
                finish();
            }
        }
        else
        {
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AppLogger.info("ADActivity", "LifeCycle onPause:", hashCode());

        if (webView != null)
        {
            webView.pause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        AppLogger.info("ADActivity", "LifeCycle onNewIntent:", hashCode());

        // A missing string extra reads as null, and a missing delivery type reads as -1.
        String webUrl = intent.getStringExtra("WEBVIEW_DISPLAY_CONTENT_URL");
        String webTitle = intent.getStringExtra("WEBVIEW_DISPLAY_CONTENT_TITLE");
        int deliverType = intent.getIntExtra("deliver_type", -1);
        String dataSource = intent.getStringExtra("WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE");

        // A later intent without a title extra keeps whatever title an earlier intent set.
        if (webTitle != null)
        {
            title = webTitle;
        }
        // Nothing loads when the URL is null or empty or the web view was never built. A non-empty
        // data source is set before the URL loads.
        if (!StringUtils.isEmpty(webUrl) && webView != null)
        {
            //add setPlayDataSource
            if (!StringUtils.isEmpty(dataSource))
            {
                webView.setPlayDataSource(dataSource);
            }
            webView.loadUrl(webUrl);

            // A delivery type of 3 takes its title from the string resource. Every other value,
            // including the -1 default, uses the stored title.
            if (deliverType == 3)
            {
                webView.setTitle(getApplicationContext().getString(R.string.player_portrait_webview_title));
            }
            else
            {
                webView.setTitle(title);
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AppLogger.info("ADActivity", "LifeCycle onStop:", hashCode());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AppLogger.info("ADActivity", "LifeCycle onResume:", hashCode());

        // Each resume makes this activity's player id the active one in the manager.
        PlayerInstanceManager.getInstance().setActive(playerId);

        if (webView != null)
        {
            webView.resume();
        }
    }

    @Override
    protected void onDestroy()
    {
        AppLogger.info("ADActivity", "LifeCycle onDestroy:", hashCode());

        if (webView != null)
        {
            webView.destroy();
        }

        // Runs after the web view is destroyed, so the id stays registered for the web view's
        // whole life.
        PlayerInstanceManager.getInstance().unregister(playerId);

        //退出界面时,删除由拍照生成的反馈图片.
        File saveFeedbackPictureFiles = new File(this.getCacheDir(), "SaveFeedbackPicture");
        // Only direct children are deleted, and each delete result is ignored. A non-empty
        // subfolder stays, since File.delete removes only empty directories. listFiles returns
        // null when the path cannot be listed, and the null check skips that case.
        if (saveFeedbackPictureFiles.exists())
        {
            File[] caches = saveFeedbackPictureFiles.listFiles();
            if (caches != null)
            {
                for (File cache : caches)
                {
                    AppLogger.log("ADActivity", "delete file ", cache.getName());
                    cache.delete();
                }
            }
        }

        //删除由相册选择上传和拍照生成的反馈图片
        File feedbackFiles = new File(StorageUtils.getStorageDirectory(this, Environment.DIRECTORY_PICTURES), "WebViewPhotoCache");
        // Same clearing for the folder under the pictures storage directory that StorageUtils
        // returns for this context.
        if (feedbackFiles.exists())
        {
            File[] caches = feedbackFiles.listFiles();
            if (caches != null)
            {
                for (File cache : caches)
                {
                    AppLogger.log("ADActivity", "delete file ", cache.getName());
                    cache.delete();
                }
            }
        }

        if (helper != null)
        {
            helper.release();
        }
        super.onDestroy();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("ADActivity", "onActivityResult requestCode = ", requestCode, ";resultCode = ", resultCode);
        // Every result, whatever its request code, is handed to the web view after the framework's
        // own handling.
        webView.onActivityResult(requestCode, resultCode, data);
    }
}
