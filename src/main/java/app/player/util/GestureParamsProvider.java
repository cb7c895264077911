package app.player.util;

/**
 * 手势参数提供者
 */
public interface GestureParamsProvider {
    /**
     * 获取手势检测参数
     */
    int[] fetchGestureDetectorParams();
}
