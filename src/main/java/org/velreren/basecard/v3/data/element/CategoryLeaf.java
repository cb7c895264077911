/*
 * Holds one node of a category tree with display settings: plain int flags and string colors.
 * Child nodes sit in categoryLeafList, which Gson fills from the JSON key "items". A node copies
 * itself through a Parcel by writing its fields in a fixed order, and the protected constructor
 * reads them back in that same order. Children are handled recursively through the shared CREATOR.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryLeaf implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public String leafId;
    public String leafName;
    public int defaultSelected;

    public int hideThumbnail;
    public int isIgnore;
    public int isSort;
    /**
     * Gson fills this from "items"; when the JSON has no such key the field stays null.
     */
    @SerializedName(value = "items")
    public List<CategoryLeaf> categoryLeafList;
    public String show_order;
    public String bg_color;
    public String font_color;
    public String selected_color;


    /**
     * Includes the child list, so printing one node prints its whole subtree.
     */
    @Override
    public String toString() {
        return "CategoryLeaf{" +
                "leafId='" + leafId + '\'' +
                ", leafName='" + leafName + '\'' +
                ", defaultSelected=" + defaultSelected +
                ", hideThumbnail=" + hideThumbnail +
                ", isIgnore=" + isIgnore +
                ", isSort=" + isSort +
                ", show_order='" + show_order + '\'' +
                ", categoryLeafList=" + categoryLeafList +
                ", bg_color='" + bg_color + '\'' +
                ", font_color='" + font_color + '\'' +
                ", selected_color='" + selected_color + '\'' +
                '}';
    }


    public static final Creator<CategoryLeaf> CREATOR = new Creator<CategoryLeaf>() {
        @Override
        public CategoryLeaf createFromParcel(Parcel source) {
            return new CategoryLeaf(source);
        }

        @Override
        public CategoryLeaf[] newArray(int size) {
            return new CategoryLeaf[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.leafId);
        dest.writeString(this.leafName);
        dest.writeInt(this.defaultSelected);
        dest.writeInt(this.hideThumbnail);
        dest.writeInt(this.isIgnore);
        dest.writeInt(this.isSort);
        dest.writeString(this.show_order);
        // Written after show_order, not in declaration order, and the constructor must read in
        // this exact sequence. writeTypedList calls writeToParcel on each child, so the whole
        // subtree is copied. A null list is read back as null by createTypedArrayList.
        dest.writeTypedList(this.categoryLeafList);
        dest.writeString(this.bg_color);
        dest.writeString(this.font_color);
        dest.writeString(this.selected_color);
    }

    public CategoryLeaf() {
    }

    protected CategoryLeaf(Parcel in) {
        this.leafId = in.readString();
        this.leafName = in.readString();
        this.defaultSelected = in.readInt();
        this.hideThumbnail = in.readInt();
        this.isIgnore = in.readInt();
        this.isSort = in.readInt();
        this.show_order = in.readString();
        this.categoryLeafList = in.createTypedArrayList(CategoryLeaf.CREATOR);
        this.bg_color = in.readString();
        this.font_color = in.readString();
        this.selected_color = in.readString();
    }
}
