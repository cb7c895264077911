package org.teldetix.video.cartoon.download.adapter;

import java.util.List;

import org.teldetix.video.cartoon.download.IAddTaskForPlayerCallback;
import org.velreren.video.module.download.exbean._SSD;

/**
 * The episode list's answer to one batch download request: once the tasks are added, the tapped
 * row is redrawn (its download flag) and the panel hears how many tasks were added; a cancel
 * leaves everything as it was.
 */
class ClubRequestCallback implements IAddTaskForPlayerCallback {
    private final DownloadEpisodeAdapter adapter;
    private final int position;

    ClubRequestCallback(DownloadEpisodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void addSuccess(List<_SSD> ssds) {
        adapter.notifyItemChanged(position);
        if (adapter.callBack != null) {
            adapter.callBack.onAddSucceed(ssds == null ? 0 : ssds.size());
        }
    }

    @Override
    public void addCancel() {
    }
}
