package com.velreren.cartoon.imbase.audio;

import java.io.File;

import app.globals.AppContext;

/** Where the IM voice recorder writes: one file in the app's cache, replaced by each recording. */
public final class RecordFileManager {

    private RecordFileManager() {
    }

    public static String getRecordPath() {
        return new File(AppContext.getContext().getCacheDir(), "im_voice_record.aac").getPath();
    }
}
