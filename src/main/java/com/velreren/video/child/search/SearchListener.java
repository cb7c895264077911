package com.velreren.video.child.search;

/**
 * 搜索回调接口
 */
public interface SearchListener {
    /**
     * 关键字数据加载完成
     *
     * @param data 关键字数据
     */
    public void onKeywordsLoaded(String data);

    /**
     * 搜索关键字
     *
     * @param keyword 关键字
     * @param source  来源
     */
    public void onKeywordSearched(String keyword, String source);

    /**
     * 关键字被选中
     *
     * @param keyword 关键字
     */
    public void onKeywordSelected(String keyword);

    /**
     * 历史记录被删除
     *
     * @param keyword 关键字
     */
    public void onHistoryDeleted(String keyword);

    /**
     * 历史记录被清空
     */
    public void onHistoryCleared();
}
