/*
 * Applies a size and centred placement to a surface view's layout parameters. It handles
 * RelativeLayout and FrameLayout parameters and sets only width and height for any other kind.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

public class QYSurfaceTools {

    private QYSurfaceTools(){}

    /**
     * The given lp is changed in place and then set back on the view. Margins are symmetric: a
     * left of 20 and a top of 10 give margins of 20, 10, 20, 10.
     */
    public static void setSurfaceLayoutParams(View surface,ViewGroup.LayoutParams lp,int width, int height,int margintLeft,int margintTop) {
        lp.height = height;
        lp.width = width;
        // Here addRule with 0 clears ALIGN_PARENT_TOP so it cannot pull the view away from
        // CENTER_IN_PARENT.
        if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).setMargins(margintLeft, margintTop, margintLeft, margintTop);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).setMargins(margintLeft, margintTop, margintLeft, margintTop);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }
        surface.setLayoutParams(lp);
        PlayerSdkLog.d("PLAY_SDK_SURFACE"," setSurfaceLayoutParams: height=",height," width=",width," marginLeft=",margintLeft," margintTop=",margintTop);
    }

}
