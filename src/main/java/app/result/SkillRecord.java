/*
 * Result record for a named skill. Parsing reads the skill name, a list of SlotConfig entries and
 * a result text. Equality compares the name and then the SlotConfig list in order, ignoring the
 * result text.
 */
package app.result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.slots.SlotConfig;
import pinyin.NullSafeEquals;

public class SkillRecord extends Result2 {

    public String skillName;
    public List<SlotConfig> intents;
    public String resultText;

    protected SkillRecord(float score) {
        init(24, score);
    }

    @Override
    protected void parseFields(String in) throws JSONException {
        JSONObject json = new JSONObject(in);
        skillName = json.optString("skill_name", "");
        JSONArray intents = json.optJSONArray("intents");
        // intents stays null when the key is absent but becomes an empty list for an empty array,
        // and isSameAs treats null and empty as different.
        if (intents != null) {
            List<SlotConfig> list = new ArrayList<>();
            for (int i = 0; i < intents.length(); ++i) {
                // Each element is read as a string, so a nested object arrives as its JSON text
                // for SlotConfig.fromJson to parse.
                String intentJson = intents.optString(i);
                SlotConfig intent = new SlotConfig();
                intent.fromJson(intentJson);
                list.add(intent);
            }
            this.intents = list;
        }
        resultText = json.optString("result", "");
    }

    @Override
    protected boolean isSameAs(Result2 record) {
        if (record == null || !(record instanceof SkillRecord))
            return false;
        SkillRecord other =
                (SkillRecord) record;
        if (!NullSafeEquals.isEqual(this.skillName, other.skillName))
            return false;
        // Names already match at this point, so two records without intents are equal, while one
        // null list and one non-null list are not.
        if (this.intents == null && other.intents == null)
            return true;
        if (this.intents == null || other.intents == null)
            return false;
        if (this.intents.size() != other.intents.size())
            return false;

        // The comparison depends on order, so the same configs in a different order make the
        // records unequal.
        for (int i = 0; i < this.intents.size(); ++i) {
            if (!this.intents.get(i).isSameAs(other.intents.get(i)))
                return false;
        }
        return true;
    }
}
