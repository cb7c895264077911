package player.buffer;

import player.panel2.PlayerEventListener;

/**
 * 缓冲视图可见性监听器
 */
public interface BufferVisibilityListener extends PlayerEventListener {
    /**
     * 显示或隐藏缓冲
     *
     * @param visible true-显示，false-隐藏
     */
    void setBufferVisible(boolean visible);
}
