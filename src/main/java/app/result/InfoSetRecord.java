/*
 * Result record holding a set of positive integer ids read from the "infos" JSON array, where two
 * records match when their id sets are equal regardless of order.
 */
package app.result;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoSetRecord extends Result2 {
    public final Set<Integer> infoIds = new HashSet<>();

    public InfoSetRecord(float score) {
        init(11, score);
    }

    @Override
    protected void parseFields(String in) throws JSONException {
        JSONObject json = new JSONObject(in);
        JSONArray infos = json.optJSONArray("infos");
        if (infos == null) return;
        for (int i = 0; i < infos.length(); ++i) {
            // Entries that are not numbers become 0 and, like negatives, are skipped, while
            // duplicates collapse in the set, so [3, 3, -1, "x"] yields {3}.
            int v = infos.optInt(i, 0);
            if (v > 0)
                infoIds.add(v);
        }
    }

    @Override
    protected boolean isSameAs(Result2 record) {
        if (!(record instanceof InfoSetRecord)) return false;
        InfoSetRecord that =
                (InfoSetRecord) record;
        // Equal size plus containment means equal sets, so {1, 2} matches {2, 1} but not {1}.
        if (that.infoIds.size() != infoIds.size()) return false;
        return that.infoIds.containsAll(infoIds);
    }
}
