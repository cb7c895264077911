/*
 * Holds one parsed page response: a PageBase header, a list of Card objects and a KvPair, which
 * Gson fills from the JSON keys base, cards and kv_pair. Statistics are read through the page
 * base, and a caching layer can stamp a time on the page through setCacheTimestamp. The page can
 * be passed as a Parcel, and writeToParcel and the Parcel constructor must handle the five fields
 * in the same order.
 */
package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecard.v3.data.statistics.PageStatistics;
import org.velreren.basecard.v3.data.statistics.PageStatisticsGetter;
import cache.CacheTimestampSetter;

/**
 * the object represent the page request completely
 * <pre>
 * Structure：
 *page{
 * _page_base
 * [
 * _list{_card}
 * ]
 * }
 *</pre>
 */
public class Page implements Parcelable, Serializable, PageStatisticsGetter, CacheTimestampSetter {

    private static final long serialVersionUID = 1L;
    public static final Creator<Page> CREATOR = new PageCreator();

    @SerializedName("kv_pair")
    public KvPair kvPair;

    public String code;

    public String req_sn;

    /**
     * page base object
     */
    @SerializedName("base")
    public PageBase pageBase;

    /**
     * card objects list in a page
     */
    @SerializedName("cards")
    public List<Card> cardList;

    /**
     * Transient, so Gson and Java serialization skip it, and writeToParcel does not write it
     * either; a page rebuilt from a Parcel reads 0 here.
     */
    private transient long cacheTimeStamp;

    @Override
    public PageStatistics getStatistics() {
        // Delegates to the page base, so a page with no base returns null instead of throwing.
        return pageBase != null ? pageBase.getStatistics() : null;
    }

    public long getCacheTimestamp() {
        return cacheTimeStamp;
    }

    @Override
    public void setCacheTimestamp(long cache_time) {
        cacheTimeStamp = cache_time;
    }

    @Override
    public String toString() {
        // Prints the number of cards instead of the cards themselves, and a null list shows as 0.
        return "Page{" +
                "code='" + code + '\'' +
                ", req_sn='" + req_sn + '\'' +
                ", pageBase=" + pageBase +
                ", cardList=" + (cardList == null ? 0 : cardList.size()) +
                ", cacheTimeStamp=" + cacheTimeStamp +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.req_sn);
        dest.writeParcelable(this.pageBase, flags);
        dest.writeTypedList(this.cardList);
        dest.writeParcelable(this.kvPair, flags);
    }

    public Page() {
    }

    protected Page(Parcel in) {
        this.code = in.readString();
        this.req_sn = in.readString();
        this.pageBase = in.readParcelable(PageBase.class.getClassLoader());
        this.cardList = in.createTypedArrayList(Card.CREATOR);
        this.kvPair = in.readParcelable(KvPair.class.getClassLoader());
    }
}
