package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecore.utils.IconSlib;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;

/**
 * A corner mark; the MARK_KEY_ constants name the positions used as keys in an Image marks map.
 */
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
     * Defaults to true for a new object; JSON without the field leaves it as-is only when the
     * parser runs this initializer.
     */
    public boolean effective=true; //角标当前是否可用
    @SerializedName(value="mark_show_control")
    public Mark$Attribute mark_attribute;
    @SerializedName(value="icon_show_control")
    public Mark$Attribute icon_attribute;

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

    @Override
    public String getIconUrl() {
        // Caches the first non-empty result in icon_url, so later changes to img or icon_n are
        // ignored once it is set.
        if (StringUtils.isEmpty(icon_url)) {

            if (!StringUtils.isEmpty(img)) {
                // img wins over the icon_n lookup.
                icon_url = img;
            } else if (!StringUtils.isEmpty(icon_n) && AppContext.context != null) {
                // Needs an app context; without one, or when the lookup returns empty, icon_url
                // stays unset and the next call retries.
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

    /**
     * icon_n is parcelled a second time here after Meta already wrote it, so this read must stay
     * paired with the write below.
     */
    protected Mark(Parcel in) {
        super(in);
        this.icon_n = in.readString();
        this.t = in.readString();
        this.r_t = in.readString();
        this.img = in.readString();
        this.w = in.readString();
        this.h = in.readString();
        this.type = in.readInt();
        this.t_bg = in.readString();
        this.t_color = in.readString();
        // A single byte stands for the boolean; any non-zero value reads as true.
        this.effective = in.readByte() != 0;
        this.mark_attribute = in.readParcelable(Mark$Attribute.class.getClassLoader());
        this.icon_attribute = in.readParcelable(Mark$Attribute.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeParcelable(this.mark_attribute, flags);
        dest.writeParcelable(this.icon_attribute, flags);
    }
}
