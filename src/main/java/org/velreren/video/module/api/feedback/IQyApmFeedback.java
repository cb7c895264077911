package org.velreren.video.module.api.feedback;

/**
 * The performance-monitoring side of feedback, which the feedback module keeps once it is set
 * (IFeedbackApi.setQyApmFeedback) and hands back on request (getQyApmFeedback).
 */
public interface IQyApmFeedback {
}
