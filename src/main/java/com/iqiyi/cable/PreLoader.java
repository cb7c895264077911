/*
 * Contract for marking a process as preloaded and for reacting once it is.
 */
package com.iqiyi.cable;

public interface PreLoader {

    void onPreLoaded();

    void preloadPackage(String packageName);
}
