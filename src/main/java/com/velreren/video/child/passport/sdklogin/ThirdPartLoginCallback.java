/*
 * Declares a single-method callback contract through which a Bundle is handed over.
 */
package com.velreren.video.child.passport.sdklogin;

import android.os.Bundle;

public interface ThirdPartLoginCallback {
    void callback(Bundle b);
}
