/*
 * Holds search conditions read from JSON: a channel id, a sort type and four lists of strings,
 * built by fromJson.
 */
package app.model3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索过滤条件
 */
public class SearchFilter {

    // 频道ID
    public int channelId = 0;

    // 关键词
    public List<String> keywords = new ArrayList<>();

    // 类型
    public List<String> categories = new ArrayList<>();

    // 主演
    public List<String> actors = new ArrayList<>();

    // 导演
    public List<String> directors = new ArrayList<>();

    // 排序方式
    public int sortType;

    /**
     * A missing channelId or sortType becomes 0, and a missing or non-array list key leaves that
     * list empty instead of failing. The four lists are filled by the same loop shape, one entry
     * per array slot.
     */
    public static SearchFilter fromJson(JSONObject json) {
        SearchFilter filter = new SearchFilter();
        filter.channelId = json.optInt("channelId", 0);
        filter.sortType = json.optInt("sortType", 0);

        JSONArray jKeywords = json.optJSONArray("keywords");
        if (jKeywords != null) {
            for (int i = 0; i < jKeywords.length(); i++) {
                // optString gives a non-string entry's string form and turns a JSON null into "",
                // so empty entries are kept; for example ["a", 3, null] adds "a", "3" and "".
                filter.keywords.add(jKeywords.optString(i, ""));
            }
        }
        JSONArray jCtypes = json.optJSONArray("categories");
        if (jCtypes != null) {
            for (int i = 0; i < jCtypes.length(); i++) {
                filter.categories.add(jCtypes.optString(i, ""));
            }
        }
        JSONArray jActors = json.optJSONArray("actors");
        if (jActors != null) {
            for (int i = 0; i < jActors.length(); i++) {
                filter.actors.add(jActors.optString(i, ""));
            }
        }
        JSONArray jDirectors = json.optJSONArray("directors");
        if (jDirectors != null) {
            for (int i = 0; i < jDirectors.length(); i++) {
                filter.directors.add(jDirectors.optString(i, ""));
            }
        }

        return filter;
    }

}
