/*
 * Carries a key, uid, data string, album_id and an in-progress position through Parcel and Java
 * serialization. Parcel carries only those five values, in the order key, uid, data, album_id,
 * mInProgressPos. writeToParcel writes them and the protected constructor, the only one declared,
 * reads them back in the same order. The three lookup maps are transient and never parceled, so on
 * a rebuilt instance they are null until set again.
 */
package com.velreren.video.child.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import java.io.Serializable;
import java.util.ArrayList;

public class GameProgress implements Parcelable, Serializable, Cloneable {
    public String key;
    public String uid;
    public String data;
    public String album_id = "";
    /**
     * mIds is not parceled but is kept by Java serialization, since ArrayList is Serializable and
     * the field is not transient.
     */
    public ArrayList<String> mIds;
    public transient SimpleArrayMap<String, Integer> mIdsToCardPos;
    public transient SimpleArrayMap<String, Integer> mIdsToScore;
    private int mInProgressPos;
    private transient SimpleArrayMap<String, Integer> mGameIdsPos;
    public static final Creator<GameProgress> CREATOR = new Creator() {
        public GameProgress createGameProgress(final Parcel in) {
            return new GameProgress(in);
        }

        public GameProgress[] createGameProgressArray(final int size) {
            return new GameProgress[size];
        }

        @Override
        public Object createFromParcel(final Parcel source) {
            return this.createGameProgress(source);
        }

        @Override
        public Object[] newArray(final int size) {
            return this.createGameProgressArray(size);
        }
    };

    public int getInProgressPos() {
        return this.mInProgressPos;
    }

    public void setInProgressPos(final int inProgressPos) {
        this.mInProgressPos = inProgressPos;
    }

    public SimpleArrayMap<String, Integer> getGameIdsPos() {
        // Returns the stored map itself, so a caller that changes it changes this object's state.
        return this.mGameIdsPos;
    }

    public void setGameIdsPos(final SimpleArrayMap<String, Integer> gameIdsPos) {
        this.mGameIdsPos = gameIdsPos;
    }

    public int describeContents() {
        return 0;
    }

    public boolean isEnableStudy(final String gameId) {
        // Returns true for every gameId, null included; the argument is never read.
        return true;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.key);
        dest.writeString(this.uid);
        dest.writeString(this.data);
        dest.writeString(this.album_id);
        dest.writeInt(this.mInProgressPos);
    }

    protected GameProgress(final Parcel in) {
        this.key = in.readString();
        this.uid = in.readString();
        this.data = in.readString();
        // Overwrites the "" default from the field initializer, so a null written for album_id
        // reads back as null.
        this.album_id = in.readString();
        this.mInProgressPos = in.readInt();
    }
}
