package ad.base;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.card.model.item._AD;

/**
 * Base of the ad click handlers. An ad whose data has ntype 0 is handled by its outer type, any
 * other by the page id its data names; then the click pingback goes out.
 */
public abstract class AdClickBase {

    public void handleClick(Context context, _AD ad, BabelStatics statics) {
        if (ad == null) {
            return;
        }
        _AD.Data data = ad.data;
        if (data != null) {
            if (data.ntype == 0) {
                handleAdClick(context, ad);
            } else if (!TextUtils.isEmpty(data.page_id)) {
                handleEventClick(context, StringUtils.toInt(data.page_id, 0), ad);
            }
        }
        sendAdPingback(context, ad, statics);
    }

    /**
     * c_rclktp may hold several '@'-separated values; the first is the rseat. The home page's
     * floating ad reports under its own block.
     */
    private void sendAdPingback(Context context, _AD ad, BabelStatics statics) {
        if (ad.card == null || ad.card.statistics == null || ad.card.statistics.c_rclktp == null) {
            return;
        }
        String[] split = ad.card.statistics.c_rclktp.split("@");
        if (split.length == 0) {
            return;
        }
        String block = "home_dynamic_buoy".equals(ad.card.internal_name) ? "dhw_Home_AD" : "";
        Map<String, String> params = new HashMap<String, String>();
        if (statics != null) {
            if (!TextUtils.isEmpty(statics.getPageId())) {
                params.put("rpage", statics.getPageId());
            }
            if (statics.getExtras() != null) {
                params.putAll(statics.getExtras());
            }
        }
        sendClickPingback(context, split[0], block, params);
    }

    /** The click of an ad that names a page (event type). */
    protected abstract void handleEventClick(Context context, int eventType, _AD ad);

    /** The click of an ad by its outer type. */
    protected abstract void handleAdClick(Context context, _AD ad);

    public abstract void handleTypeClick(Context context, int type, String switchOrId);

    protected abstract void sendClickPingback(Context context, String rseat, String block, Map<String, String> otherPingbackMap);
}
