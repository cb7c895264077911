package com.iqiyi.video.download.video.engine.downloadcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iqiyi.video.download.downloader.IVideoDownloader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * The download service's downloaders, kept by task class. Network loss and the removal of the
 * storage card stop the running tasks of every downloader; the controllers restart them by their
 * own rules (wifi, mobile data allowed) once the network or the card is back.
 */
public class VideoDownloadCenter implements IVideoDownloadCenter {

    private static final String TAG = "VideoDownloadCenter";

    private final Context mContext;
    private final Map<Class<?>, IVideoDownloader<?>> mDownloaders = new LinkedHashMap<>();
    private boolean mInited;
    private BroadcastReceiver mNetworkReceiver;
    private BroadcastReceiver mStorageReceiver;

    public VideoDownloadCenter(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public synchronized <B> void addDownloader(Class<B> taskClass, IVideoDownloader<B> downloader) {
        if (taskClass == null || downloader == null) {
            return;
        }
        mDownloaders.put(taskClass, downloader);
        if (mInited) {
            // A downloader added after init loads at once, like the others did.
            downloader.load(false);
        }
    }

    @Override
    public void init() {
        List<IVideoDownloader<?>> downloaders;
        synchronized (this) {
            if (mInited) {
                Logger2.log(TAG, "init: already inited");
                return;
            }
            mInited = true;
            downloaders = new ArrayList<>(mDownloaders.values());
        }
        for (IVideoDownloader<?> downloader : downloaders) {
            downloader.load(false);
        }
    }

    @Override
    public void exit() {
        List<IVideoDownloader<?>> downloaders;
        synchronized (this) {
            mInited = false;
            downloaders = new ArrayList<>(mDownloaders.values());
        }
        for (IVideoDownloader<?> downloader : downloaders) {
            downloader.stopAllDownload();
        }
    }

    @Override
    public synchronized void registerReceiver() {
        if (mNetworkReceiver != null) {
            return;
        }
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isNetworkConnected(context)) {
                    Logger2.log(TAG, "network lost, stop all downloads");
                    stopAll();
                }
            }
        };
        mStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.log(TAG, "storage ", intent.getAction(), ", stop all downloads");
                stopAll();
            }
        };
        mContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter storageFilter = new IntentFilter();
        storageFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        storageFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        storageFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        storageFilter.addDataScheme("file");
        mContext.registerReceiver(mStorageReceiver, storageFilter);
    }

    @Override
    public synchronized void unregisterReceiver() {
        try {
            if (mNetworkReceiver != null) {
                mContext.unregisterReceiver(mNetworkReceiver);
            }
            if (mStorageReceiver != null) {
                mContext.unregisterReceiver(mStorageReceiver);
            }
        } catch (IllegalArgumentException e) {
            Logger2.log(TAG, "unregisterReceiver: ", e.getMessage());
        }
        mNetworkReceiver = null;
        mStorageReceiver = null;
    }

    private void stopAll() {
        List<IVideoDownloader<?>> downloaders;
        synchronized (this) {
            downloaders = new ArrayList<>(mDownloaders.values());
        }
        for (IVideoDownloader<?> downloader : downloaders) {
            downloader.stopAllDownload();
        }
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
