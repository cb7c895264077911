/*
 * Holds the data for a question-and-answer game: a total score, a success count, a list of
 * subjects that each group resource items, and pools of success and failure voice lines.
 * getFailCount computes its result from the total and success counts. The two tts getters each
 * draw a random entry from their list through one shared Random, so repeated calls can return
 * different lines. GameSubjectData ties a subject label to its GameResData items, and each item
 * carries its own single success and fail lines.
 */
package com.velreren.video.child.elrenia.ugc.model;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import app.log5.ListUtils;
import app.util6.TextHelper;

public class ClubAnswerGameData implements Serializable {
    /**
     * Written by setFailCount, but getFailCount computes its result from totalScore and
     * successCount rather than reading this field.
     */
    private String failCount;
    /**
     * Scores are kept as strings and are parsed to int only inside getFailCount.
     */
    private String totalScore;
    private String successCount;
    private List<GameSubjectData> subjectList;
    /**
     * Pool of failure lines; getFail_tts returns one random element, or "" when the pool is empty.
     */
    private List<String> fail_tts;
    private List<String> success_tts;
    /**
     * Shared by both tts getters; it is not transient, so it is serialized with the object
     * (java.util.Random is Serializable).
     */
    private Random mRandom = new Random();

    /**
     * One resource inside a subject; unlike the outer class, its fail and success lines are single
     * strings rather than random pools.
     */
    public static class GameResData implements Serializable {
        private String perform_item_id;
        private String perform_item_title;
        private String perform_item_img;
        private String perform_subject;
        private String perform_tts;
        private String fail_tts;
        private String success_tts;

        public String getFail_tts() {
            return fail_tts;
        }

        public String getPerform_item_id() {
            return perform_item_id;
        }

        public String getPerform_item_img() {
            return perform_item_img;
        }

        public String getPerform_item_title() {
            return perform_item_title;
        }

        public String getPerform_subject() {
            return perform_subject;
        }

        public String getPerform_tts() {
            return perform_tts;
        }

        public String getSuccess_tts() {
            return success_tts;
        }

        public void setFail_tts(String fail_tts) {
            this.fail_tts = fail_tts;
        }

        public void setPerform_item_id(String perform_item_id) {
            this.perform_item_id = perform_item_id;
        }

        public void setPerform_item_img(String perform_item_img) {
            this.perform_item_img = perform_item_img;
        }

        public void setPerform_item_title(String perform_item_title) {
            this.perform_item_title = perform_item_title;
        }

        public void setPerform_subject(String perform_subject) {
            this.perform_subject = perform_subject;
        }

        public void setPerform_tts(String perform_tts) {
            this.perform_tts = perform_tts;
        }

        public void setSuccess_tts(String success_tts) {
            this.success_tts = success_tts;
        }

        @Override
        public String toString() {
            // Only the id and subject are printed; title, image and tts fields are left out.
            return "GameResData{" +
                    "perform_item_id='" + perform_item_id + '\'' +
                    ", perform_subject='" + perform_subject + '\'' +
                    '}';
        }
    }

    /**
     * Groups resource items under one subject label; the list is returned by reference and may be
     * null until set.
     */
    public static class GameSubjectData implements Serializable {
        private String perform_subject;
        private List<GameResData> resourceList;

        public String getPerform_subject() {
            return perform_subject;
        }

        public List<GameResData> getResourceList() {
            return resourceList;
        }

        public void setPerform_subject(String perform_subject) {
            this.perform_subject = perform_subject;
        }

        public void setResourceList(List<GameResData> resourceList) {
            this.resourceList = resourceList;
        }
    }

    // Failures are derived from the total score minus the successes.
    public String getFailCount() {
        // Example: totalScore "10" and successCount "7" give "3"; an unparsable value falls back
        // to the 0 passed to toInt; the difference is not clamped, so "5" and "7" give -2 before
        // conversion.
        return TextHelper.toStringOrDefault(TextHelper.toInt(totalScore,0) - TextHelper.toInt(successCount,0),"0");
    }

    public String getFail_tts() {
        // Returning "" here avoids nextInt(0), which throws IllegalArgumentException for a bound
        // of 0.
        if (ListUtils.isEmpty(fail_tts)){
            return "";
        }else {
            // nextInt(size) yields 0 to size-1; with three lines each call picks index 0, 1 or 2.
            return fail_tts.get(mRandom.nextInt(fail_tts.size()));
        }
    }

    public List<GameSubjectData> getSubjectList() {
        return subjectList;
    }

    public String getSuccessCount() {
        return successCount;
    }

    public String getSuccess_tts() {
        // Same guard as getFail_tts: an empty pool returns "" instead of calling nextInt with 0.
        if (ListUtils.isEmpty(success_tts)){
            return "";
        }else {
            return success_tts.get(mRandom.nextInt(success_tts.size()));
        }
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    public void setFail_tts(List<String> fail_tts) {
        this.fail_tts = fail_tts;
    }

    public void setSubjectList(List<GameSubjectData> subjectList) {
        this.subjectList = subjectList;
    }

    public void setSuccessCount(String successCount) {
        this.successCount = successCount;
    }

    public void setSuccess_tts(List<String> success_tts) {
        this.success_tts = success_tts;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }
}
