package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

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

/**
 * Style values for a mark or its icon, turned into a StyleSet by convert().
 */
public class Mark$Attribute implements Parcelable,Serializable {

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

    public static final Creator<Mark$Attribute> CREATOR = new Creator<Mark$Attribute>() {
        @Override
        public Mark$Attribute createFromParcel(Parcel source) {
            return new Mark$Attribute(source);
        }

        @Override
        public Mark$Attribute[] newArray(int size) {
            return new Mark$Attribute[size];
        }
    };

    /**
     * Transient and never parcelled, so convert() must run again after any copy.
     */
    private transient StyleSet styleSet;

    public Mark$Attribute() {
    }

    /**
     * Calling this twice reuses the same StyleSet and adds each style again; only fields that are
     * not null are added.
     */
    public void convert(){
        if(styleSet == null){
            // The name is toString(), so it reflects the field values at first conversion only.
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
        if (border_radius != null) {
            // These last three are built directly instead of through obtain.
            styleSet.addStyle(StyleType.BORDER_RADIUS, new BorderRadius("border-radius",border_radius));
        }
        if (font_weight != null) {
            styleSet.addStyle(StyleType.FONT_WEIGHT, new FontWeight("font-weight",font_weight));
        }
        if (font_style != null) {
            styleSet.addStyle(StyleType.FONT_STYLE, new FontStyle("font-style",font_style));
        }
    }

    /**
     * Null until convert() has run.
     */
    public StyleSet getStyleSet(){
        return styleSet;
    }

    @Override
    public String toString() {
        // Also serves as the StyleSet name, so changing this text changes that name.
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

    /**
     * The twelve strings are read in the same order writeToParcel wrote them.
     */
    protected Mark$Attribute(Parcel in) {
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
