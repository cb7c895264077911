/*
 * Holds pingback and statistics values as plain strings and carries them through a Parcel, through
 * Java serialization and into a readable toString dump. writeToParcel and the Parcel constructor
 * walk the nine fields in one identical order. PageStatistics calls both through super before its
 * own fields, so this block comes first in its parcel.
 */
package org.velreren.basecard.v3.data.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseStatistics implements Parcelable, Serializable{

    private static final long serialVersionUID = 1L;

	public String log;

    public String from_category_id;
    
    public String merge_send;

    public String pingback_interval;

    public String pb_str;

    public String bstp;

    public String s_itype;

    public String r_ttype;

    public String r_themeid;
    
    

	@Override
	public String toString() {
		return "BaseStatistics{log='" + log + "', from_category_id='" + from_category_id + "', merge_send='"
				+ merge_send + "', pingback_interval='" + pingback_interval + "', pb_str='" + pb_str + "', bstp='"
				+ bstp + "', s_itype='" + s_itype + "', r_ttype='" + r_ttype + "', r_themeid='" + r_themeid + "'}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(log);
		dest.writeString(from_category_id);
		dest.writeString(merge_send);
		dest.writeString(pingback_interval);
		dest.writeString(pb_str);
		dest.writeString(bstp);
		dest.writeString(s_itype);
		dest.writeString(r_ttype);
		dest.writeString(r_themeid);
	}
	
	public BaseStatistics(){}
	
	/**
	 * Protected so subclass constructors can call it. Each read must match the write at the same
	 * position in writeToParcel, or every later string shifts into the wrong field.
	 */
	protected BaseStatistics(Parcel in) {
		log = in.readString();
		from_category_id = in.readString();
		merge_send = in.readString();
		pingback_interval = in.readString();
		pb_str = in.readString();
		bstp = in.readString();
		s_itype = in.readString();
		r_ttype = in.readString();
		r_themeid = in.readString();
	}
	
}
