/*
 * Fills an EventStatistics entity from a statistics JSON object. The base class fills the shared
 * statistics fields first, and this class then copies the event-specific keys. The parser holder
 * given to the constructor is handed to the base class.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.statistics.EventStatistics;

public class EventStatisticsParser extends BaseStatisticsParser {
    public EventStatisticsParser(ParserHolder factory) {
        super(factory);
    }

    @Override
    public EventStatistics newInstance() {
        return new EventStatistics();
    }

    /**
     * Returns the filled entity, or null when block_entity is not an EventStatistics or jsonObject
     * is null. parseBaseStatistics runs before the null check, so with null JSON the base step
     * still receives the entity even though the result is null.
     */
    @Override
    public EventStatistics fillFrom(Object block_entity, JSONObject jsonObject, Object formerEntity) {
        if (block_entity instanceof EventStatistics) {
            super.parseBaseStatistics(block_entity, jsonObject, formerEntity);

            if (jsonObject == null) {
                return null;
            }

            EventStatistics entity = (EventStatistics) block_entity;

            // Keys in this first group use plain optString, so a missing key becomes an empty
            // string.
            entity.tcid = jsonObject.optString("tcid");

            entity.taid = jsonObject.optString("taid");
            entity.tpid = jsonObject.optString("tpid");
            entity.m_type = jsonObject.optString("m_type");
            entity.is_vip = jsonObject.optString("is_vip");
            entity.theme_id = jsonObject.optString("theme_id");
            entity.t_type = jsonObject.optString("t_type");
            entity.fc = jsonObject.optString("fc");
            entity.fv = jsonObject.optString("fv");

            entity.tag = jsonObject.optString("tag");
            entity.rec_aid = jsonObject.optString("rec_aid");
            entity.rtype = jsonObject.optString("rtype");
            entity.rclicktp = jsonObject.optString("rclicktp");

            entity.docId = jsonObject.optString("docId");
            entity.siteId = jsonObject.optString("siteId");


            entity.channel = jsonObject.optString("channel");
            // From here most keys pass null as the default, so an absent key leaves the field null
            // rather than empty. Missing values can therefore be told apart from keys sent as
            // empty strings.
            entity.r_rank = jsonObject.optString("r_rank", null);
            entity.r_tag = jsonObject.optString("r_tag", null);
            entity.r_mtype = jsonObject.optString("r_mtype", null);
            entity.r_isvip = jsonObject.optString("r_isvip", null);
            entity.r_pid = jsonObject.optString("r_pid", null);
            entity.s_site = jsonObject.optString("s_site", null);
            entity.qpid = jsonObject.optString("qpid", null);
            entity.aid = jsonObject.optString("aid", null);
            entity.c_rtype = jsonObject.optString("c_rtype", null);
            entity.c_rclktp = jsonObject.optString("c_rclktp", null);
            entity.s_target = jsonObject.optString("s_target", null);
            entity.r_tvid = jsonObject.optString("r_tvid", null);
            entity.r_taid = jsonObject.optString("r_taid", null);
            entity.r_tcid = jsonObject.optString("r_tcid", null);
            entity.r_source = jsonObject.optString("r_source", null);
            entity.r_tpid = jsonObject.optString("r_tpid", null);
            entity.r_type = jsonObject.optString("r_type", null);
            entity.rseat = jsonObject.optString("rseat", null);
            entity.block = jsonObject.optString("block", null);
            entity.s_relq = jsonObject.optString("s_relq", null);
            entity.s_query_tag = jsonObject.optString("s_query_tag", null);
            entity.s_ptype = jsonObject.optString("s_ptype", null);
            entity.c1 = jsonObject.optString("c1", null);
            entity.r_src = jsonObject.optString("r_src", null);
            entity.rpage = jsonObject.optString("rpage", null);

            entity.f_from = jsonObject.optString("f_from", null);
            entity.f_sid = jsonObject.optString("f_sid", null);
            entity.f_subfrom = jsonObject.optString("f_subfrom", null);

            entity.isadshr = jsonObject.optString("isadshr", null);

            entity.pu2 = jsonObject.optString("pu2", null);
            entity.mcnt = jsonObject.optString("mcnt", null);
            // intent_type is read from the camel-case key "intentType" and defaults to 0.
            // channelId, cardlist and itemsourcelist go back to empty-string defaults.
            entity.intent_type = jsonObject.optInt("intentType");
            entity.channelId = jsonObject.optString("channelId");
            entity.cardlist = jsonObject.optString("cardlist");
            entity.itemsourcelist = jsonObject.optString("itemsourcelist");
            // isshortv defaults to "0" when the key is absent.
            entity.isshortv = jsonObject.optString("isshortv", "0");

            return entity;
        }
        return null;
    }
}
