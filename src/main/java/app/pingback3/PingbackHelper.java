/*
 * Builds and sends statistics pingbacks from BabelStatics context objects and from card, item and
 * ad models; each sender picks a request type, fills page, block, seat and source type, then
 * sends, usually after a 3000 ms delay. The static commonParams map is shared state: several click
 * senders call cachePageInfo when the statics index is 1, storing rpage, block and seat under
 * "s2", "s3" and "s4". Later sends merge those values in through addCommonParams. Helpers such as
 * toStype, getEventType and getAlbumPair derive the source types and album ids the senders use,
 * and the clone methods build new BabelStatics from an existing one.
 */
package app.pingback3;

import android.text.TextUtils;
import android.util.Pair;

import app.ads.AdShowUrlBuilder;
import app.globals.AppContext;
import logging.DebugLog;
import app.log5.ListUtils;
import app.mode.PrefsStore;
import app.pingback10.ActBlockPingback;
import app.pingback10.ActListPingback;
import app.pingback10.ActSeatPingback;
import app.pingback10.ActTimePingback;
import app.pingback5.PingbackFactory;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.card.model.BaseCard;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import pingback.events.ActPingback;
import pingback.events.BasePingbackRequest;
import pingback.events.EvtPingback;
import pingback.events.QosPingback;

public class PingbackHelper {

    /**
     * 请求路径
     */
    private static String rpageKey = "s2";
    /**
     * 模块
     */
    private static String blockKey = "s3";
    /**
     * 站位
     */
    private static String rseatKey = "s4";
    /**
     * Holds the page info last written by cachePageInfo under the s2, s3 and s4 keys; it is static
     * and shared by every caller, so each cachePageInfo call replaces what later sends will pick
     * up.
     */
    private static Map<String, String> commonParams = new HashMap<String, String>(4);
    private static long lastTime = -1;

    /**
     * 发送自定义事件
     * @param babelStatics extras中的map会发送出去
     * @param params 覆盖babelStatics
     */
    @Deprecated
    public static void sendEventWithParams(BabelStatics babelStatics, Map<String, String> params) {
        BasePingbackRequest pingback = EvtPingback.obtain();
        addStatisticsParams(babelStatics.getExtras(), pingback);
        pingback.addParams(params);
        pingback.send();
    }

    public static void sendAppTime() {
        // APP_TIME is read with a default of 0, so nothing is sent when no time was stored; after
        // sending, the value is reset to 0 so the same duration is not reported by the next call.
        long appTimeSinceLastTime = PrefsStore.getLong(AppContext.getContext(), "APP_TIME", 0L);
        if (appTimeSinceLastTime > 0) {
            Pingback pingback = PingbackFactory.createStartupExit14(null);
            pingback.addParam("tm", "" + appTimeSinceLastTime);
            pingback.addParam("rid", DeviceUtils2.getOperatorInfo());
            pingback.addParam("utype", "" + CartoonPassportUtils.getPassportIntValue());
            pingback.setDelayTimeMillis(9000);
            pingback.send();
            PrefsStore.put(AppContext.getContext(), "APP_TIME", 0L);
        }
    }

    /**
     * 退屏统计
     */
    public static void sendElapsedTime(long appTimeSinceLastTime) {
        // Same payload and 9000 ms delay as sendAppTime, but the duration comes from the caller
        // and no stored value is read or cleared; zero or negative durations send nothing.
        if (appTimeSinceLastTime > 0) {
            Pingback pingback = PingbackFactory.createStartupExit14(null);
            pingback.addParam("tm", "" + appTimeSinceLastTime);
            pingback.addParam("rid", DeviceUtils2.getOperatorInfo());
            pingback.addParam("utype", "" + CartoonPassportUtils.getPassportIntValue());
            pingback.setDelayTimeMillis(9000);
            pingback.send();
        }
    }

