/*
 * Loads a web page into one web view; the URL, title, delivery type and play data source come as
 * intent extras at launch and with each later intent. initView builds the web view once using this
 * activity's own layout inflater, listeners bound to the activity and shared settings. onNewIntent
 * then loads the URL through loadUrlDirectly. A player id is registered with the player instance
 * manager on creation, made active on every resume and unregistered on destroy. Back presses use
 * web history before finishing, and destroy releases the web view and clears two picture cache
 * folders.
 */
package org.teldetix.video.ad.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velreren.video.player.R;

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

public class ADIndependentActivity extends FragmentActivity
{
    /**
     * Set once in onCreate; onResume and onDestroy pass the same value to the manager.
     */
    private int playerId   = 0;

    /**
     * Remains null if construction throws in initView; the null checks in pause, resume, destroy
     * and onNewIntent cover that case.
     */
    private CommonWebViewNew webView;

    /** 标题 */
    private String title = "广告";
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppLogger.log("ADActivity","LifeCycle onCreate", StringUtils.toStr(hashCode(), ""));
        playerId = PlayerIds.next();
        PlayerInstanceManager.getInstance().register(playerId);
        // Has to come before initView, which resolves the layout and view ids by name.
        ResourcesTool.init(this);
        initView();
        // Handles the launch intent exactly like later intents, after initView has had the chance
        // to build the web view.
        onNewIntent(getIntent());
    }

    /**
     * 初始化view.
     */
    @SuppressLint("InflateParams")
    public void initView()
    {
        // Inflated with no parent; the web view's content view is added to the container found
        // inside it.
        View webRL = LayoutInflater.from(this).inflate(ResourcesTool.getLayoutId("qiyi_sdk_main_play_ads_window_new"), null);
        RelativeLayout webViewLayout = (RelativeLayout) webRL.findViewById(ResourcesTool.getViewId("webview_content_RL"));
        // If construction throws anything, the activity finishes and setup stops here, so no
        // listeners, content view or close button are set up.
        try
        {
            webView = new CommonWebViewNew(this);
        }
        catch (Throwable e)
        {
            AppLogger.error("ADActivity","CommonWebViewNew-init err:",e.getMessage());

            finish();
            return;
        }
        // The title field still holds its default here, since no intent has been read yet; an
        // intent's title extra replaces it later and is kept when a following intent has none.
        webView.setInitialTitle(title);
        webView.setWebViewListener(new IndependentWebViewListener(this));
        webView.setToolbarVisible(false);

        // Restricted storage on the platform disables the web view's storage cache.
        if (PlatformUtils.isStorageRestricted()) {
            webView.setStorageCacheEnabled(false);
        }

        webView.setPageListener(new IndependentPageListener(this));
        webViewLayout.addView(webView.getContentView());

        // The content view must be in place before the close button is found through the
        // activity's findViewById.
        setContentView(webRL);

        Button close = (Button) findViewById(ResourcesTool.getViewId("adswebview_close"));
        close.setOnClickListener(new IndependentCloseClickListener(this));

        webView.getWebView().applySettings(CommonWebViewConfig.getInstance().getSettings());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        AppLogger.log("ADActivity","onKeyDown:", keyCode, "; hash=", hashCode());
        boolean flag = true;
        // Code 4 is Android's back key. It goes back in web history when possible and otherwise
        // finishes; either way the event is consumed. Other keys return false.
        if (keyCode == 4)
        {
            if (webView.canGoBack())
            { //是否可以回退
                webView.goBack();
            } else {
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
        AppLogger.log("ADActivity","LifeCycle onPause:", StringUtils.toStr(hashCode(), ""));

        if (webView != null)
        {
            webView.pause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        AppLogger.log("ADActivity","LifeCycle onNewIntent:", StringUtils.toStr(hashCode(), ""));

        // Absent string extras are null; an absent delivery type is -1.
        String webUrl = intent.getStringExtra("WEBVIEW_DISPLAY_CONTENT_URL");
        String webTitle = intent.getStringExtra("WEBVIEW_DISPLAY_CONTENT_TITLE");
        int deliverType=intent.getIntExtra("deliver_type", -1);
        String dataSource = intent.getStringExtra("WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE");

        if (webTitle != null)
        {
            title = webTitle;
        }
        // Loading is skipped for a null or empty URL or a missing web view. A non-empty data
        // source is applied before the URL is loaded.
        if (!StringUtils.isEmpty(webUrl) && webView != null)
        {
            //add setPlayDataSource
            if(!StringUtils.isEmpty(dataSource)){
                webView.setPlayDataSource(dataSource);
            }
            webView.loadUrlDirectly(webUrl);

            // Only a delivery type of 3 uses the string resource title; -1 and every other value
            // fall back to the stored title.
            if(deliverType==3){
                webView.setTitle(getApplicationContext().getString(R.string.player_portrait_webview_title));
            }
            else{
                webView.setTitle(title);
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AppLogger.log("ADActivity","LifeCycle onStop:", StringUtils.toStr(hashCode(), ""));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AppLogger.log("ADActivity","LifeCycle onResume:", StringUtils.toStr(hashCode(), ""));

        // Marks this activity's id active again on every resume.
        PlayerInstanceManager.getInstance().setActive(playerId);

        if (webView != null)
        {
            webView.resume();
        }
    }

    @Override
    protected void onDestroy()
    {
        AppLogger.log("ADActivity","LifeCycle onDestroy:", StringUtils.toStr(hashCode(), ""));

        if (webView != null)
        {
            webView.destroy();
        }

        PlayerInstanceManager.getInstance().unregister(playerId);

        //退出界面时,删除由拍照生成的反馈图片.
        File saveFeedbackPictureFiles = new File(this.getCacheDir(), "SaveFeedbackPicture");
        // Deletes only the folder's direct children and ignores failures. Non-empty subfolders
        // survive because File.delete removes only empty directories, and a null listing is
        // skipped.
        if (saveFeedbackPictureFiles.exists())
        {
            File[] caches = saveFeedbackPictureFiles.listFiles();
            if (caches != null)
            {
                for (File cache : caches)
                {
                    AppLogger.log("ADActivity","delete file ",cache.getName());
                    cache.delete();
                }
            }
        }

        //删除由相册选择上传和拍照生成的反馈图片
        File feedbackFiles = new File(StorageUtils.getStorageDirectory(this, Environment.DIRECTORY_PICTURES), "WebViewPhotoCache");
        // Clears the photo cache folder under the pictures directory from StorageUtils in the same
        // way.
        if (feedbackFiles.exists())
        {
            File[] caches = feedbackFiles.listFiles();
            if (caches != null)
            {
                for (File cache : caches)
                {
                    AppLogger.log("ADActivity","delete file ",cache.getName());
                    cache.delete();
                }
            }
        }

        super.onDestroy();

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("ADActivity","onActivityResult requestCode = ",requestCode,";resultCode = ",resultCode);
        // Every result goes on to the web view once the framework has handled it.
        webView.onActivityResult(requestCode, resultCode, data);
    }


}
