/*
 * Result record holding one answer string parsed from JSON, where two records match only when both
 * are AnswerRecords with answers equal under a null-safe comparison.
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class AnswerRecord extends Result2 {
    public String answer;

    protected AnswerRecord(float score) {
        init(25, score);
    }

    @Override
    protected void parseFields(String in) throws JSONException {
        JSONObject json = new JSONObject(in);
        // A missing "answer" key yields the empty string, so such a record matches another whose
        // answer is empty.
        answer = json.optString("answer", "");
    }

    @Override
    protected boolean isSameAs(Result2 record) {
        if (!(record instanceof AnswerRecord)) {
            return false;
        }
        AnswerRecord as = (AnswerRecord) record;
        if (!NullSafeEquals.isEqual(answer, as.answer)) {
            return false;
        }
        return true;
    }
}
