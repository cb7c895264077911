/*
 * Holds three distinct integer codes, 111 to 113, one for each kind of recommendation to show.
 */
package com.velreren.video.child.voiceengine.constants;

public class VoiceContants {

    public final static int SHOW_RECOMMEND_COMUNI = 111;

    public final static int SHOW_RECOMMEND_WIKI = 112;

    public final static int SHOW_RECOMMEND_IP = 113;
}
