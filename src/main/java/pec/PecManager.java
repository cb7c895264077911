package pec;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PEC (the deprecated private push path, PushType.PEC): keeps the listeners handed to
 * KPush.setPECListener and tells KPush whether a message belongs to that path. A message
 * belongs to it when its JSON content carries a "pec_type" (the extra the PEC broadcasts use)
 * and a PEC listener is registered; KPush then does not show it as a normal push.
 */
public final class PecManager {

    /** Registered through KPush.setPECListener. */
    public interface PecListener {
    }

    private static final CopyOnWriteArrayList<PecListener> listeners = new CopyOnWriteArrayList<>();

    private PecManager() {
    }

    public static void registerListener(PecListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static boolean isPecEnabled(Context context, String msgContent) {
        if (context == null || listeners.isEmpty() || TextUtils.isEmpty(msgContent)) {
            return false;
        }
        try {
            return !TextUtils.isEmpty(new JSONObject(msgContent).optString("pec_type"));
        } catch (Exception e) {
            return false;
        }
    }
}
