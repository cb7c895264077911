package com.velreren.video.child.view.javascriptinterface;

public interface IUploadVideoHelper {

    /**
     * web request upload video
     */
    void uploadVideo(String url, String tvId, String title);
}
