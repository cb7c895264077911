/*
 * Declares how a host drives a danmaku component. The host queries its showing, open and enabled
 * state, hands it an IDanmakuInvoker, and forwards player, bundle and danmaku events. It also
 * passes back-key and touch input, fetches a right panel view per PanelType, reads today's open
 * duration and finally releases it.
 */
package org.velreren.video.module.danmaku.external;

import android.view.MotionEvent;
import android.view.View;

import org.velreren.video.module.danmaku.external.model.BundleEvent;
import org.velreren.video.module.danmaku.external.model.DanmakuEvent;
import org.velreren.video.module.player.model.PlayerEvent;

public interface IDanmakuController {
    boolean isShowing();

    boolean isOpenDanmaku();

    boolean isEnableDanmakuModule();

    void setDanmakuInvoker(IDanmakuInvoker plug);

    void notifyEvent(PlayerEvent event);

    void notifyEvent(BundleEvent event);

    void notifyEvent(DanmakuEvent event);

    boolean onKeyBackEvent();

    View getDanmakuRightPanel(PanelType type);

    int getTodayDMOpenDuration();

    void release();

    boolean onTouchEvent(MotionEvent event);
}
