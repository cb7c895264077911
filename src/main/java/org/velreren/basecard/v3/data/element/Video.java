/*
 * Describes a video element of a card. Gson fills it from JSON, with images, buttons and metas
 * taken from the keys given in @SerializedName, and it is passed between Android components as a
 * Parcel. The parcel holds the parent Element's fields first and then this class's fields in a
 * fixed order. The Parcel constructor reads them back in that same order, so writeToParcel and
 * that constructor must change together.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Video extends Element implements Parcelable,Serializable{

    private static final long serialVersionUID = 1L;

	public String title;
    public String slide_play;
    public String continue_play;
    public String history_read;
    public String history_write;
    public String history_write_delay;
    public String need_vv;
    public String bitstream;
    public String localPath;
    public String size;
    public int duration;

    @SerializedName("images")
    public List<Image> imageItemList;


    @SerializedName("buttons")
    public List<Button> buttonItemList;

    @SerializedName("metas")
    public List<Meta> metaItemList;
    
    /**
     * Transient, so Java serialization leaves it out, and the parcel methods never touch it
     * either; after unparcelling it stays null until something assigns it.
     */
    public transient  HashMap<String,List<Button>> buttonItemMap;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(slide_play);
        dest.writeString(continue_play);
        dest.writeString(history_read);
        dest.writeString(history_write);
        dest.writeString(history_write_delay);
        dest.writeString(need_vv);
        dest.writeString(bitstream);
        dest.writeString(localPath);
        dest.writeString(size);
        dest.writeInt(duration);
	    // A null list is written as a marker that createTypedArrayList turns back into null, so an
	    // absent list stays absent after the round trip.
	    dest.writeTypedList(imageItemList);
	    dest.writeTypedList(buttonItemList);
	    dest.writeTypedList(metaItemList);
	}
	
	public Video(){}
	
	protected Video(Parcel in) {
		super(in);
	    title = in.readString();
	    slide_play = in.readString();
	    continue_play = in.readString();
	    history_read = in.readString();
	    history_write = in.readString();
	    history_write_delay = in.readString();
	    need_vv = in.readString();
	    bitstream = in.readString();
	    localPath = in.readString();
	    size = in.readString();
	    duration = in.readInt();
	    imageItemList = in.createTypedArrayList(Image.CREATOR);
	    buttonItemList = in.createTypedArrayList(Button.CREATOR);
	    metaItemList = in.createTypedArrayList(Meta.CREATOR);
	}

	public static final Parcelable.Creator<Video> CREATOR = new VideoCreator();
    
}
