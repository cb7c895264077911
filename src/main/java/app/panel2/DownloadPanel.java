/*
 * Download bubble tip, hidden by default, whose width comes from screen geometry. show tags a
 * Bundle passed in params with a layout id and then resizes the bubble view to computePanelWidth.
 * getBubbleWidth runs the same computation with the application context, so both report the same
 * width. Height is 70% of the activity's display height.
 */
package app.panel2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import org.velreren.context.QyContext;
import org.velreren.video.module.api.qynavigation.INavigationApi;
import org.velreren.video.module.v2.ModuleManager;

import app.bubble.BubbleParams;
import app.bubble.BubbleTip;
import app.brivolio.MixInterceptors;
import app.screen.DensityUtil;
import app.util9.ScreenUtils;

public class DownloadPanel extends BubbleTip {
    @Override
    public String getText() {
        return "下载";
    }

    @Override
    protected boolean shouldShow() {
        return false;
    }

    @Override
    protected int getLeftMargin() {
        return DensityUtil.dpToPx(null, 12);
    }

    @Override
    public RelativeLayout show(Activity activity, RelativeLayout container, View anchor, BubbleParams params) {
        RelativeLayout view = super.show(activity, container, anchor, params);

        // Only a Bundle tag receives the layout id; null params or any other tag type are left
        // untouched.
        if (params != null) {
            Object tag = params.tag;
            if (tag instanceof Bundle) {
                ((Bundle) tag).putString("layout_id", "layoutId_14");
            }
        }
        MixInterceptors.setViewWidth(bubbleView, computePanelWidth(activity));
        return view;
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        return (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.7f);
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return computePanelWidth(null);
    }

    public int computePanelWidth(Context context) {
        // A null context falls back to the application context, which is how getBubbleWidth calls
        // this.
        if (context == null)
            context = QyContext.getAppContext();
        int windowWidth= context.getResources().getDisplayMetrics().widthPixels;
        int windowHeight = context.getResources().getDisplayMetrics().heightPixels;

        int shorterSideLength=Math.min(windowWidth,windowHeight);
        // Half of what is left of the longer side after subtracting 9/16 of the shorter side,
        // minus 32dp and the left navigation width; e.g. 2400x1080px at density 3: 1080*9/16 =
        // 607, (2400-607)/2 = 896, minus 96 = 800, then minus nav width.
        int maxPanelWidth=(Math.max(windowWidth,windowHeight) - shorterSideLength*9/16)/2 - DensityUtil.dpToPx(context, 32)
                - ModuleManager.getModule("navigation", INavigationApi.class).getLeftNavWidth();
        // Lower clamp; at density 3 the floor is 792px, so small or heavily reduced widths never
        // go below it.
        if(maxPanelWidth < ScreenUtils.dipToPxInt(264)){
            maxPanelWidth = ScreenUtils.dipToPxInt(264);
        }
        // Upper clamp, applied after the lower one; at density 3 the result is capped at 1071px.
        if(maxPanelWidth > ScreenUtils.dipToPxInt(357)){
            maxPanelWidth = ScreenUtils.dipToPxInt(357);
        }
        return maxPanelWidth;
    }
}
