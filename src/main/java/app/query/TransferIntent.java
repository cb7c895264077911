/*
 * Type 17 intent describing a transfer with from, to and amount strings read from the detail JSON,
 * each defaulting to empty; equality requires all three to match.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class TransferIntent extends ParsedIntent {
    public String from;
    public String to;
    public String amount;

    public TransferIntent(String raw, int source){
        init(17,raw,source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject detailObj = new JSONObject(detail);
        from = detailObj.optString("from", "");
        to = detailObj.optString("to", "");
        // amount is kept as text, so a numeric 100 in the JSON is stored as "100".
        amount = detailObj.optString("amount", "");
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof TransferIntent))
            return false;
        
        TransferIntent t = (TransferIntent)o;
        
        if(!NullSafeEquals.equals(from, t.from))
            return false;
        if(!NullSafeEquals.equals(to, t.to))
            return false;
        if(!NullSafeEquals.equals(amount, t.amount))
            return false;
        
        return true;
    }
}
