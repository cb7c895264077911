/*
 * Shows the download list for one card key in the phone layout and binds the download service
 * once, in onCreate. The card key and episode flag come from the intent, and the page statistics
 * name is chosen from pageName. The page is redisplayed on every resume, so on first start
 * onPageDisplay runs in both onCreate and onResume.
 */
package com.velreren.video.child.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.download.ui.BaseDownloadUIPage;
import com.velreren.video.child.download.ui.nphone.NPhoneDownloadSecListPage;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.download2.DownloadModuleHelper;

import app.utils.WorkerHandler;

public class NPhoneDownloadDetailActivity extends BaseNewActivity {

    private BaseDownloadUIPage uiPage;
    private String cardKey;
    private boolean isEpisode;
    /**
     * Worker handler for binding; the bind call is posted here rather than run on the main thread.
     */
    private final Handler downloadHandler = new WorkerHandler("Thread_Download_UI").getHandler();
    private void parseIntent() {
        Intent intent = getIntent();
        cardKey = intent.getStringExtra("cardkey");
        isEpisode = intent.getBooleanExtra("isEpisode", false);
    }
    private void bindDownloadService()
    {
        // Returns without posting when the downloader reports it is already initialized.
        boolean downloadInit = DownloadModuleHelper.isDownloaderInit2();
        if(downloadInit)
        {
            return;
        }
        downloadHandler.post(()->{
            DownloadModuleHelper.bindDownloadService2(NPhoneDownloadDetailActivity.this);
        });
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
        uiPage = new NPhoneDownloadSecListPage(context, getBabelStatics3());
        setContentView(uiPage.getViewStub());
        FrescoImageView imageview = (FrescoImageView) uiPage.getViewStub()
                .findViewById(R.id.top_bg);
        // The layout may lack top_bg, so the image is set only when the view is found.
        if(null != imageview){
            imageview.setImageUrl("https://static-d.iqiyi.com/lequ/20220715/e182a61336eb4f22b6eb280fa8b3ce30.png");
        }
        uiPage.onPageDisplay(cardKey, isEpisode);
        bindDownloadService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != uiPage) {
             // There is no skip flag here, so each resume redisplays the page and refreshes the
             // VIP tips.
             uiPage.onPageDisplay(cardKey, isEpisode);
            uiPage.updateVipDownloadTips();
        }
    }

}
