package com.iqiyi.video.download.notification;

import android.widget.RemoteViews;

import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * The custom content views of the download notifications. An app that wants its own layout sets
 * a Provider; without one, or when it gives null, the notification uses the standard title and
 * text.
 */
public class DownloadNotificationCustomView {

    /** Builds the content view of a download notification, or null for the standard one. */
    public interface Provider {
        RemoteViews getStartView(DownloadObject downloadObject);

        RemoteViews getDownloadingView(DownloadObject downloadObject);

        RemoteViews getCompleteView(DownloadObject downloadObject);

        RemoteViews getErrorView(DownloadObject downloadObject);
    }

    private static final DownloadNotificationCustomView INSTANCE = new DownloadNotificationCustomView();

    private volatile Provider mProvider;

    private DownloadNotificationCustomView() {
    }

    public static DownloadNotificationCustomView getInstance() {
        return INSTANCE;
    }

    public void setProvider(Provider provider) {
        mProvider = provider;
    }

    public RemoteViews getStartView(DownloadObject downloadObject) {
        Provider provider = mProvider;
        return provider == null ? null : provider.getStartView(downloadObject);
    }

    public RemoteViews getDownloadingView(DownloadObject downloadObject) {
        Provider provider = mProvider;
        return provider == null ? null : provider.getDownloadingView(downloadObject);
    }

    public RemoteViews getCompleteView(DownloadObject downloadObject) {
        Provider provider = mProvider;
        return provider == null ? null : provider.getCompleteView(downloadObject);
    }

    public RemoteViews getErrorView(DownloadObject downloadObject) {
        Provider provider = mProvider;
        return provider == null ? null : provider.getErrorView(downloadObject);
    }
}
