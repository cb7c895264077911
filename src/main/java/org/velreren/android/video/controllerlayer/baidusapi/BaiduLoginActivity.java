/*
 * Activity that shows a SapiWebView login page and wires its callbacks to listener objects holding
 * this activity. onCreate runs the SAPI setup and inflates the layout, then initWebView finds the
 * web view, attaches retry views and a progress bar, sets the back, finish and authorization
 * callbacks and starts the login load. Activity results are handed to the web view, and pause and
 * resume are reported to the statistics controller.
 */
package org.velreren.android.video.controllerlayer.baidusapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.L;
import com.baidu.sapi2.utils.SapiUtils;

import org.velreren.android.corejar.deliver.controller.IResearchStatisticsController;
import org.velreren.basecore.utils.ResourceIdUtils;

public class BaiduLoginActivity
extends Activity
{
  /**
   * Created with the activity and handed to the web view in initWebView.
   */
  private AuthorizationListener authorizationListener = new LoginAuthorizationListener(this);
  SapiWebView webView;
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to the web view, whatever its request code.
    this.webView.onAuthorizedResult(requestCode, resultCode, data);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Runs before the layout holding the SapiWebView is inflated.
    SapiInitializer.init();
    setContentView(ResourceIdUtils.getLayoutId("layout_sapi_webview"));
    initWebView();
  }
  
  protected void onPause()
  {
    super.onPause();
    IResearchStatisticsController.onPause(this);
  }
  
  protected void onResume()
  {
    super.onResume();
    IResearchStatisticsController.onResume(this);
  }
  
  protected void initWebView()
  {
    this.webView = ((SapiWebView)findViewById(ResourceIdUtils.getViewId("sapi_webview")));
    // Must follow the findViewById above, since initLoadingViews calls setters on webView.
    initLoadingViews();
    this.webView.setOnBackCallback(new BackCallbackListener(this));
    this.webView.setOnFinishCallback(new FinishCallbackListener(this));
    this.webView.setAuthorizationListener(this.authorizationListener);
    this.webView.loadLogin(1);
  }
  
  private void initLoadingViews()
  {
    LayoutInflater inflater = (LayoutInflater)getSystemService("layout_inflater");
    View noNetworkView = inflater.inflate(ResourceIdUtils.getLayoutId("phone_load_data_exception_hint"), null);
    // Each retry listener gets the activity and the view it is attached to.
    noNetworkView.setOnClickListener(new NoNetworkRetryListener(this, noNetworkView));
    this.webView.setNoNetworkView(noNetworkView);
    View timeoutView = inflater.inflate(ResourceIdUtils.getLayoutId("phone_load_data_exception"), null);
    timeoutView.setOnClickListener(new TimeoutRetryListener(this, timeoutView));
    this.webView.setTimeoutView(timeoutView);
    try
    {
      ProgressBar progressBar = new ProgressBar(this, null, 16842872);
      // Width -1 is MATCH_PARENT; the height is 2 dp converted to pixels, placed at x 0, y 0.
      progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, SapiUtils.dip2px(this, 2.0F), 0, 0));
      this.webView.setProgressBar(progressBar);
      return;
    }
    catch (Throwable throwable)
    {
      // A failure here is only logged; the web view then has no progress bar, and initWebView
      // still sets the callbacks and loads the page.
      L.e(throwable);
    }
  }
}
