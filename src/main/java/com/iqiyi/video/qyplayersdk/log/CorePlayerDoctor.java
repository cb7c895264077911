package com.iqiyi.video.qyplayersdk.log;

/**
 * Debug record of the play core (not of one player instance): the last codec-config request and
 * its answer, kept for the player's debug screens while the SDK log is on.
 */
public final class CorePlayerDoctor {

    private static volatile String vcodecRequest;
    private static volatile String vcodecResponse;

    private CorePlayerDoctor() {
    }

    public static void setVcodecRequest(String request) {
        vcodecRequest = request;
    }

    public static void setVcodecResponse(String response) {
        vcodecResponse = response;
    }

    /** The last codec-config request recorded, or null before any. */
    public static String getVcodecRequest() {
        return vcodecRequest;
    }

    /** The answer to the last codec-config request, or null before any. */
    public static String getVcodecResponse() {
        return vcodecResponse;
    }
}
