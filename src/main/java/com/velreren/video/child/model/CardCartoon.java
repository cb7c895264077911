/*
 * Holds one cartoon card's game data, moves it between Android components through Parcel, and
 * copies it through clone. CardCartoon nests two value holders, Other and GameBack, plus a
 * GameProgress. Its writeToParcel writes each one with writeParcelable, and its Parcel constructor
 * reads them back in the same order, so the two must always change together. Each nested type
 * follows the same pattern: a CREATOR whose createFromParcel calls the protected Parcel
 * constructor, and a writeToParcel that emits fields in exactly the order that constructor reads
 * them. clone copies the card and then gives the copy its own Other and GameBack.
 */
package com.velreren.video.child.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecore.card.model.Card;

/**
 * Only other, mGameBack, isLocked, isVipType, mGameProgress and mSequence travel through a Parcel.
 * isLastPos is not written, so a card rebuilt from a Parcel has isLastPos false whatever the
 * sender held.
 */
public class CardCartoon extends Card implements Parcelable, Serializable, Cloneable {
    public Other other;
    public boolean isLastPos;
    public boolean isLocked;
    public boolean isVipType;
    public GameProgress mGameProgress;
    public int mSequence;
    public GameBack mGameBack;
    /**
     * This is a raw Creator, so createFromParcel and newArray return Object. They only forward to
     * the typed helpers, which build a CardCartoon from the Parcel or an array of the given size
     * with every slot null.
     */
    public static final Creator<CardCartoon> CREATOR = new Creator() {
        public CardCartoon createCardCartoon(final Parcel in) {
            return new CardCartoon(in);
        }

        public CardCartoon[] createCardCartoonArray(final int size) {
            return new CardCartoon[size];
        }

        @Override
        public Object createFromParcel(final Parcel source) {
            return this.createCardCartoon(source);
        }

        @Override
        public Object[] newArray(final int size) {
            return this.createCardCartoonArray(size);
        }
    };

    public CardCartoon() {
    }

