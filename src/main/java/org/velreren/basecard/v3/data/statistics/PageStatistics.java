/*
 * Extends BaseStatistics with six page-level strings for pingbacks. Both parcel directions hand
 * off to the parent first, so the nine inherited strings come before these six. The Parcel
 * constructor's read order mirrors writeToParcel exactly, and a field added to one must be added
 * to the other at the same position.
 */
package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PageStatistics extends BaseStatistics implements Parcelable, Serializable{

    private static final long serialVersionUID = 1L;

	public String rpage;

    public String s_docids;

    public String s_ct;

    public String ad_str;

    public String tunetype;

    public String no_show_pingback;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(rpage);
		dest.writeString(s_docids);
		dest.writeString(s_ct);
		dest.writeString(ad_str);
		dest.writeString(tunetype);
		dest.writeString(no_show_pingback);
	}
	
	public PageStatistics(){}
	
	protected PageStatistics(Parcel in) {
		super(in);
		rpage = in.readString();
		s_docids = in.readString();
		s_ct = in.readString();
		ad_str = in.readString();
		tunetype = in.readString();
		no_show_pingback = in.readString();
	}

	public static final Parcelable.Creator<PageStatistics> CREATOR = new PageStatisticsCreator();

}
