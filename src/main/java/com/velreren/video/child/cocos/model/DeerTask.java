/*
 * Holds one deer task's display data (action image and title, deer image, task audio, item list,
 * group id and config) as a plain serializable bean filled through setters. Besides the getters
 * and setters, isShowTask decides whether the task should appear, using its optional limit model.
 */
package com.velreren.video.child.cocos.model;

import app.deer.DeerConfig;

import java.io.Serializable;
import java.util.List;

import org.teldetix.video.bean.LimitModel;
import org.velreren.basecore.card.model.item._B;

import logging.Logger2;
import app.util6.LimitCheckKtKt;

public class DeerTask implements Serializable {
    private static final String TAG = "DeerTask";
    private String action_img;
    private String action_title;
    private boolean deer_has_left_img;
    private String deer_img;
    private String deer_task_mp3;
    /**
     * Item list for the task; the setter stores and the getter returns the same reference, so
     * changes a caller makes to the list are seen here too.
     */
    private List<_B> entities;
    private int group_id;
    private DeerConfig mDeerConfig;
    /**
     * Optional display limit; when it is null, isShowTask returns true and the task is shown.
     */
    private LimitModel mLimitModel;
    private String taskId;

    public String getAction_img() {
        return this.action_img;
    }

    public String getAction_title() {
        return this.action_title;
    }

    public DeerConfig getDeerConfig() {
        return this.mDeerConfig;
    }

    /**
     * Getter keeps the get prefix rather than the usual is prefix for a boolean.
     */
    public boolean getDeer_has_left_img() {
        return this.deer_has_left_img;
    }

    public String getDeer_img() {
        return this.deer_img;
    }

    public String getDeer_task_mp3() {
        return this.deer_task_mp3;
    }

    public List<_B> getEntities() {
        return this.entities;
    }

    public int getGroup_id() {
        return this.group_id;
    }

    public LimitModel getLimitModel() {
        return this.mLimitModel;
    }

    public String getTaskId() {
        return this.taskId;
    }

    /**
     * With a limit model set, the answer comes from LimitCheckKtKt.checkShouldShow; both paths log
     * the task id along with the outcome.
     */
    public boolean isShowTask() {
        boolean result;
        if (this.mLimitModel == null) {
            Logger2.log(TAG, "isShowTask: taskId=" + this.taskId + ", limitModel=null, return true");
            result = true;
        } else {
            result = LimitCheckKtKt.checkShouldShow(this.mLimitModel);
            Logger2.log(TAG, "isShowTask: taskId=" + this.taskId + ", result=" + result);
        }
        return result;
    }

    public void setAction_img(String action_img) {
        this.action_img = action_img;
    }

    public void setAction_title(String action_title) {
        this.action_title = action_title;
    }

    public void setDeerConfig(DeerConfig deerConfig) {
        this.mDeerConfig = deerConfig;
    }

    public void setDeer_has_left_img(boolean deer_has_left_img) {
        this.deer_has_left_img = deer_has_left_img;
    }

    public void setDeer_img(String deer_img) {
        this.deer_img = deer_img;
    }

    public void setDeer_task_mp3(String deer_task_mp3) {
        this.deer_task_mp3 = deer_task_mp3;
    }

    public void setEntities(List<_B> entities) {
        this.entities = entities;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setLimitModel(LimitModel limitModel) {
        this.mLimitModel = limitModel;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
