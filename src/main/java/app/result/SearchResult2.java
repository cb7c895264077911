/*
 * Parses a results payload that holds item entries with box coordinates, goods entries, and a
 * status code and message. parseFields walks "results" and "goodsResults", skips elements that are
 * not objects, and fills each entry through its own fill method. scoreItems and rangeBlocks are
 * created empty and nothing here fills them. isSameAs treats any two SearchResult2 objects as the
 * same, whatever they contain.
 */
package app.result;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult2 extends Result2 {

    public int statusCode;
    public String statusMsg;
    public List<ItemInfo> results;
    public List<GoodsItem> goods;
    public List<ScoreItem> scoreItems;
    public List<TimeRange> rangeBlocks;

    protected SearchResult2(float score) {
        this.results = new ArrayList();
        this.goods = new ArrayList();
        this.scoreItems = new ArrayList();
        this.rangeBlocks = new ArrayList();
        // The lists are created in the constructor, so they are non-null even when parse skips
        // parseFields.
        init(TYPE_RESULTS, score);
    }

    @Override  // app.result.Result2
    protected void parseFields(String detail) throws JSONException {
        JSONObject json = new JSONObject(detail);
        JSONArray resultArray = json.optJSONArray(JSON_RESULTS);
        JSONArray goodsArray = json.optJSONArray(JSON_GOODS_RESULTS);
        if (resultArray != null) {
            int i = 0;
            while (i < resultArray.length()) {
                // optJSONObject yields null for a non-object or null element. Such elements are
                // skipped, so the list can be shorter than the array.
                JSONObject itemJson = resultArray.optJSONObject(i);
                if (itemJson != null) {
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.fill(itemJson);
                    this.results.add(itemInfo);
                }
                i++;
            }
        }
        if (goodsArray != null) {
            int i = 0;
            while (i < goodsArray.length()) {
                JSONObject goodsJson = goodsArray.optJSONObject(i);
                if (goodsJson != null) {
                    GoodsItem goodsItem = new GoodsItem();
                    goodsItem.fill(goodsJson);
                    this.goods.add(goodsItem);
                }
                i++;
            }
        }
        // Missing status keys give 0 and "".
        this.statusCode = json.optInt(JSON_STATUS_CODE, 0);
        this.statusMsg = json.optString(JSON_STATUS_MSG, "");
    }

    @Override  // app.result.Result2
    protected boolean isSameAs(Result2 result2) {
        // Content is never compared, so equals between two of these is true whenever both have
        // this type code.
        return result2 != null && (result2 instanceof SearchResult2);
    }

    private static final String JSON_RESULTS = "results";
    private static final String JSON_GOODS_RESULTS = "goodsResults";
    private static final String JSON_STATUS_CODE = "statusCode";
    private static final String JSON_STATUS_MSG = "statusMsg";
    /**
     * Result2.parse uses this code to create this class.
     */
    public static final int TYPE_RESULTS = 12;

    public SearchResult2() {
        // The public constructor gives a default score of 90.
        this(90.0f);
    }

    /**
     * One detected entry: an integer box given by top, bottom, left and right, a type and status,
     * ids and images, and an optional raw item object.
     */
    public static class ItemInfo {
        public JSONObject item;
        public int type;
        public int top;
        public int bottom;
        public int left;
        public int right;
        public int status;
        public String id;
        public String image;
        public String avatarInVideo;
        /**
         * Defaults to true both before fill and when fill finds the key missing.
         */
        public boolean statusPeopleAudit = true;

        public void fill(JSONObject json) {
            this.top = json.optInt("top", 0);
            this.bottom = json.optInt("bottom", 0);
            this.left = json.optInt("left", 0);
            this.right = json.optInt("right", 0);
            this.type = json.optInt("type", 0);
            this.id = json.optString("id", "");
            this.image = json.optString("image", "");
            this.avatarInVideo = json.optString("avatarInVideo", "");
            this.status = json.optInt("status", 0);
            this.statusPeopleAudit = json.optBoolean("statusPeopleAudit", true);
            // Stays null when "item" is absent or is not an object.
            this.item = json.optJSONObject("item");
        }
    }

    /**
     * One goods entry. Every field, price included, is kept as a string and defaults to "" when
     * missing.
     */
    public static class GoodsItem {
        public String avatar;
        public String category;
        public String id;
        public String name;
        public String price;

        public void fill(JSONObject json) {
            this.id = json.optString("id", "");
            this.name = json.optString("name", "");
            this.avatar = json.optString("avatar", "");
            this.price = json.optString("price", "");
            this.category = json.optString("category", "");
        }
    }

    /**
     * Boxed fields stay null and weight stays 0.0 unless set elsewhere; parseFields does not fill
     * this type.
     */
    public static class ScoreItem {
        public String label;
        public String key;
        public Integer level;
        public Integer rank;
        public Integer count;
        public Integer flag;
        public double weight;
    }

    /**
     * Boxed times and the JSON fields stay null unless set elsewhere; parseFields does not fill
     * this type.
     */
    public static class TimeRange {
        public Long startTime;
        public Long endTime;
        public JSONArray list;
        public JSONObject extra;
    }
}
