/*
 * Groups category leaves under a sub-category id and name, on top of the fields inherited from
 * ITEM, with the leaves taken from the JSON key items. Parceling writes the ITEM part first and
 * then subId, subName and the leaf list, and the Parcel constructor reads them back in the same
 * order.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecard.v3.data.element.CategoryLeaf;

/**
 * Object to specify a categroy leafs
 * Structure：
 *_wlist {
 *      block; _woa_block
 *      sub_id:
 *      sub_name:
 *      items{_woa_general_category}
 *}
 */
public class CategoryGroup extends ITEM implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;
    public static final Creator<CategoryGroup> CREATOR = new CategoryGroupCreator();

    /**
     * sub-categroy ID
     */
    public String subId;

    /**
     * sub-categroy name
     */
    public String subName;

    /**
     * list contains CategoryLeaf
     */
    @SerializedName("items")
    public List<CategoryLeaf> categoryLeafList;

    /**
     * Prints only this class's own fields; the inherited ITEM state is not shown.
     */
    @Override
    public String toString() {
        return "CategoryGroup{" +
                "subId='" + subId + '\'' +
                ", subName='" + subName + '\'' +
                ", categoryLeafList=" + categoryLeafList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.subId);
        dest.writeString(this.subName);
        dest.writeTypedList(this.categoryLeafList);
    }

    public CategoryGroup() {
    }

    protected CategoryGroup(Parcel in) {
        super(in);
        this.subId = in.readString();
        this.subName = in.readString();
        // Each leaf is rebuilt through CategoryLeaf.CREATOR, and a list written as null comes back
        // null.
        this.categoryLeafList = in.createTypedArrayList(CategoryLeaf.CREATOR);
    }
}
