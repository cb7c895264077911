/*
 * Carries a playback position as an int under the PROGRESS_CHANGED code, with no unit fixed here.
 * isVideoProgressChangedEvent recognises it by its class rather than by that code.
 */
package org.velreren.video.module.player.model;

public class VideoProgressChangedEvent extends PlayerEvent{

    private int position;

    public VideoProgressChangedEvent(int position){
        super(PROGRESS_CHANGED);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "VideoProgressChangedEvent{" +
                "mPosition=" + position +
                "}";
    }

}
