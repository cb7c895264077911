package org.velreren.android.corejar.model;

/**
 * One recorded karaoke video as the karaoke table stores it (karaok_tb1, one column a field).
 */
public class KaraOkItem {

    public String id;

    /** In seconds. */
    public int videoDuration;

    public String addTime;

    public String videoName;

    public String videoImageUrl;

    public String fileSize;

    public String fileDir;

    public String localPicUri;
}
