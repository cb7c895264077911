/*
 * Turns a response into MarketData: code and msg from the top level, then one MarketItem per
 * object in data.market_info, each parsing its own fields and receiving a heading from data.tile_1
 * or data.tile_2 by position.
 */
package com.iqiyi.commoncashier.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.commoncashier.model.MarketData;
import com.iqiyi.commoncashier.model.MarketItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketDataParser extends PayBaseParser<MarketData> {
    @Override
    public MarketData parse(JSONObject jsonObject) {
        MarketData dataModel = new MarketData();
        dataModel.code = readString(jsonObject, "code");
        dataModel.msg = readString(jsonObject, "msg");
        JSONObject dataObj = readObj(jsonObject, "data");
        if (dataObj != null) {
            String topTitle1 = readString(dataObj, "tile_1");
            String topTitle2 = readString(dataObj, "tile_2");
            JSONArray marketsJson = readArr(dataObj, "market_info");
            if (marketsJson != null) {
                // Existing entries are dropped only when the array is present; with no market_info
                // the list is left as the model built it.
                dataModel.markets.clear();
                for (int i = 0; i < marketsJson.length(); i++) {
                    MarketItem marketItem = new MarketItem();
                    JSONObject obj = marketsJson.optJSONObject(i);
                    if (obj != null) {
                        marketItem.parse(obj);
                        // Titles follow the raw array index, not the count of items added: for
                        // [null, item] the single added item gets tile_2, and items from index 2
                        // on get an empty title.
                        if (i == 0) {
                            marketItem.topTitle = topTitle1;
                        } else if (i == 1) {
                            marketItem.topTitle = topTitle2;
                        } else {
                            marketItem.topTitle = "";
                        }
                        dataModel.markets.add(marketItem);
                    }
                }
            }
        }
        return dataModel;
    }
}
