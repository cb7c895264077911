/*
 * Builds a Page model tree from card JSON through one shared holder that lazily creates one parser
 * of each kind. The holder passes itself to every parser's constructor, so nested parsers can
 * reach each other through it. Callers obtain the holder with getInstance and call parse with
 * either a raw string or a JSONObject. The string form trims any text before the first brace,
 * builds a JSONObject and hands it to the PageParser, which drives the rest of the tree. Helpers
 * such as parseEvent, parseTab and parseItemStatistics wrap the newInstance-then-parse sequence,
 * so a nested parser can fill a child model in one call.
 */
package org.velreren.basecore.card.parser;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.statics.CardContext;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.block.Tab;
import org.velreren.basecore.card.model.block.TabIndex;
import org.velreren.basecore.card.model.item.TabItem;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

public class ParserHolder {
    /**
     * Created by the first getInstance call and never reset by this class; the private constructor
     * below keeps other code from making a second holder.
     */
    private static ParserHolder instance;

    /**
     * Each parser field starts null and is filled by its getter on first request; pageParser has
     * no getter and is instead created inside parse(JSONObject).
     */
    private TabItemParser tabItemParser;
    private GpadTabsParser gpadTabsParser;
    private PageParser pageParser;
    private CardParser cardParser;
    private BParser itemListParser;
    private TopBannerParser topBannerParser;
    private BottomBannerParser bottomBannerParser;
    private CardStatisticsParser cardStatisticsParser;
    private SortParser sortParser;
    private IndexParser indexParser;
    private BlockParser blockParser;
    private ADParser adParser;
    private ADDataParser adDataParser;
    private UserParser userParser;
    private MetaParser metaParser;
    private MetaExtraParser metaExtraParser;
    private EventParser eventParser;
    private EventDataParser eventDataParser;
    private EventStatisticsParser eventStatisticsParser;
    private MarkParser markParser;
    private FilterLeafParser filterLeafParser;
    private FilterLeafGroupParser filterLeafGroupParser;
    private KvPairsParser kvPairsParser;
    private PageStatisticsParser pageStatisticsParser;
    private CommentParser commentParser;
    private StyleParser styleParser;
    private TabIndexParser tabIndexParser;
    private TabParser tabParser;

    /**
     * Every getter follows this pattern: build the parser with this holder on first call, then
     * return the same object on every later call. Getters therefore never return null, and the
     * null checks callers place on them mainly serve to trigger creation.
     */
    public CommentParser getCommentParser() {
        if (null == commentParser) {
            commentParser = new CommentParser(this);
        }
        return commentParser;
    }

    /**
     * Backed by the itemListParser field; TabParser and TopBannerParser use it to parse their item
     * arrays.
     */
    public BParser getBParser() {
        if (null == itemListParser) {
            itemListParser = new BParser(this);
        }
        return itemListParser;
    }

    public TopBannerParser getTopBannerParser() {
        if (null == topBannerParser) {
            topBannerParser = new TopBannerParser(this);
        }
        return topBannerParser;
    }

    public BottomBannerParser getBottomBannerParser() {
        if (bottomBannerParser == null) {
            bottomBannerParser = new BottomBannerParser(this);
        }
        return bottomBannerParser;
    }

    public CardStatisticsParser getCardStatisticsParser() {
        if (cardStatisticsParser == null) {
            cardStatisticsParser = new CardStatisticsParser(this);
        }
        return cardStatisticsParser;
    }

    public SortParser getSortParser() {
        if (sortParser == null) {
            sortParser = new SortParser(this);
        }
        return sortParser;
    }

    public IndexParser getIndexParser() {
        if (indexParser == null) {
            indexParser = new IndexParser(this);
        }
        return indexParser;
    }

    public BlockParser getBlockParser() {
        if (blockParser == null) {
            blockParser = new BlockParser(this);
        }
        return blockParser;
    }

    public ADParser getADParser() {
        if (adParser == null) {
            adParser = new ADParser(this);
        }
        return adParser;
    }

    public ADDataParser getADDataParser() {
        if (adDataParser == null) {
            adDataParser = new ADDataParser(this);
        }
        return adDataParser;
    }

