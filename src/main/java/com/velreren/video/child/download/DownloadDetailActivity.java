/*
 * Shows the download list for one card key with a top background image, and makes sure the
 * download service is bound. onCreate reads the card key and episode flag from the intent, picks
 * the page statistics name, then builds and displays the list page. onResume redisplays the page
 * on later resumes and refreshes the VIP tips. Binding runs on a dedicated worker handler, whose
 * looper is stopped in onDestroy.
 */
package com.velreren.video.child.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.download.ui.BaseDownloadUIPage;
import com.velreren.video.child.download.ui.DownloadSecListPage;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.download2.DownloadModuleHelper;

import logging.LogHolder;

import app.utils.WorkerHandler;

public class DownloadDetailActivity extends BaseNewActivity {

    private BaseDownloadUIPage uiPage;
    /**
     * Set in onCreate so that the first onResume, which follows directly, skips a second
     * onPageDisplay.
     */
    private boolean skipFirstResume;

    /**
     * 0 until the first bindDownloadService call, then 1; it never grows past 1.
     */
    private int bindCount=0;
    private String cardKey;
    private boolean isEpisode;


    private void parseIntent() {
        Intent intent = getIntent();
        cardKey = intent.getStringExtra("cardkey");
        isEpisode = intent.getBooleanExtra("isEpisode", false);
    }
    private Handler downloadHandler = new WorkerHandler("Thread_Download_UI").getHandler();
    @Override
    protected boolean shouldSendPageStat() {
        return true;
    }
    public void bindDownloadService()
    {
        // The first call, from onCreate, only counts, and the bind is left to the onResume call
        // that follows. Later calls bind only if the downloader is not yet initialized, and they
        // post the bind to the worker thread.
        if(bindCount==0)
        {
            LogHolder.debug("NewUserTraceActivity","PhoneDownloadEpisodeActivity>>OnResume>>bindDownloadServiceCount = "+bindCount);
            bindCount++;
        }
        else{
            boolean downloadInit = DownloadModuleHelper.isDownloaderInit2();
            if(downloadInit)
            {
                return;
            }
            downloadHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadModuleHelper.bindDownloadService2(DownloadDetailActivity.this);
                }
            });

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        String pageName = getIntent().getStringExtra("pageName");
        // Only the exact pageName "qibabu_download" is kept; any other value, or none, uses
        // "dhw_dow_list".
        if ("qibabu_download".equals(pageName)) {
            setRpage(pageName);
        } else {
            setRpage("dhw_dow_list");
        }
        uiPage = new DownloadSecListPage(context, getBabelStatics3());
        setContentView(uiPage.getViewStub());
        FrescoImageView imageview = (FrescoImageView) uiPage.getViewStub()
                .findViewById(R.id.top_bg);
        imageview.setImageUrl("https://static-d.iqiyi.com/lequ/20220715/e182a61336eb4f22b6eb280fa8b3ce30.png");
        uiPage.onPageDisplay(cardKey, isEpisode);
        skipFirstResume = true;
        bindDownloadService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != uiPage) {
            if (!skipFirstResume) {
               uiPage.onPageDisplay(cardKey, isEpisode);
            } else {
                skipFirstResume = false;
            }
            uiPage.updateVipDownloadTips();
        }
        bindDownloadService();
    }

    @Override
    protected void onDestroy() {
        // Pending bind posts are removed before the worker looper is quit, so none of them run
        // after the activity is gone.
        downloadHandler.removeCallbacksAndMessages(null);
        downloadHandler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
