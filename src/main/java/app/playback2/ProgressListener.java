package app.playback2;

/**
 * 播放进度监听器
 */
public interface ProgressListener {
    /**
     * 获取播放进度
     * @return 当前播放进度
     */
    int getProgress();
    
    /**
     * 设置播放进度
     * @param progress 播放进度
     */
    void setProgress(int progress);
}
