/*
 * Single-method callback that delivers record history items together with cache and success flags.
 */
package cardview;

import java.util.List;

import app.item.KnowledgeRecordHistoryItem;

/**
 * 数据更新后的回调
 */
public interface ListUpdateCallback {
    void onDataReady(boolean hasCache,boolean success,List<KnowledgeRecordHistoryItem> data);
}
