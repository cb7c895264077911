/*
 * Contract the bullet-time view calls back into, covering the enable switch, move commands and
 * their count, load state, Lottie path lookup, and playback and traffic-tip queries.
 */
package bullettime;

public interface BulletTimeApi {

    /**
     * 设置子弹时间开关
     */
    void setEnabled(boolean enabled);

    void onStart();

    /**
     * 查询当前的子弹时间开关状态
     */
    boolean isEnabled();

    void onStop();

    void postBulletEvent(String tips, int duration);

    /**
     * 获取最大移动次数
     */
    int getMaxMoveCount();

    /**
     * In the presenter, 1 means loading and 2 means a timeout or load failure; 0 means neither has
     * happened yet.
     */
    int getLoadState();

    /**
     * 获取Lottie文件路径
     */
    String getLottiePath(String key);

    /**
     * 发送移动命令
     */
    void sendMoveCommand(String eventId, int moveCount);

    /**
     * 当前是否处于播放状态
     */
    boolean isPlaying();

    void showTrafficTip();

    void onMoveCountChanged(int moveCount);

    boolean canEnterBulletTime();

    void resetMoveCount();
}
