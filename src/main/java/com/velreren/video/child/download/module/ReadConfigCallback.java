package com.velreren.video.child.download.module;

import java.util.List;

import org.velreren.video.module.api.download.ISearchCfgFileListener;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * Hands the downloads read from a config folder ({@link DownloadBizHelper#readFromConfigAsync}) to
 * the caller's generic callback as its success data (null when nothing was found).
 */
class ReadConfigCallback<V> implements ISearchCfgFileListener {

    private final Callback<V> callback;

    ReadConfigCallback(Callback<V> callback) {
        this.callback = callback;
    }

    @Override
    public void onFindCfgFile() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSearchCfgFileFinish(List<DownloadObject> downloads) {
        if (callback != null) {
            callback.onSuccess((V) downloads);
        }
    }
}
