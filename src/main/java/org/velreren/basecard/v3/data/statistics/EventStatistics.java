/*
 * Adds four string identifiers to the fields inherited from BlockStatistics and carries them
 * through a Parcel. The parent's data is written and read first through super, then the four
 * strings follow in matching order. CREATOR rebuilds instances from a Parcel.
 */
package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EventStatistics extends BlockStatistics implements Parcelable,Serializable {

    private static final long serialVersionUID = 1L;

	public String tcid;


    public String fc;


    public String docId;


    public String siteId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(tcid);
		dest.writeString(fc);
		dest.writeString(docId);
		dest.writeString(siteId);
	}
	
	public EventStatistics(){}
	
	protected EventStatistics(Parcel in) {
		super(in);
		tcid = in.readString();
		fc = in.readString();
		docId = in.readString();
		siteId = in.readString();
	}

	public static final Parcelable.Creator<EventStatistics> CREATOR = new EventStatisticsCreator();
}
