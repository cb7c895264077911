/*
 * Type 24 intent naming a skill, with a list of slot configurations and a result string from the
 * detail JSON. Each element of the intents array is passed in string form to SlotConfig.fromJson,
 * and equality compares the skill name and then the configurations in order through isSameAs.
 */
package app.query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.slots.SlotConfig;
import pinyin.NullSafeEquals;

public class SkillIntent extends ParsedIntent {
    public String skillName;
    public List<SlotConfig> intents;
    public String result;

    public SkillIntent(String raw, int source){
        init(24, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject detailObj = new JSONObject(detail);
        skillName = detailObj.optString("skill_name", "");
        JSONArray intentArr = detailObj.optJSONArray("intents");
        if(intentArr != null){
            List<SlotConfig> list = new ArrayList<>();
            for(int idx = 0; idx < intentArr.length(); ++idx){
                String sub = intentArr.optString(idx);
                SlotConfig syncConfig = new SlotConfig();
                syncConfig.fromJson(sub);
                list.add(syncConfig);
            }
            // intents is left null when the detail has no intents array, which matchesContent
            // treats separately from an empty list.
            intents = list;
        }
        result = detailObj.optString("result", "");
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof SkillIntent))
            return false;
        SkillIntent t = (SkillIntent)o;
        if(!NullSafeEquals.equals(skillName, t.skillName))
            return false;
        // Two null lists match, one null list never matches, and otherwise sizes and each position
        // must agree; result is not compared.
        if(intents == null && t.intents == null){
            return true;
        }
        if(intents == null || t.intents == null){
            return false;
        }
        if(intents.size() != t.intents.size())
            return false;
        for(int idx = 0; idx < intents.size(); ++idx){
            if(!intents.get(idx).isSameAs(t.intents.get(idx))){
                return false;
            }
        }
        return true;
    }
}
