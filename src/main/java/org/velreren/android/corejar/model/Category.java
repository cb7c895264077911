/*
 * Deprecated model of a video category, holding an id string, name, numeric index, leaf
 * categories, sort and page values. The id string is a base id optionally followed by comma
 * segments. Both setCategoryId overloads use pattern p to find the first comma segment and replace
 * it, or append when there is none. The name-and-id constructor uses this to strip that segment
 * before parsing _id. toStringArray hands the id, sort and page number to callers as one triple.
 */
package org.velreren.android.corejar.model;

import com.velreren.video.child.utils.StringUtils;

import logging.Logger2;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 影片分类实体。
 */
@Deprecated
public class Category implements Serializable {

    public static final int CATEGORY_INDEX_ID = 0;

    public static final int CATEGORY_INDEX_MOIVE = 1;

    public static final int CATEGORY_INDEX_3D = 10;

    public static final int CATEGORY_INDEX_QIYI = 102;

    public static final int CATEGORY_INDEX_NEW = 4998;

    public static final int CATEGORY_INDEX_SUPERHD = -2;

    public static final int CATEGORY_INDEX_TV = 2;

    public static final int CATEGORY_INDEX_TICKET = -100;

    public static final int CATEGORY_INDEX_AD = 20;

    public static final int CATEGORY_INDEX_DOCUMENTARY = 3;

    public static final int CATEGORY_INDEX_COMIC = 4;

    public static final int CATEGORY_INDEX_MUSIC = 5;

    public static final int CATEGORY_INDEX_VARIETY = 6;

    public static final int CATEGORY_INDEX_PICSUU = 1012;

    public static final int CATEGORY_INDEX_ENT = 7;

    public static final int CATEGORY_INDEX_GAME = 8;

    public static final int CATEGORY_INDEX_TRAVEL = 9;

    public static final int CATEGORY_INDEX_FASHION = 13;

    public static final int CATEGORY_INDEX_FASHION_VARIETY = 14;

    public static final int CATEGORY_INDEX_EDUCATION = 12;

    public static final int CATEGORY_INDEX_OPENCOURSES = 11;

    public static final int CATEGORY_INDEX_CHILD = 15;

    public static final int CATEGORY_INDEX_LIFE = 21;

    public static final int CATEGORY_INDEX_LIVE = 1017;

    public static final int CATEGORY_INDEX_FUNNY = 22;

    public static final int CATEGORY_INDEX_OTHER = 97;

    public static final int CATEGORY_INDEX_TEST = 99;

    // 微电影
    public static final int CATEGORY_INDEX_MICROFILM = 16;

    public static final int CATEGORY_INDEX_APP_RECOMMEND = -102;

    public static final int CATEGORY_INDEX_GAME_HOME_PAGE = -101;

    public static final int CATEGORY_INDEX_SPORTS = 17;

    public static final int CATEGORY_INDEX_OLYMPUS = 18;

    public static final int CATEGORY_INDEX_ECONOMIC = 24;

    public static final int CATEGORY_INDEX_INFORMATION = 25;

    public static final int CATEGORY_INDEX_CAR = 26;

    public static final int CATEGORY_INDEX_ORIGINAL = 27;

    public static final int CATEGORY_INDEX_WAR = 28;

    public static final int CATEGORY_INDEX_INFANT = 29;

    public static final int CATEGORY_INDEX_TECHNOLOGY = 30;

    public static final int CATEGORY_INDEX_TALK_SHOW = 31;

    public static final int CATEGORY_INDEX_HEALTHY = 32;

    public static final int CATEGORY_INDEX_WELFARE = 33;

    public static final int CATEGORY_INDEX_GUESS = 8194;

    public static final int CATEGORY_INDEX_VIPHOME = 94;

    public static final int CATEGORY_INDEX_WHOLE_MOVIE = 8191;

    public static final int CATEGORY_INDEX_HOT_SPOT = 8193;

    public static final int CATEGORY_INDEX_LOVE = 8195;

    public static final int CATEGORY_INDEX_BILLBOARD = 8192;

    public static final int CATEGORY_INDEX_HOTSPOT = 8196;

    public static final int CATEGORY_INDEX_FILM_NEWS = 8202;

    public static final int CATEGORY_INDEX_READ = 8204;

    public static final int CATEGORY_INDEX_DOLBY = 1015;

    public static final int CATEGORY_INDEX_GPS = 1023;

    public static final int CATEGORY_INDEX_SUBSCRIBE = 1024;

    public static final int CATEGORY_INDEX_BOTTOM_TIPS_ID = 1001;

    public static final int CATEGORY_INDEX_BIG_HEAD = 1025;

