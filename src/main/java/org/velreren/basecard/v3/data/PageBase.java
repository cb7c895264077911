package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecard.v3.data.statistics.PageStatistics;
import org.velreren.basecard.v3.data.statistics.PageStatisticsGetter;
import org.velreren.basecard.v3.page.CacheConfig;
import com.velreren.video.child.utils.StringUtils;
import cache.CacheTimestampSetter;

/**
 * page infomation cell
 * <pre>
 * Structure：
 *_page_base{
 *  title（status_bar)
 *  page_t:
 *  page_st:
 *  latest_layouts:
 *  has_next:
 *  next_url:
 *}
 *</pre>
 */
public class PageBase implements Parcelable, Serializable, PageStatisticsGetter, CacheConfig, CacheTimestampSetter {

    private static final long serialVersionUID = 1L;
    public static final Creator<PageBase> CREATOR = new PageBaseCreator();

    /**
     * page name  or channel name
     */
    public String page_name;

    /**
     * page type
     */
    public String page_t;

    /**
     * page sub type
     */
    public String page_st;


    public String layout_files;

    /**
     * the card object for title bar
     */
    public Card title_bar;

    /**
     * whether refresh is disabled
     */
    public int disable_refresh;

    /**
     * the list of LayoutVersion
     */
    public List<LayoutVersion> latest_layouts;

    /**
     * page data expire time
     */
    public int exp_time;

    /**
     * 1: has more data to load
     */
    public int has_next;

    /**
     * statistics object for page
     */
    @SerializedName("statistics")
    public PageStatistics pageStatistics;

    /**
     * next request data url
     */
    public String next_url;

    /**
     * Transient and not parceled, so this is lost when the page base is rebuilt.
     */
    private transient long cacheTimestamp;

    /**
     * get page id by page_t and page_st.
     *
     * @return page_t:page_st, or page_t if page_st is empty
     */
    public String getPageId() {
        // For example, page_t "a" with page_st "b" gives "a:b", and with page_st null or empty it
        // gives "a". A null page_t is joined as the text "null" when page_st is set.
        return !StringUtils.isEmpty(page_st) ? page_t + ":" + page_st : page_t;
    }

    @Override
    public PageStatistics getStatistics() {
        return pageStatistics;
    }

    @Override
    public long getCacheTimestamp() {
        return 0;
    }

    @Override
    public void setCacheTimestamp(long cache_time) {
        cacheTimestamp = cache_time;
    }

    @Override
    public int getExpireTime() {
        return exp_time;
    }

    /**
     * judge the result to have data for the next request ?
     *
     * @return true have data; false no data.
     */
    public boolean getHasNext() {
        // Only the value 1 means more data. 0, 2 or any other value reads as false.
        return has_next == 1;
    }

    /**
     * get page number.
     *
     * @return page number.
     */
    public int getPageNum() {
        return mPageNum;
    }

    /**
     * set page number
     *
     * @param pageNum page Number
     */
    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }


    /**
     * Transient and not parceled, so a PageBase rebuilt from a Parcel or deserialized reports page
     * 0 until setPageNum is called.
     */
    private transient int mPageNum;


    @Override
    public String toString() {
        return "PageBase{" +
                "page_name='" + page_name + '\'' +
                ", page_t='" + page_t + '\'' +
                ", page_st='" + page_st + '\'' +
                ", layout_files='" + layout_files + '\'' +
                ", title_bar=" + title_bar +
                ", disable_refresh=" + disable_refresh +
                ", latest_layouts=" + latest_layouts +
                ", exp_time=" + exp_time +
                ", has_next=" + has_next +
                ", pageStatistics=" + pageStatistics +
                ", next_url='" + next_url + '\'' +
                ", cacheTimestamp=" + cacheTimestamp +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or moving a field here without the same change there shifts every later
     * read. A null latest_layouts list comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.page_name);
        dest.writeString(this.page_t);
        dest.writeString(this.page_st);
        dest.writeString(this.layout_files);
        dest.writeParcelable(this.title_bar, flags);
        dest.writeInt(this.disable_refresh);
        dest.writeTypedList(this.latest_layouts);
        dest.writeInt(this.exp_time);
        dest.writeInt(this.has_next);
        dest.writeParcelable(this.pageStatistics, flags);
        dest.writeString(this.next_url);
    }

    public PageBase() {
    }

    protected PageBase(Parcel in) {
        this.page_name = in.readString();
        this.page_t = in.readString();
        this.page_st = in.readString();
        this.layout_files = in.readString();
        // title_bar is a Card, so Card's class loader is used to find its creator.
        this.title_bar = in.readParcelable(Card.class.getClassLoader());
        this.disable_refresh = in.readInt();
        this.latest_layouts = in.createTypedArrayList(LayoutVersion.CREATOR);
        this.exp_time = in.readInt();
        this.has_next = in.readInt();
        this.pageStatistics = in.readParcelable(PageStatistics.class.getClassLoader());
        this.next_url = in.readString();
    }
}
