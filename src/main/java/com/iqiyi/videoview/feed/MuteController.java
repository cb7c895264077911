/*
 * Lets the bottom bar report a mute toggle to the view that owns it.
 */
package com.iqiyi.videoview.feed;

interface MuteController {
    void setMute(boolean isMute);
}
