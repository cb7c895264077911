/*
 * Callback for the landscape right panel showing or hiding; IntDef limits the state to the two
 * constants below, checked only by tooling at compile time.
 */
package org.teldetix.video.ui.listener;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ILandRightPanelListener {


    int RIGHT_PANEL_HIDE = 0;
    int RIGHT_PANEL_SHOW = 1;


    /**
     * 横屏右侧面板
     */
    @IntDef({RIGHT_PANEL_HIDE, RIGHT_PANEL_SHOW})
    @Retention(RetentionPolicy.SOURCE)
    @interface LandRightPanelState {
    }

    /**
     * 横屏右侧面板显示状态变化
     */
    void onLandRightPanelStateChange(@LandRightPanelState int state);
}
