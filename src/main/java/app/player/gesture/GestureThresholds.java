package app.player.gesture;

/**
 * 手势识别阈值
 */
public class GestureThresholds {
    
    /**
     * 垂直滑动阈值
     * 计算公式：屏幕总高度 / 150
     * 
     * 例如：屏幕高度1080px，阈值 = 1080/150 = 7.2px
     */
    public static int verticalThreshold;
    
    
    /**
     * 水平滑动阈值
     * 计算公式：屏幕总高度 / 120
     * 
     * 例如：屏幕高度1080px，阈值 = 1080/120 = 9px
     */
    public static int horizontalThreshold;
    
    
    /*
     * 这些值在 GestureListener.updateScreenSizes() 方法中被初始化
     *    - verticalThreshold = ScreenUtils.getHeight() / 150
     *    - horizontalThreshold = ScreenUtils.getHeight() / 120
     */
}
