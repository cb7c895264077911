package com.iqiyi.webcontainer.dependent;

/**
 * Told when the page reports that it has finished loading.
 */
public interface WebLoadFinishCallback {
    void hasLoadFinish();
}
