/*
 * Builds analytics parameter maps for page views, block and card impressions, and clicks, then
 * hands each finished map to send. Every send method starts from buildBaseParams or
 * buildParamsWithExtras. Those two fill shared keys into an insertion-ordered map: the type code,
 * the configured p1, a random rn, the user id, the device model, rpage and s2. Each send method
 * then layers its own keys, such as block, s3, rseat and position, on top. Card and item values
 * come from the card model, through addCardStatistics and getters that fall back from click-event
 * data to card statistics to the card id. Ad attribution values parsed from a launch Uri are kept
 * in two static fields for other classes to read.
 */
package app.pingback3;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.context.QyContext;

import app.globals.AppContext;
import com.velreren.video.child.config.APPConfiguration;
import app.log5.ListUtils;
import com.velreren.video.child.passport.CartoonPassportUtils;
import security.DigestUtil;
import app.mode.PrefsStore;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;

public class PingbackComponents {

    /**
     * Ad attribution values are set only by parseAdParams and read back through getP1 and
     * getCreativeId. They stay null until parseAdParams sees a non-null Uri. This p1 is separate
     * from the p1 key that buildBaseParams fills from APPConfiguration.
     */
    private static String p1;
    private static String creativeId;

    private static void send(Map<String, String> params) {
        // 空实现
    }

    /**
     * 发送页面PV
     *
     * @param rpage 页面标识
     */
    @Deprecated
    public static void sendPage(String rpage) {
        send(buildBaseParams(rpage, 22));
    }

    /**
     * 发送页面PV
     *
     * @param rpage     页面标识
     * @param extraData 通过提前将部分参数放入extra(可选)
     */
    @Deprecated
    public static void sendPageWithExtras(String rpage, Map<String, String> extraData) {
        Map<String, String> data = buildBaseParams(rpage, 22);
        // ce gets a fresh id from createRandomId. It is written before extraData is merged, so a
        // ce key in extraData replaces it, as does any repeated base key such as rpage.
        data.put("ce", createRandomId());
        if (extraData != null) {
            data.putAll(extraData);
        }
        send(data);
    }

    /**
     * 发送页面PV
     *
     * @param pageParams 通过提前将部分参数放入pageParams
     */
    @Deprecated
    public static void sendPageFromParams(Map<String, String> pageParams) {
        // pageParams must be non-null, since buildParamsWithExtras reads its rpage key directly.
        send(buildParamsWithExtras(pageParams, 22));
    }

    public static void parseAdParams(Uri uri) {
        if (uri == null) return;
        // A missing query parameter goes to toStringOrDefault with an empty-string default. Both
        // fields are overwritten on each call that has a non-null Uri.
        p1 = TextHelper.toStringOrDefault(uri.getQueryParameter("p1"), "");
        creativeId = TextHelper.toStringOrDefault(uri.getQueryParameter("creativeid"), "");
    }

    /**
     * Copies the non-empty statistics fields of the card into params, then mutates and returns
     * that same map. A null card or null statistics leaves params unchanged.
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
                params.put("itemlist", card.statistics.itemlist);
            }
            if (!TextUtils.isEmpty(card.statistics.area)) {
                params.put("r_area", card.statistics.area);
            }
            if (!TextUtils.isEmpty(card.statistics.pb_str)) {
                params.put("r", card.statistics.pb_str);
            }
            // pb_str is written under both r and ext, so the two keys carry the same value.
            if (!TextUtils.isEmpty(card.statistics.pb_str)) {
                params.put("ext", card.statistics.pb_str);
            }
        }
        return params;
    }

    /**
     * Starting map for events built from a bare rpage. The rpage first goes through mapRpage, so
     * the English-mode home page is reported under its own name.
     */
    private static Map<String, String> buildBaseParams(String rpage, int type) {
        String mappedRpage = mapRpage(rpage);
        // 使用LinkedHashMap保证插入顺序
        Map<String, String> data = new LinkedHashMap<>();
        // t carries the caller's type code: the page methods pass 22, the show methods 21 and the
        // click methods 20.
        data.put("t", type + "");

        data.put("p1", APPConfiguration.getPingbackP1());

        // rn is a new random int for each event and spans the full int range, so it can be
        // negative, e.g. "-1234".
        data.put("rn", new Random().nextInt() + "");
        data.put("pru", CartoonPassportUtils.getUserId());
        data.put("bstp", "0");
        data.put("ua_model", DeviceUtils2.getDeviceModel());
        data.put("c_rtype", "P0");
        // rpage and s2 both carry the mapped page name, with an empty-string default.
        data.put("rpage", TextHelper.toStringOrDefault(mappedRpage, ""));
        data.put("s2", TextHelper.toStringOrDefault(mappedRpage, ""));
        return data;
    }

