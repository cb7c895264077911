package com.evvivo.tracker;

/**
 * A target collection (the tracker's targets file) at a URL, loaded on demand by the tracker
 * manager.
 */
public interface TargetCollectionResource {

    void cancel();

    String getURL();

    boolean isLoading();

    void load(TargetCollectionResourceLoadingCallback callback);
}
