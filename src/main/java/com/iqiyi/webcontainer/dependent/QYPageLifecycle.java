package com.iqiyi.webcontainer.dependent;

/**
 * Told by the web container when its page is paused, resumed or stopped (a page that asked to
 * follow its own lifecycle through the bridge).
 */
public interface QYPageLifecycle {

    void onPause();

    void onResume();

    void onStop();
}