    /**
     * Sets the same base keys as buildBaseParams, but takes the page name from pageParams, which
     * must be non-null.
     */
    private static Map<String, String> buildParamsWithExtras(Map<String, String> pageParams, int type) {
        String rpage = mapRpage(pageParams.get("rpage"));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("t", type + "");
        data.put("p1", APPConfiguration.getPingbackP1());
        data.put("rn", new Random().nextInt() + "");
        data.put("pru", CartoonPassportUtils.getUserId());
        data.put("bstp", "0");
        data.put("ua_model", DeviceUtils2.getDeviceModel());
        data.put("c_rtype", "P0");
        // pageParams is merged after the defaults, so any of its keys, t included, replace the
        // values set above.
        data.putAll(pageParams);
        // rpage and s2 are written after the merge, so the mapped name wins over the raw rpage
        // copied from pageParams. For dhw_home in English mode, both end up as dhw_home_En.
        data.put("rpage", TextHelper.toStringOrDefault(rpage, ""));
        data.put("s2", TextHelper.toStringOrDefault(rpage, ""));
        return data;
    }

    public static String createRandomId() {
        int random = new Random().nextInt();
        // Takes the MD5 of the string from QyContext.B() followed by the current milliseconds and
        // a random int. The random part usually separates two calls made in the same millisecond.
        return DigestUtil.md5(new StringBuilder(QyContext.B()).append(System.currentTimeMillis()).append(random).toString());
    }

    /**
     * Prefers the ad's own data.block. When that is empty, it takes the first @-separated part of
     * the card's c_rclktp, e.g. "b1@x@y" gives "b1".
     */
    public static String getAdBlock(_AD data) {
        String block = data != null && data.data != null ? data.data.block : "";
        if (TextUtils.isEmpty(block)) {
            if (data != null && data.card != null && data.card.statistics != null) {
                String c_rclktp = data.card.statistics.c_rclktp;
                String[] c_rclktps = c_rclktp != null ? c_rclktp.split("@") : null;
                block = (c_rclktps != null && c_rclktps.length > 0) ? c_rclktps[0] : block;
            }
        }
        // Returns null when data.data.block is null and neither the statistics nor c_rclktp supply
        // a value. An empty c_rclktp yields an empty string.
        return block;
    }

    /**
     * Wraps the ad id in a single r_ext entry, with an empty string when data is null. A new map
     * is built on each call.
     */
    public static Map<String, String> buildAdExt(_AD data) {
        HashMap<String, String> extra = new HashMap<>();
        String value = data != null ? data.id + "" : "";
        extra.put("r_ext", value);
        return extra;
    }

    public static String getCreativeId() {
        return creativeId;
    }

    public static String getP1() {
        return p1;
    }

    /**
     * Reads anchor_block from the item's click-event data and falls back to getCardBlock for the
     * item's card. Returns an empty string when the item, its click event or that data is null.
     */
    public static String getAnchorBlock(_B cardItem) {
        String anchor_block = "";
        if (cardItem != null && cardItem.click_event != null && cardItem.click_event.data != null) {
            anchor_block = cardItem.click_event.data.getStringFromData("anchor_block");
            anchor_block = TextHelper.isNullString(anchor_block)
                    ? getCardBlock(cardItem.card) : anchor_block;
        }
        return anchor_block;
    }

    /**
     * Uses statistics.block, or the card id when that block is null-like. Returns an empty string
     * when the card or its statistics are missing, even if the card has an id.
     */
    public static String getCardBlock(Card card) {
        String block = "";
        block = (card != null && card.statistics != null) ?
                (TextHelper.isNullString(card.statistics.block) ? card.id : card.statistics.block) : "";
        return block;
    }

