/*
 * Fixes the data type of SlidingViewBase to Void, for panel views whose updateData carries no
 * payload.
 */
package player.panel;

import android.app.Activity;
import android.view.ViewGroup;

import com.iqiyi.videoview.player.ViewConfig;

/**
 * 无数据类型的面板视图基类
 * @param <T> PlayerView
 */
public abstract class BasePlayerView<T extends PlayerView> extends SlidingViewBase<T, Void> {
    public BasePlayerView(Activity activity, ViewGroup container, ViewConfig player) {
        super(activity, container, player);
    }
}
