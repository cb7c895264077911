/*
 * Fills a User from JSON. It links the user to the Card model, copies the flat identity and count
 * fields, and hands the nested parts to the holder: extra_events to the event parser's
 * parseEventMap, meta to parseTextList, click_event to parseEvent and statistics to
 * parseEventStatistics. The text, click and statistics calls receive the card as their model,
 * while the event map receives this parser instead.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item.User;

/**
 * Parser for {@link org.velreren.basecore.card.model.item.User}
 * reading the keys below:
 * <pre>
 *     {
 *          "id": "...",
 *          "name": "...",
 *          "avatar": "...",
 *          "userType": 0,
 *          "iconType": 0,
 *          "videoCount": "...",
 *          "followerCount": "...",
 *          "verified": 0,
 *          "verifiedType": 0,
 *          "type": 0,
 *          "order": "...",
 *          "rseat_head": "...",
 *          "rseat_sub": "...",
 *          "extra_events": {...},
 *          "meta": [...],
 *          "click_event": {...},
 *          "statistics": {...}
 *     }
 * </pre>
 */
public class UserParser<T extends User> extends BaseParser<T>{

    public UserParser(ParserHolder holder) {
        super(holder);
    }

    @Override
    public T newInstance() {
        return (T) new User();
    }

    @Override
    public T fillFrom(T target, JSONObject json, Object model) {
        if (target instanceof User) {
            User user = (User) target;
            Card card = null;
            // The card link is made before the null-json check, so the target keeps it even when
            // null is returned.
            if (model instanceof Card) {
                card = (Card) model;
                user.card = card;
            }
            if (json == null) return null;

            user.id = json.optString("id");
            user.name = json.optString("name");
            user.avatar = json.optString("avatar");
            user.userType = json.optInt("userType");
            user.iconType = json.optInt("iconType");
            // videoCount and followerCount are read as strings, so numeric JSON values become
            // their text; for example, 12 becomes "12".
            user.videoCount = json.optString("videoCount");
            user.followerCount = json.optString("followerCount");
            user.verified = json.optInt("verified");
            user.verifiedType = json.optInt("verifiedType");
            user.type = json.optInt("type");
            user.order = json.optString("order");
            user.rseat_head = json.optString("rseat_head");
            user.rseat_sub = json.optString("rseat_sub");
            // Each nested part is filled only when its key is present and a holder exists;
            // otherwise the field keeps its default.
            if (json.has("extra_events")) {
                if (factory != null) {
                    user.extra_events = factory.getEventParser().parseEventMap(
                            json.optJSONObject("extra_events"), this);
                }
            }
            if (json.has("meta")) {
                if (factory != null) {
                    user.meta = factory.parseTextList(json.optJSONArray("meta"), card);
                }
            }
            if (json.has("click_event")) {
                if (factory != null) {
                    user.click_event = factory.parseEvent(json.optJSONObject("click_event"), card);
                }
            }
            // statistics are read from the whole user object
            if (json.has("statistics")) {
                if (factory != null) {
                    user.statistics = factory.parseEventStatistics((json), card);
                }
            }
            return (T) user;
        }
        return null;
    }
}
