/*
 * Fills an EVENT from JSON and, through the shared parser holder, fills its nested "data" and
 * "statistics" objects with sibling parsers. parseEventMap applies fillFrom to every key of a
 * parent object to build a name-to-event map.
 */
package app.card.parser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

public class EventParser<T extends EVENT> extends BaseParser {
    public EventParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public EVENT newInstance() {
        return new EVENT();
    }

    /**
     * Returns the filled block_entity, or null when it is not an EVENT or jsonObject is null.
     */
    @Override
    public EVENT fillFrom(Object block_entity, JSONObject jsonObject, Object blockmodel) {
        if (block_entity instanceof EVENT) {
            if (jsonObject == null) {
                return null;
            }
            EVENT entity = (EVENT) block_entity;
            entity.txt = jsonObject.optString("txt");
            entity.type = jsonObject.optInt("type");
            entity.icon = jsonObject.optString("icon");
            entity.icon_bigger = jsonObject.optString("icon_bigger");
            entity.content_type = jsonObject.optString("content_type");
            entity.type_page = jsonObject.optString("type_page");
            entity.bg_img = jsonObject.optString("bg_img");
            entity.has_anchor = jsonObject.optInt("has_anchor");
            entity.position = jsonObject.optString("position");

            // originDataJsonText keeps the raw text of "data" next to the parsed object. It is set
            // only when the holder's tag parser is available.
            if (jsonObject.has("data")) {
                if (factory != null && factory.getTagParser() != null) {
                    EVENT.Data data = factory.getTagParser().newInstance();
                    entity.data = factory.getTagParser().fillFrom(data,
                            jsonObject.optJSONObject("data"), blockmodel);
                    entity.originDataJsonText = jsonObject.optString("data");
                }
            }

            if(jsonObject.has("statistics")){

                if(factory != null && factory.getEventStatisticsParser() != null){

                    EventStatistics statistics = factory.getEventStatisticsParser().newInstance();

                    entity.eventStatistics = factory.getEventStatisticsParser().fillFrom(statistics,jsonObject.optJSONObject("statistics"),blockmodel);

                }

            }

            return entity;
        }
        return null;
    }

    /**
     * Builds one event per key of parentObj: a null parent gives null, and an empty parent gives
     * an empty map. A key whose value is not a JSON object still gets an entry, mapped to null,
     * because fillFrom returns null for null JSON.
     */
    public Map<String,EVENT> parseEventMap(JSONObject parentObj , Object formerEntity){
        if(parentObj == null){
            return null;
        }
        Map<String,EVENT> map = new HashMap<>();
        Iterator<String> keys = parentObj.keys();
        String key ;
        while(keys.hasNext()){
            key = keys.next();
            EVENT serverEvent = fillFrom(newInstance(), parentObj.optJSONObject(key), formerEntity);
            map.put(key,serverEvent);
        }
        return map;
    }

}
