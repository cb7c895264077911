/*
 * Intent of type 25 whose detail JSON carries a single answer string; parse() builds it,
 * parseDetail fills answer, and two such intents are equal when their answers match.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class AnswerIntent extends ParsedIntent{
    public String answer;
    
    public AnswerIntent(String raw, int source){
        init(25, raw, source);
    }
    
    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject detailObj = new JSONObject(detail);
        // A missing answer key leaves answer as the empty string, not null.
        answer = detailObj.optString("answer", "");
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(!(o instanceof AnswerIntent))
            return false;
        AnswerIntent target = (AnswerIntent) o;
        
        if(!NullSafeEquals.equals(answer, target.answer))
            return false;
        
        return true;
    }
}
