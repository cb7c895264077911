package org.velreren.basecore.utils;

import java.util.Random;

/**
 * Error reports from the base libraries to the app's reporter (set through
 * CommonInteractUtils), and the web page last opened, kept for those reports.
 */
public class InteractTool {

    private static final Random RANDOM = new Random();

    private static volatile String webViewURL = "";

    private InteractTool() {
    }

    /** Reports a business error under the given tag. */
    public static void reportBizError(Throwable throwable, String tag) {
        CommonInteractUtils.reportBizError(throwable, "", tag, webViewURL, "");
    }

    /** Reports the message as an exception, but only for about percent in 100 calls. */
    public static void randomReportException(String message, int percent) {
        if (RANDOM.nextInt(100) < percent) {
            CommonInteractUtils.reportBizError(new RuntimeException(message), "", "randomReport", webViewURL, "");
        }
    }

    /** Remembers the URL of the page a web view started loading. */
    public static void setWebViewURL(String url) {
        webViewURL = url == null ? "" : url;
    }
}
