/*
 * Describes one background-music voice choice with its name, URL, id, source page and two UI flags
 * for selection and playback. As a Parcelable it is written field by field in writeToParcel and
 * read back in the same order by the Parcel constructor, which CREATOR calls.
 */
package com.velreren.video.child.book.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioBGM implements Parcelable {
    /**
     * Android looks up this static CREATOR by name to rebuild single objects and arrays from a
     * Parcel.
     */
    public static final Creator<AudioBGM> CREATOR = new Creator<AudioBGM>() {
        @Override
        public AudioBGM createFromParcel(Parcel source) {
            return new AudioBGM(source);
        }

        @Override
        public AudioBGM[] newArray(int size) {
            return new AudioBGM[size];
        }
    };
    private String voice_name;
    private String voice_url;
    private String voice_id;
    private String rpage;//入口来源
    /**
     * The selected and playing flags are parcelled too, so a rebuilt copy keeps the UI state of
     * the original.
     */
    private boolean isSelected;
    private boolean isPlaying;

    public String getVoice_name() {
        return voice_name;
    }

    public void setVoice_name(String voice_name) {
        this.voice_name = voice_name;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(String voice_id) {
        this.voice_id = voice_id;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Leaves every string null and both flags false until the setters run.
     */
    public AudioBGM() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voice_name);
        dest.writeString(this.voice_url);
        dest.writeString(this.voice_id);
        dest.writeString(this.rpage);
        // Booleans go in as one byte, 1 or 0, and come back as true for any nonzero byte.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must match the write order exactly; a field added on one side only shifts every later
     * value.
     */
    protected AudioBGM(Parcel in) {
        this.voice_name = in.readString();
        this.voice_url = in.readString();
        this.voice_id = in.readString();
        this.rpage = in.readString();
        this.isSelected = in.readByte() != 0;
        this.isPlaying = in.readByte() != 0;

    }
}
