package org.teldetix.video.mode;

/**
 * A topic event shown during a time span of the video (the play info's "topic_info" entries).
 */
public class PlayerTopicInfo {
    private String eventId;
    private String eventType;
    private String topicEndText;
    private String topicIconUrl;
    private String topicName;
    private long startTime;
    private long endTime;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setTopicEndText(String topicEndText) {
        this.topicEndText = topicEndText;
    }

    public void setTopicIconUrl(String topicIconUrl) {
        this.topicIconUrl = topicIconUrl;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "PlayerTopicInfo{eventId=" + eventId + ", eventType=" + eventType + ", topicName=" + topicName
                + ", topicEndText=" + topicEndText + ", topicIconUrl=" + topicIconUrl + ", startTime=" + startTime
                + ", endTime=" + endTime + "}";
    }
}
