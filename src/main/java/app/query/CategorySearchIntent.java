/*
 * Type 16 intent for a search within a category: parseDetail copies category, keyword, page size
 * and page number from the detail JSON, and equality requires all four to match.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class CategorySearchIntent extends ParsedIntent {
    public String category;
    public String keyword;
    public String pageSize;
    public String pageNum;
    
    public CategorySearchIntent(String raw, int source){
        init(16, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject obj = new JSONObject(detail);
        category = obj.optString("category","");
        keyword = obj.optString("keyword","");
        // Page size and number stay strings as sent, so a numeric 20 becomes "20" and a missing
        // key becomes "".
        pageSize = obj.optString("pagesize","");
        pageNum = obj.optString("pagenum","");
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof CategorySearchIntent))
            return false;
        CategorySearchIntent t = (CategorySearchIntent) o;
        
        if(!NullSafeEquals.equals(category, t.category))
            return false;
        if(!NullSafeEquals.equals(keyword, t.keyword))
            return false;
        if(!NullSafeEquals.equals(pageSize, t.pageSize))
            return false;
        if(!NullSafeEquals.equals(pageNum, t.pageNum))
            return false;
        
        return true;
    }
}
