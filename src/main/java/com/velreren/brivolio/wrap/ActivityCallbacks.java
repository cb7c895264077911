/*
 * Interface for passing activity results and permission-request results on to an implementing
 * object.
 */
package com.velreren.brivolio.wrap;

import android.content.Intent;

public interface ActivityCallbacks {

    void activityResult(int requestCode, int resultCode, Intent data);

    void requestPermissionsResult(int requestCode, String[] permissions,
                                  int[] grantResults);
}
