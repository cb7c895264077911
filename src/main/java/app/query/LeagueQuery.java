/*
 * Parses a league query from JSON into a query type, league, time, nextTimes and lists of teams,
 * keywords and duration strings. Two instances match when queryType and the keyword lists agree.
 * The content constructor passes code 30, the content and level to init. The no-argument
 * constructor skips init and leaves the scalar fields at null or 0 with empty lists.
 */
package app.query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class LeagueQuery extends ParsedIntent {
    public int queryType;
    public String league;
    public String time;
    public List<String> teams = new ArrayList<>();
    public List<String> keywords = new ArrayList<>();
    public List<String> duration = new ArrayList<>();
    public String nextTimes;

    public LeagueQuery() {
    }

    public LeagueQuery(String content, int level) {
        this.init(30, content, level);
    }

    @Override
    protected void parseDetail(String contentJson) throws JSONException {
        JSONObject item = new JSONObject(contentJson);
        // A missing queryType reads as 1, so input without it matches a query whose type is 1.
        this.queryType = item.optInt("queryType", 1);
        this.league = item.optString("league", "");
        this.time = item.optString("time", "");
        this.nextTimes = item.optString("nextTimes", "");
        JSONArray teams = item.optJSONArray("teams");
        // optJSONArray returns null for an absent key, so an absent teams, keywords or duration
        // array is skipped and its list stays empty.
        for (int i = 0; teams != null && i < teams.length(); ++i) {
            // Each array entry becomes one list element, so order and duplicates are kept.
            this.teams.add(teams.optString(i));
        }
        JSONArray keys = item.optJSONArray("keywords");
        for (int i = 0; keys != null && i < keys.length(); ++i) {
            this.keywords.add(keys.optString(i));
        }
        JSONArray duration = item.optJSONArray("duration");
        for (int i = 0; duration != null && i < duration.length(); ++i) {
            this.duration.add(duration.optString(i));
        }
    }

    @Override
    protected boolean matchesContent(ParsedIntent p) {
        if (p == null || !(p instanceof LeagueQuery)) {
            return false;
        }
        LeagueQuery lt = (LeagueQuery) p;
        if (this.queryType != lt.queryType) {
            return false;
        }
        if (!NullSafeEquals.listsEqual(this.keywords, lt.keywords)) {
            return false;
        }
        return true;
    }

}
