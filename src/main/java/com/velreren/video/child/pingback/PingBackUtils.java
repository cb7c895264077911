package com.velreren.video.child.pingback;

import android.net.Uri;
import android.text.TextUtils;

import com.velreren.baselib.security.MD5Algorithm;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.velreren.android.pingback.Pingback;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.context.QyContext;
import app.globals.AppContext;

/**
 * Builds and sends analytics pingbacks for page views, block exposures and clicks. Each public
 * sender starts from one of two builders. buildRpageParams takes an rpage string, and
 * buildPageParams takes a caller map holding rpage plus extra fields. Both stamp t (22 page, 21
 * block, 20 click, 30 or 0 for other page events), p1, a random rn, user id and device model. The
 * map is then enriched and sent as an instant pingback. Map-based senders also post a copy to
 * BABEL_URL, sendBabelCardClick posts only there, and sendNoTRpage uses its own event URL. adPlt
 * and adCrid are static state filled from an ad URI and read back by getters.
 */
public class PingBackUtils {

    /**
     * Written only by setAdBIParams and never cleared, so it stays null until that method runs
     * with a non-null URI and then holds the latest values.
     */
    private static String adPlt;
    private static String adCrid;
    public static final String KEY_RPAGE = "rpage";
    public static final String BABEL_URL = "http://msg.pingback.example/act";

    /**
     * 保存广告的crid plt
     */
    public static void setAdBIParams(Uri uri) {
        // A null uri leaves the previous values in place; missing query keys fall back to the ""
        // default given to StringUtils.toStr.
        if (uri != null) {
            adPlt = StringUtils.toStr(uri.getQueryParameter("p1"), "");
            adCrid = StringUtils.toStr(uri.getQueryParameter("creativeid"), "");
        }
    }

    public static String getAdcrid() {
        return adCrid;
    }

    public static String getAdplt() {
        return adPlt;
    }

    public static void sendRpage(String rpage) {
        // Sends only the instant pingback with t=22; this variant adds no ce and no Babel copy.
        sendInstant(buildRpageParams(rpage, 22));
    }

    /**
     * 页面pingback发送（P{rpage}）
     *
     * @param bItem 旧PV页面对象
     */
    public static void sendRpage(Map<String, String> bItem) {
        // bItem must be non-null because buildPageParams reads it directly; its entries can
        // overwrite every base key except rpage and s2.
        Map<String, String> params = buildPageParams(bItem, 22);
        sendInstant(params);
        sendBabel(params);
    }

    /**
     * iv页面发送
     *
     * @param partition 分区key
     */
    public static void sendRpage(String rpage, Map<String, String> partition) {
        Map<String, String> params = buildRpageParams(rpage, 22);
        // ce is a fresh hash on each call, so repeated views of one page carry different values.
        params.put("ce", generateCeForPage());
        if (partition != null) {
            // Partition entries are added last, so they can override any base key, including ce
            // and t.
            params.putAll(partition);
        }
        sendInstant(params);
    }

    /**
     * 30即时页面
     */
    public static void send30Rpage(String rpage, Map<String, String> partition) {
        // Works like the partition variant of sendRpage, but with t=30 and without ce.
        Map<String, String> map = buildRpageParams(rpage, 30);
        if (partition != null) {
            map.putAll(partition);
        }
        sendInstant(map);
    }

    public static void sendNoTRpage(String rpage, Map<String, String> partition) {
        // Uses type 0 with ct=bookinfo, and a partition can still override ct. It is posted to a
        // separate event URL instead of the default instant endpoint.
        Map<String, String> map = buildRpageParams(rpage, 0);
        map.put("ct", "bookinfo");
        if (partition != null) {
            map.putAll(partition);
        }
        Pingback.instantPingback().initUrl("http://msg.pingback.example/evt")
                .usePostMethod()
                .addParams(map).send();
    }

