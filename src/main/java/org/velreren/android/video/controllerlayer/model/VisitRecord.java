package org.velreren.android.video.controllerlayer.model;

/**
 * One row of the star visit table: the visit's id and times, the jump and layer it shows, the
 * circle, feed and event it belongs to, extra data, business parameters and its flag and show
 * state.
 */
public class VisitRecord {

    public long id;
    public long startTime;
    public long endTime;
    public long updateTime;
    public int jumpType;
    public int layerType;
    public String layerDes;
    public String layerExtra;
    public String showPicBaseline;
    public String showEntryName;
    public String circleId;
    public String circleType;
    public String feedId;
    public String eventId;
    public String extraInfo;
    public String extraData;
    public String bizParams;
    public String bizPlugin;
    public int flag;
    public int show;
}
