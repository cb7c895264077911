/*
 * Holds one content or mission entry as decoded from server data, with nested Owner, Episode and
 * Detail records that are plain mutable holders with package-private fields. Its one behaviour is
 * compareTo, which parses the owner's id through StringUtils.parseIntOr, so sorting a list of
 * these orders items by numeric owner id and leaves equal ids in whatever order the sort keeps.
 * Mission entries reuse the same class: their codes and limit counts sit beside the content
 * fields, an Owner is reused for actionParams, and mission template values land in Detail.
 */
package app.item;

import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable data holder; ordering uses only the owner id, so items with equal owner ids compare
 * as equal, and a missing owner counts as id 0.
 */
public class TrackItem implements Comparable<TrackItem> {
    /**
     * The item's own id is a String and plays no part in ordering; only the owner's id does.
     */
    String id;
    String name;
    String category;
    String cover;
    int status;
    /**
     * Score, level and status are stored as given; nothing in this class reads score or level when
     * comparing or validating.
     */
    int score;
    long startTime;
    String desc;
    int level;
    long endTime;
    String label;
    /**
     * The owner is the sort key, so setting or replacing it changes where this item lands in a
     * sorted list.
     */
    Owner owner;
    /**
     * Starts as an empty ArrayList so getEpisodes on a fresh item returns a list, not null.
     * setEpisodes stores the reference it is given, so a list passed in stays shared with the
     * caller, and passing null makes getEpisodes return null.
     */
    List<Episode> episodes = new ArrayList<>();
    Detail detail;
    /**
     * Stored but not read by compareTo, so a list sorted through Comparable ignores this value.
     */
    int sortOrder;
    // Mission fields, as the mission list sends them.
    String templateCode;
    String verticalCode;
    String actionCode;
    String activityId;
    String typeCode;
    String channelCode;
    /**
     * The three limit counts and registerFirst are plain ints with no range checks; a value never
     * set stays 0.
     */
    int limitPerDay;
    int limitPerWeek;
    int limitTotal;
    int registerFirst;
    /** First entry of actionParams. */
    Owner actionParams;

    public String getTemplateCode() {
        return this.templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getVerticalCode() {
        return this.verticalCode;
    }

    public void setVerticalCode(String verticalCode) {
        this.verticalCode = verticalCode;
    }

    public String getActionCode() {
        return this.actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setLimitPerDay(int limitPerDay) {
        this.limitPerDay = limitPerDay;
    }

    public void setLimitPerWeek(int limitPerWeek) {
        this.limitPerWeek = limitPerWeek;
    }

    public void setLimitTotal(int limitTotal) {
        this.limitTotal = limitTotal;
    }

    public void setRegisterFirst(int registerFirst) {
        this.registerFirst = registerFirst;
    }

    /**
     * Returns the Owner stored by setActionParams, or null when none was set.
     */
    public Owner getActionParams() {
        return this.actionParams;
    }

    public void setActionParams(Owner actionParams) {
        this.actionParams = actionParams;
    }

    public String getCategory() {
        return this.category;
    }

    public Owner getOwner() {
        return this.owner;
    }

    public String getLabel() {
        return this.label;
    }

    public List<Episode> getEpisodes() {
        return this.episodes;
    }

    public int getStatus() {
        return this.status;
    }

    public String getCover() {
        return this.cover;
    }

    public String getName() {
        return this.name;
    }

    public Detail getDetail() {
        return this.detail;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getId() {
        return this.id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Replaces the whole list rather than copying into the existing one, so earlier references
     * from getEpisodes keep pointing at the old list.
     */
    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int compareTo(TrackItem other) {
        // Returns 0 when the other side is null; a missing owner counts as id 0.
        if (other != null) {
            // A non-numeric or missing owner id counts as 0, e.g. "abc" sorts with "0".
            int ownId = this.getOwner() != null ? StringUtils.parseIntOr(this.getOwner().getId(), 0) : 0;
            // Worked case: owner ids "12" and "7" parse to 12 and 7, so the result is positive and
            // this item sorts after the other. An owner of "abc" against a null owner gives 0 and
            // 0, so they compare equal.
            int otherId = other.getOwner() != null ? StringUtils.parseIntOr(other.getOwner().getId(), 0) : 0;
            // Integer.compare returns the sign directly, which avoids the overflow that
            // subtracting two large ids of opposite sign could cause.
            return Integer.compare(ownId, otherId);
        } else {
            return 0;
        }
    }

    /**
     * Serves both as the item's owner, whose id drives compareTo, and as the type of actionParams.
     * The id is a String, so non-numeric values are accepted here and only become 0 when compareTo
     * parses them.
     */
    public static class Owner {
        String id;
        String nameKey;
        String name;
        String value;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getId() {
            return this.id;
        }

        public void setNameKey(String nameKey) {
            this.nameKey = nameKey;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * One entry of the episodes list. Its id is a long, unlike the String ids used by TrackItem
     * and Owner, so callers must not mix the two kinds.
     */
    public static class Episode {
        String title;
        String cover;
        long duration;
        String summary;
        String url;
        /**
         * Primitive field, so an episode whose id was never set reads as 0 rather than null.
         */
        long id;
        String name;
        String value;
        String label;
        String detailId;

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getTitle() {
            return this.title;
        }

        public String getCover() {
            return this.cover;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }

    /**
     * Extra display data for an item (image, text, tag, link, extra, code and level) plus the
     * mission template values. Every field is stored exactly as set with no checks, and an int
     * left unset reads as 0.
     */
    public static class Detail {
        String code;
        int level;
        String extra;
        String tag;
        String text;
        String link;
        String image;
        // templateValuesMap of a mission.
        String tgActionKey;
        /**
         * An int, unlike the long times on TrackItem, so callers converting between the two must
         * widen or narrow explicitly.
         */
        int time;
        String albumId;
        String videoId;
        String cartoonActId;
        String cartoonTopicId;
        String cartoonTheme;

        public void setTgActionKey(String tgActionKey) {
            this.tgActionKey = tgActionKey;
        }

        public int getTime() {
            return this.time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getAlbumId() {
            return this.albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getVideoId() {
            return this.videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getCartoonActId() {
            return this.cartoonActId;
        }

        public void setCartoonActId(String cartoonActId) {
            this.cartoonActId = cartoonActId;
        }

        public String getCartoonTopicId() {
            return this.cartoonTopicId;
        }

        public void setCartoonTopicId(String cartoonTopicId) {
            this.cartoonTopicId = cartoonTopicId;
        }

        public String getCartoonTheme() {
            return this.cartoonTheme;
        }

        public void setCartoonTheme(String cartoonTheme) {
            this.cartoonTheme = cartoonTheme;
        }

        public String getImage() {
            return this.image;
        }

        public String getText() {
            return this.text;
        }

        public String getTag() {
            return this.tag;
        }

        public int getLevel() {
            return this.level;
        }

        public String getLink() {
            return this.link;
        }

        public String getExtra() {
            return this.extra;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }
}
