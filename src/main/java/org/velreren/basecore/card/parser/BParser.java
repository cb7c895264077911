/*
 * Fills an item (_B) from its JSON object and links it to the owning Card when the holder is one.
 * Nested parts go to the parsers on the ParserHolder: marks, extra events, keywords, metas, click
 * event and statistics. Fields in the "other" object are read first, and some of them fall back to
 * top-level keys when empty. Two helpers turn JSON strings stored in "other" into a PkVote and a
 * StarPrevues.
 */
package org.velreren.basecore.card.parser;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.PkVote;
import org.velreren.basecore.card.model.StarPrevues;
import org.velreren.basecore.card.model.item._B;

public class BParser<T extends _B> extends JsonParser {
    public BParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    /**
     * Returns the passed object after filling it. It returns null only when obj is not a _B. A
     * null JSON still returns the object, with just the card link set.
     */
    @Override
    public _B parse(Object obj, JSONObject jsonObj, Object holder) {
        if (obj instanceof _B) {
            _B result = (_B) obj;
            Card card = null;
            if (holder instanceof Card) {
                card = (Card) holder;
                result.card = card;
            }
            if (jsonObj != null) {
                result._id = jsonObj.optString("_id");
                result.stype = jsonObj.optInt("stype");
                result.ctype = jsonObj.optInt("ctype");

                result.img = jsonObj.optString("img");
                result.label = jsonObj.optInt("label");
                result.show_order = jsonObj.optInt("show_order");
                result.order = jsonObj.optInt("order");
                // Each nested part is parsed only when its key is present and the holder can
                // supply a parser. Otherwise the field keeps its current value.
                if (jsonObj.has("marks")) {
                    if (mParserHolder != null && mParserHolder.getMarkParser() != null) {
                        result.marks = mParserHolder.getMarkParser()
                                .parseMarkMap(jsonObj.optJSONObject("marks"));
                    }
                }
                if (jsonObj.has("extra_events")) {
                    if (mParserHolder != null && mParserHolder.getEventParser() != null) {
                        // This parser, not the card, is passed as the holder for extra events.
                        result.extra_events = mParserHolder.getEventParser()
                                .parseExtraEvent(jsonObj.optJSONObject("extra_events"), this);
                    }
                }

                if (jsonObj.has("keyWords")) {
                    if (mParserHolder != null) {
                        result.keywords = mParserHolder.parseKeyWords(jsonObj.optJSONArray("keyWords"), result);
                    }
                }
                if (jsonObj.has("meta")) {
                    if (mParserHolder != null) {
                        result.meta = mParserHolder.parseMetas(jsonObj.optJSONArray("meta"), result);
                    }
                }

                if (jsonObj.has("click_event")) {
                    if (mParserHolder != null) {
                        // The click event is parsed with the card as its holder.
                        result.click_event = mParserHolder.parseEvent(jsonObj.optJSONObject("click_event"), card);
                    }
                }

                // 解析trackdata
                if (mParserHolder != null) {
                    // Statistics are read from the whole item object whenever a holder exists,
                    // even without a statistics key.
                    result.statistics = mParserHolder.parseItemStatistics(jsonObj, this);
                }

                // The named fields are pulled out first. Then every key is copied into a new
                // String map, with "" as the default; non-string values are stored as their text.
                if (jsonObj.has("other")) {
                    JSONObject other = jsonObj.optJSONObject("other");
                    if (other != null) {
                        result._pc = other.optString("_pc");
                        result.up = other.optString("up");
                        result.play_status = other.optString("play_status");
                        result.sub_ctype = other.optString("sub_ctype");
                        result.film_top_icon = other.optString("film_top_icon");
                        result.other = new HashMap<String, String>();
                        Iterator<String> iter = other.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            result.other.put(key, other.optString(key, ""));
                        }
                        //竟猜
                        result.mPkVote = parserPkVote(other.optString("pk_vote_data"));
                        result.mStarPrevues= parserStarPrevues(other.optString("prevues"));
                    }
                }
                // txt and img_type are always overwritten, "" when absent.
                result.txt = jsonObj.optString("txt");
                result.img_type = jsonObj.optString("img_type");
                // Top-level values fill in only where "other" gave nothing. For example, if
                // "other" lacks "up" and the item has "up":"5", then up ends as "5".
                if(TextUtils.isEmpty(result._pc)) {
                    result._pc = jsonObj.optString("_pc");
                }
                if (TextUtils.isEmpty(result.up)) {
                    result.up = jsonObj.optString("up");
                }
                if (TextUtils.isEmpty(result.play_status)) {
                    result.play_status = jsonObj.optString("play_status");
                }
                if (TextUtils.isEmpty(result.sub_ctype)) {
                    result.sub_ctype = jsonObj.optString("sub_ctype");
                }
                // A missing is_default reads as 0.
                result.is_default = jsonObj.optInt("is_default", 0);
            }
            return result;
        }
        return null;
    }

    /**
     * 竟猜数据解析
     */
    public PkVote parserPkVote(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                PkVote vote = new PkVote();
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("source"))) {
                    if("11".equals(jsonObject.optString("source"))) {
                        vote.mShowJoinUsersCount = jsonObject.optLong("showJoinUsersCount");
                        vote.mVoteId = jsonObject.optString("voteId");
                        vote.mVcId = jsonObject.optString("vcId");
                        vote.mVoteTitle = jsonObject.optString("voteTitle");
                        vote.mStatus = jsonObject.optInt("status");
                        vote.mIsJoined = jsonObject.optBoolean("isJoined");
                        vote.showJoinTimes = jsonObject.optLong("showJoinTimes");
                        JSONArray jsonArray = jsonObject.optJSONArray("options");
                        // A missing options array leaves the option list empty.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for(int index = 0; index < jsonArray.length(); index++) {
                                PkVote.PkVoteOption options = new PkVote.PkVoteOption();
                                // getJSONObject throws when an entry is not an object. The catch
                                // below then makes the whole result null, not just that option.
                                JSONObject temp = jsonArray.getJSONObject(index);
                                // Option keys map as: oid to optionId, text to optionTitle,
                                // showNum to voteCount, userJoinTimes to sortOrder.
                                options.optionId = temp.optString("oid");
                                options.optionTitle = temp.optString("text");
                                options.voteCount = temp.optInt("showNum");
                                options.sortOrder = temp.optInt("userJoinTimes");
                                vote.mOptionses.add(options);
                            }
                        }
                    }
                }
                return vote;
            } catch (Exception ex) {
            }
        }
        return null;
    }

    /**
     * 解析预购字段
     */
    public StarPrevues parserStarPrevues(String data){
        if (!TextUtils.isEmpty(data)) {
            try {
                StarPrevues starPrevues=new StarPrevues();
                JSONObject jsonObject = new JSONObject(data);
                if(jsonObject!=null){
                    starPrevues.showBooking=jsonObject.optInt("showBooking");
                    starPrevues.isReserved=jsonObject.optInt("isReserved");
                    starPrevues.reserveCount=jsonObject.optString("reserveCount");
                    starPrevues.entityId=jsonObject.optLong("entityId");
                    starPrevues.circleId=jsonObject.optLong("circleId");
                }
                return starPrevues;
            } catch (Exception ex) {
            }
        }
        return null;
    }

    @Override
    public _B newInstance() {
        return new _B();
    }


}