    public UserParser getUserParser() {
        if (userParser == null) {
            userParser = new UserParser(this);
        }
        return userParser;
    }

    public MetaParser getMetaParser() {
        if (metaParser == null) {
            metaParser = new MetaParser(this);
        }
        return metaParser;
    }

    public MetaExtraParser getMetaExtraParser() {
        if (null == metaExtraParser) {
            metaExtraParser = new MetaExtraParser(this);
        }
        return metaExtraParser;
    }

    public EventStatisticsParser getEventStatisticsParser() {
        if (null == eventStatisticsParser) {
            eventStatisticsParser = new EventStatisticsParser(this);
        }
        return eventStatisticsParser;
    }

    public EventDataParser getEventDataParser() {
        if (null == eventDataParser) {
            eventDataParser = new EventDataParser(this);
        }
        return eventDataParser;
    }

    public MarkParser getMarkParser() {
        if (null == markParser) {
            markParser = new MarkParser(this);
        }
        return markParser;
    }

    public EventParser getEventParser() {
        if (null == eventParser) {
            eventParser = new EventParser(this);
        }
        return eventParser;
    }

    public FilterLeafParser getFilerLeafParser() {
        if (null == filterLeafParser) {
            filterLeafParser = new FilterLeafParser(this);
        }
        return filterLeafParser;
    }

    public CardParser getCardParser() {
        if (null == cardParser) {
            cardParser = new CardParser(this);
        }
        return cardParser;
    }

    public FilterLeafGroupParser getFilterLeafGroupParser() {
        if (null == filterLeafGroupParser) {
            filterLeafGroupParser = new FilterLeafGroupParser(this);
        }
        return filterLeafGroupParser;
    }

    public KvPairsParser getKvpairsParser() {
        if (null == kvPairsParser) {
            kvPairsParser = new KvPairsParser(this);
        }
        return kvPairsParser;

    }

    public PageStatisticsParser getPageStatisticsParser(){
        if (pageStatisticsParser == null) {
            pageStatisticsParser = new PageStatisticsParser(this);
        }
        return pageStatisticsParser;
    }

    /**
     * Returns a GpadTabsParser, a different parser from the TabParser returned by getTabParser.
     */
    public GpadTabsParser getTabsParser(){
        if (gpadTabsParser == null) {
            gpadTabsParser = new GpadTabsParser(this);
        }
        return gpadTabsParser;
    }

    public StyleParser getStyleParser() {
        if (styleParser == null) {
            styleParser = new StyleParser(this);
        }
        return styleParser;
    }

    public TabIndexParser getTabIndexParser() {
        if (tabIndexParser == null) {
            tabIndexParser = new TabIndexParser(this);
        }
        return tabIndexParser;
    }

    public TabParser getTabParser() {
        if (tabParser == null) {
            tabParser = new TabParser(this);
        }

        return tabParser;
    }

    public TabItemParser getTabItemParser() {
        if (tabItemParser == null) {
            tabItemParser = new TabItemParser(this);
        }
        return tabItemParser;
    }

    /**
     * Takes the enclosing object, not the statistics sub-object, because it looks up the
     * "statistics" key itself; it returns null when jsonObject is null or the key is missing. The
     * getter call in the condition is what initialises the eventStatisticsParser field that the
     * next lines read directly. If "statistics" holds a non-object value, optJSONObject yields
     * null and that null is handed to the parser.
     */
    public EventStatistics parseItemStatistics(JSONObject jsonObject, Object parent) {
        if (null != jsonObject && jsonObject.has("statistics") && null != getEventStatisticsParser()) {
            EventStatistics statistics = eventStatisticsParser.newInstance();
            statistics = eventStatisticsParser.parse(statistics, jsonObject.optJSONObject("statistics"), parent);
            return statistics;
        }
        return null;
    }

    /**
     * A null or empty array returns the shared immutable empty list, so callers must not add to
     * the result. Otherwise the whole array goes to MetaParser with the given parent, and the
     * getter call in the condition initialises metaParser first.
     */
    public List<TEXT> parseMetas(JSONArray jsonArray, Object parent) {
        if (null != jsonArray && jsonArray.length() > 0 && null != getMetaParser()) {
            return metaParser.parse(jsonArray, parent);
        }

        return Collections.emptyList();
    }

