package com.velreren.video.child.pingback;

import pingback.events.QosPingback;

import android.net.Uri;

import java.util.Map;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;

/**
 * The child app's pingbacks as its pages and view holders send them: the build/create/with methods
 * return a new {@link BabelStatics} for a block (and a clicked seat) of the page's statics without
 * touching the page's own one ({@link PingbackHelper}); the send methods report it, or a page, block
 * and seat given as strings, as a click, a block show or a page view ({@link PingBackUtils},
 * {@link ClickPingback}).
 */
public class PingbackSender {

    private PingbackSender() {
    }

    // ---- building: a copy of the page's statics for a block and seat ----------------------------

    /** The statics for a click on rseat in block. */
    public static BabelStatics buildClick(BabelStatics statics, String block, String rseat) {
        return PingbackHelper.createStatics(statics, block, rseat);
    }

    /** The statics for a click on rseat in block of page rpage. */
    public static BabelStatics buildClick(String rpage, String block, String rseat) {
        return PingbackHelper.createClick(rpage, block, rseat);
    }

    /** The statics for a click on rseat, which is also the block. */
    public static BabelStatics buildClick(BabelStatics statics, String rseat) {
        return PingbackHelper.buildClick(statics, rseat);
    }

    public static BabelStatics build(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics buildStatics(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics buildParams(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics buildClickStatics(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics buildClickStatics(BabelStatics statics, String rseat) {
        return PingbackHelper.buildClickStatics(statics, rseat);
    }

    public static BabelStatics buildClickPingback(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics buildClickPingback(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics buildClickPingback(BabelStatics statics, String rseat) {
        return PingbackHelper.buildClickPingback(statics, rseat);
    }

    public static BabelStatics buildBlockClick(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    /** The statics for a click on rseat of page rpage, the seat being its own block. */
    public static BabelStatics buildBlockClick(String rpage, String rseat) {
        return PingbackHelper.createClickPingback(rpage, rseat);
    }

    public static BabelStatics buildSeatClick(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics create(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics createClick(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics createEvent(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics createStatics(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics createClickStatics(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics createClickStatics(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics createClickPingback(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics createPingbackWithRseat(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics withBlockAndRseat(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics withBlockAndSeat(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics withBlockRseat(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    /** The statics for a click on rseat in the statics' own block. */
    public static BabelStatics withRseat(BabelStatics statics, String rseat) {
        return PingbackHelper.createClick(statics, rseat);
    }

    public static BabelStatics createPingback(BabelStatics statics, String rseat) {
        return withRseat(statics, rseat);
    }

    public static BabelStatics createClickEvent(BabelStatics statics, String rseat) {
        return withRseat(statics, rseat);
    }

    /** The statics for the show of block, with no seat. */
    public static BabelStatics withBlock(BabelStatics statics, String block) {
        return PingbackHelper.createStatics(statics, block, null);
    }

    public static BabelStatics createStatics(BabelStatics statics, String block) {
        return withBlock(statics, block);
    }

    public static BabelStatics blockPingback(BabelStatics statics, String block) {
        return withBlock(statics, block);
    }

    public static BabelStatics createBlockPingback(BabelStatics statics, String block) {
        return withBlock(statics, block);
    }

    public static BabelStatics blockStatics(BabelStatics statics, String block) {
        return withBlock(statics, block);
    }

    public static BabelStatics copyWithBlock(BabelStatics statics, String block) {
        return withBlock(statics, block);
    }

    public static BabelStatics buildBlock(BabelStatics statics, String block) {
        return withBlock(statics, block);
    }

    public static BabelStatics create(BabelStatics statics, String block) {
        return withBlock(statics, block);
    }

    /** The statics moved to page rpage, keeping its block, seat and extras. */
    public static BabelStatics withRpage(BabelStatics statics, String rpage) {
        BabelStatics copy = PingbackHelper.createStatics(statics,
                statics == null ? null : statics.getBlockId(), statics == null ? null : statics.getRseat());
        return copy.setPageId(rpage);
    }

    public static BabelStatics buildBlockStatics(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics copyWith(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics rseatStatics(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics createPingbackWithLogin(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    /** The statics for a click on rseat, which is also the block. */
    public static BabelStatics buildStatics(BabelStatics statics, String rseat) {
        return buildClick(statics, rseat);
    }

    public static BabelStatics build(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics buildPingback(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics buildPingback(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics buildClickParams(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics buildClickParams(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics buildEvent(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics buildRseatClick(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics withClick(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics seatClick(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics seatClick(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics clickWithBlock(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics clickWithBlock(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics createClick(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics createEvent(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics createClickEvent(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics createPingback(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics clickPingback(BabelStatics statics, String block, String rseat) {
        return buildClick(statics, block, rseat);
    }

    public static BabelStatics clickPingback(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    public static BabelStatics createBlockClick(String rpage, String block, String rseat) {
        return buildClick(rpage, block, rseat);
    }

    /** The statics for a click on rseat, which is also the block. */
    public static BabelStatics createEvent(BabelStatics statics, String rseat) {
        return PingbackHelper.buildClickStatics(statics, rseat);
    }

    public static BabelStatics clickStatics(BabelStatics statics, String rseat) {
        return PingbackHelper.clickStatics(statics, rseat);
    }

    public static BabelStatics buildBlockClick(BabelStatics statics, String rseat) {
        return PingbackHelper.buildClickStatics(statics, rseat);
    }

    /** The statics for a click on rseat of page rpage, the seat being its own block. */
    public static BabelStatics click(String rpage, String rseat) {
        return PingbackHelper.createClickPingback(rpage, rseat);
    }

    public static BabelStatics click(BabelStatics statics, String rseat) {
        return PingbackHelper.buildClickStatics(statics, rseat);
    }

    public static BabelStatics createClick(String rpage, String rseat) {
        return click(rpage, rseat);
    }

    public static BabelStatics clickStatics(String rpage, String rseat) {
        return click(rpage, rseat);
    }

    /** The statics for the show of block on page rpage. */
    public static BabelStatics buildBlock(String rpage, String block) {
        return PingbackHelper.createBlock(rpage, block);
    }

    public static BabelStatics buildBlockPingback(String rpage, String block) {
        return buildBlock(rpage, block);
    }

    // ---- clicks -----------------------------------------------------------------------------

    /** Sends statics as a click when it has a seat, else as the show of its block. */
    public static void send(BabelStatics statics) {
        PingbackHelper.send(statics);
    }

    /** A click on rseat in the statics' own block. */
    public static void send(BabelStatics statics, String rseat) {
        PingbackHelper.sendClick(withRseat(statics, rseat));
    }

    public static void send(String rpage, String block, String rseat) {
        ClickPingback.sendClick(rpage, block, rseat);
    }

    public static void sendStatics(BabelStatics statics) {
        send(statics);
    }

    /** Sends a QoS record (type "t" and its other fields) as a QoS pingback. */
    public static void sendQos(BabelQosStatics statics) {
        if (statics == null || statics.getExtras() == null) {
            return;
        }
        QosPingback pingback = QosPingback.obtain();
        pingback.setType(statics.getExtras().get("t"));
        for (Map.Entry<String, String> entry : statics.getExtras().entrySet()) {
            pingback.addParam(entry.getKey(), entry.getValue());
        }
        pingback.send();
    }

    public static void sendStatics(BabelStatics statics, String rseat) {
        send(statics, rseat);
    }

    public static void sendPingback(BabelStatics statics) {
        send(statics);
    }

    public static void sendEvent(BabelStatics statics) {
        send(statics);
    }

    /** A click on the statics' seat in its block. */
    public static void sendClick(BabelStatics statics) {
        PingbackHelper.sendClick(statics);
    }

    public static void sendClick(String rpage, String block, String rseat) {
        ClickPingback.sendClick(rpage, block, rseat);
    }

    public static void sendClick(String rpage, String block, String rseat, Map<String, String> params) {
        ClickPingback.sendClick(rpage, block, rseat, params);
    }

    /** A click on the item at position (from 0) of a list: the position goes with the click. */
    public static void sendClick(BabelStatics statics, int position) {
        if (statics == null) {
            return;
        }
        BabelStatics item = PingbackHelper.createStatics(statics, statics.getBlockId(), statics.getRseat())
                .setIndex(position)
                .putExtra("position", String.valueOf(position));
        PingbackHelper.sendClick(item);
    }

    public static void sendItemClick(BabelStatics statics, int position) {
        sendClick(statics, position);
    }

    public static void sendPositionClick(BabelStatics statics, int position) {
        sendClick(statics, position);
    }

    /** A click on rseat of page rpage, outside any block. */
    public static void sendClick(String rpage, String rseat) {
        ClickPingback.sendClick(rpage, "", rseat);
    }

    /** A click on rseat in the statics' own block. */
    public static void sendClick(BabelStatics statics, String rseat) {
        send(statics, rseat);
    }

    /** A click on rseat in a card's block, on the statics' page. */
    public static void sendClick(BabelStatics statics, Card card, String rseat) {
        if (statics == null) {
            return;
        }
        PingbackHelper.sendClick(PingbackHelper.createStatics(statics, getBlock(card), rseat));
    }

    public static void sendEvent(String rpage, String rseat) {
        sendClick(rpage, rseat);
    }

    public static void sendEvent(String rpage, String block, String rseat) {
        sendClick(rpage, block, rseat);
    }

    public static void sendClickWithExtras(String rpage, String block, String rseat, Map<String, String> params) {
        sendClick(rpage, block, rseat, params);
    }

    /** A click on block of page rpage, the block being its own seat. */
    public static void sendBlockClick(String rpage, String block, Map<String, String> params) {
        sendClick(rpage, block, block, params);
    }

    /**
     * A click on a list item: the item's seat (or the statics' one when it has none) in the
     * statics' block, with the item's position.
     */
    public static void sendItemClick(BabelStatics statics, _B item, String position) {
        if (statics == null) {
            return;
        }
        String rseat = PingBackUtils.getRseatByBItem(item);
        BabelStatics click = PingbackHelper.createStatics(statics, statics.getBlockId(),
                rseat == null || rseat.length() == 0 ? statics.getRseat() : rseat);
        if (position != null) {
            click.putExtra("position", position);
        }
        PingbackHelper.sendClick(click);
    }

    /** A click on a card's item on page rpage. */
    public static void sendCard(String rpage, _B item, String rseat) {
        PingBackUtils.sendCardClick(rpage, item, rseat);
    }

    public static void sendClickPingback(BabelStatics statics) {
        sendClick(statics);
    }

    public static void sendClickPingback(String rpage, String block, String rseat) {
        sendClick(rpage, block, rseat);
    }

    // ---- block shows ------------------------------------------------------------------------

    /** The show of block on the statics' page. */
    public static void sendBlockShow(BabelStatics statics, String block) {
        PingbackHelper.sendBlockShow(statics, block);
    }

    /** The show of the statics' own block. */
    public static void sendBlockShow(BabelStatics statics) {
        if (statics != null) {
            sendBlockShow(statics, statics.getBlockId());
        }
    }

    /** The show of block on page rpage. */
    public static void sendBlockShow(String rpage, String block) {
        ClickPingback.sendBlockShow(rpage, block, 0);
    }

    public static void sendBlockShow(String rpage, String block, int position) {
        ClickPingback.sendBlockShow(rpage, block, position);
    }

    public static void sendBlockShow(String rpage, String block, Map<String, String> values) {
        PingBackUtils.sendBlock(rpage == null ? "" : rpage, block == null ? "" : block,
                values == null ? new java.util.HashMap<String, String>() : values);
    }

    public static void sendShow(BabelStatics statics, String block) {
        sendBlockShow(statics, block);
    }

    public static void sendShow(String rpage, String block, int position) {
        sendBlockShow(rpage, block, position);
    }

    public static void sendShow(String rpage, String block, Map<String, String> values) {
        sendBlockShow(rpage, block, values);
    }

    public static void sendShowPingback(BabelStatics statics, String block) {
        sendBlockShow(statics, block);
    }

    public static void sendShowPingback(String rpage, String block, int position) {
        sendBlockShow(rpage, block, position);
    }

    public static void sendBlockShowPingback(BabelStatics statics, String block) {
        sendBlockShow(statics, block);
    }

    public static void sendBlockShowPingback(String rpage, String block, int position) {
        sendBlockShow(rpage, block, position);
    }

    public static void showBlock(BabelStatics statics, String block) {
        sendBlockShow(statics, block);
    }

    public static void sendBabelPingback(BabelStatics statics, String block) {
        sendBlockShow(statics, block);
    }

    public static void sendBlockPingback(BabelStatics statics, String block) {
        sendBlockShow(statics, block);
    }

    public static void sendBlock(BabelStatics statics, String block) {
        sendBlockShow(statics, block);
    }

    public static void sendBlock(String rpage, String block, int position) {
        sendBlockShow(rpage, block, position);
    }

    public static void sendShow(String rpage, String block) {
        sendBlockShow(rpage, block);
    }

    public static void sendPingback(String rpage, String block) {
        sendBlockShow(rpage, block);
    }

    public static void sendPingback(String rpage, String block, int position) {
        sendBlockShow(rpage, block, position);
    }

    public static void sendBlockShowWithExtras(String rpage, String block, Map<String, String> values) {
        sendBlockShow(rpage, block, values);
    }

    public static void sendBlockShowWithParams(String rpage, String block, Map<String, String> values) {
        sendBlockShow(rpage, block, values);
    }

    public static void sendCustom(String rpage, String block, Map<String, String> values) {
        sendBlockShow(rpage, block, values);
    }

    /** The show of an ad on the statics' page: the ad's block, with its id as r_ext. */
    public static void sendAdShow(BabelStatics statics, _AD ad) {
        if (statics == null || ad == null) {
            return;
        }
        String block = PingBackUtils.getADBlock(ad);
        BabelStatics show = PingbackHelper.createStatics(statics, block, null);
        for (Map.Entry<String, String> entry : PingBackUtils.getADOtherParams(ad).entrySet()) {
            show.putExtra(entry.getKey(), entry.getValue());
        }
        PingbackHelper.sendBlockShow(show, block);
    }

    public static void sendAdShowPingback(BabelStatics statics, _AD ad) {
        sendAdShow(statics, ad);
    }

    /** The show of block (seat rseat) at position (from 0) of a list on the statics' page. */
    public static void sendItemShow(BabelStatics statics, String block, String rseat, int position) {
        if (statics == null) {
            return;
        }
        BabelStatics item = PingbackHelper.createStatics(statics, block, rseat).setIndex(position);
        item.putExtra("position", String.valueOf(position));
        PingbackHelper.sendBlockShow(item, block);
    }

    public static void sendPositionShow(BabelStatics statics, String block, String rseat, int position) {
        sendItemShow(statics, block, rseat, position);
    }

    public static void sendCardShow(BabelStatics statics, String block, String rseat, int position) {
        sendItemShow(statics, block, rseat, position);
    }

    /**
     * The show of a card at position (from 0) of a list on the statics' page, under block (the
     * card's own block when block is empty).
     */
    public static void sendCardShow(BabelStatics statics, String block, int position, Card card) {
        String cardBlock = block == null || block.length() == 0 ? getBlock(card) : block;
        sendItemShow(statics, cardBlock, null, position);
    }

    public static void sendShow(BabelStatics statics, String block, int position, Card card) {
        sendCardShow(statics, block, position, card);
    }

    // ---- pages ------------------------------------------------------------------------------

    /** The view of page rpage; it becomes the current page. */
    public static void sendPageShow(String rpage, Map<String, String> params) {
        ClickPingback.sendPageShow(rpage, params);
    }

    public static void sendPageShow(String rpage) {
        sendPageShow(rpage, null);
    }

    /** The view of the statics' page, with its extras. */
    public static void sendPageShow(BabelStatics statics) {
        if (statics != null) {
            sendPageShow(statics.getPageId(), statics.getExtras());
        }
    }

    /** The view of page rpage, with the statics' extras. */
    public static void sendPageShow(BabelStatics statics, String rpage) {
        sendPageShow(rpage, statics == null ? null : statics.getExtras());
    }

    public static void sendPage(BabelStatics statics, String rpage) {
        sendPageShow(statics, rpage);
    }

    /** The view of the statics' page, with its extras. */
    public static void sendPage(BabelStatics statics) {
        sendPageShow(statics);
    }

    public static void sendPage(String rpage) {
        sendPageShow(rpage, null);
    }

    /** The page last shown. */
    public static String getCurrentPage() {
        return ClickPingback.getCurrentPage();
    }

    public static String getCurrentRpage() {
        return getCurrentPage();
    }

    public static String currentRpage() {
        return getCurrentPage();
    }

    public static String getRpage() {
        return getCurrentPage();
    }

    /** A new ce value for a page view. */
    public static String generateCe() {
        return PingBackUtils.generateCeForPage();
    }

    // ---- card items, by page ------------------------------------------------------------------

    /** A click on a card's item on page rpage, at position (from 0) among the card's items. */
    public static void sendItemClick(String rpage, _B item, String position) {
        String rseat = PingBackUtils.getRseatByBItem(item);
        Map<String, String> params = new java.util.HashMap<>();
        if (position != null) {
            params.put("position", position);
        }
        sendClick(rpage, getBlock(item), rseat == null ? "" : rseat, params);
    }

    /** A click on rseat of a card on page rpage. */
    public static void sendCardClick(String rpage, Card card, String rseat) {
        PingBackUtils.sendCardClick(rpage, card, rseat);
    }

    /** A click on rseat, outside any block, of the page described by pageParams. */
    public static void sendRseatClick(String rseat, Map<String, String> pageParams) {
        PingBackUtils.sendClick(rseat, pageParams);
    }

    /** A card's show at position (from 0) on page rpage. */
    public static void sendCardShow(String rpage, int position, Card card) {
        PingBackUtils.sendCardBlock(rpage, position, card);
    }

    /** The view of the page described by pageParams. */
    public static void sendPageFromParams(Map<String, String> pageParams) {
        PingBackUtils.sendRpage(pageParams);
    }

    // ---- ads --------------------------------------------------------------------------------

    /** Keeps the ad parameters (p1, creativeid) of the link the app was opened with. */
    public static void parseAdParams(Uri uri) {
        PingBackUtils.setAdBIParams(uri);
    }

    /** The ad platform (p1) the app was opened with, if any. */
    public static String getP1() {
        return getAdPlt();
    }

    /** The ad creative id the app was opened with, if any. */
    public static String getCreativeId() {
        return getAdCrid();
    }

    /** The block an ad reports under. */
    public static String getAdBlock(_AD ad) {
        return PingBackUtils.getADBlock(ad);
    }

    /** The extra values (r_ext) an ad's pingbacks carry. */
    public static Map<String, String> buildAdExt(_AD ad) {
        return PingBackUtils.getADOtherParams(ad);
    }

    /** The ad creative id the app was opened with, if any. */
    public static String getAdCrid() {
        return PingBackUtils.getAdcrid();
    }

    /** The ad platform the app was opened with, if any. */
    public static String getAdPlt() {
        return PingBackUtils.getAdplt();
    }

    // ---- cards ------------------------------------------------------------------------------

    /** The block a card reports under. */
    public static String getBlock(Card card) {
        return PingBackUtils.getBlockByCard(card);
    }

    /** The block of a card's item: its card's block. */
    public static String getBlock(_B item) {
        return ClickPingback.getBlock(item);
    }

    /** The seat a click on a card's item reports. */
    public static String getRseat(_B item) {
        return PingBackUtils.getRseatByBItem(item);
    }

    /** The seat of a card item's click event. */
    public static String getEventRseat(_B item) {
        return PingBackUtils.getRseatByBItem(item);
    }

    /** The seat of a card's click event. */
    public static String getEventRseat(Card card) {
        return PingBackUtils.getRseatByCard(card);
    }

    public static String getCardBlock(Card card) {
        return getBlock(card);
    }

    public static String getPingbackBlock(Card card) {
        return getBlock(card);
    }

    /** The seat a click on a card reports. */
    public static String getPingbackSeat(Card card) {
        return PingBackUtils.getRseatByCard(card);
    }

    // ---- common params: values every page show carries --------------------------------------

    private static final Map<String, String> COMMON_PARAMS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Adds params (null keys and values skipped) to those every page show carries. */
    public static void putParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                COMMON_PARAMS.put(e.getKey(), e.getValue());
            }
        }
    }

    /** A copy of the params every page show carries. */
    public static Map<String, String> getCommonParam() {
        return new java.util.HashMap<>(COMMON_PARAMS);
    }
}
