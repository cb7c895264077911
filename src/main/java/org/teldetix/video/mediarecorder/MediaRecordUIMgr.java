/*
 * Callbacks that carry playback events to the recording UI as a status code, a request to set up
 * video scaling, and progress as an int.
 */
package org.teldetix.video.mediarecorder;

public interface MediaRecordUIMgr {
    public void onStatusChanged(int status);

    public void onInitVideoScale();

    public void onProgressChanged(int progress);


}
