/*
 * Activity that shows a SapiWebView bind page, loaded with the URL from the next_url intent extra.
 * onCreate runs the SAPI setup, inflates the layout and finds the web view, attaches retry views
 * and a progress bar, then sets the back, finish and authorization callbacks before starting the
 * load. Pause and resume are reported to the statistics controller.
 */
package org.velreren.android.video.controllerlayer.baidusapi;

import android.app.Activity;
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

public class BaiduPassBindActivity
extends Activity
{
  /**
   * Created with the activity and set on the web view in onCreate.
   */
  private AuthorizationListener authorizationListener = new BindAuthorizationListener(this);
  SapiWebView webView;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    SapiInitializer.init();
    setContentView(ResourceIdUtils.getLayoutId("layout_sapi_webview"));
    this.webView = ((SapiWebView)findViewById(ResourceIdUtils.getViewId("sapi_webview")));
    // Must follow the findViewById above, since initLoadingViews calls setters on webView.
    initLoadingViews();
    this.webView.setOnBackCallback(new BindBackCallbackListener(this));
    this.webView.setOnFinishCallback(new BindFinishCallbackListener(this));
    this.webView.setAuthorizationListener(this.authorizationListener);
    // Read as it is; when the extra is absent the value is null and goes straight to the load
    // call.
    String nextUrl = getIntent().getStringExtra("next_url");
    this.webView.loadIqiyiBindServer(nextUrl);
  }
  
  protected void onResume()
  {
    super.onResume();
    IResearchStatisticsController.onResume(this);
  }
  
  protected void onPause()
  {
    super.onPause();
    IResearchStatisticsController.onPause(this);
  }
  
  private void initLoadingViews()
  {
    LayoutInflater inflater = (LayoutInflater)getSystemService("layout_inflater");
    View noNetworkView = inflater.inflate(ResourceIdUtils.getLayoutId("phone_load_data_exception_hint"), null);
    // Each retry listener gets the activity and the view it is attached to.
    noNetworkView.setOnClickListener(new BindNoNetworkRetryListener(this, noNetworkView));
    this.webView.setNoNetworkView(noNetworkView);
    View timeoutView = inflater.inflate(ResourceIdUtils.getLayoutId("phone_load_data_exception"), null);
    timeoutView.setOnClickListener(new BindTimeoutRetryListener(this, timeoutView));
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
      // Only logged; the page then loads without a progress bar.
      L.e(throwable);
    }
  }
}
