/*
 * Badge model built on Button that adds text, image, size, type and color strings plus two
 * optional style blocks read by Gson from "mark_show_control" and "icon_show_control". The icon
 * URL is taken first from img, then resolved from icon_n through IconSlib, and the first non-empty
 * result is cached in icon_url. The parcel holds the Element, Meta and Button fields first, then
 * this class's fields in a fixed order that the protected constructor mirrors. The nested
 * Attribute turns its string style values into a StyleSet only when convert is called, and that
 * set is neither parcelled nor serialized.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecore.utils.IconSlib;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;
import org.velreren.basecard.v3.style.StyleSet;
import org.velreren.basecard.v3.style.StyleType;
import org.velreren.basecard.v3.style.attribute.BackgroundColor;
import org.velreren.basecard.v3.style.attribute.BorderRadius;
import org.velreren.basecard.v3.style.attribute.Color;
import org.velreren.basecard.v3.style.attribute.FontSize;
import org.velreren.basecard.v3.style.attribute.FontStyle;
import org.velreren.basecard.v3.style.attribute.FontWeight;
import org.velreren.basecard.v3.style.attribute.Height;
import org.velreren.basecard.v3.style.attribute.InnerAlign;
import org.velreren.basecard.v3.style.attribute.Margin;
import org.velreren.basecard.v3.style.attribute.Padding;
import org.velreren.basecard.v3.style.attribute.TextLines;
import org.velreren.basecard.v3.style.attribute.Width;

public class Mark extends Button implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;
    public static final String MARK_KEY_TL = "lu_mark";
    public static final String MARK_KEY_TR = "ru_mark";
    public static final String MARK_KEY_BB = "bt_mark";
    public static final String MARK_KEY_CT = "ct_mark";
    public static final String MARK_KEY_BL = "ld_mark";
    public static final String MARK_KEY_BR = "rd_mark";

    public String t;                 //角标上的文字
    public String r_t;               //角标上的右文字
    public String img;               //角标的图片
    public String w;                 //角标的宽
    public String h;                 //角标的高
    public int type;                 //角标的type
    public String t_bg;              //角标的背景色
    public String t_color;           //角标的文本颜色
    /**
     * Starts true for instances made by new Mark(); Gson uses that constructor, so the flag stays
     * true when the JSON omits it. The parcel stores it as one byte, 1 for true.
     */
    public boolean effective=true; //角标当前是否可用
    @SerializedName(value="mark_show_control")
    public Mark.Attribute mark_attribute;
    @SerializedName(value="icon_show_control")
    public Mark.Attribute icon_attribute;

    public static final Creator<Mark> CREATOR = new Creator<Mark>() {
        @Override
        public Mark createFromParcel(Parcel source) {
            return new Mark(source);
        }

        @Override
        public Mark[] newArray(int size) {
            return new Mark[size];
        }
    };

    /**
     * Overrides Meta's lookup. An icon_url that is already set wins; otherwise a non-empty img is
     * copied into icon_url; otherwise icon_n is resolved through IconSlib, but only when
     * AppContext.context is set. Example: with icon_url null and img "x" the call returns "x", and
     * later calls keep returning "x" even if img changes. An empty IconSlib result is not stored,
     * so the next call tries again.
     */
    @Override
    public String getIconUrl() {
        if (StringUtils.isEmpty(icon_url)) {

            if (!StringUtils.isEmpty(img)) {
                icon_url = img;
            } else if (!StringUtils.isEmpty(icon_n) && AppContext.context != null) {
                String url = IconSlib.get(AppContext.context, icon_n, !CardDebug.isDebug());

                if (!StringUtils.isEmpty(url)) {
                    icon_url = url;
                    return icon_url;
                }
            }
        }
        return icon_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Mark() {
    }

    protected Mark(Parcel in) {
        super(in);
        // Reads the second copy of icon_n that writeToParcel puts right after Button's fields. It
        // must stay on both sides, or every later field read shifts.
        this.icon_n = in.readString();
        this.t = in.readString();
        this.r_t = in.readString();
        this.img = in.readString();
        this.w = in.readString();
        this.h = in.readString();
        this.type = in.readInt();
        this.t_bg = in.readString();
        this.t_color = in.readString();
        // Any non-zero byte reads back as true.
        this.effective = in.readByte() != 0;
        this.mark_attribute = in.readParcelable(Mark.Attribute.class.getClassLoader());
        this.icon_attribute = in.readParcelable(Mark.Attribute.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super writes the Element, Meta and Button fields in that chain, so everything written
        // here follows them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.icon_n);
        dest.writeString(this.t);
        dest.writeString(this.r_t);
        dest.writeString(this.img);
        dest.writeString(this.w);
        dest.writeString(this.h);
        dest.writeInt(this.type);
        dest.writeString(this.t_bg);
        dest.writeString(this.t_color);
        dest.writeByte(this.effective ? (byte) 1 : (byte) 0);
        // Either style block may be null; writeParcelable and readParcelable carry a null through
        // as null.
        dest.writeParcelable(this.mark_attribute, flags);
        dest.writeParcelable(this.icon_attribute, flags);
    }

    /**
     * Holds CSS-like style values as raw strings. convert maps each non-null one to a style object
     * keyed by StyleType.
     */
    public static class Attribute implements Parcelable,Serializable {

        public String width;
        public String height;
        public String color;
        public String background_color;
        public String inner_align;
        public String margin;
        public String font_size;
        public String padding;
        public String text_lines;
        public String border_radius;

        public String font_weight;
        public String font_style;

        public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
            @Override
            public Attribute createFromParcel(Parcel source) {
                return new Attribute(source);
            }

            @Override
            public Attribute[] newArray(int size) {
                return new Attribute[size];
            }
        };

        /**
         * Transient and never written to the parcel, so it is null after construction, after
         * either kind of copy, and until convert runs; getStyleSet returns null until then.
         */
        private transient StyleSet styleSet;

        public Attribute() {
        }

        /**
         * Creates the StyleSet only once, named by this object's toString, then calls addStyle for
         * each non-null field; an empty string still counts as present. A second call reuses the
         * same set and calls addStyle again for every non-null field.
         */
        public void convert(){
            if(styleSet == null){
                styleSet = new StyleSet(toString(),"");
            }
            if (width != null) {
                styleSet.addStyle(StyleType.WIDTH, Width.obtain("width",width));
            }
            if (height != null) {
                styleSet.addStyle(StyleType.HEIGHT, Height.obtain("height",height));
            }
            if (color != null) {
                styleSet.addStyle(StyleType.COLOR, Color.obtain("color",color));
            }
            if (background_color != null) {
                // Style names are passed with hyphens, for example background_color goes in as
                // "background-color".
                styleSet.addStyle(StyleType.BACK_COLOR, BackgroundColor.obtain("background-color",background_color));
            }
            if (inner_align != null) {
                styleSet.addStyle(StyleType.INNER_ALIGN, InnerAlign.obtain("inner-align",inner_align));
            }
            if (margin != null) {
                styleSet.addStyle(StyleType.MARGIN, Margin.obtain("margin",margin));
            }
            if (font_size != null) {
                styleSet.addStyle(StyleType.FONT_SIZE, FontSize.obtain("font-size",font_size));
            }
            if (padding != null) {
                styleSet.addStyle(StyleType.PADDING, Padding.obtain("padding",padding));
            }
            if (text_lines != null) {
                styleSet.addStyle(StyleType.TEXT_LINES, TextLines.obtain("text-lines",text_lines));
            }
            // These last three styles are built with constructors instead of obtain.
            if (border_radius != null) {
                styleSet.addStyle(StyleType.BORDER_RADIUS, new BorderRadius("border-radius",border_radius));
            }
            if (font_weight != null) {
                styleSet.addStyle(StyleType.FONT_WEIGHT, new FontWeight("font-weight",font_weight));
            }
            if (font_style != null) {
                styleSet.addStyle(StyleType.FONT_STYLE, new FontStyle("font-style",font_style));
            }
        }

        public StyleSet getStyleSet(){
            return styleSet;
        }

        /**
         * Includes every field, so two Attributes with equal values give their StyleSets the same
         * name in convert.
         */
        @Override
        public String toString() {
            return "Attribute{" +
                    "width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    ", color='" + color + '\'' +
                    ", background_color='" + background_color + '\'' +
                    ", inner_align='" + inner_align + '\'' +
                    ", margin='" + margin + '\'' +
                    ", font_size='" + font_size + '\'' +
                    ", padding='" + padding + '\'' +
                    ", text_lines='" + text_lines + '\'' +
                    ", font_weight='" + font_weight + '\'' +
                    ", font_style='" + font_style + '\'' +
                    ", border_radius='" + border_radius + '\'' +
                    '}';
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel order differs from the toString order, with border_radius before the font
            // fields; the constructor below follows this write order.
            dest.writeString(this.width);
            dest.writeString(this.height);
            dest.writeString(this.color);
            dest.writeString(this.background_color);
            dest.writeString(this.inner_align);
            dest.writeString(this.margin);
            dest.writeString(this.font_size);
            dest.writeString(this.padding);
            dest.writeString(this.text_lines);
            dest.writeString(this.border_radius);
            dest.writeString(this.font_weight);
            dest.writeString(this.font_style);
        }

        protected Attribute(Parcel in) {
            this.width = in.readString();
            this.height = in.readString();
            this.color = in.readString();
            this.background_color = in.readString();
            this.inner_align = in.readString();
            this.margin = in.readString();
            this.font_size = in.readString();
            this.padding = in.readString();
            this.text_lines = in.readString();
            this.border_radius = in.readString();
            this.font_weight = in.readString();
            this.font_style = in.readString();
        }
    }
}
