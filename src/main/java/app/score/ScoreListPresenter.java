/*
 * Declares four presenter operations: attaching a tab record, loading, refreshing and releasing.
 */
package app.score;

import card.tabs.TabInfo;

public interface ScoreListPresenter
{
    void attach(TabInfo record);

    void load();

    void refresh();

    void release();
}
