/*
 * Keeps the offline episode list for one player page, built from the finished downloads of an
 * album, and answers next, previous and by-index lookups on it through PlayerDataHelper.
 * fetchDataFromDownloadModule fills the list at most once; later calls return at once until
 * releaseData clears the list and the dataLoaded flag.
 */
package org.velreren.child.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.teldetix.video.utils.DownloadModuleHelper;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.datahelper.DataEventSystem;
import org.velreren.video.module.download.exbean.DownloadObject;

//current video is the item of the list and get next and previous by the current
public class LocalDataCenter {

    private List<_B> episodes = new ArrayList<_B>();
    private String cardName = "";

    /**
     * Reset to SINGLE_EPISODE at each fetch, then overwritten by each download in turn, so it ends
     * as the display type of the last one read; null after releaseData.
     */
    private DownloadObject.DisplayType displayType;
    private boolean dataLoaded = false;
    private int pageId = 0;

    public LocalDataCenter(int pageId) {
        this.pageId = pageId;
    }

    public String getCardName() {
        return cardName;
    }

    public List<_B> getEpisodes() {
        return episodes;
    }

    public DownloadObject.DisplayType getDisplayType() {
        return displayType;
    }

    /**
     * Wraps around: from the last episode this returns the first, and ids not in the list also
     * yield the first; a one-item list yields null.
     */
    public _B getNextVideo(String albumId, String tvId, boolean isClick) {
        return PlayerDataHelper.getNextVideoData(episodes, albumId, tvId, isClick);
    }

    public _B getPreVideo(String albumId, String tvId) {
        return PlayerDataHelper.getPreVideoData(episodes, albumId, tvId);
    }

    public void fetchDataFromDownloadModule(String albumId) {
        if (dataLoaded) {
            return;
        }
        episodes.clear();
        displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
        List<DownloadObject> objs = DownloadModuleHelper.getFinishedDownloadListByAlbumId(albumId);
        if (!StringUtils.isEmptyList(objs)) {
            for (int i = 0; i < objs.size(); i++) {
                DownloadObject obj = objs.get(i);
                // Each finished download becomes one _B whose click event carries the album and
                // episode ids used later by the next and previous matching, with title, subtitle
                // and formatted file size as its three meta texts.
                _B item = new _B();
                EVENT e = new EVENT();
                e.data = new EVENT.Data();
                e.data.album_id = obj.getAlbumId();
                e.data.tv_id = obj.getTVId();
                item.click_event = e;

                item._id = obj.getAlbumId();
                item.img = obj.imgUrl;
                ArrayList<TEXT> meta = new ArrayList<TEXT>();
                TEXT text = new TEXT();
                text.text = obj.text;
                TEXT text2 = new TEXT();
                text2.text = obj.subTitle;
                TEXT text3 = new TEXT();
                text3.text = StringUtils.byte2XB(obj.fileSize);
                meta.add(text);
                meta.add(text2);
                meta.add(text3);
                item.meta = meta;
                item.order = obj.episode;
                displayType = obj.displayType;
                episodes.add(item);

            }
            // Sorted by the comparator built from this center, so the list order, not the download
            // order, decides what plays next.
            Collections.sort(episodes, new EpisodeOrderComparator(this));
        }
        cardName = "离线选集";
        dataLoaded = true;
        // Event 7 is broadcast for this page even when no download was found, after cardName and
        // dataLoaded are set.
        DataEventSystem.broadcastEvent(7, null, this.pageId);
    }

    public boolean isEmpty() {
        return StringUtils.isEmptyList(episodes, 1);
    }

    public void releaseData() {
        episodes.clear();
        displayType = null;
        dataLoaded = false;
    }

    public void release() {
        releaseData();
    }

    public _B getVideoByIndex(int position) {
        return PlayerDataHelper.getVideoByIndex(episodes, position);
    }
}
