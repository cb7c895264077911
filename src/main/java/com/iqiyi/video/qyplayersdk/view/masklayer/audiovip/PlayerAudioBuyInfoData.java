package com.iqiyi.video.qyplayersdk.view.masklayer.audiovip;

/**
 * The answer of the audio-track buy-info request (PlayerAudioBuyInfoTask), filled by Gson from the
 * interact "show" response: its result code ("A00000" on success) and message.
 */
public class PlayerAudioBuyInfoData {

    public String code;

    public String msg;
}
