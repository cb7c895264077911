package com.velreren.video.child.pingback;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and sends the child app's pingbacks from a page's {@link BabelStatics}: the build/create
 * methods return a new statics for a block (and a clicked seat) without touching the page's own
 * one, the send methods hand it to {@link PingBackUtils} as a page view, block show or click.
 */
public class PingbackHelper {

    private PingbackHelper() {
    }

    // ---- building --------------------------------------------------------------------------

    private static BabelStatics copy(BabelStatics source) {
        BabelStatics statics = new BabelStatics();
        if (source != null) {
            statics.setPageId(source.getPageId())
                    .setChannel(source.getChannel())
                    .setBlockId(source.getBlockId())
                    .setRseat(source.getRseat())
                    .setIndex(source.getIndex())
                    .setExtraInfo(source.getExtraInfo());
            HashMap<String, String> extras = source.getExtras();
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    statics.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return statics;
    }

    /** The page's statics for a block. */
    public static BabelStatics createBlock(String rpage, String block) {
        return new BabelStatics().setPageId(rpage).setBlockId(block);
    }

    /** The page's statics for a click on rseat in block. */
    public static BabelStatics createClick(String rpage, String block, String rseat) {
        return new BabelStatics().setPageId(rpage).setBlockId(block).setRseat(rseat);
    }

    public static BabelStatics createClick(BabelStatics statics, String rseat) {
        return copy(statics).setRseat(rseat);
    }

    public static BabelStatics createClickPingback(String rpage, String rseat) {
        return new BabelStatics().setPageId(rpage).setBlockId(rseat).setRseat(rseat);
    }

    public static BabelStatics createClickPingback(BabelStatics statics, String block, String rseat) {
        return copy(statics).setBlockId(block).setRseat(rseat);
    }

    public static BabelStatics createClickEvent(BabelStatics statics, String block, String rseat) {
        return copy(statics).setBlockId(block).setRseat(rseat);
    }

    public static BabelStatics createSeatClick(BabelStatics statics, String block, String rseat) {
        return copy(statics).setBlockId(block).setRseat(rseat);
    }

    public static BabelStatics createStatics(BabelStatics statics, String block, String rseat) {
        return copy(statics).setBlockId(block).setRseat(rseat);
    }

    public static BabelStatics blockClickStatics(BabelStatics statics, String block, String rseat) {
        return copy(statics).setBlockId(block).setRseat(rseat);
    }

    public static BabelStatics buildBlockClick(BabelStatics statics, String block, String rseat) {
        return copy(statics).setBlockId(block).setRseat(rseat);
    }

    public static BabelStatics buildClickStatics(BabelStatics statics, String block, String rseat) {
        return copy(statics).setBlockId(block).setRseat(rseat);
    }

    /** A click on rseat, which is also the block. */
    public static BabelStatics buildClickStatics(BabelStatics statics, String rseat) {
        return copy(statics).setBlockId(rseat).setRseat(rseat);
    }

    public static BabelStatics clickStatics(BabelStatics statics, String rseat) {
        return buildClickStatics(statics, rseat);
    }

    public static BabelStatics buildClick(BabelStatics statics, String rseat) {
        return buildClickStatics(statics, rseat);
    }

    public static BabelStatics buildClick(String rpage, String block, String rseat) {
        return createClick(rpage, block, rseat);
    }

    public static BabelStatics buildClickPingback(BabelStatics statics, String rseat) {
        return buildClickStatics(statics, rseat);
    }

    public static BabelStatics buildClickPingback(String rpage, String block, String rseat) {
        return createClick(rpage, block, rseat);
    }

    public static BabelStatics buildShowPingback(String rpage, String block) {
        return createBlock(rpage, block);
    }

    // ---- sending ---------------------------------------------------------------------------

    /** Sends statics as a click when it has a seat, else as the show of its block. */
    public static void send(BabelStatics statics) {
        if (statics == null) {
            return;
        }
        if (!TextUtils.isEmpty(statics.getRseat())) {
            sendClick(statics);
        } else {
            sendBlockShow(statics, statics.getBlockId());
        }
    }

    public static void sendPingback(BabelStatics statics) {
        send(statics);
    }

    /** A click on the statics' seat in its block. */
    public static void sendClick(BabelStatics statics) {
        if (statics == null) {
            return;
        }
        PingBackUtils.sendClick(statics.getPageId(), statics.getBlockId(), statics.getRseat(), statics.getExtras());
    }

    public static void sendClickPingback(BabelStatics statics) {
        sendClick(statics);
    }

    /** The show of block on the statics' page. */
    public static void sendBlockShow(BabelStatics statics, String block) {
        if (statics == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        if (statics.getExtras() != null) {
            values.putAll(statics.getExtras());
        }
        PingBackUtils.sendBlock(statics.getPageId(), block, values);
    }

    public static void sendBlockPingback(BabelStatics statics, String block) {
        sendBlockShow(statics, block);
    }

    public static void sendShow(BabelStatics statics, String block) {
        sendBlockShow(statics, block);
    }

    public static void sendShowPingback(BabelStatics statics, String block) {
        sendBlockShow(statics, block);
    }

    /** The view of page rpage. */
    public static void sendPagePingback(BabelStatics statics, String rpage) {
        PingBackUtils.sendRpage(rpage, statics == null ? null : statics.getExtras());
    }
}
