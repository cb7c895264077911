/*
 * One page of score entries with paging flags; ScorePageParser fills timestamp, hasMore and items,
 * and ScoreCache keeps three pages whose reset clears timestamp, items and complete.
 */
package score;

import java.util.List;

public class ScorePage {
    /**
     * 是否还有更多数据
     */
    private boolean hasMore;

    /**
     * 是否是完整列表
     */
    private boolean complete;

    /**
     * 数据时间戳
     */
    private long timestamp;

    /**
     * 数据列表
     */
    private List<ScoreItem> items;

    /**
     * Returns the list itself, so clearing it, as ScoreCache.reset does, changes the page; it is
     * null until setItems is called.
     */
    public List<ScoreItem> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setItems(List<ScoreItem> items) {
        this.items = items;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
