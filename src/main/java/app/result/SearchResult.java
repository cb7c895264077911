/*
 * Search result record parsed from a JSON object. Besides title, album and site fields it collects
 * queries, query types, channel numbers, a list of Episode entries, paging counters, flags, an
 * optional blocked item, filter options and guide strings. Paging is driven by pageSize: when it
 * is positive, paginate recomputes pageCount and returns a new unpaged SearchResult holding only
 * the episodes of page pageNum, and isSameAs compares such page views instead of the full list.
 * Otherwise records match by albumId when one is set, and by pairwise Episode comparison when
 * neither record has one.
 */
package app.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model3.SearchFilter;
import pinyin.PinyinHelper;

public class SearchResult extends Result2 {
    public String albumId;
    public String albumLink;
    public boolean isBooking;
    public boolean isPreciseResult;
    public String title;
    public String siteId;
    public int contentFrom;
    public String siteName;
    public FilterOptions filterOption;
    public SearchFilter searchOption;

    public List<String> queries = new ArrayList<>();
    public Map<String, Integer> queryTypes = new HashMap<>();
    public List<Integer> channels = new ArrayList<>();

    public static class Param2 {
        public int type;
        public String name;
    }

    public static class FilterGroup {
        public List<Param2> params = new ArrayList<>();
        public String hint;
    }

    public static class FilterOptions {
        public List<FilterGroup> groups = new ArrayList<>();
    }

    public static class Episode {
        public int channel;
        public int source;
        public int paymark;
        public int epi;
        public String name;
        public String site;
        public String siteName;
        public String poster;
        public int videoDocType;
        public boolean isAlbum;
        public boolean isStar = false;
        public String id;
        public String itemLink;
        public String subId = "";
        public String docId;
        public boolean finished;
        public int size;
        public String threeCategory;
        public String releaseDate;
        public boolean exclusive = false;
        public double score;
        public String maxRes;
        public boolean is3D;
        public boolean isVRStandalone;
        public int panoType;
        public String epg = "";
        public int sortOrder = -1;
        public boolean isVoiceCate;

        /**
         * Two episodes match when their album and star flags agree and their ids are equal, and
         * subId matters only when both are albums.
         */
        public boolean isSameAs(Episode record) {
            if (record == null) return false;
            if (this.isAlbum != record.isAlbum) return false;
            if (this.isStar != record.isStar) return false;
            if (!(this.id.equals(record.id))) return false;
            if (this.isAlbum) {
                if (!(this.subId.equals(record.subId))) return false;
            }
            return true;
        }
    }

    public List<Episode> episodes = new ArrayList<>();
    /**
     * A value of -1, or any other non-positive size, means the episode list is not split into
     * pages.
     */
    public int pageSize = -1;
    public int pageNum = 1;
    public int pageCount = 1;
    public String hint;
    public boolean isRecommend;
    public String extra;
    public boolean isCastScreen;
    public String qc;
    public List<String> guides = new ArrayList<>();
    public int blockReason;
    public Episode blockedItem;

    public int pendingIndex = -1;

    public Set<Integer> seenIds = new HashSet<>();
    public int offset = 0;


    public SearchResult() {
    }

    /**
     * Builds a record in memory with the fixed score 70, while list fields start empty and
     * pageSize stays -1.
     */
    public SearchResult(String title, String id, String site) {
        init(3, 70.0f);
        this.title = title;
        this.albumId = id;
        this.siteId = site;
    }

    protected SearchResult(float score) {
        init(3, score);
    }

    @Override
    protected void parseFields(String jStr) throws JSONException {
        JSONObject json = new JSONObject(jStr);

        title = json.optString("title", "");
        albumId = json.optString("albumid", "");
        albumLink = json.optString("albumLink", "");
        siteId = json.optString("siteid", "");
        siteName = json.optString("siteName", "");

        JSONArray qs = json.optJSONArray("queries");
        if (qs != null) {
            for (int i = 0; i < qs.length(); ++i) {
                String q = qs.optString(i, "");
                // Empty entries are dropped, so ["a", "", "b"] adds only a and b.
                if (q != null && q.length() > 0) {
                    this.queries.add(q);
                }
            }
        }

        JSONObject qt = json.optJSONObject("queryType");
        if (qt != null) {
            Iterator<String> it = qt.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (key == null || key.length() == 0) continue;
                // Keys mapped to a negative or non-numeric value get -1 from optInt and are
                // skipped.
                int t = qt.optInt(key, -1);
                if (t >= 0) {
                    queryTypes.put(key, Integer.valueOf(t));
                }
            }
        }
        JSONArray chs = json.optJSONArray("channels");
        if (chs != null) {
            for (int i = 0; i < chs.length(); ++i) {
                // Non-numeric channel entries are kept as 0 rather than dropped, so positions are
                // preserved.
                channels.add(chs.optInt(i, 0));
            }
        }
        // episodes +pagination
        JSONArray eps = json.optJSONArray("episodes");
        // Without an "episodes" array parsing stops here, so paging fields, hint, flags, the
        // blocked item, filter and search options and guides all keep their defaults.
        if (eps == null) return;

