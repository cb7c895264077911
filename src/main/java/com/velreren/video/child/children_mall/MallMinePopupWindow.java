/*
 * Shows a web page in a popup three quarters of the screen wide and the full screen high, docked
 * top right over a gray holder view. The constructor sizes the popup, inflates its layout and
 * binds its views. show() reveals the holder, places the popup and creates a fresh web view whose
 * page-start and page-finish callbacks toggle the loading view. dismiss() hides the holder and
 * destroys the web view; a click on the unfold button calls dismiss().
 */
package com.velreren.video.child.children_mall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.webview.CartoonWebView;
import com.velreren.video.child.view.webview.IWebViewCallBackInterface;

import org.json.JSONObject;

import app.util6.ScreenUtils;

/**
 * Popup holding an unfold button, a content container and a loading view bound by the generated
 * binding: the user's own mall page, shown in a web view docked to the right edge over the
 * page's gray holder.
 */
public class MallMinePopupWindow extends PopupWindow {

    @BindView(R.id.btn_unflod)
    ImageView btnUnflod;
    @BindView(R.id.webview_content_RL)
    RelativeLayout webviewContent;
    @BindView(R.id.loading_view)
    CommonAnimLoadingView mAnimLoadingView;

    private Context context;
    private CartoonWebView webView;
    private View grayHolder;

    public MallMinePopupWindow(Context context, BabelStatics babelStatics) {
        this.context = context;
        // Integer math, so a 1080 px wide screen gives 1080 * 3 / 4 = 810 px.
        setWidth(ScreenUtils.getInstance().getScreenWidth() * 3 / 4);
        setHeight(ScreenUtils.getInstance().getScreenHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        // With clipping off, the popup may extend past the screen edges instead of being pushed
        // inside them.
        setClippingEnabled(false);
        // On older platform versions, a non-null background is what lets outside touches dismiss
        // the popup.
        setBackgroundDrawable(new BitmapDrawable());
        View rootView = View.inflate(context, R.layout.popup_mall_mine, null);
        setContentView(rootView);
        // Binding must follow inflation, since the bound fields are looked up in rootView.
        ButterKnife.bind(this, rootView);
    }

    /**
     * Shows the gray holder behind the popup and loads url into a new web view.
     */
    public void show(View grayHolder, String url) {
        this.grayHolder = grayHolder;
        grayHolder.setVisibility(View.VISIBLE);
        showAtLocation(grayHolder, Gravity.TOP | Gravity.RIGHT, 0, 0);
        // context must be an Activity, or this cast throws. Each show() builds a new web view and
        // adds its view to the container.
        webView = new CartoonWebView((Activity) context, new IWebViewCallBackInterface() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void doDownLoad(String adName, String url, int notifyId) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public boolean haveOverrideUrlLoading(boolean tag) {
                return false;
            }

            @Override
            public void onPageFinished(String aid) {
                mAnimLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mAnimLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int errorCode, String description, String failingUrl) {
            }

            @Override
            public void setWebTopStyle(JSONObject properties) {
            }
        }, CartoonWebView.SOURCE_FROM_OTHER);
        webviewContent.addView(webView.getExploreView(), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // grayHolder and webView are null when the popup is dismissed without an earlier show().
        // Setting webView to null keeps a second dismiss from destroying it again.
        if (grayHolder != null) {
            grayHolder.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
    }

    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.btn_unflod) {
            dismiss();
        }
    }
}
