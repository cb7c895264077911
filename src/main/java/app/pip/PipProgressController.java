package app.pip;

/**
 * Progress display used in picture-in-picture mode.
 */
public interface PipProgressController {
    /**
     * 隐藏进度条
     */
    void hide();

    /**
     * 显示进度条
     */
    void show();

    /**
     * 设置当前进度条
     * @param progress 当前进度
     */
    void setProgress(long progress);
}
