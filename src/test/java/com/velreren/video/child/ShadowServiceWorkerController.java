package com.velreren.video.child;

import android.webkit.ServiceWorkerController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device's WebView provider hands out the service worker controller; Robolectric has no WebView
 * provider (WebViewFactory.getProvider throws), so here there is no controller, as the web panel
 * allows for (it skips the service worker set-up when getInstance gives none).
 */
@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {

    @Implementation
    protected static ServiceWorkerController getInstance() {
        return null;
    }
}
