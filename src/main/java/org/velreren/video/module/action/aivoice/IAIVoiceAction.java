package org.velreren.video.module.action.aivoice;

/**
 * The function that the AI voice module runs for a request; carried by AIVoiceExBean.
 */
public interface IAIVoiceAction {
}
