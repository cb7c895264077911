package com.velreren.video.child.book.pageflip;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.entity.UGCAudio;

import app.globals.AppContext;
import app.util6.ToastUtils;

/**
 * A user recording's download into the list entry at index: the entry shows it downloading
 * until it is there; a recording chosen to play at once then hides the loading mask, which
 * plays the page from it.
 */
class UgcDownloadCallback implements PBZipDownloadUtil.ZipDownloadCallback<Integer> {
    final BookReadingActivity activity;
    final int index;

    UgcDownloadCallback(BookReadingActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    private UGCAudio entry() {
        return index >= 0 && index < activity.audioList.size() ? activity.audioList.get(index) : null;
    }

    @Override
    public void onLoading(int current) {
        if (activity.autoPlayUgc) {
            activity.handler.obtainMessage(17, current, 0).sendToTarget();
        }
    }

    @Override
    public void onComplete(Integer result) {
        UGCAudio audio = entry();
        boolean ok = result != null && result == 1;
        if (audio != null) {
            audio.setDownloading(false);
            audio.setHasDownloaded(ok);
            activity.audioAdapter.notifyDataSetChanged();
        }
        if (!ok) {
            ToastUtils.show(AppContext.get(), R.string.ugc_audio_load_failed);
            return;
        }
        if (activity.autoPlayUgc) {
            activity.audioLoading = false;
            activity.handler.sendEmptyMessage(18);
        }
    }

    @Override
    public void onCanceled() {
        UGCAudio audio = entry();
        if (audio != null) {
            audio.setDownloading(false);
            activity.audioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Exception e) {
        // The task ends with a failed result, which onComplete reports.
    }
}