    /**
     * 页面事件
     */
    public static void sendPageEvent(BabelStatics b, String typ) {
        // Null statics sends nothing; typ is used as the block and the source type is fixed at
        // "56".
        if (b == null) {
            return;
        }
        ActListPingback pingback = ActListPingback.obtain().setBlock(typ)
                                                   .setClickEvent(b.getChannel())
                                                   .setRefPage(b.getRseat());
        addCommonParams(pingback);
        addStatisticsParams(b.getExtras(), pingback);
        pingback.setSourceType("56");
        pingback.setDelayMillis(3000).send();
    }

    public static void sendBlockEvent(BabelStatics babelStatics) {
        // babelStatics must be non-null; its page id becomes the block and its block id the seat,
        // and common params are merged only when its flag is set.
        ActSeatPingback pingback = ActSeatPingback.obtain().setBlock(babelStatics.getPageId())
                                                  .setClickEvent(babelStatics.getChannel())
                                                  .setRefPage(babelStatics.getRseat())
                                                  .setSeat(babelStatics.getBlockId());
        if (!TextUtils.isEmpty(babelStatics.getExtraInfo())) {
            pingback.addParam("a", babelStatics.getExtraInfo());
        }
        if (babelStatics.isFlag()) {
            addCommonParams(pingback);
        }
        addStatisticsParams(babelStatics.getExtras(), pingback);
        pingback.setSourceType("56");
        // A new random integer is added as "rn" on every send, so two otherwise identical
        // pingbacks carry different values.
        pingback.addParam("rn", "" + new Random().nextInt());
        pingback.send();

        // Only when the statics index is 1 does this send overwrite the shared page info that
        // later addCommonParams calls read.
        if (babelStatics.getIndex() == 1) {
            cachePageInfo(babelStatics.getRseat(), babelStatics.getPageId(), babelStatics.getBlockId());
        }
    }

    public static void sendTypedEvent(BabelStatics babelStatics, String blockId, String typ, int index) {
        ActPingback pingback = ActPingback.obtain().setType("36")
                .setBlock(blockId)
                .setPosition("" + index);
                // Null statics is allowed here: rpage, content id and extras are skipped, but the
                // cached common params are still added.
                if (null != babelStatics) pingback.setRpage(babelStatics.getRseat()).setContentId(babelStatics.getChannel());
                pingback.setRseat(typ);
                addCommonParams(pingback);
                if (null != babelStatics && null != babelStatics.getExtras()) addStatisticsParams(babelStatics.getExtras(), pingback);
                pingback.setDelayMillis(3000).send();
    }

    /**
     * sendBlockEvent().setPosition()
     */
    public static void sendIndexedEvent(BabelStatics babelStatics, int position) {
        // Follows sendBlockEvent except that the position is set, the source type is toStype(0),
        // which is "1", and no "rn" value is added.
        ActSeatPingback pingback = ActSeatPingback.obtain().setBlock(babelStatics.getPageId())
                                                  .setClickEvent(babelStatics.getChannel())
                                                  .setRefPage(babelStatics.getRseat())
                                                  .setSeat(babelStatics.getBlockId())
                                                  .setPosition("" + position);
        if (!TextUtils.isEmpty(babelStatics.getExtraInfo())) {
            pingback.addParam("a", babelStatics.getExtraInfo());
        }
        if (babelStatics.isFlag()) {
            addCommonParams(pingback);
        }
        addStatisticsParams(babelStatics.getExtras(), pingback);
        pingback.setSourceType(toStype(0));
        pingback.send();
        if (babelStatics.getIndex() == 1) {
            cachePageInfo(babelStatics.getRseat(), babelStatics.getPageId(), babelStatics.getBlockId());
        }
    }

    /**
     * 错误统计
     */
    public static void sendErrorEvent(HashMap<String, String> errorMap) {
        // A null or empty map sends nothing; otherwise every entry is copied into a QOS pingback
        // typed "biz_error" with subtype "9".
        if (null == errorMap || errorMap.isEmpty()) {
            return;
        }
        QosPingback pingback = QosPingback.obtain();
        pingback.setSubType("9").setType("biz_error");

        Set<String> keys = errorMap.keySet();
        for (String key : keys) {
            pingback.addParam(key, errorMap.get(key));
        }
        pingback.send();
    }

