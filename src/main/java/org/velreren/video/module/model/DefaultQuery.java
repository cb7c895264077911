/*
 * A hot-word entry holding the query, an optional display text, a jump URL, several plain string
 * attributes, an order, suggest info and an optional ShowStyleInfo with an icon and two colors.
 * The getters decide what to show: the display text falls back to the query, and the colors are
 * returned only when the style has no icon. Parceling writes query before display_query, the
 * reverse of their declaration order, and the Parcel constructor reads in that same order.
 */
package org.velreren.video.module.model;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

/**
 * 热词实体
 */
@KeepAnnotation
public class DefaultQuery implements Parcelable {
    public static final Creator<DefaultQuery> CREATOR = new Creator<DefaultQuery>() {
        @Override
        public DefaultQuery createFromParcel(Parcel in) {
            return new DefaultQuery(in);
        }

        @Override
        public DefaultQuery[] newArray(int size) {
            return new DefaultQuery[size];
        }
    };
    /**
     * 当前显示的热词
     */
    public String display_query;
    /**
     * 查询的热词
     */
    public String query;
    /**
     * 跳转地址
     */
    public String url;
    public String type;
    public String bucket;
    public String show_reason;
    public ShowStyleInfo show_style_info;
    public int order;
    public String str_suggest_info;

    public DefaultQuery() {
    }

    public String getBg() {
        // The background color is returned only when a style exists and its icon is null or empty.
        // Example: icon "" with background "red" returns "red". With icon "a.png", or with no
        // style at all, it returns "".
        if (this.show_style_info != null && ("".equals(this.show_style_info.icon) || this.show_style_info.icon == null)) {
            return this.show_style_info.backgroundColor;
        }

        return "";
    }

    public String getFontColor() {
        // Follows the same rule as getBg: an icon wins over colors, so the font color is returned
        // only when the icon is missing or empty.
        if (this.show_style_info != null && ("".equals(this.show_style_info.icon) || this.show_style_info.icon == null)) {
            return this.show_style_info.fontColor;
        }
        return "";
    }

    public String getIcon() {
        // Returns the icon as stored, which may be null even though a style exists. The empty
        // string is returned only when there is no style.
        if (this.show_style_info != null) {
            return this.show_style_info.icon;
        }
        return "";
    }

    public String getShowQuery() {
        // Falls back to query when the display text is null or empty. Example: display_query ""
        // with query "abc" gives "abc". If both are null, the result is null.
        if (display_query == null || display_query.isEmpty()) {
            return query;
        }
        return display_query;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "DefaultQuery{" +
                "query='" + query + '\'' +
                ", display_query='" + display_query + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", bucket='" + bucket + '\'' +
                ", show_reason='" + show_reason + '\'' +
                ", show_style_info=" + show_style_info +
                ", order=" + order +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // query is written first, ahead of display_query, and the Parcel constructor relies on
        // this order.
        dest.writeString(this.query);
        dest.writeString(this.display_query);
        dest.writeString(this.url);
        dest.writeString(this.type);
        dest.writeString(this.bucket);
        dest.writeString(this.show_reason);
        // A null style is written as a null marker and read back as null.
        dest.writeParcelable(this.show_style_info, flags);
        dest.writeInt(this.order);
        dest.writeString(this.str_suggest_info);
    }

    public DefaultQuery(String display_query, String query, String bucket, String url,
                        String type, String show_reason, String icon,
                        String backgroundColor, String fontColor,
                        int order, String str_suggest_info) {
        this.display_query = display_query;
        this.query = query;
        this.bucket = bucket;
        this.url = url;
        this.type = type;
        this.show_reason = show_reason;
        // Always creates a style object, even when icon and both colors are null. In that case
        // getBg and getFontColor return the null color fields rather than "".
        this.show_style_info = new ShowStyleInfo(icon, backgroundColor, fontColor);
        this.order = order;
        this.str_suggest_info = str_suggest_info;
    }

    protected DefaultQuery(Parcel in) {
        this.query = in.readString();
        this.display_query = in.readString();
        this.url = in.readString();
        this.type = in.readString();
        this.bucket = in.readString();
        this.show_reason = in.readString();
        // Uses the nested class's loader so readParcelable can find its CREATOR.
        this.show_style_info = in.readParcelable(ShowStyleInfo.class.getClassLoader());
        this.order = in.readInt();
        this.str_suggest_info = in.readString();
    }

    /**
     * Holds the icon and the two color strings that the outer getters choose between. They are
     * parceled as three strings in declaration order.
     */
    public static class ShowStyleInfo implements Parcelable {
        public static final Creator<ShowStyleInfo> CREATOR = new Creator<ShowStyleInfo>() {
            @Override
            public ShowStyleInfo createFromParcel(Parcel in) {
                return new ShowStyleInfo(in);
            }

            @Override
            public ShowStyleInfo[] newArray(int size) {
                return new ShowStyleInfo[size];
            }
        };
        public String icon;
        public String backgroundColor;
        public String fontColor;

        public ShowStyleInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "ShowStyleInfo{" +
                    "icon_n='" + icon + '\'' +
                    ", background_color='" + backgroundColor + '\'' +
                    ", font_color='" + fontColor + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeString(this.backgroundColor);
            dest.writeString(this.fontColor);
        }

        public ShowStyleInfo(String icon, String backgroundColor, String fontColor) {
            this.icon = icon;
            this.backgroundColor = backgroundColor;
            this.fontColor = fontColor;
        }

        protected ShowStyleInfo(Parcel in) {
            // Reads in the same order writeToParcel wrote: icon, then background color, then font
            // color.
            this.icon = in.readString();
            this.backgroundColor = in.readString();
            this.fontColor = in.readString();
        }
    }

}
