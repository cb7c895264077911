/*
 * Runs a pluggable initialization step through one static entry point. When no initializer is set,
 * run falls back to a built-in one that only logs. Any Exception thrown by initialize is caught
 * and logged, so run does not pass it on to the caller, and initialization is simply skipped.
 */
package app.webview.ondemand;

import logging.Logger2;

public class OnDemandInitializerHolder {
    private static final String TAG = "WebViewOnDemandInitializer";
    private static Initializer initializer;

    private static final Initializer DEFAULT_INITIALIZER = new Initializer() {
        @Override
        public void initialize() {
            Logger2.log(TAG, "Default on-demand initializer is running. Do nothing.");
        }
    };

    public static void run() {
        Logger2.log(TAG, "Run on-demand initializer.");
        try {
            getInitializer().initialize();
        } catch (Exception ignore) {
            Logger2.log(TAG, "Fail to run on-demand initializer.");
        }
    }

    private static Initializer getInitializer() {
        return initializer == null ? DEFAULT_INITIALIZER : initializer;
    }

    public interface Initializer {
        void initialize();
    }
}
