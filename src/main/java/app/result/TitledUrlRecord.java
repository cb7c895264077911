/*
 * Result record holding a url and a title from the "url" and "title" keys, each defaulting to the
 * empty string.
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;

public class TitledUrlRecord extends Result2 {
    public String url;
    public String title;

    protected TitledUrlRecord(float score) {
        init(4, score);
    }

    @Override
    protected void parseFields(String in) throws JSONException {
        JSONObject json = new JSONObject(in);
        url = json.optString("url", "");
        title = json.optString("title", "");
    }

    @Override
    protected boolean isSameAs(Result2 record) {
        if (record == null || !(record instanceof TitledUrlRecord)) {
            return false;
        }
        TitledUrlRecord other =
                (TitledUrlRecord) record;
        // Only the url decides equality, so records with the same url but different titles match.
        return (this.url.equals(other.url));
    }
}
