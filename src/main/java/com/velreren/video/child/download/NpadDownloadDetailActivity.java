/*
 * Shows the download list for one card key in the pad layout, without a background image. onCreate
 * reads the card key and episode flag, chooses the page statistics name, displays the page and
 * makes a first bindDownloadService call that only counts. onResume redisplays the page after the
 * first resume and refreshes the VIP tips. If the downloader is not initialized, onResume also
 * binds the download service on a worker handler.
 */
package com.velreren.video.child.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.download.ui.BaseDownloadUIPage;
import com.velreren.video.child.download.ui.NpadDownloadSecListPage;

import app.download2.DownloadModuleHelper;

import logging.LogHolder;

import app.utils.WorkerHandler;

public class NpadDownloadDetailActivity extends BaseNewActivity {

    private BaseDownloadUIPage uiPage;
    /**
     * True between onCreate and the first onResume, so the page already shown in onCreate is not
     * displayed again.
     */
    private boolean skipFirstResume;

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
        // The first call only raises bindCount to 1. Each later call checks the downloader and, if
        // it is not initialized, posts the bind to the worker thread.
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
                    DownloadModuleHelper.bindDownloadService2(NpadDownloadDetailActivity.this);
                }
            });

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        String pageName = getIntent().getStringExtra("pageName");
        if ("qibabu_download".equals(pageName)) {
            setRpage(pageName);
        } else {
            setRpage("dhw_dow_list");
        }
        uiPage = new NpadDownloadSecListPage(context, getBabelStatics3());
        setContentView(uiPage.getViewStub());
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
        // Runs on every resume, including the first, which is where the first real bind check
        // happens.
        bindDownloadService();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
