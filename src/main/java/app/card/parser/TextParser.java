/*
 * Fills a TEXT from JSON by copying its plain fields. When an "extra" entry exists, it builds a
 * TEXT.Extra from the holder's menu parser and adds _EXTRA entries chosen by which key the extra
 * object carries. The menu parser then fills the rest. Only on that path is the TEXT linked to a
 * _B parent and its card.
 */
package app.card.parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.basecore.card.model.unit._EXTRA;

import logging.DebugLog;

public class TextParser<T extends TEXT> extends BaseParser
{
	public TextParser(ParserHolder factory)
	{
		super(factory);
	}

	@Override
	public TEXT newInstance()
	{
		return new TEXT();
	}

	/**
	 * Returns null for a non-TEXT result and the untouched object for null json. With no holder or
	 * no menu parser, the extra is skipped and the method returns early.
	 */
	@Override
	public TEXT fillFrom(Object result, JSONObject jsonObject,
			Object parent) {
		if (!(result instanceof TEXT)) {
			return null;
		}
		TEXT text = (TEXT) result;
		if (jsonObject == null) {
			return text;
		}
		text.stype = jsonObject.optInt("stype");
		text.text = jsonObject.optString("text");
		text.max_line = jsonObject.optInt("max_line");
		text._id = jsonObject.optString("_id");
		text.extra_type = jsonObject.optInt("extra_type");
		if (jsonObject.has("extra")) {
			if (factory == null) {
				return text;
			}
			if (factory.getMenuParser() == null) {
				return text;
			}
			TEXT.Extra extra = factory.getMenuParser().newInstance();
			try {

				JSONObject extraObj = jsonObject.optJSONObject("extra");
				_EXTRA extraItem = null;
				// Keys are tried in the order characters, focus, img_url, anchorman, and the first
				// one present wins. The list keys hold array text, parsed into one _EXTRA per
				// object element. img_url turns the whole extra object into one entry, as does an
				// extra object with none of these keys.
				if (extraObj != null) {
					if (extraObj.has("characters")) {
						String item=extraObj.optString("characters");
						JSONArray array = new JSONArray(item);
						if (item != null)
						{
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								if (obj != null) {
									extraItem = new _EXTRA();
									extraItem.initWithJson(obj);
									extra._extras
									.add(extraItem);
								}
							}
						}
					} else if (extraObj.has("focus")) {
						String item=extraObj.optString("focus");
						JSONArray array = new JSONArray(item);
						if (item != null)
						{
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								if (obj != null) {
									extraItem = new _EXTRA();
									extraItem.initWithJson(obj);
									extra._extras
									.add(extraItem);
								}
							}
						}
					} else if (extraObj.has("img_url")) {
						String item=extraObj.optString("img_url");
						if (item != null)
						{
							extraItem = new _EXTRA();
							extraItem.initWithJson(extraObj);
							extra._extras
							.add(extraItem);
						}
					} else if (extraObj.has("anchorman")) {
						String item=extraObj.optString("anchorman");
						JSONArray array = new JSONArray(item);
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							if (obj != null) {
								extraItem = new _EXTRA();
								extraItem.initWithJson(obj);
								extra._extras.add(extraItem);
							}
						}
					} else {
						extraItem = new _EXTRA();
						extraItem.initWithJson(jsonObject
								.optJSONObject("extra"));
						extra._extras.add(extraItem);
					}
				}
			} catch (Exception e) {
				// A failure, such as text that is not an array, is only logged; entries added
				// before it stay, and the menu parser still runs below.
				DebugLog.error("MetaParser", e);
			}
			// This parser is passed as parent, and text.extra holds whatever fillFrom returns.
			text.extra = factory.getMenuParser().fillFrom(extra,
					jsonObject.optJSONObject("extra"), this);
			if (parent instanceof _B) {
				text.item = (_B) parent;
				text.card = text.item.card;
			}
		}
		return text;
	}
}
