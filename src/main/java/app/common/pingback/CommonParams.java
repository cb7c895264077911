/*
 * Static helpers that add tracking parameters to request maps and fill URL placeholders with the
 * value from QyContext.getOaid and its DigestUtil.md5 digest.
 */
package app.common.pingback;

import security.DigestUtil;

import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Random;

import app.network5.NetworkUtils2;

import org.velreren.context.QyContext;

public class CommonParams {

    /**
     * Fills the ce and isdcdu params into the given map.
     *
     * @param params map to be filled
     */
    public static void fillCommonParams(HashMap<String, String> params) {
        // Only a map that CollectionUtils2 reports as non-empty gets ce and isdcdu; any other map
        // gets nothing added.
        if (CollectionUtils2.isEmpty(params)) return;

        // ce
        String qiyiId = QyContext.getQiyiId(QyContext.getAppContext());
        // Joining the id, the current time in milliseconds and a random int makes ce differ from
        // call to call, even on the same device.
        String eParaString = qiyiId + String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt());
        String ce = DigestUtil.md5(eParaString);
        params.put("ce", ce);

        // isdcdu
        String isdcdu = NetworkUtils2.getNetworkType(QyContext.getAppContext());
        params.put("isdcdu", isdcdu);
    }

    public static String replaceOaidPlaceholders(String url) {
        if (StringUtils.isEmpty(url)) return url;

        String oaid = QyContext.getOaid(QyContext.getAppContext());
        return url.replace("__OAID__", oaid).replace("__OAID1__", DigestUtil.md5(oaid));
    }
}
