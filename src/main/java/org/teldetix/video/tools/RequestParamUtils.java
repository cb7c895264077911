/*
 * Static factories for RequestParam. The second constructor argument is 5 in createUserRequest, 1
 * in createLowPriority and 10 in createHighPriority. The one-argument forms leave that value to
 * RequestParam.
 */
package org.teldetix.video.tools;

import org.teldetix.video.player.RequestParam;

public class RequestParamUtils {

    /**
     * Private, so only the static factories are used.
     */
    private RequestParamUtils() {
    }

    public static RequestParam createUserRequest() {
        return new RequestParam(1, 5);
    }

    public static RequestParam createDefault() {
        return new RequestParam(1);
    }

    public static RequestParam createDefault(int requestSource) {
        return new RequestParam(requestSource);
    }

    public static RequestParam createLowPriority(int requestSource) {
        return new RequestParam(requestSource, 1);
    }

    public static RequestParam createHighPriority(int requestSource) {
        return new RequestParam(requestSource, 10);
    }

}
