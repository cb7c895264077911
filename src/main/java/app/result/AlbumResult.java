/*
 * Holds an album of episodes parsed from detail JSON and supports paging over that episode list.
 * parseFields reads ids and names, non-empty queries and the episodes, then the paging fields,
 * hint, extra and starInfo. When pageSize is positive, getPage builds a new unpaged AlbumResult
 * that holds only the current page's episodes, and isSameAs compares that page instead of the full
 * list. Without paging, equality goes by albumId if one is set, then episode by episode, then by
 * starInfo.
 */
package app.result;

import app.model3.StarInfo2;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumResult extends Result2 {

    public String title;
    public String albumId;
    public String albumLink;
    public String siteId;
    public String siteName;
    /**
     * queries and episodes are only appended to, so running parseFields twice on one instance
     * doubles them.
     */
    public List<String> queries = new ArrayList();
    public List<SearchResult.Episode> episodes = new ArrayList();
    /**
     * -1 means unpaged; getPage and isSameAs page only when this is above zero.
     */
    public int pageSize = -1;
    public int pageNum = 1;
    public int pageCount = 1;
    public String hint;
    public String extra;
    public boolean isRecommend;
    public StarInfo2 starInfo = new StarInfo2();
    public boolean loaded = false;

    protected AlbumResult(float f) {
        // 16 is TYPE_ALBUM.
        init(16, f);
    }

    @Override
    protected void parseFields(String detail) throws JSONException {
        JSONObject json = new JSONObject(detail);
        this.title = json.optString("title", "");
        this.albumId = json.optString("albumid", "");
        this.albumLink = json.optString("albumLink", "");
        this.siteId = json.optString("siteid", "");
        this.siteName = json.optString("siteName", "");
        JSONArray queryArray = json.optJSONArray("queries");
        if (queryArray != null) {
            for (int i = 0; i < queryArray.length(); i++) {
                String query = queryArray.optString(i, "");
                if (query != null && query.length() > 0) {
                    this.queries.add(query);
                }
            }
        }
        JSONArray episodeArray = json.optJSONArray("episodes");
        // With no episodes array the method returns here, so pageSize, pageNum, pageCount, hint,
        // isRecommend, extra and starInfo keep their initial values.
        if (episodeArray == null) {
            return;
        }

        for (int i = 0; i < episodeArray.length(); i++) {
            // getJSONObject throws for a non-object element, which aborts the whole parse in
            // Result2.parse.
            JSONObject episodeJson = episodeArray.getJSONObject(i);
            SearchResult.Episode episode = new SearchResult.Episode();
            episode.name = episodeJson.optString("name", "");
            episode.poster = episodeJson.optString("poster", "");
            episode.site = episodeJson.optString("site", "iqiyi");
            episode.siteName = episodeJson.optString("siteName", "");
            episode.isAlbum = episodeJson.optBoolean("is_album");
            episode.isStar = episodeJson.optBoolean("is_star");
            episode.id = episodeJson.optString("id", "");
            episode.itemLink = episodeJson.optString("itemLink", "");
            episode.subId = episodeJson.optString("sub_id", "");
            episode.epi = episodeJson.optInt("epi", 0);
            episode.paymark = episodeJson.optInt("paymark", 0);
            episode.exclusive = episodeJson.optBoolean("exclusive", false);
            episode.size = episodeJson.optInt("size", 0);
            episode.finished = episodeJson.optBoolean("finished", true);
            episode.channel = episodeJson.optInt("channel", 0);
            episode.docId = episodeJson.optString("docid", "");
            episode.is3D = episodeJson.optBoolean("is3D");
            episode.isVRStandalone = episodeJson.optBoolean("isVRStandalone");
            episode.panoType = episodeJson.optInt("panoType", 0);
            episode.epg = episodeJson.optString("epg", "");
            this.episodes.add(episode);
        }
        this.pageSize = json.optInt("page_size", -1);
        this.pageNum = json.optInt("page_num", 1);
        this.pageCount = json.optInt("page_count", 1);
        this.hint = json.optString("hint", "");
        this.isRecommend = json.optBoolean("is_recommend", false);
        this.extra = json.optString("extra", "");
        this.starInfo.parseJson(json.optString("starInfo", ""));
    }

    @Override
    protected boolean isSameAs(Result2 result2) {
        if (result2 == null || !(result2 instanceof AlbumResult)) {
            return false;
        }
        AlbumResult albumResult = (AlbumResult) result2;
        // When the other side is paged, this is compared with its current page. The recursion ends
        // because a page always has pageSize -1.
        if (albumResult.pageSize > 0) {
            return isSameAs(albumResult.getPage());
        }
        // The same rule applies the other way round: this side's page is compared with the unpaged
        // other result.
        if (this.pageSize > 0) {
            return getPage().isSameAs(result2);
        }
        // A non-empty albumId on this side decides on its own.
        if (this.albumId != null && this.albumId.length() > 0) {
            return this.albumId.equals(albumResult.albumId);
        }
        // The other side has an albumId but this one does not, so they cannot be the same album.
        if (albumResult.albumId != null && albumResult.albumId.length() > 0) {
            return false;
        }
        int size;
        if ((size = this.episodes.size()) != albumResult.episodes.size()) {
            return false;
        }
        // Episodes are compared pairwise in list order, so the same episodes in a different order
        // do not match.
        for (int i = 0; i < size; i++) {
            SearchResult.Episode episode = this.episodes.get(i);
            SearchResult.Episode episode2 = albumResult.episodes.get(i);
            if ((episode != null || episode2 != null) && !episode.isSameAs(episode2)) {
                return false;
            }
        }
        // starInfo starts as a non-null object, and the final match goes through hasSameQipuId.
        return this.starInfo == null ? albumResult.starInfo == null : this.starInfo.hasSameQipuId(albumResult.starInfo);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void recountPages() {
        // Ceiling division. For example, 25 episodes with pageSize 10 gives 2, and since 20 < 25
        // it becomes 3. The caller must ensure pageSize is not zero; getPage calls this only when
        // it is positive.
        this.pageCount = this.episodes.size() / this.pageSize;
        if (this.pageCount * this.pageSize < this.episodes.size()) {
            this.pageCount++;
        }
    }

    public AlbumResult getPage() {
        if (this.pageSize <= 0) {
            return this;
        }
        recountPages();
        AlbumResult albumResult = new AlbumResult(this.title, this.albumId, this.siteId);
        // The query list is shared by reference with the page, so changes through either object
        // show in both.
        albumResult.queries = this.queries;
        albumResult.setScore(getScore());
        // The page is marked unpaged so that getPage and isSameAs on it do not page it again.
        albumResult.setPageSize(-1);
        albumResult.pageNum = this.pageNum;
        albumResult.pageCount = this.pageCount;
        albumResult.hint = this.hint;
        albumResult.extra = this.extra;
        // Covers indices [(pageNum-1)*pageSize, pageNum*pageSize) clipped to the list. For
        // example, pageNum 3 with pageSize 10 and 25 episodes copies indices 20 to 24.
        for (int i = (this.pageNum - 1) * this.pageSize; i < this.pageNum * this.pageSize && i < this.episodes.size(); i++) {
            if (i >= 0 && i < this.episodes.size()) {
                albumResult.episodes.add(this.episodes.get(i));
            }
        }
        // If pageNum points past the last page, it is lowered on this object and the page is
        // rebuilt. For example, pageNum 4 with 25 episodes and size 10 yields nothing, so page 3
        // is returned. At page 1 an empty list is returned as is.
        if (albumResult.episodes.size() == 0 && this.pageNum > 1) {
            this.pageNum--;
            albumResult = getPage();
        }
        return albumResult;
    }

    /**
     * The public constructor uses score 92 and leaves episodes empty and paging off until fields
     * are set.
     */
    public AlbumResult(String title, String albumId, String siteId) {
        init(16, 92.0f);
        this.title = title;
        this.albumId = albumId;
        this.siteId = siteId;
    }
}
