package com.velreren.video.child.book.audiougc;

import android.content.Context;

import com.velreren.video.child.book.audiougc.recorder.RecordConfig;
import com.velreren.video.child.book.audiougc.recorder.RecordHelper;
import com.velreren.video.child.book.audiougc.recorder.RecordService;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordResultListener;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordSoundListener;
import com.velreren.video.child.book.audiougc.recorder.listener.RecordStateListener;

import java.io.File;

/**
 * The book recorder's entry: one recorder for the app, writing each key's recording into
 * RecordService's folder in the configured format.
 */
public class RecorderManager {

    private static final RecorderManager INSTANCE = new RecorderManager();

    private final RecordHelper helper = new RecordHelper();
    private Context context;

    public static RecorderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean showLog) {
        this.context = context.getApplicationContext();
        if (RecordService.getConfig().getRecordDir() == null) {
            RecordService.getConfig().setRecordDir(new File(this.context.getFilesDir(), "record").getAbsolutePath());
        }
    }

    public void setFormat(RecordConfig.RecordFormat format) {
        RecordService.getConfig().setFormat(format);
    }

    public void setRecordDir(String recordDir) {
        RecordService.getConfig().setRecordDir(recordDir);
    }

    public void setListener(RecordStateListener listener) {
        helper.stateListener = listener;
    }

    public void setListener(RecordResultListener listener) {
        helper.resultListener = listener;
    }

    public void setListener(RecordSoundListener listener) {
        helper.soundListener = listener;
    }

    public RecordHelper.RecordState getState() {
        return helper.getState();
    }

    /** Starts recording the key's file, replacing an earlier one. */
    public void start(String key) {
        RecordService.deleteRecord(key);
        helper.start(RecordService.getRecordPath(key), RecordService.getConfig());
    }

    public void stop() {
        helper.stop();
    }
}
