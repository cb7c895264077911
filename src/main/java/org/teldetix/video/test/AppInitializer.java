package org.teldetix.video.test;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * The demo application's first step: hands its context to the libraries before their fields are
 * set (QYVideoLib's global context starts from QyContext's).
 */
final class AppInitializer {

    private AppInitializer() {
    }

    static void init(Context context) {
        QyContext.setAppContext(context);
    }
}
