/*
 * Returns the whole reply as its JSON text; a null object gives the string "null".
 */
package passport.parser;

import org.json.JSONObject;

import passport.http.BaseParser;

public class RawStringParser extends BaseParser<String> {
    @Override
    public String parse(JSONObject json) {
        return String.valueOf(json);
    }
}