    public static void sendExposureEvent(BabelStatics babelStatics) {
        // babelStatics must be non-null; no block is set, and common params and extras go out
        // after 3000 ms with source type "1".
        ActBlockPingback pingback = ActBlockPingback.obtain().setClickEvent(babelStatics.getChannel())
                                                             .setRefPage(babelStatics.getRseat());
        addCommonParams(pingback);
        addStatisticsParams(babelStatics.getExtras(), pingback);
        pingback.setSourceType(toStype(0));
        pingback.setDelayMillis(3000);
        pingback.send();
    }

    public static void sendStatus(BabelStatics babelStatics) {
        // Sent immediately with only rpage, channel and extras; no common params are added.
        BasePingbackRequest pingback = ActTimePingback.obtain().setRefPage(babelStatics.getRseat())
                .setClickEvent(babelStatics.getChannel());
        addStatisticsParams(babelStatics.getExtras(), pingback);
        pingback.send();
    }

    /**
     * 卡片统计
     * @param pingback pingback
     * @param card card
     */
    private static void addCardParams(BasePingbackRequest pingback, Card card) {
        // Each statistics field is added only when non-empty, so a missing field leaves no key at
        // all rather than an empty value.
        if (null == card || null == card.statistics) {
            return;
        }
        if (!TextUtils.isEmpty(card.statistics.eventId)) {
            pingback.addParam("e", card.statistics.eventId);
        }

        if (!TextUtils.isEmpty(card.statistics.bucket)) {
            pingback.addParam("bkt", card.statistics.bucket);
        }

        if (!TextUtils.isEmpty(card.statistics.itemlist)) {
            pingback.addParam("itemlist", card.statistics.itemlist);
        }

        if (!TextUtils.isEmpty(card.statistics.area)) {
            pingback.addParam("r_area", card.statistics.area);
        }

        if (!TextUtils.isEmpty(card.statistics.pb_str)) {
            try {
                // pb_str is read as a JSON array of objects with "key" and "value"; for example
                // [{"key":"x","value":"1"}] adds x=1, an entry with an empty key is skipped, and a
                // parse failure stops the loop while keeping params already added.
                JSONArray pbArray = new JSONArray(card.statistics.pb_str);
                for (int i = 0; i < pbArray.length(); i++) {
                    String key = pbArray.getJSONObject(i).optString("key", "");
                    String value = pbArray.getJSONObject(i).optString("value", "");
                    if (!TextUtils.isEmpty(key)) {
                        pingback.addParam(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void addCommonParams(BasePingbackRequest pingback) {
        pingback.addParams(commonParams);
    }

    private static void addStatisticsParams(HashMap<String, String> extras,
            BasePingbackRequest pingback) {
        // Null or empty extras add nothing; otherwise each entry becomes its own parameter on the
        // request.
        if (null != extras && !extras.isEmpty()) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                pingback.addParam(key, extras.get(key));
            }
        }
    }

    /**
     * 复写babelStatics
     */
    public static BabelStatics cloneWithPage(BabelStatics babelStatics, String pageId) {
        // Uses pageId for both the page id and the block id.
        return cloneWithPageAndBlock(babelStatics, pageId, pageId);
    }

    /**
     * 复写babelStatics
     * @param pageId       页面
     * @param blockId      区域
     * @return BabelStatics
     */
    public static BabelStatics cloneWithPageAndBlock(BabelStatics babelStatics, String pageId,
            String blockId) {
        // The copy starts empty: rseat and channel come from the source, gameid is copied even
        // when the source flag is false, and the other extras only when the flag is set and extras
        // are non-empty. A null source yields statics holding only pageId and blockId.
        BabelStatics s = new BabelStatics();
        if (null != babelStatics) {
            s.setRseat(babelStatics.getRseat()).setChannel(babelStatics.getChannel());
        }
        putGameId(s, babelStatics);
        s.setPageId(pageId).setBlockId(blockId);
        if (null != babelStatics && babelStatics.isFlag() && null != babelStatics.getExtras()
                && babelStatics.getExtras().size() > 0) {
            for (String key : babelStatics.getExtras().keySet()) {
                s.putExtra(key, babelStatics.getExtras().get(key));
            }
        }
        return s;
    }

    /**
     * Copies babelStatics keeping its page, with the given block and rseat.
     */
    public static BabelStatics cloneWithBlock(BabelStatics babelStatics, String blockId, String rseat) {
        // Mirrors cloneWithPageAndBlock, but keeps the source page id and channel while the block
        // and rseat come from the arguments.
        BabelStatics s = new BabelStatics();
        if (null != babelStatics) {
            s.setPageId(babelStatics.getPageId()).setChannel(babelStatics.getChannel());
        }
        putGameId(s, babelStatics);
        s.setBlockId(blockId).setRseat(rseat);
        if (null != babelStatics && babelStatics.isFlag() && null != babelStatics.getExtras()
                && babelStatics.getExtras().size() > 0) {
            for (String key : babelStatics.getExtras().keySet()) {
                s.putExtra(key, babelStatics.getExtras().get(key));
            }
        }
        return s;
    }

    /**
     * 获取游戏id
     * @param target target
     * @param from   from
     */
    private static void putGameId(BabelStatics target, BabelStatics from) {
        // Copies gameid only when the source and its extras exist and TextHelper.isNullString does
        // not flag the value.
        if (null != from && null != from.getExtras()) {
            String gameid = from.getExtras().get("gameid");
            if (!TextHelper.isNullString(gameid)) {
                target.putExtra("gameid", gameid);
            }
        }
    }

    /**
     * 缓存公共参数
     * @param rpage 关键字
     * @param block 关键字
     * @param seat  关键字
     */
    public static void cachePageInfo(String rpage, String block, String seat) {
        // Recreates the map when it is null, then replaces any value that TextHelper.isNullString
        // flags with a placeholder such as "rpage_null", so all three keys are always written.
        if (null == commonParams) {
            commonParams = new HashMap<String, String>(4);
        }

        rpage = TextHelper.isNullString(rpage) ? "rpage_null" : rpage;
        block = TextHelper.isNullString(block) ? "block_null" : block;
        seat = TextHelper.isNullString(seat) ? "rseat_null" : seat;

        commonParams.put(rpageKey, rpage);
        commonParams.put(blockKey, block);
        commonParams.put(rseatKey, seat);
    }

    /**
     * 数字类型和字符串类型的stype转换
     */
    public static String toStype(int stype) {
        // Maps 6 to "61" and 2 to "3"; any other value is raised to at least 1, so 0 or a negative
        // number gives "1" and 5 gives "5".
        switch (stype) {
            case 6:
                return "61";
            case 2:
                return "3";
            default:
                return "" + Math.max(stype, 1);
        }
    }

    public static int getEventType(EVENT eventEvent) {
        // A missing event or statistics gives 1; otherwise c_rtype is converted by
        // TextHelper.toInt with 1 as the fallback.
        if (null == eventEvent || null == eventEvent.eventStatistics) {
            return 1;
        }
        int eventType = TextHelper.toInt(eventEvent.eventStatistics.c_rtype, 1);
        return eventType;
    }

    public static String getCachedValue(String key) {
        // Returns "" when the map is null, and the "" default also covers a key that was never
        // cached.
        if (null != commonParams) {
            return TextHelper.toStringOrDefault(commonParams.get(key), "");
        }

        return "";

    }

    public static String getResolutionName(int bid, boolean isZhenQiHua) {
        String bidDes;
        // Bids 4, 8, 16, 512 and 2048 have labels; the label for 2048 depends on the flag, and any
        // other bid returns "".
        switch (bid) {
            case 8:
                bidDes = "480p";
                break;
            case 16:
                bidDes = "720p";
                break;
            case 512:
                bidDes = "1080p";
                break;
            case 4:
                bidDes = "360p";
                break;
            case 2048:
                if (isZhenQiHua) {
                    bidDes = "zhenqiyinghua";
                } else {
                    bidDes = "4K";
                }
                break;
            default:
                bidDes = "";
                break;
        }
        return bidDes;
    }


    public static Pair<String, String> getAlbumPair(_B cardItem) {
        // cardItem must be non-null; returns null when the click event data is missing or the
        // album id is empty or begins with "-", otherwise pairs the album id with entity_type.
        if (null != cardItem.click_event && null != cardItem.click_event.data) {
            String albumId = cardItem.click_event.data.album_id;
            if (!TextUtils.isEmpty(albumId) && !albumId.startsWith("-")) {
                String bookT = cardItem.click_event.data.entity_type;
                return new Pair<String, String>(albumId, bookT);
            }
        }
        return null;
    }


    public static String buildCode(int bid, String pre) {
        return buildCodeWithFlag(bid, pre, false);
    }

    public static String buildCodeWithFlag(int bid, String pre, boolean isZhenQiHua) {
        // Appends a group number to pre: with pre "r", bid 16 gives "r3", bids 4 and 32 give "r1",
        // 2048 gives "r6" with the flag and "r5" without, 1 and 128 give "r0", and an unknown bid
        // gives "" without pre.
        switch (bid) {
            case 4:
            case 32:
                return pre + 1;
            case 2:
            case 8:
                return pre + 2;
            case 16:
                return pre + 3;
            case 512:
                return pre + 4;
            case 2048:
                if (isZhenQiHua) {
                    return pre + 6;
                } else {
                    return pre + 5;
                }
            case 1:
            case 128:
                return pre + 0;
            default:
                return "";
        }
    }

    private static void addAdParams(BasePingbackRequest pingback, _AD ad) {
        // When ad.data exists all four fields are added without an emptiness check, unlike
        // addCardParams.
        if (null != ad && null != ad.data) {
            pingback.addParam("bkt", ad.data.bkt);
            pingback.addParam("e", ad.data.e);
            pingback.addParam("ext", ad.data.ext);
            pingback.addParam("r_area", ad.data.r_area);
        }

    }

    /**
     * 广告
     */
    public static void sendAdEvent(BabelStatics babelStatics, _AD ad) {
        if (null == babelStatics || null == ad) {
            return;
        }
        String block;
        String stype;
        String mcnt;
        boolean hasMCnt;

        // If the ad data carries a block, its block, bstp and mcnt are used and mcnt is sent;
        // otherwise the block comes from PingbackSender.getAdBlock, the source type is "1" and no
        // mcnt param is added.
        if (null != ad.data && !TextHelper.isNullString(ad.data.block)) {
            hasMCnt = true;
            block = ad.data.block;
            stype = ad.data.bstp;
            mcnt = ad.data.mcnt;
        } else {
            block = PingbackSender.getAdBlock(ad);
            stype = toStype(0);
            mcnt = "";
            hasMCnt = false;
        }


        ActListPingback pingback = ActListPingback.obtain().setBlock(block)
                                                   .setClickEvent(babelStatics.getChannel())
                                                   .setRefPage(babelStatics.getRseat());
        addCommonParams(pingback);
        addAdParams(pingback, ad);
        addStatisticsParams(babelStatics.getExtras(), pingback);
        pingback.addParam("itemlist", "" + ad.id);
        pingback.setSourceType(stype);
        if (hasMCnt) {
            pingback.addParam("mcnt", mcnt);
        }
        pingback.setDelayMillis(3000).send();

        // Unparseable ad_json becomes an empty object, so no extra request follows; when any of
        // close_count, show_count or click_count is present, an AdShowUrlBuilder request is sent
        // through CartoonRequestManager with the ad id.
        if (!TextHelper.isStringEmpty(ad.ad_json)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(ad.ad_json);
            } catch (JSONException e) {
                jsonObject = new JSONObject();
            }

            if (jsonObject.has("close_count") || jsonObject.has("show_count") || jsonObject.has("click_count")) {
                CartoonRequestManager.getInstance().send(0,
                        new AdShowUrlBuilder(),
                        null,
                        ad.id,
                        0);
            }
        }

    }

    public static void sendBItemClick(BabelStatics babelStatics, String block, _B cardItem) {
        if (null == cardItem) {
            return;
        }
        // Items without a usable album id send nothing.
        Pair<String, String> albumPair = getAlbumPair(cardItem);
        if (null == albumPair) {
            return;
        }

        String position = "0";
        // Only when no block is passed are the card id and its show_order used; a passed block
        // keeps position "0".
        if (TextUtils.isEmpty(block)) {
            if (null != cardItem.card) {
                block = cardItem.card.id;
                position = "" + cardItem.card.show_order;
            }
        }

        boolean isPlay = false;
        ActPingback pingback = ActPingback.obtain().setType("36")
                .setBlock(block)
                .setPosition("" + position);
        if (babelStatics != null) pingback.setRpage(babelStatics.getRseat()).setContentId(babelStatics.getChannel());
        if (null != cardItem.click_event) {
            int eventType = getEventType(cardItem.click_event);
            pingback.addParam("stype", "" + eventType);
            pingback.setBstp(toStype(eventType));
            pingback.setRefId(albumPair.first);
            // Event type 6 marks a play: "qpid" is added here and "s_ptype" "2-1" after the rseat
            // is set.
            if (eventType == 6) {
                isPlay = true;
                pingback.addParam("qpid", albumPair.first);
            }

            if (!TextUtils.isEmpty(albumPair.second)) {
                //bookT
                pingback.addParam("bookt", albumPair.second);
            }
            DebugLog.log("sendBItemBlock", " title:", cardItem.click_event.txt,
                    " r:", albumPair.first);
        }
        pingback.setRseat("" + cardItem.show_order);
        if (isPlay) {
            pingback.addParam("s_ptype", "2-1");
        }
        addCardParams(pingback, cardItem.card);
        addCommonParams(pingback);
        if (null != babelStatics && null != babelStatics.getExtras()) addStatisticsParams(babelStatics.getExtras(), pingback);
        pingback.setDelayMillis(3000).send();
    }

    public static void sendBlock(BabelStatics babelStatics, String blockId) {
        sendBlockWithDuration(babelStatics, blockId, 3000);
    }

    public static void sendBlockWithDuration(BabelStatics babelStatics, String cardBlock, int duration) {
        // Null statics sends nothing; a duration of zero or less sends immediately, and sendBlock
        // passes 3000.
        if (null == babelStatics) {
            return;
        }
        ActListPingback pingback = ActListPingback.obtain().setBlock(cardBlock)
                .setClickEvent(babelStatics.getChannel())
                .setRefPage(babelStatics.getRseat());
        addCommonParams(pingback);
        addStatisticsParams(babelStatics.getExtras(), pingback);
        pingback.setSourceType(toStype(0));
        if (duration > 0) {
            pingback.setDelayMillis(duration).send();
        } else {
            pingback.send();
        }
    }

    /**
     * Card卡片曝光
     */
    public static void sendCardBlock(BabelStatics babelStatics, String cardBlock, int position, Card card) {
        if (null == card) {
            return;
        }
        // An empty block falls back to the card id before the check below skips
        // child_center_favor_and_rc_card cards entirely.
        if (TextUtils.isEmpty(cardBlock)) {
            cardBlock = card.id;
        }

        if (TextHelper.contentEquals(card.internal_name, "child_center_favor_and_rc_card")) {
            return;
        }

        ActListPingback pingback = ActListPingback.obtain().setBlock(cardBlock).setPosition("" + position);
        if (babelStatics != null) {
            pingback.setRefPage(babelStatics.getRseat()).setClickEvent(babelStatics.getChannel());

        }

        List<_B> bItems = card.bItems;
        StringBuilder builder = new StringBuilder();
        String stype = "1";
        // Collects each item's event type into a comma list and keeps toStype of the last type
        // above 1 as the source type: types 1, 6, 2 give stype "1,6,2" and source type "3", since
        // 2 comes after 6. "s_il" is added when any item has type 6 and the card has an itemlist.
        if (!ListUtils.isEmpty(bItems)) {
            for (_B cardItem : bItems) {
                int eventType = getEventType(cardItem.click_event);
                builder.append(eventType).append(',');
                if (eventType == 6 && null != card.statistics && !TextUtils.isEmpty(card.statistics.itemlist)) {
                    pingback.addParam("s_il", card.statistics.itemlist);
                }
                if (eventType > 1) {
                    stype = toStype(eventType);
                }
            }
        }
        if (builder.length() > 0) {
            // Drops the trailing comma; with no items no "stype" param is sent and the source type
            // stays "1".
            pingback.addParam("stype", builder.substring(0, builder.length() - 1));
        }

        if (null != card.statistics && !TextHelper.isNullString(card.statistics.abtest)) {
            pingback.addParam("abtest", card.statistics.abtest);
        }

        pingback.setSourceType(stype);
        addCardParams(pingback, card);
        addCommonParams(pingback);
        if (null != babelStatics) {
            addStatisticsParams(babelStatics.getExtras(), pingback);
        }
        DebugLog.print("pbpb", "model_block = " + cardBlock + " name = " + card.name);
        pingback.setDelayMillis(3000).send();
    }

    public static void sendBItem(BabelStatics babelStatics, String parentId, _B cardItem, String typ) {

        // babelStatics must be non-null, since its channel, rseat and extras are read without
        // checks; cardItem may be null, leaving parentId as the block and typ as the seat.
        ActSeatPingback itemPingback = ActSeatPingback.obtain();
        String seat;

        boolean play = false;

        String block = parentId;

        if (null != cardItem) {
            if (null != cardItem.card) {
                itemPingback.setPosition(TextHelper.toStringOrDefault(cardItem.card.show_order, ""));
                if (TextUtils.isEmpty(parentId)) {
                    block = cardItem.card.id;
                }
            }
            // An empty typ falls back to the item's show_order, or "0" through
            // TextHelper.toStringOrDefault.
            if (TextUtils.isEmpty(typ)) {
                typ = TextHelper.toStringOrDefault(cardItem.show_order, "0");
            }

            if (null != cardItem.click_event) {
                int eventType = getEventType(cardItem.click_event);
                itemPingback.addParam("stype", "" + eventType);
                itemPingback.setSourceType(toStype(eventType));
                Pair<String, String> albumPair = getAlbumPair(cardItem);
                if (null != albumPair) {
                    itemPingback.setReferrer(albumPair.first);
                    if (eventType == 6) {
                        play = true;
                        itemPingback.addParam("qpid", albumPair.first);
                    }

                    if (!TextUtils.isEmpty(albumPair.second)){
                        //bookT
                        itemPingback.addParam("bookt", albumPair.second);
                    }
                }
            }
        }
        seat = typ;
        itemPingback.setBlock(block).setClickEvent(babelStatics.getChannel())
                .setRefPage(babelStatics.getRseat()).setSeat(seat);
        if (!TextUtils.isEmpty(babelStatics.getExtraInfo())) {
            itemPingback.addParam("a", babelStatics.getExtraInfo());
        }
        addCardParams(itemPingback, null == cardItem ? null : cardItem.card);
        addStatisticsParams(babelStatics.getExtras(), itemPingback);
        if (play) {
            itemPingback.addParam("s_ptype", "2-1");
        }
        itemPingback.send();
        // When index is 1, the cached block prefers parentId, then PingbackSender.getCardBlock for
        // the item's card, then the block used for this send; typ is cached as the seat.
        if (babelStatics.getIndex() == 1) {
            if (TextUtils.isEmpty(parentId)) {
                parentId = PingbackSender.getCardBlock(null == cardItem ? null : cardItem.card);
            }
            String realBlock = block;
            if (!TextHelper.isNullString(parentId)) {
                realBlock = parentId;
            }
            cachePageInfo(babelStatics.getRseat(), realBlock, typ);
        }
    }

    public static void sendCard(BabelStatics b, Card card, String typ) {
        // b must be non-null; with a null card the block is "" and no position or card params are
        // added.
        ActSeatPingback pingback = ActSeatPingback.obtain();
        String block = "";

        if (null != card) {
            pingback.setPosition(TextHelper.toStringOrDefault(card.show_order, ""));
            block = PingbackSender.getCardBlock(card);
        }
        pingback.setBlock(block).setClickEvent(b.getChannel())
                .setRefPage(b.getRseat()).setSeat(typ);
        pingback.setSourceType(toStype(0));
        addStatisticsParams(b.getExtras(), pingback);
        addCardParams(pingback, card);
        pingback.addParam("rn", "" + new Random().nextInt());

        pingback.send();

        // When index is 1, rpage, the card block and typ are cached as the shared page info for
        // later sends.
        if (b.getIndex() == 1) {
            String cardBlock = PingbackSender.getCardBlock(card);
            String realBlock = block;
            if (!TextHelper.isNullString(cardBlock)) {
                realBlock = cardBlock;
            }
            cachePageInfo(b.getRseat(), realBlock, typ);
        }
    }

    public static void sendCustomClick(BabelStatics statics, _B cardItem) {
        // cardItem must be non-null. Items inside game_entrance or game_history cards, or items
        // whose isNeedSendCustomClick is false, send nothing; the rest go through sendBItem with
        // the seat from PingbackSender.getEventRseat.
        BaseCard cardWrapper = cardItem.card;
        boolean isInnerCardJump =
            (cardWrapper != null && (TextHelper.contentEquals(cardWrapper.internal_name, "game_entrance") || TextHelper
                .contentEquals(cardWrapper.internal_name, "game_history")));

        if (isInnerCardJump || !cardItem.isNeedSendCustomClick()) {
            return;
        }
        String seatId = PingbackSender.getEventRseat(cardItem);
        sendBItemWithBlock(statics, cardItem, seatId);
    }

    public static void sendBItemWithBlock(BabelStatics babelStatics, _B cardItem,
            String seatId) {
        // The empty parentId makes sendBItem take the block from the item's card id and resolve
        // the cached block through PingbackSender.getCardBlock.
        sendBItem(babelStatics, "", cardItem, seatId);
    }

    public static void sendEventWithRandom(BabelStatics babelStatics) {
        // Same payload as sendBlockEvent, including the random "rn", but with source type "1"
        // instead of "56".
        ActSeatPingback pingback = ActSeatPingback.obtain().setBlock(babelStatics.getPageId())
                .setClickEvent(babelStatics.getChannel())
                .setRefPage(babelStatics.getRseat())
                .setSeat(babelStatics.getBlockId());
        if (!TextUtils.isEmpty(babelStatics.getExtraInfo())) {
            pingback.addParam("a", babelStatics.getExtraInfo());
        }
        if (babelStatics.isFlag()) {
            addCommonParams(pingback);
        }
        addStatisticsParams(babelStatics.getExtras(), pingback);
        pingback.setSourceType(toStype(0));
        pingback.addParam("rn", "" + new Random().nextInt());
        pingback.send();

        if (babelStatics.getIndex() == 1) {
            cachePageInfo(babelStatics.getRseat(), babelStatics.getPageId(), babelStatics.getBlockId());
        }
    }

    public static void sendErrorParams(HashMap<String, String> errors) {
        // Sent immediately as an event pingback: the cached common params are added first, then
        // the given errors.
        BasePingbackRequest pingback = EvtPingback.obtain();
        addCommonParams(pingback);
        pingback.addParams(errors);
        pingback.send();
    }

}
