/*
 * Contract for reporting the current video's title and bitrate code.
 */
package dlna;

public interface DlnaPlayInfo {
    /**
     * 获取当前视频标题
     */
    String getTitle();

    /**
     * 获取当前码率
     */
    int getCode();
}
