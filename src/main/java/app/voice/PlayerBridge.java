package app.voice;

import valrovia.sdk.VoiceCallback;

import voicecontrol.ScreenController;

/**
 * 播放器Bridge层
 */
public interface PlayerBridge extends VoiceCallback, ScreenController {

}