        for (int i = 0; i < eps.length(); ++i) {
            // getJSONObject throws JSONException for a non-object entry, which aborts the rest of
            // the parse, while episodes added before it stay in the list.
            JSONObject ep = eps.getJSONObject(i);
            Episode episode = parseEpisode(ep);
            episodes.add(episode);
        }

        // A page_size that is absent gives -1 and leaves the result unpaged, while page_num and
        // page_count default to 1.
        pageSize = json.optInt("page_size", -1);
        pageNum = json.optInt("page_num", 1);
        pageCount = json.optInt("page_count", 1);

        hint = json.optString("hint", "");

        isRecommend = json.optBoolean("is_recommend", false);
        extra = json.optString("extra", "");
        isCastScreen = json.optBoolean("isCastScreen", false);
        isBooking = json.optBoolean("isBooking", false);
        qc = json.optString("qc", "");
        isPreciseResult = json.optBoolean("isPreciseResult", false);
        blockReason = json.optInt("blockReason", 0);
        // Parsed with the same rules as list entries, and left null when the key is absent.
        JSONObject blockedJson = json.optJSONObject("itemDetailBlocked");
        if (blockedJson != null) {
            blockedItem = parseEpisode(blockedJson);
        }
        JSONObject optionJson = json.optJSONObject("filterOption");
        if (optionJson != null) {
            filterOption = parseFilterOption(optionJson);
        }
        contentFrom = json.optInt("contentFrom", 1);
        JSONObject optJson = json.optJSONObject("searchOption");
        if (optJson != null) {
            searchOption = SearchFilter.fromJson(optJson);
        }

