/*
 * Parses one album search result from a JSON string into public fields, and tags it with type code
 * 2 through BaseResult.init. parseJson builds a JSONObject, copies the title, collects query
 * strings, query-type numbers and channel numbers, and then turns each element of the episodes
 * array into an EpisodeItem through parseEpisode. Paging, hint, recommendation flag, extra text
 * and guides are read only inside the branch taken when an episodes array exists. The lists are
 * created when their fields are initialised, and parseJson only appends to them, so each parse
 * adds to whatever earlier calls left.
 */
package app.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumResult extends BaseResult {
    public boolean isRecommend;
    public List<String> queries = new ArrayList();
    public Map<String, Integer> queryTypes = new HashMap();
    public List<Integer> channels = new ArrayList();
    public List<EpisodeItem> episodes = new ArrayList();
    /**
     * pageNum and pageCount start at 1 and keep that value when the JSON has no episodes array, or
     * when page_num or page_count is absent.
     */
    public int pageNum = 1;
    public int pageCount = 1;
    public List<String> guides = new ArrayList();

    public String title;

    public String hint;
    public String extra;
    /**
     * Records type code 2 on the base class before any parsing happens.
     */
    public AlbumResult(float relevancy) {
        init(2, relevancy);
    }

    /**
     * Missing keys fall back to defaults through the opt accessors. JSONException comes only from
     * a malformed document or from an episodes element that is not an object.
     */
    @Override
    public void parseJson(String jsonStr) throws JSONException {
        int i;

        JSONObject jsonRoot = new JSONObject(jsonStr);
        // str is the shared empty-string default for the optional string lookups below.
        String str = "";
        this.title = jsonRoot.optString("title", str);

        jsonRoot.optString("albumid", str);

        jsonRoot.optString("albumLink", str);

        jsonRoot.optString("siteid", str);

        jsonRoot.optString("siteName", str);

        // Empty strings are dropped, so ["a", "", "b"] yields the queries a and b.
        JSONArray queriesNode = jsonRoot.optJSONArray("queries");
        if (queriesNode != null) {
            for (i = 0; i < queriesNode.length(); i++) {
                String item = queriesNode.optString(i, str);
                if (item != null && item.length() > 0) {
                    this.queries.add(item);
                }
            }
        }
        // A key is stored only if its name is non-empty and its value reads as zero or more. A
        // value that is missing or not numeric reads as -1 and is skipped, so {"x":4,"y":-1}
        // stores only x→4.
        JSONObject queryTypeNode = jsonRoot.optJSONObject("queryType");
        if (queryTypeNode != null) {
            Iterator queryTypeKeys = queryTypeNode.keys();
            while (queryTypeKeys.hasNext()) {
                String k = (String) queryTypeKeys.next();
                if (!(k == null || k.length() == 0)) {
                    int type = queryTypeNode.optInt(k, -1);
                    if (type >= 0) {
                        this.queryTypes.put(k, Integer.valueOf(type));
                    }
                }
            }
        }
        // Every channels element is kept, and one that cannot be read as an int becomes 0.
        JSONArray channelsNode = jsonRoot.optJSONArray("channels");
        if (channelsNode != null) {
            for (i = 0; i < channelsNode.length(); i++) {
                this.channels.add(Integer.valueOf(channelsNode.optInt(i, 0)));
            }
        }
        // Everything from here to the end of the method runs only when an episodes array is
        // present. Without it, pageNum, pageCount, hint, isRecommend, extra and guides keep their
        // initial values.
        JSONArray episodesNode = jsonRoot.optJSONArray("episodes");
        if (episodesNode != null) {
            for (i = 0; i < episodesNode.length(); i++) {
                // Unlike the opt calls, getJSONObject throws JSONException when an element is not
                // an object. That ends the parse, and the episodes read before it stay in the
                // list.
                EpisodeItem episode = parseEpisode(episodesNode.getJSONObject(i));
                this.episodes.add(episode);
            }
            jsonRoot.optInt("page_size", -1);
            // page_num and page_count default to 1, matching the field initialisers.
            this.pageNum = jsonRoot.optInt("page_num", 1);
            this.pageCount = jsonRoot.optInt("page_count", 1);
            this.hint = jsonRoot.optString("hint", str);
            this.isRecommend = jsonRoot.optBoolean("is_recommend", false);
            this.extra = jsonRoot.optString("extra", str);
            jsonRoot.optBoolean("isCastScreen", false);
            jsonRoot.optBoolean("isBooking", false);
            jsonRoot.optString("qc", str);
            jsonRoot.optBoolean("isPreciseResult", false);
            jsonRoot.optInt("blockReason", 0);
            JSONObject itemDetailBlocked = jsonRoot.optJSONObject("itemDetailBlocked");
            if (itemDetailBlocked != null) {
                parseEpisode(itemDetailBlocked);
            }
            JSONObject filterOption = jsonRoot.optJSONObject("filterOption");
            if (filterOption != null) {
                List<FilterGroup> filters = new ArrayList();
                JSONArray filtersNode = filterOption.optJSONArray("filters");
                if (filtersNode != null) {
                    for (i = 0; i < filtersNode.length(); i++) {
                        FilterGroup filterGroup;
                        JSONObject filterGroupNode = filtersNode.optJSONObject(i);


                        // A filters entry or a params entry that is not an object gives null and
                        // is skipped rather than added.
                        if (filterGroupNode == null) {
                            filterGroup = null;
                        } else {
                            filterGroup = new FilterGroup();
                            filterGroupNode.optString("hint");
                            JSONArray paramsNode = filterGroupNode.optJSONArray("params");
                            if (paramsNode != null) {
                                for (int j = 0; j < paramsNode.length(); j++) {
                                    FilterParam filterParam;
                                    JSONObject filterParamNode = paramsNode.optJSONObject(j);
                                    if (filterParamNode == null) {
                                        filterParam = null;
                                    } else {
                                        filterParam = new FilterParam();
                                        filterParamNode.optInt("type");
                                        filterParamNode.optString("name");
                                    }
                                    if (filterParam != null) {
                                        filterGroup.params.add(filterParam);
                                    }
                                }
                            }
                        }

                        if (filterGroup != null) {
                            filters.add(filterGroup);
                        }
                    }
                }
            }
            jsonRoot.optInt("contentFrom", 1);
            JSONObject searchOption = jsonRoot.optJSONObject("searchOption");
            if (searchOption != null) {
                List<String> keywords = new ArrayList();
                List<String> categories = new ArrayList();
                List<String> actors = new ArrayList();
                List<String> directors = new ArrayList();
                searchOption.optInt("channelId", 0);
                searchOption.optInt("sortType", 0);
                JSONArray keywordsJsonArr = searchOption.optJSONArray("keywords");
                if (keywordsJsonArr != null) {
                    for (i = 0; i < keywordsJsonArr.length(); i++) {
                        keywords.add(keywordsJsonArr.optString(i, str));
                    }
                }
                JSONArray categoriesJsonArr = searchOption.optJSONArray("categories");
                if (categoriesJsonArr != null) {
                    for (i = 0; i < categoriesJsonArr.length(); i++) {
                        categories.add(categoriesJsonArr.optString(i, str));
                    }
                }
                JSONArray actorsJsonArr = searchOption.optJSONArray("actors");
                if (actorsJsonArr != null) {
                    for (i = 0; i < actorsJsonArr.length(); i++) {
                        actors.add(actorsJsonArr.optString(i, str));
                    }
                }
                JSONArray directorsJsonArr = searchOption.optJSONArray("directors");
                if (directorsJsonArr != null) {
                    for (i = 0; i < directorsJsonArr.length(); i++) {
                        directors.add(directorsJsonArr.optString(i, str));
                    }
                }
            }
            JSONArray guidesNode = jsonRoot.optJSONArray("guides");
            List<String> guides = this.guides;
            // guides is checked for null because it is a public, reassignable field. Unlike
            // queries, every element is appended, empty ones included.
            if (guidesNode != null && guides != null) {
                for (i = 0; i < guidesNode.length(); i++) {
                    guides.add(guidesNode.optString(i, str));
                }
            }
        }
    }

    /**
     * Builds an EpisodeItem from one episode object. A null argument returns an item with only the
     * field defaults: null strings, zeros, exclusive false and an empty epg. Missing keys give
     * empty strings, zeros and false, with two exceptions: site falls back to a fixed site name
     * and finished defaults to true.
     */
    public EpisodeItem parseEpisode(JSONObject json) {
        EpisodeItem item = new EpisodeItem();

        String str = "";
        if (json == null) {

            return item;
        }


        String name = json.optString("name", str);
        item.name = name;

        String poster = json.optString("poster", str);
        item.poster = poster;
        json.optString("releaseDate", str);

        json.optString("threeCategory", str);

        String site = json.optString("site", "iqiyi");
        item.site = site;
        json.optString("siteName", str);
        int videoDocType = json.optInt("videoDocType", 0);
        item.videoDocType = videoDocType;

        // is_album, is3D and isVRStandalone read as false when absent.
        item.isAlbum = json.optBoolean("is_album");
        json.optBoolean("is_star");
        String episodeid = json.optString("id", str);
        item.id = episodeid;
        json.optString("itemLink", str);

        json.optString("sub_id", str);

        json.optInt("epi", 0);

        int paymark = json.optInt("paymark", 0);
        item.paymark = paymark;
        item.exclusive = json.optBoolean("exclusive", false);
        int size = json.optInt("size", 0);
        item.size = size;
        item.finished = json.optBoolean("finished", true);
        int channel = json.optInt("channel", 0);
        item.channel = channel;
        String docid = json.optString("docid", str);
        item.docId = docid;
        double score = json.optDouble("score", 0.0d);
        item.score = score;
        String maxRes = json.optString("maxRes", str);
        item.maxRes = maxRes;
        item.is3D = json.optBoolean("is3D");
        item.isVRStandalone = json.optBoolean("isVRStandalone");
        int panoType = json.optInt("panoType", 0);
        item.panoType = panoType;
        String epg = json.optString("epg", str);
        item.epg = epg;
        json.optInt("source", 0);
        json.optBoolean("isVoiceCate", true);
        return item;

    }

    /**
     * Plain holder filled by parseEpisode. exclusive and epg have initial values, so an item built
     * from null JSON still has an empty epg.
     */
    public static class EpisodeItem {

        public String name;
        public String poster;
        public String docId;
        public String site;
        public int videoDocType;
        public boolean isAlbum;
        public String id;
        public int paymark;
        public int channel;
        public boolean finished;
        public int size;
        public double score;
        public String maxRes;
        public boolean is3D;
        public boolean isVRStandalone;
        public int panoType;
        public boolean exclusive = false;
        public String epg = "";
    }

    /**
     * params starts empty and gains one FilterParam for each params entry that is an object.
     */
    public static class FilterGroup {
        public List<FilterParam> params = new ArrayList();
    }

    public static class FilterParam {
    }
}
