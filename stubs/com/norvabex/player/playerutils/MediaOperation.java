// Stand-in for the native player core's media operation (libmctoplayer: converts a captured clip to
// a picture), which can't be had here: the native decoder is not on this host. Every operation
// fails at once through its handler.
package com.norvabex.player.playerutils;

/** One media operation of the given type; start runs it on the JSON parameters. */
public class MediaOperation {

    private final int mType;

    public MediaOperation(int type) {
        mType = type;
    }

    /** With no native engine nothing is converted: the handler hears the error at once. */
    public void start(IMediaOperationHandler handler, String params) {
        if (handler != null) {
            handler.OnError("{\"type\":" + mType + ",\"error\":\"no native media engine\"}");
        }
    }

    public void stop() {
    }
}
