/*
 * A parcelable value object for one medal record, holding its progress counts, display texts,
 * links and completion state. Callers fill it through the setters, read it through the getters and
 * three predicates, and pass it between Android components as a Parcel. writeToParcel and the
 * protected Parcel constructor form a pair that must write and read the same fields in the same
 * order, and CREATOR is how the platform reaches that constructor.
 */
package com.velreren.video.child.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.util6.TextHelper;

public class MedalResult implements Parcelable {
    /**
     * Android looks up this static field to rebuild instances; createFromParcel hands the Parcel
     * to the protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<MedalResult> CREATOR = new Creator<MedalResult>() {
        @Override // android.os.Parcelable.Creator
        public MedalResult createFromParcel(Parcel source) {
            return new MedalResult(source);
        }

        @Override // android.os.Parcelable.Creator
        public MedalResult[] newArray(int size) {
            return new MedalResult[size];
        }
    };
    private int completeCount;
    private String description;
    private int flag;
    private String jumpUrl;
    private String medalIcon;
    private int medalId;
    private String medalName;
    private String medalType;
    private int progress;
    private String pictureUrl;
    private String resourceType;
    private String subtitle;
    private String targetId;
    private String title;
    private int medalLevel;
    private int totalCount;
    private int completeFlag;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setMedalLevel(int medalLevel) {
        this.medalLevel = medalLevel;
    }

    public void setMedalType(String medalType) {
        this.medalType = medalType;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMedalIcon(String path) {
        this.medalIcon = path;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMedalType() {
        return this.medalType;
    }

    public int getMedalLevel() {
        return this.medalLevel;
    }

    public String getMedalName() {
        return this.medalName;
    }

    public int getCompleteCount() {
        return this.completeCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    /**
     * Builds the text by string concatenation, so an id of 42 gives "42" and an unset id gives
     * "0".
     */
    public String getMedalIdText() {
        return this.medalId + "";
    }

    public String getDescription() {
        return this.description;
    }

    public String getResourceType() {
        return this.resourceType;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * True only when resourceType matches "video" and medalType contains "album_" anywhere, so
     * "album_gold" and "x_album_1" both qualify; the short-circuit && means contains runs only
     * after the isNullString check has passed.
     */
    public boolean isAlbumMedal() {
        return TextHelper.contentEquals(this.resourceType, "video") && !TextHelper.isNullString(this.medalType) && this.medalType.contains("album_");
    }

    /**
     * Any nonzero value counts as completed, so 1 and -1 both give true, while the default of 0
     * gives false.
     */
    public boolean isCompleted() {
        return this.completeFlag != 0;
    }

    public boolean hasTitle() {
        return !TextHelper.isNullString(this.title);
    }

    @Override
    public String toString() {
        // Only six of the fields appear here, so two objects with the same text may still differ
        // in links, icons or flags.
        return "MedalResult{completeCount=" + this.completeCount + ", totalCount=" + this.totalCount + ", medal_type='" + this.medalType + "', medal_name='" + this.medalName + "', title='" + this.title + "', targetId='" + this.targetId + "'}";
    }

    /**
     * Leaves every int at 0 and every String at null until the setters run.
     */
    public MedalResult() {
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.completeCount);
        dest.writeInt(this.totalCount);
        dest.writeString(this.resourceType);
        dest.writeString(this.medalType);
        dest.writeString(this.medalIcon);
        dest.writeString(this.medalName);
        dest.writeInt(this.medalLevel);
        dest.writeInt(this.progress);
        dest.writeInt(this.flag);
        dest.writeInt(this.completeFlag);
        dest.writeString(this.description);
        dest.writeString(this.subtitle);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.title);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.targetId);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, starting with completeCount and
     * totalCount and ending with targetId; any change to one method needs the same change in the
     * other.
     */
    protected MedalResult(Parcel in) {
        this.completeCount = in.readInt();
        this.totalCount = in.readInt();
        this.resourceType = in.readString();
        this.medalType = in.readString();
        this.medalIcon = in.readString();
        this.medalName = in.readString();
        this.medalLevel = in.readInt();
        this.progress = in.readInt();
        this.flag = in.readInt();
        this.completeFlag = in.readInt();
        this.description = in.readString();
        this.subtitle = in.readString();
        this.pictureUrl = in.readString();
        this.title = in.readString();
        this.jumpUrl = in.readString();
        this.targetId = in.readString();
    }

    public String getMedalIcon() {
        return this.medalIcon;
    }
}