    /**
     * Reads in the exact order writeToParcel writes: other, mGameBack, isLocked, isVipType,
     * mGameProgress, mSequence. Each nested object is read with its own class's loader, and a null
     * written by writeParcelable comes back as null. A boolean is one byte, and any non-zero byte
     * reads as true.
     */
    protected CardCartoon(final Parcel in) {
        this.other = (Other)in.readParcelable(Other.class.getClassLoader());
        this.mGameBack = (GameBack)in.readParcelable(GameBack.class.getClassLoader());
        this.isLocked = in.readByte() != 0;
        this.isVipType = in.readByte() != 0;
        this.mGameProgress = (GameProgress)in.readParcelable(GameProgress.class.getClassLoader());
        this.mSequence = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.other, flags);
        dest.writeParcelable(this.mGameBack, flags);
        // true becomes byte 1 and false byte 0, which matches the != 0 test on read.
        dest.writeByte((byte)(this.isLocked ? 1 : 0));
        dest.writeByte((byte)(this.isVipType ? 1 : 0));
        dest.writeParcelable(this.mGameProgress, flags);
        dest.writeInt(this.mSequence);
    }

    @Override
    public CardCartoon clone() {
        try {
            // super.clone copies every field value, so for a moment the copy shares other and
            // mGameBack with this card; the next steps replace them with separate copies.
            // mGameProgress is not replaced, so both cards refer to the same GameProgress and a
            // change to it shows in both.
            final CardCartoon cartoon = (CardCartoon)super.clone();
            if (this.other != null) {
                cartoon.other = this.other.clone();
            }
            if (this.mGameBack != null) {
                cartoon.mGameBack = this.mGameBack.clone();
            }
            return cartoon;
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ten String fields, all carried through Parcel and copied by clone; any of them may be null.
     */
    public static class Other implements Parcelable, Serializable, Cloneable {
        public String dhw_English_gamehome_720;
        public String dhw_English_gamehome_1080;
        public String dhw_English_gameicon_1080;
        public String dhw_English_gameicon_720;
        public String dhw_game_title_1080;
        public String dhw_game_title_2048;
        public String is_vip;
        public String card_subject;
        public String game_material_crc;
        public String game_material_zip_url;
        public static final Creator<Other> CREATOR = new Creator() {
            public Other createOther(final Parcel in) {
                return new Other(in);
            }

            public Other[] createOtherArray(final int size) {
                return new Other[size];
            }

            @Override
            public Object createFromParcel(final Parcel source) {
                return this.createOther(source);
            }

            @Override
            public Object[] newArray(final int size) {
                return this.createOtherArray(size);
            }
        };

        /**
         * Shows only the two 720 fields, gamehome and gameicon. The other eight fields are left
         * out of the text.
         */
        public String toString() {
            return "dhw_English_gamehome_720=" + this.dhw_English_gamehome_720 + ",dhw_English_gameicon_720:" + this.dhw_English_gameicon_720;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.is_vip);
            dest.writeString(this.game_material_crc);
            dest.writeString(this.game_material_zip_url);
            dest.writeString(this.dhw_game_title_2048);
            dest.writeString(this.dhw_English_gamehome_720);
            dest.writeString(this.dhw_English_gamehome_1080);
            dest.writeString(this.dhw_English_gameicon_1080);
            dest.writeString(this.dhw_game_title_1080);
            dest.writeString(this.dhw_English_gameicon_720);
            dest.writeString(this.card_subject);
        }

        @Override
        public Other clone() {
            try {
                return (Other)super.clone();
            }
            catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected Other(final Parcel in) {
            this.is_vip = in.readString();
            this.game_material_crc = in.readString();
            this.game_material_zip_url = in.readString();
            this.dhw_game_title_2048 = in.readString();
            this.dhw_English_gamehome_720 = in.readString();
            this.dhw_English_gamehome_1080 = in.readString();
            this.dhw_English_gameicon_1080 = in.readString();
            this.dhw_game_title_1080 = in.readString();
            this.dhw_English_gameicon_720 = in.readString();
            this.card_subject = in.readString();
        }
    }

    /**
     * Holds twenty Strings and one int, mRandomNum. The public no-arg constructor leaves them all
     * null and 0, while the Parcel constructor fills every one of them.
     */
    public static class GameBack implements Parcelable, Serializable, Cloneable {
        public String game_back_blue1_720;
        public String game_back_blue1_1080;
        public String game_back_green1_720;
        public String game_back_green1_1080;
        public String game_back_pink1_720;
        public String game_back_pink1_1080;
        public String game_back_yellow1_720;
        public String game_back_yellow1_1080;
        public String game_back_blue2_720;
        public String game_back_blue2_1080;
        public String game_back_green2_720;
        public String game_back_green2_1080;
        public String game_back_pink2_720;
        public String game_back_pink2_1080;
        public String game_back_yellow2_720;
        public String game_back_yellow2_1080;
        public String dhw_english_gametxt1;
        public String dhw_english_gametxt2;
        public String dhw_english_picturetxt1;
        public String dhw_english_picturetxt2;
        public int mRandomNum;

        public static final Creator<GameBack> CREATOR = new Creator() {
            public GameBack createGameBack(final Parcel in) {
                return new GameBack(in);
            }

            public GameBack[] createGameBackArray(final int size) {
                return new GameBack[size];
            }

            @Override
            public Object createFromParcel(final Parcel source) {
                return this.createGameBack(source);
            }

            @Override
            public Object[] newArray(final int size) {
                return this.createGameBackArray(size);
            }
        };

        @Override
        public GameBack clone() {
            try {
                return (GameBack)super.clone();
            }
            catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.game_back_blue1_720);
            dest.writeString(this.game_back_blue1_1080);
            dest.writeString(this.game_back_blue2_720);
            dest.writeString(this.game_back_blue2_1080);
            dest.writeString(this.game_back_green1_720);
            dest.writeString(this.game_back_green1_1080);
            dest.writeString(this.game_back_green2_720);
            dest.writeString(this.game_back_green2_1080);
            dest.writeString(this.game_back_pink1_720);
            dest.writeString(this.game_back_pink1_1080);
            dest.writeString(this.game_back_pink2_720);
            dest.writeString(this.game_back_pink2_1080);
            dest.writeString(this.game_back_yellow1_720);
            dest.writeString(this.game_back_yellow1_1080);
            dest.writeString(this.game_back_yellow2_720);
            dest.writeString(this.game_back_yellow2_1080);
            dest.writeString(this.dhw_english_picturetxt1);
            dest.writeString(this.dhw_english_picturetxt2);
            dest.writeString(this.dhw_english_gametxt1);
            dest.writeString(this.dhw_english_gametxt2);
            dest.writeInt(this.mRandomNum);
        }

        /**
         * Mirrors writeToParcel read for read. For example, the third String read is
         * game_back_blue2_720, not game_back_green1_720 as the declaration order would suggest.
         */
        protected GameBack(final Parcel in) {
            this.game_back_blue1_720 = in.readString();
            this.game_back_blue1_1080 = in.readString();
            this.game_back_blue2_720 = in.readString();
            this.game_back_blue2_1080 = in.readString();
            this.game_back_green1_720 = in.readString();
            this.game_back_green1_1080 = in.readString();
            this.game_back_green2_720 = in.readString();
            this.game_back_green2_1080 = in.readString();
            this.game_back_pink1_720 = in.readString();
            this.game_back_pink1_1080 = in.readString();
            this.game_back_pink2_720 = in.readString();
            this.game_back_pink2_1080 = in.readString();
            this.game_back_yellow1_720 = in.readString();
            this.game_back_yellow1_1080 = in.readString();
            this.game_back_yellow2_720 = in.readString();
            this.game_back_yellow2_1080 = in.readString();
            this.dhw_english_picturetxt1 = in.readString();
            this.dhw_english_picturetxt2 = in.readString();
            this.dhw_english_gametxt1 = in.readString();
            this.dhw_english_gametxt2 = in.readString();
            this.mRandomNum = in.readInt();
        }

        public GameBack() {
        }
    }
}
