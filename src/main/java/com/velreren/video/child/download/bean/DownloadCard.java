/*
 * Serializable card that groups download entries under a name and key, with a video count, total
 * size and creation time used for ordering.
 */
package com.velreren.video.child.download.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadCard implements Serializable, Comparable<DownloadCard> {

    public static final String DOWNLOADING_CARD_KEY = "正在缓存";

    private static final long serialVersionUID = 1L;

    public ArrayList<DownloadObjectExt> downloadExtList;

    public DownloadObjectExt mRunningVideo;
    
    public String name;
    public String key;
    // 关联的视频个数
    public int videoSize;
    public boolean isEpisode;

    public long dirSize;

    public int createTime;

    public boolean isUnderDelete;

    public boolean isEpisode() {
        return isEpisode;
    }

    public boolean isUnderDelete() {
        return isUnderDelete;
    }

    public void setUnderDelete(boolean isUnderDelete) {
        this.isUnderDelete = isUnderDelete;
    }

    /**
     * Starts a card holding one entry, which is also the running video. The card takes its name
     * and size from that entry's download object and uses the given key.
     */
    public DownloadCard(DownloadObjectExt downloadingExt, String videoKey) {
        downloadExtList = new ArrayList<DownloadObjectExt>();
        downloadExtList.add(downloadingExt);
        mRunningVideo = downloadExtList.get(0);
        this.name = downloadingExt.getDownloadObj().fileName;
        this.key = videoKey;
        videoSize = 1;
        isEpisode = false;
        dirSize = downloadingExt.getDownloadObj().fileSize;
    }

    public DownloadCard() {

    }

    /**
     * Descending by createTime: if this is 5 and another is 9, the result is 4, so newer cards
     * sort first.
     */
    @Override
    public int compareTo(DownloadCard another) {
        return  another.createTime - createTime;
    }

}
