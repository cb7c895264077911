package com.velreren.video.child.book.audiougc.recorder.listener;

import java.io.File;

/** Gets the finished recording's file. */
public interface RecordResultListener {

    void onResult(File result);
}
