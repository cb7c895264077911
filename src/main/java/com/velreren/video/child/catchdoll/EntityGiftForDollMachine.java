/*
 * Holds one gift shown in the doll machine popup. Gson fills its five string fields by name from
 * the gift list JSON, getters expose them, and the Parcelable methods write and read them in one
 * fixed order.
 */
package com.velreren.video.child.catchdoll;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 娃娃机礼物入参
 */
public class EntityGiftForDollMachine implements Parcelable {
    private String entity_toy_img;
    private String entity_toy_id;
    private String entity_toy_title;
    private String rpage;
    private String entity_toy_count;

    public String getEntity_toy_count() {
        return entity_toy_count;
    }

    public String getEntity_toy_id() {
        return entity_toy_id;
    }

    public String getEntity_toy_img() {
        return entity_toy_img;
    }

    public String getEntity_toy_title() {
        return entity_toy_title;
    }

    public String getRpage() {
        return rpage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them; changing one order
     * without the other mixes up the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.entity_toy_img);
        dest.writeString(this.entity_toy_id);
        dest.writeString(this.entity_toy_title);
        dest.writeString(this.rpage);
        dest.writeString(this.entity_toy_count);
    }

    /**
     * No-argument constructor that Gson can use to create items before filling their fields.
     */
    public EntityGiftForDollMachine() {
    }

    protected EntityGiftForDollMachine(Parcel in) {
        this.entity_toy_img = in.readString();
        this.entity_toy_id = in.readString();
        this.entity_toy_title = in.readString();
        this.rpage = in.readString();
        this.entity_toy_count = in.readString();
    }

    public static final Parcelable.Creator<EntityGiftForDollMachine> CREATOR = new Parcelable.Creator<EntityGiftForDollMachine>() {
        @Override
        public EntityGiftForDollMachine createFromParcel(Parcel source) {
            return new EntityGiftForDollMachine(source);
        }

        @Override
        public EntityGiftForDollMachine[] newArray(int size) {
            return new EntityGiftForDollMachine[size];
        }
    };
}
