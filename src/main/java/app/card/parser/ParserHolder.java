/*
 * A registry of parsers that creates each one lazily on first request and passes itself in, so
 * parsers can reach one another; PageParser, for instance, asks it for the statistics, relation
 * and card parsers. getInstance returns one shared holder, while create returns an independent
 * holder with its own parser set. parsePage and parsePageObject are the entry points for whole
 * pages; the parse* helpers wrap single parsers. Several getter names differ from the type they
 * return, for example getAdParser returns AdDataParser and getAdItemParser returns AdParser.
 */
package app.card.parser;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item.TabItem;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

import app.log5.DebugLog2;
import player.util.SdkFlagHelper;

public class ParserHolder {

    private final static String TAG = "ParserHolder";

    /**
     * 单例
     */
    private static ParserHolder instance = null;
    /**
     * page数据解析器
     */
    private PageParser pageParser;
    /**
     * Event数据解析器
     */
    private EventParser eventParser;
    /**
     * EventData数据解析器
     */
    private EventDataParser eventDataParser;
    /**
     * User数据解析器
     */
    private UserParser userParser;
    /**
     * Text数据解析器
     */
    private TextParser textParser;
    /**
     * TextExtra数据解析器
     */
    private TextExtraParser textExtraParser;
    /**
     * EventStatistics数据解析器
     */
    private EventStatisticsParser eventStatisticsParser;
    /**
     * TabItem数据解析器
     */
    private TabItemParser tabItemParser;
    /**
     * Each parser field is null until its getter is first called, and that parser is then reused
     * for every later call on this holder.
     */
    private TabParser tabParser;
    private FilterLeafGroupParser filterLeafGroupParser;
    private FilterLeafParser filterLeafParser;
    private MarkParser markParser;

    private AdDataParser adDataParser;
    private InterActDataParser interActDataParser;
    private AdParser adParser;
    private ItemParser itemParser;
    private BlockParser blockParser;
    private BottomBannerParser bottomBannerParser;
    private CardParser cardParser;
    private CardTopBannerParser cardTopBannerParser;
    private StatisticsParser statisticsParser;
    private CommentParser commentParser;
    private IndexParser indexParser;
    private KvpairsParser kvpairsParser;
    private CardLayoutStyleParser cardLayoutStyleParser;
    private PageStatisticsParser pageStatisticsParser;
    private SortParser sortParser;
    private TabIndexParser tabIndexParser;
    private StyleParser styleParser;

    /**
     * The constructor is private, so holders come only from create or getInstance.
     */
    private ParserHolder() {

    }

    public static ParserHolder create() {
        return new ParserHolder();
    }

    /**
     * Synchronized so that concurrent first calls all receive the same instance.
     */
    public static synchronized ParserHolder getInstance() {
        if (instance == null) {
            instance = new ParserHolder();
        }
        return instance;
    }

    public TabItemParser getTabItemParser() {
        if (tabItemParser == null) {
            tabItemParser = new TabItemParser(this);
        }
        return tabItemParser;
    }

    public TabParser getBannerParser() {
        if (tabParser == null) {
            tabParser = new TabParser(this);
        }
        return tabParser;
    }

    public CardTopBannerParser getCardTopBannerParser() {
        if (cardTopBannerParser == null) {
            cardTopBannerParser = new CardTopBannerParser(this);
        }
        return cardTopBannerParser;
    }

    public UserParser getUserParser() {
        if (userParser == null) {
            userParser = new UserParser(this);
        }
        return userParser;
    }

