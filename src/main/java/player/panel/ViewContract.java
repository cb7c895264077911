package player.panel;

import android.view.View;

import app.player4.PlayerController;

/**
 * 视图组织接口
 * @param <T> 事件响应接口
 * @param <S> 视图数据类型
 */
public interface ViewContract<T, S> {
    /**
     * Receives the object that owns this view, so the view can call back into it, for example to
     * leave fullscreen.
     */
    void setPresenter(T presenter);

    /**
     * 初始化视图
     */
    void initView();

    /**
     * 更新数据
     */
    void updateData(S data);

    /**
     * 获取背景颜色
     * @return
     */
    int getBackgroundColor();

    /**
     * 获取视图宽度
     * @return
     */
    int getViewWidth();

    /**
     * 获取视图高度
     * @return
     */
    int getViewHeight();

    /**
     * 获取视图
     * @return
     */
    View getRootView();


    /**
     * 视图展示
     * @param fullScreen
     */
    void onShow(boolean fullScreen);

    /**
     * 页面onResume事件
     */
    void onResume();

    /**
     * 页面onPause事件
     */
    void onPause();

    /**
     * Keep this in step with the owner, because the size and colour choices depend on the panel
     * style it carries.
     */
    void setPlayerInfo(PlayerController info);
}
