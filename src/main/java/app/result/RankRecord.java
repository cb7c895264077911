/*
 * Result record that parses its input through ParsedIntent.parse and keeps the result only when it
 * is a TypedValue2. Three getters read fields of that payload and return -1 when none was kept.
 */
package app.result;

import app.query.TypedValue2;
import app.query.ParsedIntent;

public class RankRecord extends Result2 {
    private TypedValue2 payload = null;

    protected RankRecord(float score) {
        init(5, score);
    }

    @Override
    protected void parseFields(String in) {
        ParsedIntent obj = ParsedIntent.parse(in);
        // Any other parse outcome leaves payload as it was, which is null on a fresh record.
        if (obj != null && (obj instanceof TypedValue2)) {
            payload = (TypedValue2) obj;
        }
    }

    @Override
    protected boolean isSameAs(Result2 record) {
        if (record == null || !(record instanceof RankRecord)) {
            return false;
        }
        RankRecord other =
                (RankRecord) record;
        // Two records with no payload match, and otherwise equality is delegated to the payload's
        // equals.
        return this.payload == null ? other.payload == null : this.payload.equals(other.payload);
    }

    public int getValue() {
        return payload == null ? -1 : payload.type4;
    }

    public int getLevel() {
        return payload == null ? -1 : payload.value;
    }

    public int getRank() {
        return payload == null ? -1 : payload.secValue;
    }
}
