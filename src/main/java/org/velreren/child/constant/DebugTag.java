/*
 * Constant tag strings for debug output from the player, payment, startup, short-video and
 * voice-engine areas.
 */
package org.velreren.child.constant;

public class DebugTag {
    public static final String TAG_PLAYER = "CARTOON_PLAYER";
    public static final String TAG_PAY = "CARTOON_PAY";
    public static final String INIT_TAG = "CARTOON_INIT";
    public static final String TAG_SHORT_VIDEO = "CARTOON_SHORT_VIDEO";
    public static final String VOICEENGINE = "VOICE_ENGINE";

}
