package com.iqiyi.video.qyplayersdk.cupid.view.mraid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that shows an MRAID creative. The creative calls the native side by navigating to
 * mraid://COMMAND?param=value...; each such call becomes an {@link MraidCommand} that reports to
 * the {@link MraidListener}, and the native side answers through window.mraidbridge (ready, change,
 * error and command-complete events).
 */
public class MraidView extends WebView {
    private static final String MRAID_SCHEME = "mraid";

    private MraidListener mMraidListener;
    private boolean mHasFiredReadyEvent;

    public MraidView(Context context) {
        super(context);
        initialize();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new MraidWebViewClient());
    }

    public void setMraidListener(MraidListener listener) {
        mMraidListener = listener;
    }

    public MraidListener getMraidListener() {
        return mMraidListener;
    }

    @Override
    public void loadUrl(String url) {
        mHasFiredReadyEvent = false;
        super.loadUrl(url);
    }

    /**
     * Tells the creative that a command failed.
     */
    void fireErrorEvent(MraidCommandFactory.MraidJavascriptCommand command, String message) {
        injectJavaScript("window.mraidbridge.fireErrorEvent('" + command.getCommand() + "', '"
                + escape(message) + "');");
    }

    void fireChangeEvent(MraidProperty property) {
        injectJavaScript("window.mraidbridge.fireChangeEvent({" + property.toJsonPair() + "});");
    }

    void fireReadyEvent() {
        injectJavaScript("window.mraidbridge.fireReadyEvent();");
    }

    void fireNativeCommandCompleteEvent(String command) {
        injectJavaScript("window.mraidbridge.nativeCallComplete('" + escape(command) + "');");
    }

    private void injectJavaScript(String js) {
        Log.d(Constant.LOGTAG, "inject js: " + js);
        evaluateJavascript(js, null);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Runs a mraid:// call. Unknown commands are reported back as errors; every call is answered
     * with a command-complete event so the creative's queue moves on.
     */
    private boolean tryCommand(Uri uri) {
        String commandName = uri.getHost();
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        MraidCommand command = MraidCommandFactory.create(commandName, params, this);
        if (command == null) {
            fireErrorEvent(MraidCommandFactory.MraidJavascriptCommand.UNSPECIFIED,
                    "Unknown command: " + commandName);
        } else if (mMraidListener != null) {
            command.execute();
        }
        fireNativeCommandCompleteEvent(commandName);
        return true;
    }

    private class MraidWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (MRAID_SCHEME.equals(uri.getScheme())) {
                return tryCommand(uri);
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!mHasFiredReadyEvent) {
                mHasFiredReadyEvent = true;
                fireChangeEvent(MraidViewableProperty.createWithViewable(getVisibility() == VISIBLE));
                fireReadyEvent();
                if (mMraidListener != null) {
                    mMraidListener.onReady(MraidView.this);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame() && mMraidListener != null) {
                mMraidListener.onFailure(MraidView.this);
            }
        }
    }

    /**
     * What the creative asks of its host through the MRAID bridge, and whether the creative loaded.
     */
    public interface MraidListener {
        void onReady(MraidView mraidview);

        void onFailure(MraidView mraidview);

        void open(String url);

        void showVideo(String url);

        void showUserDownloadImageAlert(String url);

        void expand(String url, int width, int height, boolean isCustomClose, boolean lockOrientation);

        void useCustomClose(boolean isCustomClose);

        void close();

        void createCalendarEvent(Map<String, String> eventParams);

        void getCurrentPosition();

        void getDefaultPosition();

        void getMaxSize();

        void getScreenSize();

        void send(String path);
    }
}
