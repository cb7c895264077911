package com.velreren.video.child.shortvideo;

import com.iqiyi.nle_editengine.editengine.ProgressListener;
import com.velreren.video.child.R;
import com.velreren.video.child.utils.ResourceUtil;

import java.io.File;

/**
 * The same-screen export (the recording put together with its template): the progress dialog
 * shows while it runs; a finished video opens in the preview, a failed or cancelled one is
 * deleted.
 */
class ExportCallback implements ProgressListener {
    final UGCRecordActivity activity;
    final String outputPath;

    ExportCallback(UGCRecordActivity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void OnStart() {
        activity.isBusy = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showEncodeProgressDialog();
            }
        });
    }

    @Override
    public void onProgress(final int progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.encodeProgressText != null) {
                    activity.encodeProgressText.setText(ResourceUtil.getString(R.string.tips_message_encode_progress, progress));
                }
            }
        });
    }

    @Override
    public void onResult(final boolean success) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean cancelled = !activity.isBusy;
                activity.isBusy = false;
                if (activity.encodeDialog != null && activity.encodeDialog.isShowing()) {
                    activity.encodeDialog.dismiss();
                }
                if (success && !cancelled && !activity.isFinishing()) {
                    activity.startShortVideoPlay(outputPath, true);
                } else {
                    new File(outputPath).delete();
                }
            }
        });
    }
}
