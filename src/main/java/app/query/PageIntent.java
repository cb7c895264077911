/*
 * Type 40 intent naming a page by name and id, both read from the detail JSON with empty strings
 * as defaults; two such intents are equal only when both name and id match.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class PageIntent extends ParsedIntent {
    public String pageName;
    public String pageId;
    
    public PageIntent(String raw, int source){
        init(40, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject detailObj = new JSONObject(detail);
        pageName = detailObj.optString("pageName", "");
        pageId = detailObj.optString("pageId", "");
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof PageIntent))
            return false;
        PageIntent t = (PageIntent) o;
        
        // Name is checked first, then id; either mismatch returns false.
        if(!NullSafeEquals.equals(pageName, t.pageName))
            return false;
        if(!NullSafeEquals.equals(pageId, t.pageId))
            return false;
        
        return true;
    }
}
