/*
 * Carries where a page was opened from (page, block and seat) as a Serializable object. initWith
 * builds it from a card item, the source travels between activities as an Intent extra under
 * INTRNT_FOR_PINGBACK, getPingbackSource reads it back, and the buildPingbackSource overloads
 * append the three values to a URL as from_rpage, from_block and from_rseat.
 */
package com.velreren.video.child.utils;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import com.velreren.video.child.utils.StringUtils;

public class PingbackSource implements Serializable {
    public static final String INTRNT_FOR_PINGBACK = "source_pingback";
    /**
     * Fields start empty, so any value initWith cannot find stays "" instead of null.
     */
    public String from_rpage = "";
    public String from_block = "";
    public String from_rseat = "";

    public static PingbackSource initWith(_B item) {
        return initWith(item, null);
    }

    public static PingbackSource initWith(_B item, EVENT event) {
        PingbackSource ret = new PingbackSource();
        // With a null item or card the result keeps all three fields empty.
        if (item != null && item.card != null) {
            if (item.card.page != null && item.card.page.statistics != null) {
                ret.from_rpage = item.card.page.statistics.rpage;
            }
            ret.from_block = item.card.id;
            // An explicit event wins over the item's own click event; e.g. an event with
            // show_order 3 gives from_rseat "3" whatever the item holds.
            if (event != null) {
                ret.from_rseat = String.valueOf(event.show_order);
            } else if (item.click_event != null) {
                ret.from_rseat = String.valueOf(item.click_event.show_order);
            }
        }
        return ret;
    }

    public static PingbackSource getPingbackSource(Context context) {
        // Returns null for a non-Activity context, an activity without an intent, or an intent
        // lacking the extra.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getIntent() != null) {
                return (PingbackSource) activity.getIntent().getSerializableExtra(PingbackSource.INTRNT_FOR_PINGBACK);
            }
        }
        return null;
    }

    public static String buildPingbackSource(String url, PingbackSource pingbackSource) {
        // LinkedHashMap keeps the parameters in the order rpage, block, rseat when they are
        // appended.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (pingbackSource != null) {
            params.put("from_rpage", pingbackSource.from_rpage);
            params.put("from_block", pingbackSource.from_block);
            params.put("from_rseat", pingbackSource.from_rseat);
        }
        return StringUtils.appendParams(url, params);
    }

    public static String buildPingbackSource(String url, Context context) {
        PingbackSource pingbackSource = getPingbackSource(context);
        // Unlike the other overload, the URL comes back unchanged when no source is found.
        if (pingbackSource != null) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("from_rpage", pingbackSource.from_rpage);
            params.put("from_block", pingbackSource.from_block);
            params.put("from_rseat", pingbackSource.from_rseat);
            url = StringUtils.appendParams(url, params);
        }
        return url;
    }
}
