package com.velreren.video.child.pingback;

import java.util.Map;

import org.velreren.basecore.card.model.item._B;

/**
 * The book and player pages' pingbacks by page, block and seat, over {@link PingBackUtils}. It
 * remembers the page last shown, which later pages send as their source page.
 */
public class ClickPingback {

    private static volatile String sCurrentPage = "";
    private static volatile String sLastPage = "";

    private ClickPingback() {
    }

    public static void send(String rpage, String block, String rseat) {
        sendClick(rpage, block, rseat);
    }

    public static void sendClick(String rpage, String block, String rseat) {
        PingBackUtils.sendClick(orEmpty(rpage), orEmpty(block), orEmpty(rseat));
    }

    public static void sendClick(String rpage, String block, String rseat, Map<String, String> params) {
        PingBackUtils.sendClick(orEmpty(rpage), orEmpty(block), orEmpty(rseat), params);
    }

    public static void sendClickWithParams(String rpage, String block, String rseat, Map<String, String> params) {
        sendClick(rpage, block, rseat, params);
    }

    public static void sendBlockShow(String rpage, String block, int position) {
        PingBackUtils.sendBlock(orEmpty(rpage), orEmpty(block), position);
    }

    /** The view of page rpage; it becomes the current page, the one before it the last page. */
    public static void sendPageShow(String rpage, Map<String, String> params) {
        if (rpage != null && !rpage.equals(sCurrentPage)) {
            sLastPage = sCurrentPage;
            sCurrentPage = rpage;
        }
        PingBackUtils.sendRpage(orEmpty(rpage), params);
    }

    public static void sendPage(String rpage, Map<String, String> params) {
        sendPageShow(rpage, params);
    }

    public static String getCurrentPage() {
        return sCurrentPage;
    }

    /** The page shown before the current one. */
    public static String getLastRpage() {
        return sLastPage;
    }

    /** The block of an item: its card's block. */
    public static String getBlock(_B item) {
        return item == null ? "" : PingBackUtils.getBlockByCard(item.card);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
