package com.baidu.ar.recg.fea;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a FeatureResource from a parcel written by writeToParcel.
 */
final class FeatureResource$1 implements Parcelable.Creator<FeatureResource> {
    /**
     * Reads exactly fifteen values in the order item1 to item15. A mismatch in count or order with
     * writeToParcel shifts every later field.
     */
    public FeatureResource readFromParcel(Parcel in) {
        FeatureResource instance = new FeatureResource();
        // The cast fails if the parcel holds a non-string value at this position. A null written
        // earlier comes back as null.
        instance.item1 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item2 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item3 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item4 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item5 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item6 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item7 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item8 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item9 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item10 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item11 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item12 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item13 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item14 = ((String) in.readValue(String.class.getClassLoader()));
        instance.item15 = ((String) in.readValue(String.class.getClassLoader()));
        return instance;
    }

    /**
     * Returns an array of nulls of the given size, as newArray requires.
     */
    public FeatureResource[] newFeatureArray(int size) {
        return new FeatureResource[size];
    }

    @Override
    public FeatureResource createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public FeatureResource[] newArray(int size) {
        return newFeatureArray(size);
    }
}
