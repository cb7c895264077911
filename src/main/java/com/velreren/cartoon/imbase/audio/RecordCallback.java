package com.velreren.cartoon.imbase.audio;

/** Hears the IM voice recorder: a recording started, and a recording finished (its file is whole). */
public interface RecordCallback {

    void onRecordStart();

    void onRecordFinish();
}
