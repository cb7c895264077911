package com.iqiyi.webcontainer.dependent;

import android.content.Intent;

/**
 * A delegate the host app may hand to the web container (DelegateUtil keeps it); the container
 * passes it the results of the activities its page started.
 */
public interface SingleDelegate {
    void activityForResulttCallback(int requestCode, int resultCode, Intent data);
}
