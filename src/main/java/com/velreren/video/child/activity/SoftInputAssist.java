/*
 * Resizes an activity's content container to the window's visible area, so the layout shrinks when
 * the soft keyboard covers part of the screen. The constructor captures the android.R.id.content
 * view, its first child and that child's FrameLayout params. onResume registers a global-layout
 * listener on the child's tree observer, and layout changes lead to adjustContentHeight. onPause
 * removes the listener and onDestroy drops the view references, so onResume has to run before
 * onPause.
 */
package com.velreren.video.child.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftInputAssist {
    private FrameLayout.LayoutParams contentLayoutParams;
    private View contentChild;
    private ViewTreeObserver treeObserver;
    private ViewGroup contentView;
    /**
     * The same listener object is added in onResume and removed in onPause, which is what lets the
     * removal find it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new GlobalLayoutListener(this);
    /**
     * Reused on every adjustment to receive the visible frame, so no Rect is allocated per layout
     * pass.
     */
    private Rect visibleFrame = new Rect();
    /**
     * Height applied by the previous adjustment; it starts at 0, so the first pass with a nonzero
     * visible height always resizes.
     */
    private int lastHeight = 0;


    public SoftInputAssist(Activity activity) {
        // 1,获取根布局
        contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // 2，找到根布局内部容器
        contentChild = contentView.getChildAt(0);
        // 3,获取根布局内部容器的布局参数
        contentLayoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
    }

    /***
     * activity生命周期regist
     */
    public void onPause() {
        // 4,注销全局布局完成监听器
        if (treeObserver.isAlive()) {
            treeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void onResume() {
        // 5,注册全局布局完成监听器
        if (treeObserver == null || !treeObserver.isAlive()) {
            // An observer that is no longer alive cannot take listeners, so a fresh one is fetched
            // from the child; the first resume also lands here because the field starts null.
            treeObserver = contentChild.getViewTreeObserver();
        }
        treeObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void onDestroy() {
        contentChild = null;
        contentView = null;
        treeObserver = null;
    }

    /***
     * 调整contentView
     */
    final void adjustContentHeight() {
        //可见区域高度
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        // The visible frame leaves out the area behind the keyboard and system bars, e.g. top 72
        // and bottom 1120 give a height of 1048.
        int visibleHeight = visibleFrame.height();
        // requestLayout below causes another layout pass, and this check ends that cycle once the
        // height stops changing.
        if (visibleHeight == lastHeight) {
            return;
        }
        //重新设置可见区域高度
        contentLayoutParams.height = visibleHeight;
        // Lays the child out at the visible frame at once, then requestLayout lets the parent
        // measure again with the new height in the params.
        contentChild.layout(visibleFrame.left, visibleFrame.top, visibleFrame.right, visibleFrame.bottom);
        contentChild.requestLayout();
        lastHeight = visibleHeight;
    }

}
