package com.iqiyi.webcontainer.dependent;

import android.content.Intent;

/**
 * Receives the activity and permission results of the web container's host activity, so that the
 * page that asked gets them.
 */
public interface ContainerPerAndActyRestListener {
    void activityForResulttCallback(int requestCode, int resultCode, Intent data);

    void permissionsResultCallback(int requestCode, String[] permissions, int[] grantResults);
}
