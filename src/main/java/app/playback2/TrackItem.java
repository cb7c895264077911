/*
 * Plain holder for a track's title, url, counts and flags, filled by the constructor and changed
 * through setters, with no logic beyond field access.
 */
package app.playback2;

/**
 * 播放轨道/音轨信息类
 */
public class TrackItem {
    private int count;      // 轨道数量
    private int index;      // 当前选中的轨道索引
    private String title;   // 轨道标题
    private String description; // 轨道描述
    private String url;     // 轨道URL（如果适用）
    private String subtitle; // 轨道副标题
    private boolean pinned; // 是否固定显示
    private boolean visible; // 是否可见
    private boolean enabled; // 是否已启用
    private int rank;      // 轨道排序优先级

    /**
     * Arguments are not stored under their own names: description goes to subtitle, index to rank,
     * and the int pinned to index. The description and pinned fields stay null and false until
     * their setters run. Example: new TrackItem(t, u, d, true, 3, 5, true, 1) gives getRank() 3,
     * getIndex() 1 and getDescription() null.
     */
    public TrackItem(String title, String url, String description, boolean visible, int index, int count, boolean enabled, int pinned) {
        this.title = title;
        this.url = url;
        this.subtitle = description;
        this.visible = visible;
        this.rank = index;
        this.count = count;
        this.enabled = enabled;
        this.index = pinned;
    }
    public String getTitle() {
        return this.title;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getCount() {
        return this.count;
    }
    public void setCount(int index) {
        this.count = index;
    }
    public void setVisible(boolean pinned) {
        this.visible = pinned;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public int getIndex() {
        return this.index;
    }
    public int getRank() {
        return this.rank;
    }
    public String getDescription() {
        return this.description;
    }
    public boolean isEnabled() {
        return this.enabled;
    }
    public boolean isPinned() {
        return this.pinned;
    }
}
