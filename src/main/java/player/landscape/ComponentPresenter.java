/*
 * Presenter side of a player UI component, paired with a ComponentView through its type bound. It
 * offers show and hide requests, a player data provider and several state queries such as ad,
 * audio-mode and visibility checks.
 */
package player.landscape;

import app.player4.ViewportChangeInfo;
import app.player9.FullPlayerCallback;

import player.component.ComponentController;
import player.component.DataListener;

public interface ComponentPresenter<T extends ComponentView> extends ComponentController<T> {

    void showComponent(boolean isAnim);

    void setPlayerDataProvider(FullPlayerCallback playerAdapter);

    /**
     * 是否初始化
     */
    boolean isInited();

    /**
     * 获取数据获取接口
     */
    FullPlayerCallback getDataSource();

    void onVideoChanged(ViewportChangeInfo info);

    void onAttached();

    boolean isAdShowing();

    boolean isAudioMode();

    boolean isShowing();

    void onVideoSizeChanged();

    void hideComponent(boolean isAnim);

    void setPlayerComponentClickListener(DataListener listener);

}
