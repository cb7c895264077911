package org.velreren.video.module.collection.exbean;

import java.io.Serializable;

import org.velreren.video.module.playrecord.exbean.BaseData;

import identity.IdProvider;

/**
 * One collection ("qidan") entry: the collected album or video, as the collection server returns
 * it and the collection table stores it. subType says what was collected (1 album, 2 source,
 * 7 single video) and subKey/subkey is the id of that thing; an entry is identified by both.
 * The record carries the field names of both server versions (addtime/addTime, _pc/charge,
 * t_pc/purchaseType, subkey/subKey).
 */
public class QidanInfor implements Serializable, IdProvider, BaseData {

    private static final long serialVersionUID = 1L;

    /** A subscription reply: the operation it answers, the server code and, for lists, the items. */
    public static class BackData implements Serializable {
        private static final long serialVersionUID = 1L;

        public int operator;
        public String code;
        public java.util.List<QidanInfor> list;
        /** The reply's data text (the older handler's add/delete/clear/merge replies). */
        public String data;
    }

    /** A parsed collection list of the older handler: the items and the items with update reminders. */
    public static class ListData implements Serializable {
        private static final long serialVersionUID = 1L;

        public java.util.List<QidanInfor> mList;
        public java.util.List<QidanInfor> mListReminder;
    }

    /** One parsed entry of the older handler's list: the item, and its reminder form if it has one. */
    public static class QidanInforData implements Serializable {
        private static final long serialVersionUID = 1L;

        public QidanInfor mQidanInfor;
        public QidanInfor mQidanInforReminder;
    }

    /** Update reminder of a collected series: the newest episode. */
    public static class Reminder implements Serializable {
        private static final long serialVersionUID = 1L;

        /** Whether the reminder is shown (1) or not. */
        public int mpd;
        public String albumId;
        public String tvId;
        public int cid = -1;
        public String videoName;
        public long videoPlayTime = -1;
        public int videoOrder = -1;
        public String albumPic;
        public String remind_words;
        public String tvFocus;
        public String tvName;
    }

    public String albumId;
    public String tvId;
    public String albumName;
    public String videoName;
    public String tvFocus;
    public String videoDuration;
    public int videoOrder = -1;
    public int channelId = -1;

    /** What was collected: 1 album, 2 source, 7 single video. */
    public int subType;
    public String subkey;
    public String subKey;

    /** Collection time (seconds from the server, milliseconds when collected locally). */
    public long addtime;
    public long addTime;
    public long updateTime;
    public long videoPlayTime = -1;

    public int _pc;
    public int t_pc;
    public int charge;
    public int purchaseType;

    public String img;
    public String img220_124;
    public String imageUrl;
    public String albumImageUrl;
    public String videoImageUrl;
    public String coverTitle;

    public int allSet;
    public int isSeries;
    public int rank;
    public int updatedEpisodeCount;
    public int videoType;
    public int panorama;
    public int status = -1;
    public int ugc;
    public String vv;
    public String uploader;
    public String feedId;
    public String sourceId;
    public boolean isPaid;
    public String extraInfo;

    public boolean hasReminder;
    public Reminder reminder;

    /**
     * A web page or web game collected from the web container: its business type, page URL,
     * title, description and cover, when it was collected (seconds) and, for an uploader's page,
     * the uploader's name, avatar and uid.
     */
    public int businessType;
    public long createTime;
    public String pageUrl;
    public String title;
    public String desc;
    public String coverImg;
    public String nickname;
    public String profilePic;
    public long uploaderUid;

    public QidanInfor() {
    }

    /** The entry's key: its sub type and the collected id, e.g. "1_202456301". */
    public String getID() {
        String key = subKey != null && !subKey.isEmpty() ? subKey : subkey;
        return subType + "_" + key;
    }

    @Override
    public String toString() {
        return "QidanInfor{" + getID() + ", albumId=" + albumId + ", tvId=" + tvId + ", name=" + albumName + "}";
    }

    /** A collection added on this device and waiting to be added in the cloud. */
    public static class AddedCollectionToSync implements Serializable, IdProvider, BaseData {
        public long addtime;
        public int subType;
        public String subkey;
        public int channelId = -1;

        /** Same key as the collection itself: sub type and collected id. */
        public String getID() {
            return subType + "_" + subkey;
        }

        @Override
        public String toString() {
            return "AddedCollectionToSync{" + getID() + ", addtime=" + addtime + ", channelId=" + channelId + "}";
        }
    }

    /** A collection deleted on this device and waiting to be deleted in the cloud. */
    public static class DeletedCollectionToSync implements Serializable, IdProvider, BaseData {
        public int subType;
        public String subkey;

        /** Same key as the collection itself: sub type and collected id. */
        public String getID() {
            return subType + "_" + subkey;
        }

        @Override
        public String toString() {
            return "DeletedCollectionToSync{" + getID() + "}";
        }
    }
}