    public static final int CATEGORY_INDEX_VR = 1027;

    //VIP专区 1080
    public static final int CATEGORY_INDEX_1080P = 1014;
    /**
     * 分类id。自定义分类时，需在此填写所需分类id。
     */
    public String mCategoryId;

    /**
     * 分类名称。
     */
    public String mCategoryName;

    public String mLeafCategories = "";

    /**
     * Matches a comma followed by one or more letters, digits, spaces, ~, - or |; inside the
     * brackets | is literal and a comma ends the match, so in 1,5,6 only ,5 is found.
     */
    protected Pattern p = Pattern.compile(",[0-9a-zA-Z| |\\~|\\-]+");
    /**
     * 排序方式，默认为0。填2为按最后更新时间排序，（本库未开放按时间排序API）
     */
    @Deprecated
    public String mSort = "0";

    public String mPageNo = "1";

    /**
     * Numeric index, set directly by two constructors and parsed from the id string in the third.
     */
    public int _id;

    public Category(String categoryId, String categoryName, int index) {
        mCategoryId = categoryId;
        mCategoryName = categoryName;
        _id = index;
    }

    public Category(String categoryId, String categoryName, int index, String leafCategories) {
        mCategoryId = categoryId;
        mCategoryName = categoryName;
        _id = index;
        mLeafCategories = leafCategories;
    }

    /**
     * setCategoryId(0) removes the first comma segment before parsing, so an id of 2,5 leaves
     * mCategoryId 2 and _id 2, with -1 passed as toInt's default. categoryId must not be null
     * because the matcher runs on it. p is already compiled here because field initializers run
     * before the constructor body.
     */
    public Category(String categoryId, String categoryName) {
        mCategoryId = categoryId;
        mCategoryName = categoryName;
        setCategoryId(0);
        _id = StringUtils.toInt(this.mCategoryId, -1);
    }

    /**
     * Replaces the first comma segment of mCategoryId with all given ids, each led by a comma: 1,5
     * with {7, 8} becomes 1,7,8, and 1,5,6 becomes 1,7,8,6. With no segment the ids are appended,
     * so 1 becomes 1,7,8. An array that StringUtils.isEmpty reports as empty leaves the id
     * unchanged.
     */
    public void setCategoryId(String[] categoryIdArray) {
        if (StringUtils.isEmpty(categoryIdArray)) {
            return;
        }
        Logger2.logDebug("dragon", "setCategoryId start 1 this.mCategoryId : ", this.mCategoryId);
        String newCategoryIds = "";
        for (String categoryId : categoryIdArray) {
            newCategoryIds = newCategoryIds + "," + categoryId;
            Logger2.logDebug("dragon", "setCategoryId id : ", categoryId);
        }
        Matcher m = p.matcher(mCategoryId);
        if (m.find()) {
            // Only the first match is replaced.
            this.mCategoryId = this.mCategoryId.substring(0, m.start()) + newCategoryIds + this.mCategoryId.substring(m.end());
        } else {
            this.mCategoryId = this.mCategoryId + newCategoryIds;
        }
        Logger2.logDebug("dragon", "setCategoryId end 1 this.mCategoryId : ", this.mCategoryId);
    }

    /**
     * Same replacement for a single id, where 0 means remove: 2,9 with 3 becomes 2,3, with 0
     * becomes 2, and 2 with 0 stays 2.
     */
    public void setCategoryId(int categoryId) {
        Matcher m = p.matcher(mCategoryId);
        if (m.find()) {
            this.mCategoryId = this.mCategoryId.substring(0, m.start()) + ((categoryId != 0) ? "," + categoryId : "")
                    + this.mCategoryId.substring(m.end());
        } else {
            this.mCategoryId = this.mCategoryId + ((categoryId != 0) ? "," + categoryId : "");
        }
    }

    /**
     * Returns this so setPageNo and setSort can be chained.
     */
    public Category setPageNo(String pageNo) {
        this.mPageNo = pageNo;
        return this;
    }

    public Category setSort(String sort) {
        this.mSort = sort;
        return this;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("id::").append(this._id).append(", mCategoryId::").append(this.mCategoryId).append(", name::")
        .append(this.mCategoryName);
        return sb.toString();
    }

    /**
     * 转为String[]， 格式为：{分类Id, 影片排序规则[0是Default, 1是按更新时f间显示], 影片Pn}。
     * 现部份版本不支持按时间显示，故不建议使用。
     * @return
     */
    public String[] toStringArray() {
        // Order is id, sort, page; mSort defaults to 0 and mPageNo to 1.
        return new String[] { mCategoryId, mSort, mPageNo};
    }

}
