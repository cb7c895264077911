/*
 * Builds one shared web-page screen and keeps its parts in static fields, so every caller reaches
 * the same view objects. getView inflates on the first call and afterwards returns the cached
 * root, while createView clears the root and rebuilds every field. initViews inflates the main
 * layout, looks up its children and adds a progress bar, then initMoreOperation creates the
 * overflow icon, its popup menu and the share icon. Views fetched before a rebuild are separate
 * objects from the fields after it.
 */
package org.velreren.basecore.widget.commonwebview.webviewfactory;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecore.uiutils.UIUtils;

import org.velreren.webview.R;

public class WebViewHolder {
    /**
     * Every field is null until the first getView or createView call, and is assigned only by
     * initViews and its helpers.
     */
    public static FrameLayout mWebViewContainer;
    public static RelativeLayout mTitleBar;
    public static RelativeLayout mTitleBarRightView;
    public static ProgressBar mProgress;
    public static TextView mBackButton;
    public static TextView mCloseButton;
    public static ImageView mShareButton;
    public static ImageView mMoreOperationView;
    public static TextView mTitle;
    public static View mContentView;
    public static View mSeparatorView;
    public static TextView mOriginView;
    public static RelativeLayout mEmptyPage;
    public static TextView mEmptyText;
    public static PopupWindow mMorePopWindow;
    public static LinearLayout mRightMenuParent;
    public static View mCloseSeparator;

    /**
     * Synchronized so two first calls can't both inflate; the views are built with the context of
     * whichever call finds the root null.
     */
    public synchronized static View getView(Context context) {
        if(mContentView == null){
            initViews(context);
        }
        return mContentView;
    }

    public static void createView(Context context) {
        // If the inflate throws, the root stays null and the next getView tries again; a failure
        // after inflation is swallowed and leaves the new root with some fields still from the
        // earlier build.
        mContentView = null;
        try {
            initViews(context);
        } catch(Throwable t) {

        }
    }

    private static void initViews(Context context) {
        // Inflated with no parent, so the caller has to add the root to a container; every lookup
        // below depends on this root.
        mContentView = View.inflate(context, R.layout.phone_common_webview_new, null);
        mWebViewContainer = (FrameLayout)mContentView.findViewById(R.id.phone_common_webview_container);
        mBackButton = (TextView)mContentView.findViewById(R.id.wb_backward);
        mCloseButton = (TextView)mContentView.findViewById(R.id.wb_close_tv);
        mCloseSeparator = mContentView.findViewById(R.id.wb_close_separator);
        mTitle = (TextView)mContentView.findViewById(R.id.wb_title);
        mTitleBar = (RelativeLayout)mContentView.findViewById(R.id.webview_toolbar);
        mTitleBarRightView = (RelativeLayout)mContentView.findViewById(R.id.webview_toolbar_right_view_RL);
        FrameLayout progressbarContainer = (FrameLayout) mContentView.findViewById(R.id.webview_progressbar_container);
        // The custom progress bar layout is tried first at 3dp tall; if inflating or adding it
        // fails, a plain ProgressBar is added at height 0, so the field still holds a bar.
        try {
            mProgress = (ProgressBar)View.inflate(context,R.layout.layout_webview_progressbar, null);
            FrameLayout.LayoutParams progresspm = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 3.0F));
            progressbarContainer.addView(mProgress,progresspm);
        } catch (Exception e) {
            mProgress = new ProgressBar(context);
            FrameLayout.LayoutParams progresspm = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, 0);
            progressbarContainer.addView(mProgress,progresspm);
        }
        mSeparatorView = mContentView.findViewById(R.id.separator_line);
        mOriginView = (TextView)mContentView.findViewById(R.id.phone_common_webview_origin);
        mEmptyPage = (RelativeLayout)mContentView.findViewById(R.id.empty_layout);
        mEmptyText = (TextView)mContentView.findViewById(R.id.phoneEmptyText);
        // Runs last; the views it builds don't come from the inflated layout.
        initMoreOperation(context);
    }

    private static void initMoreOperation(Context context) {
        mMoreOperationView = new ImageView(context);
        mMoreOperationView.setImageResource(R.drawable.webview_more_operation);
        mMoreOperationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The popup is built before the share button; neither depends on the other.
        initMorePopWindow(context);
        initShareButton(context);
    }

    private static void initMorePopWindow(Context context) {
        View rightMenuLayout = LayoutInflater.from(context).inflate(R.layout.phone_common_webview_menu,
                null);
        mRightMenuParent = (LinearLayout) rightMenuLayout.findViewById(R.id.common_webview_menu_parent);
        // Wraps its content in both directions; focusable plus outside-touchable lets a tap
        // outside or the back key dismiss it.
        mMorePopWindow = new PopupWindow(rightMenuLayout,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mMorePopWindow.setFocusable(true);
        mMorePopWindow.setOutsideTouchable(true);
        // Transparent background; on older platform versions outside-touch dismissal only works
        // when a background drawable is set.
        mMorePopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mMorePopWindow.setAnimationStyle(R.style.top_menu_anim);
    }

    private static void initShareButton(Context context) {
        // Built the same way as the overflow icon: the image is centered and only scaled down to
        // fit.
        mShareButton = new ImageView(context);
        mShareButton.setImageResource(R.drawable.webview_share);
        mShareButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
}