    /**
     * block曝光pingback，旧bi20区块曝光
     */
    public static void sendCardBlock(Map<String, String> bItem, String block, int position, Card c) {
        // Returns without sending anything when the card is null or its pingback_switch is "2".
        if (c == null || TextUtils.equals("2", c.pingback_switch)) {
            return;
        }

        if (TextUtils.isEmpty(block)) {
            // An empty block falls back to the card's statistics block, then the card id; with no
            // statistics it becomes "".
            block = getBlockByCard(c);
        }
        Map<String, String> params = buildPageParams(bItem, 21);
        params.put("position", "" + position);
        params.put("block", block);
        // s3 always carries the card id here, even when block came from the card's statistics.
        params.put("s3", c.id);

        //获取度量id
        String qpid = "";
        List<_B> bItems = c.bItems;
        if (!CollectionUtils.isNullOrEmpty(bItems)) {
            for (_B item : bItems) {
                if (item.click_event != null) {
                    if (item.click_event.data != null && !TextUtils.isEmpty(item.click_event.data.album_id)) {
                        qpid += item.click_event.data.album_id + ",";
                    }
                    // c_rtype is overwritten per item, so the last item with a non-empty value
                    // replaces the P0 default.
                    if (item.click_event.eventStatistics != null && !TextUtils.isEmpty(item.click_event.eventStatistics.c_rtype)) {
                        params.put("c_rtype", item.click_event.eventStatistics.c_rtype);
                    }
                }
            }
        }
        // qpid is non-empty only after at least one id plus comma was appended, so the substring
        // removes exactly that trailing comma.
        if (!TextUtils.isEmpty(qpid)) {
            params.put("qpid", qpid.substring(0, qpid.length() - 1));
        }
        // Card statistics are applied last and may replace e, bkt, Itemlist, r_area or r values
        // that came in through bItem.
        addCardStatistics(params, c);
        sendInstant(params);
        sendBabel(params);
    }


