package com.baidu.duersdk.tts;

/**
 * Stand-in for the DuerOS SDK (not in this build): a speech synthesis listener type; no synthesis module here calls it.
 */
public interface ITTSListener {
}
