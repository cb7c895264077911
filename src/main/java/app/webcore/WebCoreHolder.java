/*
 * Keeps at most one web view panel for the whole process in a singleton. loadPanel destroys any
 * old panel before building a new one, destroyPanel destroys and forgets it, and releasePanel only
 * forgets it; callers fetch it with getPanel and attach it to a view themselves.
 */
package app.webcore;

import android.app.Activity;
import android.widget.LinearLayout;

import logging.Logger2;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

public class WebCoreHolder {

  private static final WebCoreHolder INSTANCE = new WebCoreHolder();

  private WebCoreHolder() {}

  public static WebCoreHolder getInstance() {
    return INSTANCE;
  }

  private QYWebviewCorePanel webView;

  public void destroyPanel() {
    if (webView != null) {
      webView.destroy();
    }
    releasePanel();
  }

  public QYWebviewCorePanel getPanel() {
    return webView;
  }

  /**
   * Destroys any existing panel and creates a new one loading the given url.
   */
  public void loadPanel(Activity activity,String url) {
    final Activity ctx= activity;
    // A null activity returns early and leaves any current panel in place.
    if (ctx == null) {
      return;
    }
    if (webView != null) {
      Logger2.log("WebCoreView","销毁corePanel "+webView.hashCode());
      webView.destroy();
    }
    webView = new QYWebviewCorePanel(ctx, null);
    LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
    webView.setLayoutParams(lp);
    webView.loadUrl(url);
  }

  /**
   * Clears the reference without calling destroy, so any cleanup the panel needs must already be
   * done.
   */
  public void releasePanel() {
    webView = null;
  }
}
