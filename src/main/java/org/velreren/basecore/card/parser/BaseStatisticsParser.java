package org.velreren.basecore.card.parser;

import org.json.JSONObject;

/**
 * Base of the statistics parsers. Each statistics model reads its own keys in its parser's parse;
 * this base only checks that there is a model and a JSON object to read, and hands the model back.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseStatisticsParser extends JsonParser {

    public BaseStatisticsParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public Object parse(Object obj, JSONObject json, Object parent) {
        if (obj == null || json == null) {
            return null;
        }
        return obj;
    }
}
