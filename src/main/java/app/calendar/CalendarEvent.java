/*
 * Holds one calendar event's all-day flag, title, description, start, end and alert times, and
 * loop type, with no setters after construction. It is built either through the constructor or
 * through the nested Builder. Getters only read the fields, and toString joins all of them into
 * one line.
 */
package app.calendar;

/**
 * 此类表示日历中的一个事件。
 * 事件信息包括:
 * <p>
 * 标题（例如，“午餐约会”）
 * <p>
 * 大纲（例如，开始时间：10:30，结束时间：11:30）
 * <p>
 * 说明符事件是否是每周或每年等的重复事件
 * <p>
 */

public class CalendarEvent {
    // 说明此event是否是全天event
    // true ---- 全天event
    // false --- 非全天event
    private String allDay;
    // 事件标题
    private String title;
    // 事件描述
    private String description;
    // 事件开始时间
    private long startTime;
    // 事件结束时候
    private long endTime;
    // 提醒时间
    private long alertTime;
    // 事件循环模式
    private String loopType;

    /**
     * Parameter order differs from field order: the all-day flag comes first, then the three
     * times, then title, description and loop type, so positional arguments must follow this list.
     */
    public CalendarEvent(String allDay, long startTime, long endTime, long alertTime, String title,
                         String description, String loopType) {
        super();
        this.allDay = allDay;
        this.startTime = startTime;
        this.endTime = endTime;
        this.alertTime = alertTime;
        this.title = title;
        this.description = description;
        this.loopType = loopType;
    }

    public long getAlertTime() {
        return alertTime;
    }

    public String getAllDay() {
        return allDay;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLoopType() {
        return loopType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        String string = null;
        string = "allDay：" + allDay + "，title：" + title + "，description：" + description + "，startTime："
                + startTime + "，endTime：" + endTime + "，alertTime：" + alertTime + "，loopType：" + loopType;
        return string;
    }

    /**
     * Collects fields one setter at a time, and each setter returns the same Builder for chaining.
     * Any field not set keeps its default, an empty string for the text fields and 0 for the
     * times, so build passes null only if a setter was given null.
     */
    public static class Builder {
        private String allDay = "";
        private String title = "";
        private String description = "";
        private long startTime = 0;
        private long endTime = 0;
        private long alertTime = 0;
        private String loopType = "";

        /**
         * Each call makes a new CalendarEvent from the current values, so one Builder can produce
         * several events.
         */
        public CalendarEvent build() {
            return new CalendarEvent(allDay, startTime, endTime, alertTime, title, description, loopType);
        }

        public Builder setAlertTime(long alertTime) {
            this.alertTime = alertTime;
            return this;
        }

        public Builder setAllDay(String allDay) {
            this.allDay = allDay;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setLoopType(String loopType) {
            this.loopType = loopType;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
