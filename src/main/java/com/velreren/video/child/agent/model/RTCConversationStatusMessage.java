package com.velreren.video.child.agent.model;

import app.serialization.nul;

public class RTCConversationStatusMessage {
  @nul(value = "TaskId")
  String taskId;
  @nul(value = "UserID")
  String userID;
  @nul(value = "RoundID")
  long roundID;
  @nul(value = "EventTime")
  long eventTime;
  @nul(value = "Stage")
  Stage stage;

  public long getEventTime() {
    return eventTime;
  }

  public long getRoundID() {
    return roundID;
  }

  public Stage getStage() {
    return stage;
  }

  public String getTaskId() {
    return taskId;
  }

  public String getUserID() {
    return userID;
  }

  public void setEventTime(long eventTime) {
    this.eventTime = eventTime;
  }

  public void setRoundID(long roundID) {
    this.roundID = roundID;
  }

  public void setStage(Stage stage) {
    this.stage = stage;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public void setUserID(String userID) {
    this.userID = userID;
  }

  @Override
  public String toString() {
    String s = "taskId:" + taskId + ", userID:" + userID + ", roundID:" + roundID + ", eventTime:" + eventTime + ", stage:" + stage.code+ " - " +stage.description;
    System.out.println(s);
    return s;

  }

  public static class Stage {
    @nul(value = "Code")
    int code;
    @nul(value = "Description")
    String description;

    public int getCode() {
      return code;
    }

    public String getDescription() {
      return description;
    }

    public void setCode(int code) {
      this.code = code;
    }

    public void setDescription(String description) {
      this.description = description;
    }
  }
}
