/*
 * Fills a User model from JSON. Scalar profile fields are copied directly. The nested extra
 * events, metadata, click event and statistics are each handed to the ParserHolder, which creates
 * the matching parsers on demand. The Card taken from the parent is reused as the parent of every
 * nested model except the extra events.
 */
package org.velreren.basecore.card.parser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item.User;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

public class UserParser<T extends User> extends JsonParser<T> {

    public UserParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    public T parse(T object, JSONObject jsonObject, Object parent) {
        if (object instanceof User) {
            // card stays null when the parent is not a Card; meta, click_event and statistics are
            // then parsed with a null parent.
            Card card = null;
            if (parent instanceof Card) {
                card = (Card) parent;
                ((User) object).card = card;
            }
            if (jsonObject != null) {

                ((User) object).id = jsonObject.optString("id");
                ((User) object).name = jsonObject.optString("name");
                ((User) object).avatar = jsonObject.optString("avatar");
                ((User) object).userType = jsonObject.optInt("userType");
                ((User) object).iconType = jsonObject.optInt("iconType");
                ((User) object).videoCount = (jsonObject.optString("videoCount"));
                ((User) object).followerCount = jsonObject.optString("followerCount");
                ((User) object).verified = jsonObject.optInt("verified");
                ((User) object).verifiedType = jsonObject.optInt("verifiedType");
                ((User) object).type = jsonObject.optInt("type");
                ((User) object).order = jsonObject.optString("order");
                ((User) object).rseat_head = jsonObject.optString("rseat_head");
                ((User) object).rseat_sub = jsonObject.optString("rseat_sub");

                if (jsonObject.has("extra_events") && null != mParserHolder) {
                    // Extra events get this parser as their parent instead of the card.
                    // getEventParser creates the parser if needed, so it is never null here.
                    HashMap<String, EVENT> extraEvents = mParserHolder.getEventParser().parseExtraEvent(jsonObject.optJSONObject("extra_events"), this);
                    ((User) object).extra_events = extraEvents;
                }

                if (jsonObject.has("meta") && null != mParserHolder) {
                    // When "meta" is not an array or is empty, parseMetas yields the shared
                    // immutable empty list rather than null.
                    List<TEXT> metaList = mParserHolder.parseMetas(jsonObject.optJSONArray("meta"), card);
                    ((User) object).meta = metaList;
                }

                if (jsonObject.has("click_event") && null != mParserHolder) {
                    EVENT event = mParserHolder.parseEvent(jsonObject.optJSONObject("click_event"), card);
                    ((User) object).click_event = event;
                }

                if (jsonObject.has("statistics") && null != mParserHolder) {
                    // parseItemStatistics receives the whole user object, not the sub-object,
                    // because it looks up "statistics" itself.
                    EventStatistics statistics = mParserHolder.parseItemStatistics(jsonObject, card);
                    ((User) object).statistics = statistics;
                }
                return object;
            }
        }
        return null;
    }

    @Override
    public T newInstance() {
        return (T) new User();
    }
}