    public static void sendCardBlock(String rpage, int position, Card card) {
        if (card == null || TextUtils.equals("2", card.pingback_switch)) {
            return;
        }
        // Unlike the map variant, block is always derived from the card, no card statistics are
        // added and no Babel copy is sent.
        String block = getBlockByCard(card);
        Map<String, String> par = buildRpageParams(rpage, 21);
        par.put("position", "" + position);
        par.put("block", block);
        par.put("s3", card.id);

        //获取度量id
        String qpid = "";
        List<_B> bItems = card.bItems;
        if (!CollectionUtils.isNullOrEmpty(bItems)) {
            for (_B item : bItems) {
                if (item.click_event != null) {
                    if (item.click_event.data != null && !TextUtils.isEmpty(item.click_event.data.album_id)) {
                        qpid += item.click_event.data.album_id + ",";
                    }
                    if (item.click_event.eventStatistics != null && !TextUtils.isEmpty(item.click_event.eventStatistics.c_rtype)) {
                        par.put("c_rtype", item.click_event.eventStatistics.c_rtype);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(qpid)) {
            par.put("qpid", qpid.substring(0, qpid.length() - 1));
        }
        sendInstant(par);
    }

    /**
     * block曝光pingback
     *
     * @param resourceType 页面来源
     * @param block        block标识
     * @param position     所在位置
     */
    public static void sendBlock(String resourceType, String block, int position) {
        Map<String, String> map = buildRpageParams(resourceType, 21);
        // s3 falls back to "" for a null block, but the block key itself stores the raw value,
        // which may be null.
        map.put("s3", StringUtils.toStr(block, ""));
        map.put("position", "" + position);
        map.put("block", block);
        sendInstant(map);
    }

    /**
     * block曝光pingback，旧bi20区块曝光
     *
     * @param block      标识
     * @param valuesMap  (blockId，s3值一致) 位置
     */
    public static void sendBlock(String block, Map<String, String> valuesMap) {
        // valuesMap must be non-null; position is fixed at "0", overriding any value in the map.
        Map<String, String> map = buildPageParams(valuesMap, 21);
        map.put("s3", StringUtils.toStr(block, ""));
        map.put("position", "0");
        map.put("block", block);
        sendInstant(map);
        sendBabel(map);
    }

    /**
     * block曝光pingback
     *
     * @param resourceType 页面来源
     * @param block        block标识
     * @param values       block其他参数,比如rprie
     */
    public static void sendBlock(String resourceType, String block, Map<String, String> values) {
        Map<String, String> map = buildRpageParams(resourceType, 21);
        map.put("s3", StringUtils.toStr(block, ""));
        map.put("block", block);
        // values must be non-null because putAll is called directly; its entries override s3,
        // block and the base keys.
        map.putAll(values);
        sendInstant(map);
    }

    /**
     * card点击pingback
     *
     * @param resourceType 页面来源
     * @param bItem        点击区域的子_B item
     * @param rseat        点击区域的标识
     */
    public static void sendCardClick(String resourceType, _B bItem, String rseat) {
        Map<String, String> clickParams = buildRpageParams(resourceType, 20);
        String block = "";
        // With a null bItem only block "", s3 "" and the caller's rseat are added to the base
        // keys.
        if (bItem != null) {
            if (bItem.card != null) {
                // Position comes from the parent card's show_order, defaulting to "0".
                clickParams.put("position", StringUtils.toStr(bItem.card.show_order, "0"));
                block = bItem.card.id;
            }
            // The item's show_order replaces the caller's rseat, which is kept only as the
            // fallback.
            rseat = StringUtils.toStr(bItem.show_order, rseat);

            if (bItem.click_event != null) {
                if (bItem.click_event.eventStatistics != null && !TextUtils.isEmpty(bItem.click_event.eventStatistics.c_rtype)) {
                    clickParams.put("c_rtype", bItem.click_event.eventStatistics.c_rtype);
                }
                if (bItem.click_event.data != null) {
                    // aid, bookt and qpid are each written, as empty strings when the data fields
                    // are missing.
                    clickParams.put("aid", StringUtils.toStr(bItem.click_event.data.album_id, ""));
                    clickParams.put("bookt",
                            StringUtils.toStr(bItem.click_event.data.entity_type, ""));
                    clickParams.put("qpid", StringUtils.toStr(bItem.click_event.data.tv_id, ""));
                }
            }
        }

        clickParams.put("block", block);
        clickParams.put("s3", StringUtils.toStr(block, ""));
        clickParams.put("rseat", rseat);
        sendInstant(clickParams);
    }

    /**
     * 点击pingback
     *
     * @param resourceType 页面来源
     * @param card         Card对象
     * @param rseat        点击区域，不能为空
     */
    public static void sendCardClick(String resourceType, Card card, String rseat) {
        Map<String, String> clickParams = buildRpageParams(resourceType, 20);
        String block = "";
        if (card != null) {
            // card.id may be null; block then stays null while s3 falls back to "".
            block = card.id;
            clickParams.put("position", StringUtils.toStr(card.show_order, "0"));
        }
        clickParams.put("block", block);
        clickParams.put("s3", StringUtils.toStr(block, ""));
        clickParams.put("rseat", rseat);
        sendInstant(clickParams);
    }

    /**
     * card点击pingback,旧bi20区块点击
     *
     * @param rseat 点击区域，不能为空
     */
    public static void sendBabelCardClick(Map<String, String> bItem, Card card, String rseat) {
        Map<String, String> map = buildPageParams(bItem, 20);
        String block = map.get("block");
        // A block already present in bItem wins, and position is set from the card only when the
        // block had to be derived from it.
        if (TextUtils.isEmpty(block) && card != null) {
            block = getBlockByCard(card);
            map.put("position", StringUtils.toStr(card.show_order, "0"));
        }

        map.put("block", block);
        map.put("s3", StringUtils.toStr(block, ""));
        map.put("rseat", rseat);
        addCardStatistics(map, card);
        // Only the Babel copy is sent; this click produces no default instant pingback.
        sendBabel(map);
    }

    /**
     * 点击pingback
     *
     * @param resourceType 页面来源
     * @param block        点击区域的block标识
     * @param rseat        点击区域，不能为空
     */
    public static void sendClick(String resourceType, String block, String rseat) {
        Map<String, String> map = buildRpageParams(resourceType, 20);
        map.put("block", block);
        map.put("s3", StringUtils.toStr(block, ""));
        map.put("rseat", rseat);
        sendInstant(map);
    }

    /**
     * 旧版点击pingback,block为空
     *
     * @param rseat     点击区域
     * @param valuesMap 其他replacer参数
     */
    public static void sendClick(String rseat, Map<String, String> valuesMap) {
       // Delegates with an empty block, so both block and s3 are "".
       sendClick("", rseat, valuesMap);
    }

    /**
     * 点击pingback
     *
     * @param rseat    点击区域，不能为空
     * @param bItem 旧pingback pv页面对象
     */
    public static void sendClick(String block, String rseat, Map<String, String> bItem) {
        Map<String, String> map = buildPageParams(bItem, 20);
        map.put("block", block);
        map.put("rseat", rseat);
        map.put("s3", StringUtils.toStr(block, ""));
        // The same map goes out as both the instant pingback and the Babel copy.
        sendInstant(map);
        sendBabel(map);
    }

    /**
     * 点击pingback
     *
     * @param resourceType 页面来源
     * @param block        点击区域的block标识
     * @param rseat        点击区域，不能为空
     */
    public static void sendClick(String resourceType, String block, String rseat, Map<String, String> partition) {
        Map<String, String> map = buildRpageParams(resourceType, 20);
        map.put("block", block);
        map.put("s3", StringUtils.toStr(block, ""));
        map.put("rseat", rseat);
        if (partition != null) {
            map.putAll(partition);
        }
        sendInstant(map);
    }

    private static void sendInstant(Map<String, String> params) {
        // Uses the pingback library's default instant endpoint and method.
        Pingback.instantPingback().addParams(params).send();
    }

    private static void sendBabel(Map<String, String> params) {
        // Posts the same map to BABEL_URL.
        Pingback.instantPingback().initUrl(BABEL_URL).addParams(params).usePostMethod().send();
    }

    /**
     * Copies only the non-empty statistics fields and returns the map it was given; a null card or
     * null statistics leaves it unchanged.
     */
    private static Map<String, String> addCardStatistics(Map<String, String> params, Card card) {
        if (card != null && card.statistics != null) {
            if (!TextUtils.isEmpty(card.statistics.eventId)) {
                params.put("e", card.statistics.eventId);
            }
            if (!TextUtils.isEmpty(card.statistics.bucket)) {
                params.put("bkt", card.statistics.bucket);
            }
            if (!TextUtils.isEmpty(card.statistics.itemlist)) {
                params.put("Itemlist", card.statistics.itemlist);
            }
            if(!TextUtils.isEmpty(card.statistics.area)){
                params.put("r_area",card.statistics.area);
            }
            if(!TextUtils.isEmpty(card.statistics.pb_str)){
                params.put("r",card.statistics.pb_str);
            }
        }
        return params;

    }

    /**
     * 新plaform pingback必带参数
     */
    private static Map<String, String> buildPageParams(Map<String, String> bItem,int type){
        // rpage is read before the copy so that, after putAll, the resolved value replaces
        // whatever rpage the caller supplied and also fills s2.
        String rpage = bItem.get(KEY_RPAGE);
        rpage = resolveRpage(rpage);
        Map<String, String> map = new LinkedHashMap<>();
        map.put("t", "" + type);
        map.put("p1", APPConfiguration.getPingbackP1());
        // A new Random per call yields any signed int, so rn may be negative, e.g. "-1234".
        map.put("rn", "" + new Random().nextInt());
        map.put("pru", CartoonPassportUtils.getUserId());
        map.put("bstp", "0");
        map.put("ua_model", DeviceUtil.getMobileModel());
        // P0 is a default that the card senders overwrite with an item's c_rtype.
        map.put("c_rtype", "P0");
        map.putAll(bItem);
        map.put("rpage", StringUtils.toStr(rpage, ""));
        map.put("s2", StringUtils.toStr(rpage, ""));
        return map;
    }

    /**
     * 新plaform pingback必带参数
     */
    private static Map<String, String> buildRpageParams(String rpage,int type) {
        // Sets the same base keys as buildPageParams without a caller map; callers add their own
        // keys afterwards.
        rpage = resolveRpage(rpage);
        Map<String, String> dPingback = new LinkedHashMap<>();
        dPingback.put("t", "" + type);
        dPingback.put("p1", APPConfiguration.getPingbackP1());
        dPingback.put("rn", "" + new Random().nextInt());
        dPingback.put("pru", CartoonPassportUtils.getUserId());
        dPingback.put("bstp", "0");
        dPingback.put("ua_model", DeviceUtil.getMobileModel());
        dPingback.put("c_rtype", "P0");
        dPingback.put("rpage", StringUtils.toStr(rpage, ""));
        dPingback.put("s2", StringUtils.toStr(rpage, ""));
        return dPingback;
    }


    private static String resolveRpage(String rpage) {
        //英文模式下首页使用英文rpage
        if (TextUtils.equals(rpage, "dhw_home")){
            boolean isEnMode = SPUtils.getBoolean(CartoonGlobalContext.getAppContext(), "ENGLISH_MODE_SWITCH",false);
            rpage = isEnMode?"dhw_home_e":"dhw_home";
        }
        return rpage;
    }

    /**
     * 获取广告的block，取c_rclktp中@前的第一段
     *
     */
    public static String getADBlock(_AD _ad) {
        // Takes the text before the first @ in c_rclktp, e.g. "b1@x@y" gives "b1"; a string
        // without @ is returned whole, and missing card or statistics gives "".
        if (_ad != null && _ad.card != null && _ad.card.statistics != null) {
            String c_rclktp = _ad.card.statistics.c_rclktp;
            String[] qtx = null;
            if (c_rclktp != null)
                qtx = c_rclktp.split("@");
            if (qtx != null && qtx.length > 0) {
                return qtx[0];
            }
        }
        return "";
    }

    /**
     * 获取广告的额外参数,r_ext
     */
    public static Map<String, String> getADOtherParams(_AD mAD) {
        Map<String, String> preParams = new HashMap<>();
        // A null ad gives r_ext ""; otherwise the id is turned into text by string concatenation.
        preParams.put("r_ext", mAD == null ? "" : "" + mAD.id);
        return preParams;
    }

    public static String getBlockByCard(Card card) {
        // Prefers statistics.block and falls back to the card id, but with no statistics at all it
        // returns "" rather than the id.
        if (card == null || card.statistics == null) return "";
        if (StringUtils.isEmpty(card.statistics.block))
            return card.id;
        else return card.statistics.block;
    }

    public static String getRseatByCard(Card card) {

        if (card == null || card.statistics == null) return "";
        // Returns the statistics event as is, which may be null.
        return card.statistics.event;
    }

    public static String getRseatByBItem(_B bItem) {
        if (bItem == null || bItem.click_event == null || bItem.click_event.eventStatistics == null) return "";
        return bItem.click_event.eventStatistics.rseat;
    }

    /**
     * 页面pingback加密ce参数
     */
    public static String generateCeForPage() {
        // Hashes the text from QyContext.getQiyiId, the current time in milliseconds and a random
        // int, e.g. id "abc", time 1000 and 7 hash "abc10007".
        Random r = new Random();
        int l = r.nextInt();
        StringBuilder builder = new StringBuilder(QyContext.getQiyiId(AppContext.getAppContext()));
        builder.append(System.currentTimeMillis());
        builder.append(l);
        return MD5Algorithm.md5(builder.toString());
    }


}
