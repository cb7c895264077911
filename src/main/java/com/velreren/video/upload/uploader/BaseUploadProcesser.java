/*
 * Contract for a processor that is started with data, can be cancelled, reports one of the STATE_
 * codes through getStatus and notifies registered InnerProcessListener callbacks.
 */
package com.velreren.video.upload.uploader;

public interface BaseUploadProcesser<T> {
    public static final int STATE_START = 1;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_CANCELED = 3;
    public static final int STATE_END = 4;
    public static final int STATE_ERROR = 5;

   int getStatus() ;

    void cancel();

    void start(T data);

    void registProcListener(InnerProcessListener<T> aListener);

    void unRegistProcLisener(InnerProcessListener<T> aListener);
}