    /**
     * Follows the same fallback chain as getAnchorBlock, but for the block key.
     */
    public static String getBlock(_B cardItem) {
        String block = "";
        if (cardItem != null && cardItem.click_event != null && cardItem.click_event.data != null) {
            block = cardItem.click_event.data.getStringFromData("block");
            block = TextHelper.isNullString(block) ? getCardBlock(cardItem.card) : block;
        }
        return block;
    }

    /**
     * Unlike the click-event getters, these two return null rather than an empty string when the
     * event or its localOther map is missing.
     */
    public static String getLocalBlock(EVENT event) {
        return (event != null && event.localOther != null) ? event.localOther.get("block") : null;
    }

    public static String getLocalRseat(EVENT event) {
        return (event != null && event.localOther != null) ? event.localOther.get("rseat") : null;
    }

    /**
     * Returns the click event's rpage, or an empty string when it is null-like or the item chain
     * is incomplete. No mapRpage is applied here.
     */
    public static String getRpage(_B cardItem) {
        String block = "";
        if (cardItem != null && cardItem.click_event != null && cardItem.click_event.data != null) {
            block = cardItem.click_event.data.getStringFromData("rpage");
            block = TextHelper.isNullString(block) ? "" : block;
        }
        return block;
    }

    public static String getRseat(_B cardItem) {
        String block = "";
        if (cardItem != null && cardItem.click_event != null && cardItem.click_event.data != null) {
            block = cardItem.click_event.data.getStringFromData("rseat");
            block = TextHelper.isNullString(block) ? "" : block;
        }
        return block;
    }

