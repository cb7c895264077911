package com.baidu.duersdk.tts;

/**
 * Stand-in for the DuerOS SDK (not in this build): the synthesis settings type handed to initTTS; no module here reads it.
 */
public class TTSParam {
}
