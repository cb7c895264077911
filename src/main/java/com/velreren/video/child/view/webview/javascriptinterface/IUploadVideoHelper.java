/*
 * A single upload request described by an identifier, a name and a description.
 */
package com.velreren.video.child.view.webview.javascriptinterface;

public interface IUploadVideoHelper {

    void uploadVideo(String identification, String videoName, String videoDesc);
}
