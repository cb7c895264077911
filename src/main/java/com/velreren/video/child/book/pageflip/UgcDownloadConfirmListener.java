package com.velreren.video.child.book.pageflip;

import android.content.DialogInterface;

import com.velreren.video.child.book.entity.UGCAudio;

/** Confirms a user recording's download on a mobile network. */
class UgcDownloadConfirmListener implements DialogInterface.OnClickListener {
    final BookReadingActivity activity;
    final UGCAudio audio;

    UgcDownloadConfirmListener(BookReadingActivity activity, UGCAudio audio) {
        this.activity = activity;
        this.audio = audio;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        audio.setDownloading(true);
        activity.downloadUgcAudio(activity.ugcAudioRes.getUrl(), activity.ugcAudioRes.getId());
    }
}
