package org.velreren.basecore.card.parser;

import android.text.TextUtils;

import org.json.JSONObject;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.unit.EVENT;
import com.velreren.video.child.utils.StringUtils;

/**
 * Parses the "data" object of an event: what the event opens (album, video, page, ad ...) and the
 * page and source fields passed along. Only the keys present are set.
 */
public class EventDataParser extends JsonParser<EVENT.Data> {

    public EventDataParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public EVENT.Data parse(EVENT.Data object, JSONObject data, Object parent) {
        if (object == null || data == null) {
            return null;
        }
        if (data.has("id")) object.id = data.optString("id");
        if (data.has("album_id")) object.album_id = data.optString("album_id");
        if (data.has("open_type")) object.open_type = data.optInt("open_type");
        if (data.has("skip_note")) object.skip_note = data.optString("skip_note");
        if (data.has("tv_id")) object.tv_id = data.optString("tv_id");
        if (data.has("play_tv_id")) object.play_tv_id = data.optString("play_tv_id");
        if (data.has("url")) object.url = StringUtils.maskNull(data.optString("url"));
        if (data.has("other_click_url")) object.other_click_url = StringUtils.maskNull(data.optString("other_click_url"));
        if (data.has("other_statistics")) object.other_statistics = StringUtils.maskNull(data.optString("other_statistics"));
        if (data.has("eventId")) object.eventId = data.optString("eventId");
        if (data.has("vod_url")) object.vod_url = data.optString("vod_url");
        // The loading block decides the loading images: type 0 sets img, type 1 also sub_img.
        JSONObject loading = data.optJSONObject("loading");
        if (loading != null) {
            switch (loading.optInt("type", -1)) {
                case 0:
                    object.load_img = loading.optString("img");
                    break;
                case 1:
                    object.sub_load_img = loading.optString("sub_img");
                    object.load_img = loading.optString("img");
                    break;
                default:
                    break;
            }
        }
        if (data.has("load_img") && TextUtils.isEmpty(object.load_img)) {
            object.load_img = data.optString("load_img");
        }
        if (data.has("page_t")) object.page_t = data.optString("page_t");
        if (data.has("page_st")) object.page_st = data.optString("page_st");
        if (data.has("page_v")) object.page_v = data.optString("page_v");
        if (data.has("title")) object.title = data.optString("title");
        if (data.has("page_sort")) object.page_sort = data.optString("page_sort");
        if (data.has("page_tags")) object.page_tags = data.optString("page_tags");
        if (data.has("page_name")) object.page_name = data.optString("page_name");
        if (data.has("keyword")) object.keyword = data.optString("keyword");
        if (data.has("page_type")) object.page_type = data.optString("page_type");
        if (data.has("channel")) object.channel = data.optString("channel");
        if (data.has("zone_id")) object.zone_id = data.optString("zone_id");
        if (data.has("ad_index")) object.ad_index = data.optInt("ad_index");
        if (data.has("ad")) object.ad = data.optString("ad");
        if (data.has("no_category_lib")) object.no_category_lib = data.optInt("no_category_lib");
        JSONObject adData = data.optJSONObject("ad_data");
        if (adData != null && mParserHolder != null) {
            // The nested ad belongs to no card.
            ADParser adParser = mParserHolder.getADParser();
            object.mAd = adParser.parse(adParser.newInstance(), adData, null);
        }
        if (data.has("source")) object.source = data.optString("source");
        if (data.has("source_type")) object.source_type = data.optString("source_type");
        if (data.has("from_type")) object.from_type = data.optString("from_type");
        if (data.has("from_subtype")) object.from_subtype = data.optString("from_subtype");
        if (data.has("vote_id")) object.vote_id = data.optString("vote_id");
        if (data.has("oid")) object.oid = data.optString("oid");
        if (data.has("star_name")) object.star_name = data.optString("star_name");
        if (data.has("qipu_id")) object.qipu_id = data.optString("qipu_id");
        return object;
    }

    @Override
    public EVENT.Data newInstance() {
        return new EVENT.Data();
    }
}
