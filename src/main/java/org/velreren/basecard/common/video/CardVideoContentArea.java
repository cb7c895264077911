/*
 * One area code for a piece of content, filled either from a JSON object by parse or from a
 * Parcel. CardVideoBuyInfo keeps a list of these to match against the current area mode and to
 * build a display string of areas.
 */
package org.velreren.basecard.common.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.basecore.utils.ResourceUtils;
import org.velreren.context.QyContext;

public class CardVideoContentArea implements Parcelable,Serializable {

    public String area;
    @Override
    public String toString() {
        return "ContentArea{" +
                "area='" + area + '\'' +
                '}';
    }

    /**
     * When area matches one of the literals tested, returns text from the app's string resources
     * through QyContext.appContext. Otherwise it returns an empty string, and a null area also
     * lands there because equalsIgnoreCase(null) is false.
     */
    public String getAreaStr(){
        if("".equalsIgnoreCase(area)){
            return QyContext.appContext.
                    getString(ResourceUtils.getStringId(""));
        }else if("".equalsIgnoreCase(area)){
            return  QyContext.appContext.
                    getString(ResourceUtils.getStringId(""));

        }else {
            return "";
        }
    }

    /**
     * A missing "area" key yields an empty string instead of null. The JSON object itself must not
     * be null.
     */
    public static CardVideoContentArea parse(JSONObject jsonObject){
        CardVideoContentArea contentArea=new CardVideoContentArea();

        contentArea.area=jsonObject.optString("area","");

        return contentArea;
    }

    public static final Parcelable.Creator<CardVideoContentArea> CREATOR = new ContentAreaCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written, read back by the Parcel constructor in the same way.
        dest.writeString(this.area);
    }

    public CardVideoContentArea() {
    }

    protected CardVideoContentArea(Parcel in) {
        this.area = in.readString();
    }
}
