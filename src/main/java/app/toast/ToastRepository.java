package app.toast;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import appcontext.AppContextHolder;
import util3.SpUtils;

/**
 * The traffic jump texts the server's traffic switches deliver, kept in the traffic preferences
 * file as one JSON object: by operator ("cmcc", "cucc", "ctcc"), then by source, one item each.
 */
public class ToastRepository {
    private static final String SP_FILE = "qy_traffic_plugin_sp";
    private static final String KEY_JUMP_TEXTS = "SP_TRAFFIC_JUMP_TEXTS";

    /** The item for the operator and source; null when none is stored or the store is unreadable. */
    public static ToastItem getToast(String operator, String src) {
        if (TextUtils.isEmpty(operator) || TextUtils.isEmpty(src) || AppContextHolder.getContext() == null) {
            return null;
        }
        String stored = SpUtils.getStringInFile(AppContextHolder.getContext(), KEY_JUMP_TEXTS, "", SP_FILE);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            JSONObject byOperator = new JSONObject(stored).optJSONObject(operator);
            JSONObject item = byOperator == null ? null : byOperator.optJSONObject(src);
            return item == null ? null : new ToastItem(item);
        } catch (JSONException e) {
            return null;
        }
    }
}
