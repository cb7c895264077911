/*
 * Holds fifteen string fields and moves them through Android's Parcel mechanism. Setters fill the
 * fields, writeToParcel writes all fifteen in order from item1 to item15, and CREATOR reads them
 * back in that same order into a fresh instance, so the two sequences must stay in step. Each
 * value is written with its type tag, so null fields survive the round trip.
 */
package com.baidu.ar.recg.fea;

import android.os.Parcel;
import android.os.Parcelable;

public class FeatureResource implements Parcelable {

    /**
     * Android finds this field by the name CREATOR when it unparcels the class, so renaming or
     * removing it breaks reading. It rebuilds a FeatureResource from a parcel written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<FeatureResource> CREATOR = new Parcelable.Creator<FeatureResource>() {
        // Reads the fields in the exact order writeToParcel wrote them; swapping two lines would
        // silently put one field's string into another, and adding a field on only one side would
        // shift every later read.
        public FeatureResource readFromParcel(Parcel in) {
            FeatureResource instance = new FeatureResource();
            // readValue reads back the type tag that writeValue stored, so a null item comes back
            // as null; the cast holds because writeToParcel only writes these String fields.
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

        public FeatureResource[] newFeatureArray(int size) {
            return new FeatureResource[size];
        }

        // Android calls this when unparceling a single instance; it only delegates to
        // readFromParcel.
        @Override
        public FeatureResource createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        // Android uses this to size arrays of this type when it unparcels a typed array; the
        // entries start as null.
        @Override
        public FeatureResource[] newArray(int size) {
            return newFeatureArray(size);
        }
    };

    /**
     * These fields are package-private, so CREATOR's reader and other classes in this package can
     * assign them directly without the setters; all of them start as null.
     */
    String item1;
    String item2;
    String item3;
    String item4;
    String item5;
    String item6;
    String item7;
    String item8;
    String item9;
    String item10;
    String item11;
    String item12;
    String item13;
    String item14;
    String item15;

    public String getItem1() {
        return item1;
    }

    public void setItem1(String Item1) {
        this.item1 = Item1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String Item2) {
        this.item2 = Item2;
    }

    public String getItem3() {
        return item3;
    }

    public void setItem3(String Item3) {
        this.item3 = Item3;
    }

    public void setItem4(String Item4) {
        this.item4 = Item4;
    }

    /**
     * Zero says the parcel holds no file descriptors, which fits because every field is a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setItem5(String Item5) {
        this.item5 = Item5;
    }

    public void setItem6(String Item6) {
        this.item6 = Item6;
    }

    public void setItem7(String Item7) {
        this.item7 = Item7;
    }

    public void setItem8(String Item8) {
        this.item8 = Item8;
    }

    public void setItem9(String Item9) {
        this.item9 = Item9;
    }

    public void setItem10(String Item10) {
        this.item10 = Item10;
    }

    public void setItem11(String Item11) {
        this.item11 = Item11;
    }

    public void setItem12(String Item12) {
        this.item12 = Item12;
    }

    public void setItem13(String Item13) {
        this.item13 = Item13;
    }

    public void setItem14(String Item14) {
        this.item14 = Item14;
    }

    public void setItem15(String Item15) {
        this.item15 = Item15;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout, and readFromParcel must mirror it field
        // for field.
        dest.writeValue(item1);
        dest.writeValue(item2);
        dest.writeValue(item3);
        dest.writeValue(item4);
        dest.writeValue(item5);
        dest.writeValue(item6);
        dest.writeValue(item7);
        dest.writeValue(item8);
        dest.writeValue(item9);
        dest.writeValue(item10);
        dest.writeValue(item11);
        dest.writeValue(item12);
        dest.writeValue(item13);
        dest.writeValue(item14);
        dest.writeValue(item15);
    }

}
