/*
 * Turns a JSON item into a _B by reading flat fields and handing marks, extra events, keywords,
 * meta, click event and statistics to parsers from the ParserHolder. It then copies the "other"
 * object into a string map and into named fields. Top-level values fill only the named fields that
 * "other" left empty. CardUtils.mergeTrMark runs last, on the finished item. Vote and preview data
 * are read from JSON strings inside "other".
 */
package app.card.parser;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.PkVote;
import org.velreren.basecore.card.model.StarPrevues;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;

public class ItemParser<T extends _B> extends BaseParser
{
	public ItemParser(ParserHolder factory)
	{
		super(factory);
	}
	@Override
	public _B newInstance()
	{
		return new _B();
	}
	/**
	 * Returns null for a result that is not a _B. For null json it returns the item with only the
	 * card parent attached.
	 */
	@Override
	public _B fillFrom(Object result, JSONObject jsonObject,  Object parent) {
		if (!(result instanceof _B)) {
			return null;
		}
		_B item = (_B) result;
		Card card = null;
		if (parent instanceof Card) {
			card = (Card) parent;
			item.card = card;
		}
		if (jsonObject == null) {
			return item;
		}
		item._id = jsonObject.optString("_id");
		item.stype = jsonObject.optInt("stype");
		item.ctype = jsonObject.optInt("ctype");
		item.img = jsonObject.optString("img");
		item.label = jsonObject.optInt("label");
		item.show_order = jsonObject.optInt("show_order");
		item.order = jsonObject.optInt("order");
		// Each sub-parse runs only when its key is present and a holder exists; otherwise the
		// field keeps its previous value.
		if (jsonObject.has("marks")) {
			if (factory != null && factory.getMarkParser() != null) {
				item.marks = factory.getMarkParser()
						.parseCornerMarks(jsonObject.optJSONObject("marks"));
			}
		}
		if (jsonObject.has("extra_events")) {
			if (factory != null && factory.getEventParser() != null) {
				// The event map gets this parser as parent, keywords and meta get the item, and
				// the click event gets the card.
				item.extra_events = factory.getEventParser().parseEventMap(
						jsonObject.optJSONObject("extra_events"), this);
			}
		}
		if (jsonObject.has("keyWords")) {
			if (factory != null) {
				item.keywords = factory.parseEventList(
						jsonObject.optJSONArray("keyWords"), item);
			}
		}
		if (jsonObject.has("meta")) {
			if (factory != null) {
				item.meta = factory.parseTextList(jsonObject.optJSONArray("meta"), item);
			}
		}
		if (jsonObject.has("click_event")) {
			if (factory != null) {
				item.click_event = factory.parseEvent(jsonObject.optJSONObject("click_event"), card);
			}
		}
		if (factory != null) {
			// Reads from the whole item object rather than a child, whenever a holder exists.
			item.statistics = factory.parseEventStatistics(jsonObject, this);
		}
		if (jsonObject.has("other")) {
			JSONObject other = jsonObject.optJSONObject("other");
			if (other != null) {
				item._pc = other.optString("_pc");
				item.up = other.optString("up");
				item.play_status = other.optString("play_status");
				item.sub_ctype = other.optString("sub_ctype");
				item.film_top_icon = other.optString("film_top_icon");
				// A new map replaces any earlier one; every key of "other" is stored as a string,
				// with "" as fallback.
				item.other = new HashMap<String, String>();
				for (Iterator iterator = other.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					item.other.put(key, other.optString(key, ""));
				}
				//其它字段解析：
				item.mPkVote = parsePkVote(other.optString("pk_vote_data"));
				// Like parsePkVote above, this gets a string and yields null for an empty or
				// unparsable value, so a missing key leaves the field null.
				item.mStarPrevues = parseStarPrevues(other.optString("prevues"));
			}
		}
		item.txt = jsonObject.optString("txt");
		item.img_type = jsonObject.optString("img_type");
		// Top-level keys are only a fallback: with other.up = "5" and top-level up = "7", up stays
		// "5".
		if (TextUtils.isEmpty(item._pc)) {
			item._pc = jsonObject.optString("_pc");
		}
		if (TextUtils.isEmpty(item.up)) {
			item.up = jsonObject.optString("up");
		}
		if (TextUtils.isEmpty(item.play_status)) {
			item.play_status = jsonObject.optString("play_status");
		}
		if (TextUtils.isEmpty(item.sub_ctype)) {
			item.sub_ctype = jsonObject.optString("sub_ctype");
		}
		item.is_default = jsonObject.optInt("is_default", 0);
		// Runs after every field is set, so it sees the final values.
		CardUtils.mergeTrMark(item);
		return item;
	}


	//解析pk投票数据
	public PkVote parsePkVote(String pkVoteJson) {
		// Returns null for empty input or any parse error. When source is not "11", it returns a
		// PkVote with no fields read.
		if (TextUtils.isEmpty(pkVoteJson)) {
			return null;
		}
		try {
			PkVote pkVote = new PkVote();
			JSONObject json = new JSONObject(pkVoteJson);
			String source = json.optString("source");
			if (!TextUtils.isEmpty(source) && "11".equals(json.optString("source"))) {
				pkVote.mShowJoinUsersCount = json.optLong("showJoinUsersCount", 0);
				pkVote.mVoteId = json.optString("voteId");
				pkVote.mVcId = json.optString("vcId");
				pkVote.mVoteTitle = json.optString("voteTitle");
				pkVote.mStatus = json.optInt("status");
				pkVote.mIsJoined = json.optBoolean("isJoined");
				pkVote.showJoinTimes= json.optLong("showJoinTimes",0);
				JSONArray array = json.optJSONArray("options");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						PkVote.PkVoteOption option = new PkVote.PkVoteOption();
						// getJSONObject throws for a non-object element, which sends the whole
						// call to the catch. It then returns null and drops the options already
						// read.
						JSONObject object = array.getJSONObject(i);
						option.optionId = object.optString("oid");
						option.optionTitle = object.optString("text");
						// showNum maps to voteCount and userJoinTimes to sortOrder.
						option.voteCount = object.optInt("showNum");
						option.sortOrder = object.optInt("userJoinTimes");
						pkVote.mOptionses.add(option);
					}
				}
			}
			return pkVote;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null for empty or unparsable input; reserveCount stays a string, while the ids are
	 * longs defaulting to 0.
	 */
	public StarPrevues parseStarPrevues(String prevuesJson) {
		if (TextUtils.isEmpty(prevuesJson)) {
			return null;
		}
		try {
			StarPrevues starPrevues = new StarPrevues();
			JSONObject json = new JSONObject(prevuesJson);
			starPrevues.showBooking = json.optInt("showBooking");
			starPrevues.isReserved = json.optInt("isReserved");
			starPrevues.reserveCount = json.optString("reserveCount");
			starPrevues.entityId = json.optLong("entityId");
			starPrevues.circleId = json.optLong("circleId");
			return starPrevues;
		} catch (Exception e) {
			return null;
		}
	}
}
