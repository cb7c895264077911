/*
 * Holds a cast video's path, title, state, duration and rate so they can travel through an Android
 * Parcel. writeToParcel writes the fields in a fixed order and the Parcel constructor reads them
 * back in that same order, so the two must change together. CREATOR is the hook the platform uses
 * to rebuild instances.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

import keep.KeepAnnotation;

@KeepAnnotation
public class CastVideoState implements Parcelable {
	public String path;
	public String title;
	public int state;
	public long duration;
	public String rate;

	public CastVideoState(String path, String title, int state, long duration, String rate) {
		this.path = path;
		this.title = title;
		this.state = state;
		this.duration = duration;
		this.rate = rate;
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	public String toString() {
		return "CastVideoState [path=" + path + ", title=" + title + ", state=" + state + ", duration=" + duration
				+ ", rate =" + rate + "]";
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.state);
		dest.writeLong(this.duration);
		dest.writeString(this.rate);
		dest.writeString(this.path);
		dest.writeString(this.title);
	}
	public static final Parcelable.Creator<CastVideoState> CREATOR = new Parcelable.Creator<CastVideoState>() {
		@Override
		public CastVideoState createFromParcel(Parcel source) {
			return new CastVideoState(source);
		}

		@Override
		public CastVideoState[] newArray(int size) {
			return new CastVideoState[size];
		}
	};
	
	
	/**
	 * The defaults set first (state 3, zero duration, empty strings) are all overwritten by the
	 * reads below. A null string written by writeToParcel comes back as null, not as "".
	 */
	protected CastVideoState(Parcel p) {
		this.state = 3;
		this.duration = 0L;
		this.rate = "";
		this.path = "";
		this.title = "";
		// The reads must mirror the write order: int, long, then rate, path and title; any
		// mismatch misreads every later field.
		this.state = p.readInt();
		this.duration = p.readLong();
		this.rate = p.readString();
		this.path = p.readString();
		this.title = p.readString();
	}

}