    /**
     * Only dhw_home is remapped, and only when the ENGLISH_MODE_SWITCH preference is true. Every
     * other value, null included, is returned as given.
     */
    private static String mapRpage(String rpage) {
        if (TextUtils.equals(rpage, "dhw_home")) {
            boolean isEnglish = PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false);
            if (isEnglish) {
                return "dhw_home_En";
            }
        }
        return rpage;
    }

    /**
     * Reads rseat from the click event's eventStatistics rather than its data map, so it returns
     * null if that field is null.
     */
    public static String getEventRseat(_B cardItem) {
        String rseat = "";
        if (cardItem != null && cardItem.click_event != null && cardItem.click_event.eventStatistics != null) {
            rseat = cardItem.click_event.eventStatistics.rseat;
        }
        return rseat;
    }

    /**
     * s3 gets block with an empty-string default, while the block key stores it as passed, so a
     * null block stays null under block.
     */
    public static void sendBlockShow(String rpage, String block, int position) {
        Map<String, String> params = buildBaseParams(rpage, 21);
        params.put("s3", TextHelper.toStringOrDefault(block, ""));
        params.put("position", position + "");
        params.put("block", block);
        send(params);
    }

    /**
     * extraParams is merged last without a null check, so callers must pass a map. Its keys
     * override the base keys, block and s3.
     */
    public static void sendBlockShowWithExtras(String rpage, String block, Map<String, String> extraParams) {
        Map<String, String> params = buildBaseParams(rpage, 21);
        params.put("s3", TextHelper.toStringOrDefault(block, ""));
        params.put("block", block);
        params.putAll(extraParams);
        send(params);
    }

    /**
     * Nothing is sent for a null card or for a card whose pingback_switch is "2".
     */
    public static void sendCardShow(String rpage, int position, Card card) {
        if (card != null) {
            if (TextUtils.equals("2", card.pingback_switch)) return;
            String block = getCardBlock(card);
            Map<String, String> params = buildBaseParams(rpage, 21);
            params.put("position", position + "");
            params.put("block", block);
            params.put("s3", card.id);
            List<_B> bItems = card.bItems;
            if (!ListUtils.isEmpty(bItems)) {
                // Collects the album ids of the card's items into a comma-joined value for qpid.
                StringBuilder albid = new StringBuilder("");
                for (_B item : bItems) {
                    if (item.click_event != null) {
                        if (item.click_event.data != null
                                && !TextUtils.isEmpty(item.click_event.data.album_id)) {
                            albid.append(item.click_event.data.album_id).append(",");
                        }
                        // Each item with a non-empty c_rtype overwrites the P0 default, so the
                        // last such item in the list decides the value.
                        if (item.click_event.eventStatistics != null
                                && !TextUtils.isEmpty(item.click_event.eventStatistics.c_rtype)) {
                            params.put("c_rtype", item.click_event.eventStatistics.c_rtype);
                        }
                    }
                }
                String aid = albid.toString();
                if (!TextUtils.isEmpty(aid)) {
                    // Drops the trailing comma, e.g. "a1,a2," becomes "a1,a2". qpid is left out
                    // when no item had an album id.
                    aid = aid.substring(0, aid.length() - 1);
                    params.put("qpid", aid);
                }
            }
            // The statistics keys are added after the per-item keys and none of them collide with
            // the keys set above.
            addCardStatistics(params, card);
            send(params);
        }
    }

    /**
     * Uses the raw card id as block, not getCardBlock, and show_order with a "0" default as
     * position. With a null card, block is empty and position is omitted.
     */
    public static void sendCardClick(String rpage, Card card, String rseat) {
        Map<String, String> params = buildBaseParams(rpage, 20);
        String block = "";
        if (card != null) {
            block = card.id;
            params.put("position", TextHelper.toStringOrDefault(card.show_order, "0"));
        }
        params.put("block", block);
        params.put("s3", TextHelper.toStringOrDefault(block, ""));
        params.put("rseat", rseat);
        send(params);
    }

    /**
     * Takes position, block and statistics from the item's card, then copies the album, entity
     * type and tv ids from the click-event data into aid, bookt and qpid.
     */
    public static void sendItemClick(String rpage, _B cardItem, String rseat) {
        Map<String, String> params = buildBaseParams(rpage, 20);
        String block = "";
        if (cardItem != null) {
            if (cardItem.card != null) {
                params.put("position", TextHelper.toStringOrDefault(cardItem.card.show_order, "0"));
                block = cardItem.card.id;
                addCardStatistics(params, cardItem.card);
            }
            // The item's show_order is passed to toStringOrDefault with the caller's rseat as the
            // default, so it takes precedence over the argument.
            rseat = TextHelper.toStringOrDefault(cardItem.show_order, rseat);
            if (cardItem.click_event != null) {
                if (cardItem.click_event.eventStatistics != null
                        && !TextUtils.isEmpty(cardItem.click_event.eventStatistics.c_rtype)) {
                    params.put("c_rtype", cardItem.click_event.eventStatistics.c_rtype);
                }
                if (cardItem.click_event.data != null) {
                    params.put("aid", TextHelper.toStringOrDefault(cardItem.click_event.data.album_id, ""));
                    params.put("bookt", TextHelper.toStringOrDefault(cardItem.click_event.data.entity_type, ""));
                    params.put("qpid", TextHelper.toStringOrDefault(cardItem.click_event.data.tv_id, ""));
                }
            }
        }
        params.put("block", block);
        params.put("s3", TextHelper.toStringOrDefault(block, ""));
        params.put("rseat", rseat);
        send(params);
    }

    public static void sendClick(String rpage, String block, String rseat) {
        Map<String, String> params = buildBaseParams(rpage, 20);
        params.put("block", block);
        params.put("s3", TextHelper.toStringOrDefault(block, ""));
        params.put("rseat", rseat);
        send(params);
    }

    public static void sendClickWithExtras(String rpage, String block, String rseat,
                                         Map<String, String> extraParams) {
        Map<String, String> params = buildBaseParams(rpage, 20);
        params.put("block", block);
        params.put("s3", TextHelper.toStringOrDefault(block, ""));
        params.put("rseat", rseat);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        send(params);
    }

    /**
     * Starts from pageParams via buildParamsWithExtras, then sets block, rseat and s3 on top, so
     * these three override the same keys in pageParams.
     */
    public static void sendBlockClick(String block, String rseat, Map<String, String> pageParams) {
        Map<String, String> params = buildParamsWithExtras(pageParams, 20);
        params.put("block", block);
        params.put("rseat", rseat);
        params.put("s3", TextHelper.toStringOrDefault(block, ""));
        send(params);
    }

    /**
     * 以空的block发送点击
     */
    public static void sendRseatClick(String rseat, Map<String, String> pageParams) {
        sendBlockClick("", rseat, pageParams);
    }
}
