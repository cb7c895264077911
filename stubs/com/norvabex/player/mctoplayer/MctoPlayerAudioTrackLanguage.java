// Stand-in for the native player core's (libmctoplayer, "Puma") audio-track description, which can't be had
// here: the native decoder is not on this host. It holds only what the app's callers use.
package com.norvabex.player.mctoplayer;

/** One audio track of a movie: language, audio type and channel layout, plus extra JSON. */
public class MctoPlayerAudioTrackLanguage {
    public int lang;
    public int type;
    public int channel_type;
    public String extend_info = "";

    public MctoPlayerAudioTrackLanguage() {
    }

    public MctoPlayerAudioTrackLanguage(int lang, int type, int channel_type, String extend_info) {
        this.lang = lang;
        this.type = type;
        this.channel_type = channel_type;
        this.extend_info = extend_info;
    }
}
