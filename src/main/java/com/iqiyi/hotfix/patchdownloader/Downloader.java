package com.iqiyi.hotfix.patchdownloader;

import android.content.Context;

/**
 * Abstract patch file downloader
 */
public abstract class Downloader {

    /**
     * Subclasses must pass a Context. The base class stores nothing from it.
     */
    public Downloader(Context context) {
    }

}
