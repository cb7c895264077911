package org.velreren.video.module.api.feedback;

/**
 * The task manager's side of feedback, set on the feedback module through
 * IFeedbackApi.setTaskManagerFeedback.
 */
public interface ITaskManagerFeedback {
}
