/*
 * Receives picture callbacks on the object passed to native initialization and forwards each one
 * unchanged to the wrapped handler.
 */
package com.norvabex.player.mctoclipplayer;

public class PumaClipPlayerHandlerBridge {
    private IMctoClipPlayerHandler handler = null;

    public PumaClipPlayerHandlerBridge(IMctoClipPlayerHandler handler) {
        this.handler = handler;
    }
    public void OnPicture(byte[] picture, int width,  int height,  int picture_format,  long nalu_size,  long nalu_type) {
        handler.OnPicture(picture, width, height, picture_format, nalu_size, nalu_type);
    }

    public void OnPictureComplete() {
        handler.OnPictureComplete();
    }
}