    /**
     * Drops any text before the first "{": for example, abc{"code":0} becomes {"code":0}. An index
     * of 0 or -1 leaves the string unchanged. Empty or null input returns null. A parse failure is
     * logged and a null JSONObject is passed on, which PageParser turns into a null page.
     */
    public Page parsePage(String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            int index = jsonData.indexOf("{");
            JSONObject jSONObject = null;
            if (index > 0) {
                jsonData = jsonData.substring(index);
            }
            try {
                jSONObject = new JSONObject(jsonData);
            } catch (JSONException e) {
                DebugLog2.error(TAG, e);
            }
            return parsePageObject(jSONObject);
        }
        return null;
    }

    /**
     * Any exception thrown while filling the page is rethrown wrapped in a RuntimeException when
     * SdkFlagHelper.isSdkEnabled() is true; otherwise it is logged and null is returned.
     */
    public Page parsePageObject(JSONObject jSONObject) {
        if (pageParser == null) {
            pageParser = new PageParser(this);
        }

        try {
            return pageParser.fillFrom(pageParser.newInstance(), jSONObject, null);
        } catch (Exception e) {
            if (SdkFlagHelper.isSdkEnabled()) {
                throw new RuntimeException(e);
            }
            DebugLog2.error(getClass().getSimpleName(), e);
        }
        return null;
    }

    public EVENT parseEvent(JSONObject jSONObject, Object extra) {
        // Calling getEventParser() in the condition also creates the parser, which is why the
        // eventParser field can be used directly below.
        if (jSONObject != null && getEventParser() != null) {
            EVENT eventModel = eventParser.newInstance();
            eventModel = eventParser.fillFrom(eventModel, jSONObject, extra);
            return eventModel;
        }
        return null;
    }

    /**
     * Expects the parent object that contains a "statistics" key, not the statistics object
     * itself; without that key the result is null.
     */
    public EventStatistics parseEventStatistics(JSONObject jSONObject, Object extra) {
        if (jSONObject != null && jSONObject.has("statistics") && getEventStatisticsParser() != null) {
            EventStatistics model = eventStatisticsParser.newInstance();
            model = eventStatisticsParser.fillFrom(model, jSONObject.optJSONObject("statistics"), extra);
            return model;
        }
        return null;
    }

    public List<EVENT> parseEventList(JSONArray jSONArray, Object extra) {
        if (jSONArray != null && jSONArray.length() > 0) {
            return getEventParser().parseList(jSONArray, extra);
        }
        // For null or empty input this returns Collections.EMPTY_LIST, a shared immutable list, so
        // callers must not add to the result.
        return Collections.EMPTY_LIST;
    }

    public List<TEXT> parseTextList(JSONArray jSONArray, Object extra) {
        // getTextListParser() in the condition is what initialises the textParser field used on
        // the next line.
        if (jSONArray != null && jSONArray.length() > 0 && getTextListParser() != null) {
            return textParser.parseList(jSONArray, extra);
        }
        return Collections.EMPTY_LIST;
    }

    public TabItem parseTabItem(JSONObject jSONObject, Object extra) {
        if (jSONObject != null && getTabItemParser() != null) {
            TabItem model = getTabItemParser().newInstance();
            model = getTabItemParser().fillFrom(model, jSONObject, extra);
            return model;
        }
        return null;
    }

    public AdDataParser getAdParser() {
        if (adDataParser == null) {
            adDataParser = new AdDataParser(this);
        }
        return adDataParser;
    }

    public InterActDataParser getInterActDataParser() {
        if (interActDataParser == null) {
            interActDataParser = new InterActDataParser(this);
        }
        return interActDataParser;
    }

    public AdParser getAdItemParser() {
        if (adParser == null) {
            adParser = new AdParser(this);
        }
        return adParser;
    }

    public ItemParser getItemParser() {
        if (itemParser == null) {
            itemParser = new ItemParser(this);
        }
        return itemParser;
    }

    public BlockParser getActionParser() {
        if (blockParser == null) {
            blockParser = new BlockParser(this);
        }
        return blockParser;
    }

    public BottomBannerParser getButtonParser() {
        if (bottomBannerParser == null) {
            bottomBannerParser = new BottomBannerParser(this);
        }
        return bottomBannerParser;
    }

    public CardParser getCardParser() {
        if (cardParser == null) {
            cardParser = new CardParser(this);
        }
        return cardParser;
    }

    public StatisticsParser getImageParser() {
        if (statisticsParser == null) {
            statisticsParser = new StatisticsParser(this);
        }
        return statisticsParser;
    }

    public CommentParser getLabelParser() {
        if (commentParser == null) {
            commentParser = new CommentParser(this);
        }
        return commentParser;
    }

    public EventDataParser getTagParser() {
        if (eventDataParser == null) {
            eventDataParser = new EventDataParser(this);
        }
        return eventDataParser;
    }

    public EventParser getEventParser() {
        if (eventParser == null) {
            eventParser = new EventParser(this);
        }
        return eventParser;
    }


    public EventStatisticsParser getEventStatisticsParser() {
        if (eventStatisticsParser == null) {
            eventStatisticsParser = new EventStatisticsParser(this);
        }
        return eventStatisticsParser;
    }

    public FilterLeafParser getShelfParser() {
        if (filterLeafParser == null) {
            filterLeafParser = new FilterLeafParser(this);
        }
        return filterLeafParser;
    }

    public FilterLeafGroupParser getBlockParser() {
        if (filterLeafGroupParser == null) {
            filterLeafGroupParser = new FilterLeafGroupParser(this);
        }
        return filterLeafGroupParser;
    }

    public IndexParser getNavParser() {
        if (indexParser == null) {
            indexParser = new IndexParser(this);
        }
        return indexParser;
    }

    public KvpairsParser getRelationParser() {
        if (kvpairsParser == null) {
            kvpairsParser = new KvpairsParser(this);
        }
        return kvpairsParser;
    }

    public CardLayoutStyleParser getCardLayoutStyleParser() {
        if (cardLayoutStyleParser == null) {
            cardLayoutStyleParser = new CardLayoutStyleParser(this);
        }
        return cardLayoutStyleParser;
    }

    public MarkParser getMarkParser() {
        if (markParser == null) {
            markParser = new MarkParser(this);
        }
        return markParser;
    }

    public TextExtraParser getMenuParser() {
        if (textExtraParser == null) {
            textExtraParser = new TextExtraParser(this);
        }
        return textExtraParser;
    }

    public TextParser getTextListParser() {
        if (textParser == null) {
            textParser = new TextParser(this);
        }
        return textParser;
    }

    public PageStatisticsParser getPageStatisticsParser() {
        if (pageStatisticsParser == null) {
            pageStatisticsParser = new PageStatisticsParser(this);
        }
        return pageStatisticsParser;
    }

    public SortParser getCommonParser() {
        if (sortParser == null) {
            sortParser = new SortParser(this);
        }
        return sortParser;
    }

    public StyleParser getCouponParser() {
        if (styleParser == null) {
            styleParser = new StyleParser(this);
        }
        return styleParser;
    }

    public TabIndexParser getFlowParser() {
        if (tabIndexParser == null) {
            tabIndexParser = new TabIndexParser(this);
        }
        return tabIndexParser;
    }
}
