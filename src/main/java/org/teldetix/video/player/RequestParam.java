/*
 * Describes one playData request by a source code and a priority, which toString spells out by
 * name. Sources are powers of two from 1 to 2048 plus 9182; priorities are 0, 1, 5 and 10.
 */
package org.teldetix.video.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放请求参数, 描述每次请求playData的特点，如来源, 优先级
 */
public class RequestParam {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {}

    /**
     * The initial 1 is always overwritten, since both constructors set the source.
     */
    private int mRequestSource = 1;//playdata获取来源

    private int mPriority;//优先级

    public RequestParam(@Source int source, int priority) {
        this.mRequestSource = source;
        this.mPriority = priority;
    }

    /**
     * Priority defaults to 0, which getPriorityName reports as PRIORITY_DEFAULT.
     */
    public RequestParam(@Source int source) {
        this(source, 0);
    }


    public int getSource() {
        return this.mRequestSource;
    }


    public int getPriority() {
        return this.mPriority;
    }

    /**
     * Matches exact values only, so a value such as 3 finds no case and returns an empty string,
     * as does any unlisted code.
     */
    public String getSourceName() {
        switch (mRequestSource) {
            case 1:
                return "SOURCE_DEFAULT";
            case 2:
                return "SOURCE_ACTIVITY_LIFCYCLE";
            case 4:
                return "SOURCE_SHARE";
            case 8:
                return "SOURCE_DOWNLOAD";
            case 16:
                return "SOURCE_SLEEP_ALARM";
            case 32:
                return "SOURCE_PHONE";
            case 64:
                return "SOURCE_VOICE";
            case 128:
                return "SOURCE_CAPTURE";
            case 256:
                return "SOURCE_NET_CHANGE";
            case 512:
                return "SOURCE_DANMAKU";
            case 1024:
                return "SOURCE_GESTURE_GUIDE";
            case 2048:
                return "SOURCE_LOGIN";
            case 9182:
                return "SOURCE_TIMMER";
        }
        return "";
    }

    /**
     * Unknown priorities also give an empty string, so toString then shows mPriority= with nothing
     * after it.
     */
    private String getPriorityName() {
        switch (mPriority) {
            case 0:
                return "PRIORITY_DEFAULT";
            case 1:
                return "PRIORITY_LOW";
            case 10:
                return "PRIORITY_HIGH";
            case 5:
                return "PRIORITY_USER_REQUEST";
        }
        return "";
    }

    @Override
    public String toString() {
        return "RequestParam{" + "mRequestSource=" + getSourceName() + ", mPriority="
               + getPriorityName() + '}';
    }
}