        PinyinHelper.fillStrings(json.optJSONArray("guides"), guides, "");
    }

    Episode parseEpisode(JSONObject ep) {
        Episode r = new Episode();
        // A null object yields an Episode with only its field initializers, such as subId and epg
        // empty and sortOrder -1, while id and the other strings stay null.
        if (ep == null) return r;
        r.name = ep.optString("name", "");
        r.poster = ep.optString("poster", "");
        r.releaseDate = ep.optString("releaseDate", "");
        r.threeCategory = ep.optString("threeCategory", "");
        // A missing site falls back to a fixed site name rather than the empty string.
        r.site = ep.optString("site", "iqiyi");
        r.siteName = ep.optString("siteName", "");
        r.videoDocType = ep.optInt("videoDocType", 0);
        r.isAlbum = ep.optBoolean("is_album");
        r.isStar = ep.optBoolean("is_star");
        r.id = ep.optString("id", "");
        r.itemLink = ep.optString("itemLink", "");
        r.subId = ep.optString("sub_id", "");
        r.epi = ep.optInt("epi", 0);
        r.paymark = ep.optInt("paymark", 0);
        r.exclusive = ep.optBoolean("exclusive", false);
        r.size = ep.optInt("size", 0);
        // finished and isVoiceCate default to true when absent, unlike the other flags.
        r.finished = ep.optBoolean("finished", true);

        r.channel = ep.optInt("channel", 0);
        r.docId = ep.optString("docid", "");
        r.score = ep.optDouble("score", 0);

        r.maxRes = ep.optString("maxRes", "");

        r.is3D = ep.optBoolean("is3D");
        r.isVRStandalone = ep.optBoolean("isVRStandalone");
        r.panoType = ep.optInt("panoType", 0);
        r.epg = ep.optString("epg", "");
        r.source = ep.optInt("source", 0);
        r.isVoiceCate = ep.optBoolean("isVoiceCate", true);
        return r;
    }

    FilterGroup parseFilter(JSONObject fObj) {
        // Null input, as produced for a non-object entry, returns null so that parseFilterOption
        // skips it.
        if (fObj == null) return null;
        FilterGroup f = new FilterGroup();
        f.hint = fObj.optString("hint");
        JSONArray pObjs = fObj.optJSONArray("params");
        if (pObjs != null) {
            for (int i = 0; i < pObjs.length(); ++i) {
                // optJSONObject returns null for non-object entries, which parseParam turns into
                // null and this loop drops.
                Param2 p = parseParam(pObjs.optJSONObject(i));
                if (p != null) {
                    f.params.add(p);
                }
            }
        }
        return f;
    }

    Param2 parseParam(JSONObject pObj) {
        if (pObj == null) return null;
        Param2 p = new Param2();
        // An absent type reads as 0 and an absent name as the empty string.
        p.type = pObj.optInt("type");
        p.name = pObj.optString("name");
        return p;
    }

    FilterOptions parseFilterOption(JSONObject optionJson) {
        if (optionJson == null) return null;
        FilterOptions r = new FilterOptions();
        // A missing "filters" array yields an options object with no groups, and groups otherwise
        // keep their source order.
        JSONArray fs = optionJson.optJSONArray("filters");
        if (fs != null) {
            for (int i = 0; i < fs.length(); ++i) {
                FilterGroup v = parseFilter(fs.optJSONObject(i));
                if (v != null) {
                    r.groups.add(v);
                }
            }
        }
        return r;
    }


    @Override
    protected boolean isSameAs(Result2 record) {
        if (record == null || !(record instanceof SearchResult)) return false;
        SearchResult other =
                (SearchResult) record;
        // A paged record is compared through its current page view, and because paginate returns
        // an unpaged copy, the recursive call reaches the albumId or episode checks.
        if (other.pageSize > 0) {
            return isSameAs(other.paginate());
        }
        // The same applies to this side, comparing this record's current page against the other
        // record.
        if (pageSize > 0) {
            SearchResult pg = paginate();
            return pg.isSameAs(other);
        }
        // check based on albumId
        if (albumId != null && albumId.length() > 0) {
            // A non-empty albumId decides alone and episodes are not compared, while an empty
            // albumId here against a non-empty one on the other side fails just below.
            return this.albumId.equals(other.albumId);
        }
        if (other.albumId != null && other.albumId.length() > 0) {
            return false;
        }
        // check of episodes
        if (this.episodes.size() != other.episodes.size()) return false;
        // Episodes are compared position by position, so the same items in another order do not
        // match.
        for (int i = 0; i < episodes.size(); i++) {
            Episode e1 = episodes.get(i);
            Episode e2 = other.episodes.get(i);
            if (e1 == null && e2 == null) continue;
            if (!(e1.isSameAs(e2))) return false;
        }
        return true;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void updateTotalPages() {
        // Ceiling division: 25 episodes with pageSize 10 give 2, then 20 < 25 raises it to 3.
        // pageSize must be positive, and paginate checks this before calling.
        pageCount = episodes.size() / pageSize;
        if (pageCount * pageSize < episodes.size()) ++pageCount;
    }

    public SearchResult paginate() {
        // An unpaged record is its own page view, which ends the recursion in isSameAs.
        if (pageSize <= 0) return this;
        updateTotalPages();

        SearchResult r = new SearchResult(this.title,
                this.albumId,
                this.siteId
        );
        // The page shares this record's queries list object, so a change made through one shows in
        // the other.
        r.queries = this.queries;
        r.setScore(this.getScore());
        // Marking the page as unpaged keeps paginate and isSameAs from splitting it again.
        r.setPageSize(-1);
        r.pageNum = this.pageNum;
        r.pageCount = this.pageCount;
        r.hint = this.hint;
        r.extra = this.extra;

        // With pageNum 3 and pageSize 10 this takes indexes 20 to 29, cut short at the list end,
        // so 25 episodes give five.
        int start = (pageNum - 1) * pageSize;
        int end = pageNum * pageSize;

        for (int i = start; i < end && i < episodes.size(); ++i) {
            if (i < 0 || i >= episodes.size()) continue;
            r.episodes.add(episodes.get(i));
        }
        // A page past the end steps this record's own pageNum back by one and retries, and the
        // repeated steps stop at the last non-empty page or at page 1.
        if (r.episodes.size() == 0 && pageNum > 1) {
            pageNum -= 1;
            r = paginate();
        }
        return r;
    }

}
