/*
 * Display settings for a card layout, filled by Gson and carried through a Parcel. Gson reads the
 * background from the bg_img key. Both parcel directions use the same order: three ints, four
 * strings, slide_interval, then the nested background as a Parcelable.
 */
package org.velreren.basecard.v3.layout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.velreren.basecard.v3.data.element.Element;

public class ShowControl implements Parcelable,Serializable{

    public static final Creator<ShowControl> CREATOR = new ShowControlCreator();
	
	public int show_all;
	
	/**
	 * Starts at -1 rather than 0, so an instance built with the no-arg constructor keeps -1 until
	 * a value is assigned.
	 */
	public int show_num = -1;

	public int float_type;
	
	public String top_separate_style;
	
	public String bottom_separate_style;
	
	@SerializedName("bg_img")
	public Element.Background background;

	public String background_color;
	
	public String row_separate_style;
	
	public String show_state;
	
	public int slide_interval;
	
	public ShowControl(){}
	@Override
	public int describeContents() {
		return 0;
	}
	
	protected ShowControl(Parcel in) {
		show_all = in.readInt();
		show_num = in.readInt();
		float_type = in.readInt();
		top_separate_style = in.readString();
		bottom_separate_style = in.readString();
        row_separate_style = in.readString();
        background_color = in.readString();
        show_state = in.readString();
        slide_interval = in.readInt();
        // Reading with Element.Background's own class loader lets the nested Parcelable class be
        // found; a null background written by writeParcelable comes back as null.
        background = in.readParcelable(Element.Background.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(show_all);
		dest.writeInt(show_num);
		dest.writeInt(float_type);
		dest.writeString(top_separate_style);
		dest.writeString(bottom_separate_style);
		dest.writeString(row_separate_style);
        dest.writeString(background_color);
        dest.writeString(show_state);
        dest.writeInt(slide_interval);
        dest.writeParcelable(background, flags);
	}
	
}
