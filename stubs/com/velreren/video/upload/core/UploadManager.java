/*
 * Stand-in for the video upload module's upload manager (it sends a file through the segment
 * uploader, which is held back from the build; see the README): nothing is uploaded, and the
 * caller hears at once, as event 100000 on the event bus, the answer of a failed upload.
 */
package com.velreren.video.upload.core;

import com.velreren.video.child.data.UploadParamData;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

public final class UploadManager {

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
}
