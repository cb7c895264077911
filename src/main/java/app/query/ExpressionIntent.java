/*
 * Type 22 intent holding one expression string from the detail JSON, which defaults to empty when
 * absent; two such intents are equal when their expressions match.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class ExpressionIntent extends ParsedIntent {
    public String expression;
    
    public ExpressionIntent(String raw, int source){
        init(22, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject obj = new JSONObject(detail);
        expression = obj.optString("expression", "");
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof ExpressionIntent))
            return false;
        ExpressionIntent t = (ExpressionIntent)o;
        return NullSafeEquals.equals(expression, t.expression);
    }
}
