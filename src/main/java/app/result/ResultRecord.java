/*
 * Result record holding an integer type and a string value from the "rtype" and "rvalue" keys,
 * where equality requires both to match.
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultRecord extends Result2 {
    public int resultType;
    public String resultValue;

    protected ResultRecord(float score) {
        init(9, score);
    }

    @Override
    protected void parseFields(String in) throws JSONException {
        JSONObject json = new JSONObject(in);
        resultType = json.optInt("rtype", 0);
        resultValue = json.optString("rvalue", "");
    }

    @Override
    protected boolean isSameAs(Result2 record) {
        if (record == null || !(record instanceof ResultRecord)) {
            return false;
        }
        ResultRecord other = (ResultRecord) record;
        if (other.resultType != resultType) {
            return false;
        }
        // The check passes only when both values are null or equal: this "a" against other null
        // fails on the second clause, and this null against other "a" fails because
        // "a".equals(null) is false.
        if ((other.resultValue != null || resultValue != null)
                && (other.resultValue == null || !(other.resultValue.equals(resultValue)))) {
            return false;
        }
        return true;
    }
}
