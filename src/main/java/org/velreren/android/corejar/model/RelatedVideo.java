package org.velreren.android.corejar.model;

/** A video a message is about ("related_videoinfo" of a message centre item). */
public class RelatedVideo {

    /** -1 when not given. */
    public int duration = -1;
    public String albumName = "";
    public String tvId = "";
    public String albumId = "";
    public String order = "";
    public String sourceName = "";
    public String videoUrl = "";
    public String uptime = "";
    public String tvYear = "";
    public String videoPic = "";
    public String videoPicH = "";
    public String videoName = "";
    public String cid = "";
    public String allSets = "";
    public String reminds = "";
    public String tvFocus = "";
    /** -1 when not given. */
    public int bossStatus = -1;
    public String status = "";
}
