// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// the application-like object that Tinker hands to its installer; it only gives its application.
package com.tencent.tinker.entry;

import android.app.Application;

public abstract class ApplicationLike {

    private final Application application;

    public ApplicationLike(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
