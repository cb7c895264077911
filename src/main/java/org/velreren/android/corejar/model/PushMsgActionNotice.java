/*
 * Serializable model of a push notice with nine private fields that are set one at a time through
 * setters. There are no getters, so toString is the only way values come back out, as one debug
 * line. Unset fields keep Java defaults and print as "null" for strings and "0" for numbers.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class PushMsgActionNotice implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -629723276070011687L;
    private String            position;
    private int               priority;
    private int               displayTimeType;
    private long              startTime;
    private long              endTime;
    private String            title;
    private String            content;
    private String            id;
    private int               tipStartTime;

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDisplayTimeType(int displayTimeType) {
        this.displayTimeType = displayTimeType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTipStartTime(int tipStartTime) {
        this.tipStartTime = tipStartTime;
    }

    @Override
    public String toString() {
        // Each label after the first is prefixed with "---". For example, position "top", priority
        // 2 and nothing else set gives
        // "pos:top---pri:2---dtm:0---starttime:0---endtime:0---title:null---content:null---id:null---tipStartTime:0".
        StringBuffer tt = new StringBuffer();
        tt.append("pos:")
                .append(position)
                .append("---pri:")
                .append(priority)
                .append("---dtm:")
                .append(displayTimeType)
                .append("---starttime:")
                .append(startTime)
                .append("---endtime:")
                .append(endTime)
                .append("---title:")
                .append(title)
                .append("---content:")
                .append(content)
                .append("---id:")
                .append(id)
                .append("---tipStartTime:")
                .append(tipStartTime);
        return tt.toString();
    }
}
