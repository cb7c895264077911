package com.velreren.video.child.book.entity;

import java.util.List;

/**
 * A user's recorded reading of a book, read by Gson from the UGC audio answer: the recording's
 * id and audio file address, and for each screen where its part lies in that file.
 */
public class UGCAudioRes {

    private long id;
    private String url;
    private List<AuidoScreen> files;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<AuidoScreen> getFiles() {
        return files;
    }

    public void setFiles(List<AuidoScreen> files) {
        this.files = files;
    }

    /** One screen's part of the recording: start and end in milliseconds. */
    public static class AuidoScreen {

        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
