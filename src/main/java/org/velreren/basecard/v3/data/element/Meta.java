/*
 * Text element model that adds to Element the raw text, extra attributes, icon fields and a list
 * of styled spans; the parsed lines go in the transient richText. The emptiness checks combine
 * text, spans and the icon URL. getIconUrl resolves icon_n through IconSlib on demand and caches
 * the result. The parcel adds these fields after Element's, and Button and Mark append theirs
 * after this.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.v3.style.text.RichText;
import org.velreren.basecore.utils.IconSlib;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;

public class Meta extends Element implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public transient RichText richText;    //解析处理后的富文本lines

    public String text;  //解析处理前的文本内容
    public String extra_type;
    public Map<String, String> extra_attrs;
    public String icon_class;
    /**
     * Either JSON name lands here; getIconUrl uses it only while icon_url is empty.
     */
    @SerializedName(value = "icon_n", alternate = {"n"})
    public String icon_n;
    protected String icon_url;//采用IconSlib索引
    public int icon_pos;
    @SerializedName(value = "spans")
    public List<MetaSpan> metaSpanList;

    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel source) {
            return new Meta(source);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };


    /**
     * True only when text is empty and CollectionUtils.isEmptyArray reports the span list empty,
     * so a Meta with spans but no text is not empty.
     */
    public boolean isEmptyText() {
        return TextUtils.isEmpty(text) && CollectionUtils.isEmptyArray(metaSpanList);
    }

    /**
     * Calls getIconUrl, so an emptiness check may run the IconSlib lookup and fill icon_url as a
     * side effect.
     */
    public boolean isEmpty() {
        return isEmptyText() && TextUtils.isEmpty(getIconUrl());
    }

    /**
     * Resolves only when icon_url is empty, icon_n is set and AppContext.context is not null. A
     * non-empty result is cached; an empty one is not, so the lookup repeats on later calls.
     * Otherwise icon_url is returned as it is, possibly null.
     */
    public String getIconUrl() {
        if (StringUtils.isEmpty(icon_url)
                && !StringUtils.isEmpty(icon_n)
                && AppContext.context != null) {
            String url = IconSlib.get(AppContext.context, icon_n, !CardDebug.isDebug());
            if (!StringUtils.isEmpty(url)) {
                icon_url = url;
            }
        }
        return icon_url;
    }

    public void setIconUrl(String icon_url) {
        this.icon_url = icon_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
        dest.writeString(this.extra_type);
        if (this.extra_attrs == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.extra_attrs.size());
            for (Map.Entry<String, String> entry : this.extra_attrs.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        dest.writeString(this.icon_class);
        // Both the cached icon_url and icon_n are carried, so a copy need not repeat the lookup.
        dest.writeString(this.icon_url);
        dest.writeString(this.icon_n);
        dest.writeInt(this.icon_pos);
        // A null span list comes back as null. Spans are written without their transient
        // parentNode, so the reader gets spans with no parent link.
        dest.writeTypedList(this.metaSpanList);
    }

    public Meta() {
    }

    protected Meta(Parcel in) {
        super(in);
        this.text = in.readString();
        this.extra_type = in.readString();
        int extraAttrsSize = in.readInt();
        this.extra_attrs = new HashMap<String, String>(extraAttrsSize);
        for (int i = 0; i < extraAttrsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.extra_attrs.put(key, value);
        }
        this.icon_class = in.readString();
        this.icon_url = in.readString();
        this.icon_n = in.readString();
        this.icon_pos = in.readInt();
        this.metaSpanList = in.createTypedArrayList(MetaSpan.CREATOR);
    }
}
