package org.velreren.basecore.card.model.item;

import java.io.Serializable;
import java.util.List;

/**
 * A comment shown on a card: its text and times, who wrote it, its counters, what it is about,
 * where it comes from, and the replies to it.
 */
public class CommentInfo extends _ITEM {

    private static final long serialVersionUID = 1L;

    public String _id;
    public int addTime;
    public String content;
    public String contentId;
    public String customExt;
    public String location;
    public String filmInfo;
    public String keywords;
    public String relatedStar;
    public String starInfo;
    public int playTime;
    public String ppsResourceInfo;
    public String status;
    public String title;
    public String type;
    public String ugcVideoInfo;
    public String voiceUrl;
    public String voteInfo;
    /** How many replies came with the comment, before any were added locally. */
    public int orignalReplySize;

    public userInfo mUserInfo;
    public counterList mCounterList;
    public resourceInfo mResourceInfo;
    public sourceInfo mSourceInfo;
    public targetInfo mTargetInfo;
    public List<replayInfo> mReplayInfoList;
    /** The comment this one replies to. */
    public CommentInfo replySourceComment;

    /** The comment's author. */
    public static class userInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String uid;
        public String suid;
        public String uname;
        public String icon;
        public String gender;
        public String profileUrl;
        public boolean subAccount;
        public int uidType;
        public ppsVipInfo ppsVipInfo;
        public qiyiVipInfo qiyiVipInfo;
        public verifyInfo verifyInfo;
    }

    public static class ppsVipInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int vip_type;
    }

    public static class qiyiVipInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String level;
        public String status;
        public String type;
        public String vipType;
    }

    public static class verifyInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String spaceShowTemplate;
    }

    public static class counterList implements Serializable {
        private static final long serialVersionUID = 1L;
        public int likes;
        public int replies;
        public int downs;
        public int forwards;
    }

    /** What the comment is attached to. */
    public static class resourceInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String categoryId;
        public String detailUrl;
        public String qitanId;
        public String atUsers;
        public String imageInfo;
        public String mark;
        public String roleInfo;
        public String tvId;
        public String videoInfo;
    }

    public static class sourceInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String icon;
        public String link;
        public String text;
    }

    public static class targetInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String text;
        public String title;
        public String videoUrl;
    }

    /** One reply to the comment; index is its place in the list. */
    public static class replayInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public int index;
        public long addTime;
        public String appId;
        public String atNickNameUids;
        public String content;
        public String likes;
        public String mainContentId;
        public userInfo mUserInfo;
    }
}
