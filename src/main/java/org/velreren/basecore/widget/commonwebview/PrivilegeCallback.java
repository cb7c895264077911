package org.velreren.basecore.widget.commonwebview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * The player SDK's ad web page (ADActivity, ADIndependentActivity): a title bar with a close
 * button, the title and a share button, over the app's web panel (QYWebviewCorePanel), which
 * loads the page and keeps its history. The host activity must be an androidx FragmentActivity,
 * as the panel requires.
 */
public class PrivilegeCallback {

    private final Activity activity;
    private final QYWebviewCorePanel panel;
    private final LinearLayout layout;
    private final LinearLayout titleBar;
    private final TextView titleView;
    private final TextView shareView;
    private CommonWebViewCallbacks.BackKeyListener backKeyListener;
    private WebViewCallbacks.OnCloseClickListener closeListener;
    private CommonWebViewCallbacks.ShareListener shareListener;
    private WebViewCallbacks.OnShowListener showListener;
    private String playSource = "";

    public PrivilegeCallback(Activity activity) {
        this.activity = activity;
        panel = new QYWebviewCorePanel(activity);
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        titleBar = new LinearLayout(activity);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        int barHeight = (int) (48 * activity.getResources().getDisplayMetrics().density);
        TextView closeView = barButton("\u00D7");
        closeView.setOnClickListener(v -> onCloseClick());
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        shareView = barButton("\u2197");
        shareView.setOnClickListener(v -> onShareClick());
        titleBar.addView(closeView, new LinearLayout.LayoutParams(barHeight, barHeight));
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1f));
        titleBar.addView(shareView, new LinearLayout.LayoutParams(barHeight, barHeight));

        layout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        layout.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private TextView barButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /** The close button: the page's listener decides; without one (or if it declines) the page closes. */
    private void onCloseClick() {
        if (backKeyListener != null && backKeyListener.onCloseClick()) {
            return;
        }
        if (closeListener != null && closeListener.onCloseClick()) {
            return;
        }
        activity.finish();
    }

    /** The share button hands the page's title and address to the page's share listener. */
    private void onShareClick() {
        WebViewShareItem item = new WebViewShareItem();
        item.setTitle(titleView.getText().toString());
        item.setLink(panel.getCurrentUrl());
        if (shareListener != null) {
            shareListener.onShow(item, playSource);
        }
        if (showListener != null) {
            showListener.onShow(item, playSource);
        }
    }

    /** The title bar with the web panel under it, for the page to put into its layout. */
    public View getWebViewLayout() {
        return layout;
    }

    public QYWebviewCorePanel getWebView() {
        return panel;
    }

    public QYWebviewCore getWebViewCore() {
        return panel.getWebview();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleString(String title) {
        setTitle(title);
    }

    public void setTitleVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The title stays the one the page sets: this bar doesn't take the web page's own title, so
     * there is nothing to switch off.
     */
    public void setUseWebTitle(boolean useWebTitle) {
    }

    /** This bar has no menu beside its share button, so there is nothing to show or hide. */
    public void setShowTitleMenu(boolean show) {
    }

    public void setShareEnabled(boolean enabled) {
        shareView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setBackKeyListener(CommonWebViewCallbacks.BackKeyListener listener) {
        backKeyListener = listener;
    }

    public void setCloseListener(WebViewCallbacks.OnCloseClickListener listener) {
        closeListener = listener;
    }

    public void setShareListener(CommonWebViewCallbacks.ShareListener listener) {
        shareListener = listener;
    }

    public void setOnShowListener(WebViewCallbacks.OnShowListener listener) {
        showListener = listener;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
        panel.setPlaysource(playSource);
    }

    public void loadUrl(String url) {
        panel.loadUrl(url);
    }

    /** Loads an ad's landing page with the ad's server id, monitor data and app name. */
    public void loadUrlWithExtra(String url, String serverId, String adTunnel, String appName) {
        panel.setWebViewConfiguration(new CommonWebViewConfiguration.Builder()
                .setLoadUrl(url)
                .setServerId(serverId)
                .setADMonitorExtra(adTunnel)
                .setADAppName(appName)
                .setPlaySource(playSource)
                .build());
        panel.loadUrl(url);
    }

    public boolean canGoBack() {
        return panel.isCanGoBack();
    }

    public void goBack() {
        panel.goBack();
    }

    public void onResume() {
        panel.onResume();
    }

    public void onPause() {
        panel.onPause();
    }

    public void onDestroy() {
        panel.destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        panel.onActivityResult(requestCode, resultCode, data);
    }
}
