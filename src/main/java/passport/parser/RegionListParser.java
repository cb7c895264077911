/*
 * Parses a region-list reply into a map with three lists under the keys hotareas, areas and local.
 * A reply whose code is not A00000, or that lacks a data object, yields null. A reply not marked
 * as read from cache is saved in prefs along with the time it was stored.
 */
package passport.parser;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import passport.http.BaseParser;
import passport.util.PassportPrefs;

public class RegionListParser extends BaseParser<Map<String, List<Region>>> {

    /**
     * True when the JSON being parsed came back from prefs; the parse then skips saving it again.
     */
    boolean fromCache = false;

    public RegionListParser(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * hotareas is a flat array of region objects, added in order.
     */
    private void addHotAreas(List<Region> regions, JSONArray areas) {
        if (areas == null || areas.length() == 0) {
            return;
        }
        for (int i = 0; i < areas.length(); i++) {
            addRegion(regions, JsonUtils.optObjectAt(areas, i));
        }
    }

    private void addRegion(List<Region> regions, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String name = readString(jsonObject, "name");
        String rcode = readString(jsonObject, "rcode");
        String acode = readString(jsonObject, "acode");
        String init = readString(jsonObject, "init");
        // Region takes name, acode, init and rcode in that order, which differs from the order
        // they are read.
        regions.add(new Region(name, acode, init, rcode));
    }

    /**
     * areas is grouped: each group object holds its regions in a value array, and groups without
     * one are skipped. Regions from all groups are flattened into one list in order.
     */
    private void addAreas(List<Region> regions, JSONArray areas) {
        if (areas == null || areas.length() == 0) {
            return;
        }

        for (int i = 0; i < areas.length(); i++) {
            JSONObject jsonObject = JsonUtils.optObjectAt(areas, i);
            if (jsonObject == null) {
                continue;
            }
            JSONArray values = JsonUtils.optArray(jsonObject, "value");
            if (values == null || values.length() <= 0) {
                continue;
            }
            for (int j = 0; j < values.length(); j++) {
                addRegion(regions, JsonUtils.optObjectAt(values, j));
            }
        }
    }

    @Override
    public Map<String, List<Region>> parse(JSONObject json) {
        String code = readString(json, "code");
        JSONObject data = readObject(json, "data");
        if (!"A00000".equals(code) || data == null) {
            return null;
        }

        if (!fromCache) {
            // The whole reply is saved, not just its data object.
            PassportPrefs.setAreaCodeMsg(String.valueOf(json));
            PassportPrefs.setAreaCodeMsgRecordTime(System.currentTimeMillis());
        }

        JSONArray hotAreas = JsonUtils.optArray(data, "hotareas");
        JSONObject local = readObject(data, "local");
        JSONArray areas = JsonUtils.optArray(data, "areas");

        List<Region> hotRegions = new ArrayList<Region>();
        List<Region> localRegions = new ArrayList<Region>();
        List<Region> regions = new ArrayList<Region>();

        addHotAreas(hotRegions, hotAreas);
        addAreas(regions, areas);
        // local is a single object, so its list holds at most one region.
        addRegion(localRegions, local);

        // All three keys are present on success, each possibly with an empty list.
        Map<String, List<Region>> map = new HashMap<String, List<Region>>();
        map.put("hotareas", hotRegions);
        map.put("areas", regions);
        map.put("local", localRegions);
        return map;
    }
}
