/*
 * Shows a download page for one album whose id and name arrive as intent extras, and makes sure
 * the download service is bound. Binding is posted to a separate handler thread that is created
 * with the activity, and that thread's looper is quit in onDestroy.
 */
package com.velreren.video.child.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.download.ui.DownloadAllAlbumPage;

import org.teldetix.video.cartoon.download.helper.DownloadHelper;
import logging.DebugLog;
import org.velreren.basecore.thread.NamedHandlerThread;

public class DownloadAllAlbumActivity extends BaseNewActivity {
    private String albumId;
    private String albumTitle;

    private DownloadAllAlbumPage albumPage;
    private Handler uiHandler = new NamedHandlerThread("Thread_Download_UI").getHandler();
    /**
     * Counts calls to checkDownloadService. Only the value 0 matters: it marks the call made from
     * onCreate.
     */
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTag("dhw_dow");
        albumPage = new DownloadAllAlbumPage(hostContext, getPageInfo());
        setContentView(albumPage.getViewStub());
        loadAlbumFromIntent();
    }

    @Override
    protected boolean useCustomTheme() {
        return false;
    }

    private void loadAlbumFromIntent() {
        Intent intent = getIntent();
        albumId = intent.getStringExtra("Aid");
        String albumName = intent.getStringExtra("Title");
        // A missing Title extra gives a title with the text null between the brackets.
        albumTitle = "下载《" + albumName + "》";
        albumPage.onPageDisplay(albumId, albumTitle);
        checkDownloadService();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (albumPage != null) {
            albumPage.onBackEvent();
        }
    }

    public void checkDownloadService() {
        // The call from onCreate only bumps the counter. The first onResume then finds resumeCount
        // at 1 and binds if the service is not bound yet.
        if (resumeCount == 0) {
            DebugLog.log("NewUserTraceActivity", (Object) ("PhoneDownloadEpisodeActivity>>OnResume>>bindDownloadServiceCount = " + resumeCount));
            resumeCount++;
            return;
        }
        if (DownloadHelper.isServiceBound()) {
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadHelper.bindService(DownloadAllAlbumActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkDownloadService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the handler thread, and a bind still waiting in its queue is
        // dropped.
        uiHandler.getLooper().quit();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
