/*
 * Stand-in for the video upload module's upload manager (it sends a file through the segment
 * uploader, which is held back from the build; see the README): nothing is uploaded, and the
 * caller hears at once, as event 100000 on the event bus, the answer of a failed upload (also for
 * the short video publish page's video and cover uploads, whose progress is never reported).
 */
package com.velreren.video.upload.core;

import android.os.Handler;

import com.velreren.video.child.data.UploadParamData;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

public final class UploadManager {

    /** Told how far an upload has gone, in percent. */
    public interface ProgressListener {
        void onProgress(int percent);
    }

    private static final UploadManager INSTANCE = new UploadManager();

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(UploadParamData data) {
        EventBusHelper.post(new EventMessage<Object>().setEventId(100000)
                .setData("{\"code\":\"E00001\",\"msg\":\"no uploader\"}"));
    }

    public void setHandler(Handler handler) {
    }

    public void startUpload(String business, com.velreren.video.upload.data.UploadParamData data,
            ProgressListener listener) {
        postFailure();
    }

    public void uploadImage(com.velreren.video.upload.data.UploadParamData data, String format, int tag) {
        postFailure();
    }

    private void postFailure() {
        EventBusHelper.post(new EventMessage<Object>().setEventId(100000)
                .setData("{\"code\":\"E00001\",\"msg\":\"no uploader\"}"));
    }
}