    /**
     * Same contract as parseMetas, but the array is delegated to EventParser through its getter.
     */
    public List<EVENT> parseKeyWords(JSONArray jsonArray, Object parent) {
        if (null != jsonArray && jsonArray.length() > 0) {
            return getEventParser().parse(jsonArray, parent);
        }

        return Collections.emptyList();
    }

    /**
     * Returns null only for a null jsonObject, since getEventParser always yields a parser.
     * Callers pass optJSONObject results, so a key holding a non-object value also ends here as
     * null.
     */
    public EVENT parseEvent(JSONObject jsonObject, Object parent) {
        if (jsonObject != null  && getEventParser() != null) {
            EVENT eventData = eventParser.newInstance();
            eventData = eventParser.parse(eventData, jsonObject, parent);
            return eventData;
        }
        return null;
    }

    /**
     * Creates a fresh TabIndex and keeps whatever parse returns, which is null if the parser
     * rejects the input. The parent is passed on unchanged, so the tabs can link to the card.
     */
    public TabIndex parseTabIndex(JSONObject jsonObject, Object parent){
        if (jsonObject != null && getTabIndexParser() != null) {
            TabIndex tabIndex = getTabIndexParser().newInstance();
            tabIndex = getTabIndexParser().parse(tabIndex, jsonObject, parent);
            return tabIndex;
        }

        return null;
    }

    /**
     * Same newInstance-then-parse sequence for a single Tab; the parent is forwarded so that items
     * inside the tab can reach the card.
     */
    public Tab parseTab(JSONObject jsonObject, Object parent) {
        if (jsonObject != null && getTabParser() != null) {
            Tab tab = getTabParser().newInstance();
            tab = getTabParser().parse(tab, jsonObject, parent);
            return tab;
        }

        return null;
    }

    /**
     * Same sequence for the header item of a tab; TabParser calls this with its own parent,
     * normally the Card.
     */
    public TabItem parseTabItem(JSONObject jsonObject, Object parent) {
        if (jsonObject != null && getTabItemParser() != null) {
            TabItem tabItem = getTabItemParser().newInstance();
            tabItem = getTabItemParser().parse(tabItem, jsonObject, parent);

            return tabItem;
        }

        return null;
    }

    /**
     * Private, so getInstance is the only way to obtain a holder.
     */
    private ParserHolder() {

    }

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each create
     * a holder.
     */
    public synchronized static ParserHolder getInstance() {
        if (instance == null) {
            instance = new ParserHolder();
        }
        return instance;
    }

    /**
     * 解析json 返回 Page实例
     */
    public Page parse(String json) {
        Page page = null;
        // A null or empty string returns null without creating any parser.
        if (!TextUtils.isEmpty(json)) {
            // Text before the first '{' is dropped. For example, "abc{\"a\":1}" gives index 3 and
            // the substring "{\"a\":1}" is parsed. An index of 0 keeps the string whole, and so
            // does -1 (no brace); in the -1 case the string cannot form an object, so the
            // constructor throws.
            int index = json.indexOf("{");
            String jsonStr = null;
            if (index > 0) {
                jsonStr = json.substring(index);
            } else {
                jsonStr = json;
            }

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                CardLog.e("ParserHolder", e);
            }
            // A JSON syntax error is only logged: jsonObject stays null and is still passed on, so
            // what comes back depends on how PageParser treats a null object.
            page = parse(jsonObject);
        }
        return page;
    }

    /**
     * 解析jsonObject 返回 Page实例
     */
    public Page parse(JSONObject object) {
        Page page = null;
        // pageParser has no getter; it is created here on first use and reused after that.
        if (pageParser == null) {
            pageParser = new PageParser(this);
        }
        // Any exception from anywhere in the page tree, nested parsers included, is rethrown
        // wrapped in a RuntimeException when CardContext.isDebug() is true. Otherwise it is logged
        // under this class's simple name and null is returned.
        try {
            page = pageParser.parse(pageParser.newInstance(), object, null);
        } catch (Exception e) {
            if (CardContext.isDebug()) {
                throw new RuntimeException(e);
            } else {
                CardLog.e(getClass().getSimpleName(), e);
            }
        }
        return page;
    }
}
