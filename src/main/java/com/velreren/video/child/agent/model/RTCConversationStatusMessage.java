/*
 * Gson-mapped status event for one conversation round. Each field is bound to a capitalized JSON
 * key through SerializedName, and the nested Stage carries a numeric code and a description. The
 * getters and setters pass values through unchanged. toString builds a one-line summary of every
 * field.
 */
package com.velreren.video.child.agent.model;

import com.google.gson.annotations.SerializedName;

public class RTCConversationStatusMessage {
  @SerializedName(value = "TaskId")
  String taskId;
  @SerializedName(value = "UserID")
  String userID;
  /**
   * Primitive fields stay 0 when their key is absent from the JSON.
   */
  @SerializedName(value = "RoundID")
  long roundID;
  @SerializedName(value = "EventTime")
  long eventTime;
  /**
   * Null when the "Stage" key is absent; toString then prints "null" for it.
   */
  @SerializedName(value = "Stage")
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
    // For example, taskId t1, userID u1, roundID 2, eventTime 5 and stage code 1 with description
    // d give "taskId:t1, userID:u1, roundID:2, eventTime:5, stage:1 - d".
    String s = "taskId:" + taskId + ", userID:" + userID + ", roundID:" + roundID + ", eventTime:" + eventTime + ", stage:" + (stage == null ? "null" : stage.code+ " - " +stage.description);
    System.out.println(s);
    return s;

  }

  /**
   * Nested object read from the "Stage" key; its code defaults to 0 when "Code" is missing.
   */
  public static class Stage {
    @SerializedName(value = "Code")
    int code;
    @SerializedName(value = "Description")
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
