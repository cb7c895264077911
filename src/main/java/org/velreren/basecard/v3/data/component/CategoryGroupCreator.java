package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CategoryGroup from a parcel.
 */
final class CategoryGroupCreator implements Parcelable.Creator<CategoryGroup> {

    @Override
    public CategoryGroup createFromParcel(Parcel source) {
        return new CategoryGroup(source);
    }

    @Override
    public CategoryGroup[] newArray(int size) {
        return new CategoryGroup[size];
    }
}
