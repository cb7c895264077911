/*
 * Holds four integer star counts as plain Serializable fields: a total plus separate Chinese,
 * English and photograph mission counts.
 */
package com.velreren.video.child.cocosar.model;

import java.io.Serializable;

public class ARStarNum implements Serializable {

    /**
     * The total is stored on its own, and nothing here keeps it equal to the sum of the three
     * mission counts. Counts that are never set default to 0.
     */
    private int totalCount;
    private int chineseMission;
    private int englishMission;
    private int photographMission;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getChineseMission() {
        return chineseMission;
    }

    public void setChineseMission(int chineseMission) {
        this.chineseMission = chineseMission;
    }

    public int getEnglishMission() {
        return englishMission;
    }

    public void setEnglishMission(int englishMission) {
        this.englishMission = englishMission;
    }

    public int getPhotographMission() {
        return photographMission;
    }

    public void setPhotographMission(int photographMission) {
        this.photographMission = photographMission;
    }
}
