/*
 * Holds one game's configuration, its display fields plus a list of ToyDetail prizes, and carries
 * it between Android components through a Parcel. writeToParcel and the Parcel constructor are a
 * pair: they must write and read the same thirteen values in the same order. ToyDetail is nested
 * inside that stream through writeTypedList and its own CREATOR. Every value, numeric-looking ones
 * included, is stored as a String, so callers must parse or compare text.
 */
package com.velreren.video.child.catchdoll;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ToyGameEntity implements Parcelable {

    private String partner_code;
    private String toy_type;
    private String toy_type_name;
    private String toy_type_image;
    private String toy_type_top_image;
    /**
     * Scores and the colour are kept as raw strings, so parsing them, and handling null or
     * malformed values, falls to whoever reads them.
     */
    private String toy_score;
    private String toy_bg_color;
    /**
     * May be null. writeTypedList writes a null list as a marker and createTypedArrayList turns it
     * back into null, so null survives a round trip instead of becoming an empty list.
     */
    private List<ToyDetail> toyDetailInfos;
    /**
     * This field and the four after it have getters but no setters. In this class only the Parcel
     * constructor assigns them, so an instance built with the no-argument constructor returns null
     * for all five.
     */
    private String entity_toy_resource;
    private String entity_toy_desc;
    private String entity_toy_bg;
    private String toy_get_score;
    private String entity_toy_remain;

    /**
     * Leaves every field null. It has to be declared explicitly because declaring the Parcel
     * constructor removes the implicit default one.
     */
    public ToyGameEntity() {
    }

    public String getEntity_toy_bg() {
        return entity_toy_bg;
    }

    public String getEntity_toy_desc() {
        return entity_toy_desc;
    }

    public String getEntity_toy_remain() {
        return entity_toy_remain;
    }

    public String getEntity_toy_resource() {
        return entity_toy_resource;
    }

    public String getPartner_code() {
        return partner_code;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this entity.
     */
    public List<ToyDetail> getToyDetailInfos() {
        return toyDetailInfos;
    }

    public String getToy_bg_color() {
        return toy_bg_color;
    }

    public String getToy_get_score() {
        return toy_get_score;
    }

    public String getToy_score() {
        return toy_score;
    }

    public String getToy_type() {
        return toy_type;
    }

    public String getToy_type_image() {
        return toy_type_image;
    }

    public String getToy_type_name() {
        return toy_type_name;
    }

    public String getToy_type_top_image() {
        return toy_type_top_image;
    }

    public void setPartner_code(String partner_code) {
        this.partner_code = partner_code;
    }

    public void setToyDetailInfos(List<ToyDetail> toyDetailInfos) {
        this.toyDetailInfos = toyDetailInfos;
    }

    public void setToy_bg_color(String toy_bg_color) {
        this.toy_bg_color = toy_bg_color;
    }

    public void setToy_score(String toy_score) {
        this.toy_score = toy_score;
    }

    public void setToy_type(String toy_type) {
        this.toy_type = toy_type;
    }

    public void setToy_type_image(String toy_type_image) {
        this.toy_type_image = toy_type_image;
    }

    public void setToy_type_name(String toy_type_name) {
        this.toy_type_name = toy_type_name;
    }

    public void setToy_type_top_image(String toy_type_top_image) {
        this.toy_type_top_image = toy_type_top_image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.partner_code);
        dest.writeString(this.toy_type);
        dest.writeString(this.toy_type_name);
        dest.writeString(this.toy_type_image);
        dest.writeString(this.toy_type_top_image);
        dest.writeString(this.toy_score);
        dest.writeString(this.toy_bg_color);
        // Each element is written by ToyDetail.writeToParcel after a size count, so ToyDetail's
        // own field order is also part of this entity's format.
        dest.writeTypedList(this.toyDetailInfos);
        dest.writeString(this.entity_toy_resource);
        dest.writeString(this.entity_toy_desc);
        dest.writeString(this.entity_toy_bg);
        dest.writeString(this.toy_get_score);
        dest.writeString(this.entity_toy_remain);
    }

    /**
     * Mirrors writeToParcel field by field. It is meant to be reached through CREATOR with a
     * Parcel positioned at the start of data written by that method.
     */
    protected ToyGameEntity(Parcel in) {
        this.partner_code = in.readString();
        this.toy_type = in.readString();
        this.toy_type_name = in.readString();
        this.toy_type_image = in.readString();
        this.toy_type_top_image = in.readString();
        this.toy_score = in.readString();
        this.toy_bg_color = in.readString();
        // Rebuilds the list through ToyDetail.CREATOR as a new ArrayList. The read must stay
        // between toy_bg_color and entity_toy_resource to match the write order.
        this.toyDetailInfos = in.createTypedArrayList(ToyDetail.CREATOR);
        this.entity_toy_resource = in.readString();
        this.entity_toy_desc = in.readString();
        this.entity_toy_bg = in.readString();
        this.toy_get_score = in.readString();
        this.entity_toy_remain = in.readString();
    }

    /**
     * The platform looks up this static field to unparcel instances; newArray supplies typed
     * arrays when a Parcel reads an array of this type.
     */
    public static final Creator<ToyGameEntity> CREATOR = new Creator<ToyGameEntity>() {
        @Override
        public ToyGameEntity createFromParcel(Parcel source) {
            return new ToyGameEntity(source);
        }

        @Override
        public ToyGameEntity[] newArray(int size) {
            return new ToyGameEntity[size];
        }
    };

    /**
     * Static, so it can be created and unparcelled without an outer instance. ToyListAdapter binds
     * one per row and reads toy_id, toy_name, toy_is_rare and the image fields.
     */
    public static class ToyDetail implements Parcelable {

        private String toy_id;
        private String toy_name;
        private String toy_eng_name;
        private String toy_image;
        /**
         * A rarity code kept as text; ToyListAdapter treats "1" and "2" specially and any other
         * value as an ordinary toy.
         */
        private String toy_is_rare;
        private String toy_probability;
        private String have_rare_toy;
        private String have_toy_num;
        /**
         * Has a getter but no setter; in this class only the Parcel constructor fills it.
         */
        private String toy_box_img;

        public ToyDetail() {
        }

        public String getHave_rare_toy() {
            return have_rare_toy;
        }

        public String getHave_toy_num() {
            return have_toy_num;
        }

        public String getToy_box_img() {
            return toy_box_img;
        }

        public String getToy_eng_name() {
            return toy_eng_name;
        }

        public String getToy_id() {
            return toy_id;
        }

        public String getToy_image() {
            return toy_image;
        }

        public String getToy_is_rare() {
            return toy_is_rare;
        }

        public String getToy_name() {
            return toy_name;
        }

        public String getToy_probability() {
            return toy_probability;
        }

        public void setHave_rare_toy(String have_rare_toy) {
            this.have_rare_toy = have_rare_toy;
        }

        public void setHave_toy_num(String have_toy_num) {
            this.have_toy_num = have_toy_num;
        }

        public void setToy_eng_name(String toy_eng_name) {
            this.toy_eng_name = toy_eng_name;
        }

        public void setToy_id(String toy_id) {
            this.toy_id = toy_id;
        }

        public void setToy_image(String toy_image) {
            this.toy_image = toy_image;
        }

        public void setToy_is_rare(String toy_is_rare) {
            this.toy_is_rare = toy_is_rare;
        }

        public void setToy_name(String toy_name) {
            this.toy_name = toy_name;
        }

        public void setToy_probability(String toy_probability) {
            this.toy_probability = toy_probability;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.toy_id);
            dest.writeString(this.toy_name);
            dest.writeString(this.toy_eng_name);
            dest.writeString(this.toy_image);
            dest.writeString(this.toy_is_rare);
            dest.writeString(this.toy_probability);
            dest.writeString(this.have_rare_toy);
            dest.writeString(this.have_toy_num);
            dest.writeString(this.toy_box_img);
        }

        protected ToyDetail(Parcel in) {
            this.toy_id = in.readString();
            this.toy_name = in.readString();
            this.toy_eng_name = in.readString();
            this.toy_image = in.readString();
            this.toy_is_rare = in.readString();
            this.toy_probability = in.readString();
            this.have_rare_toy = in.readString();
            this.have_toy_num = in.readString();
            this.toy_box_img = in.readString();
        }

        public static final Creator<ToyDetail> CREATOR = new Creator<ToyDetail>() {
            @Override
            public ToyDetail createFromParcel(Parcel source) {
                return new ToyDetail(source);
            }

            @Override
            public ToyDetail[] newArray(int size) {
                return new ToyDetail[size];
            }
        };
    }
}
