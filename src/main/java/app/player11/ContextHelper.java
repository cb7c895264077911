package app.player11;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;

import org.teldetix.video.mode.PlayerGlobals;

public class ContextHelper {


    /**
     * Falls back to the global app context only when context is null.
     */
    public static Context getOriginalContext(Context context) {

        Context ctx = PlayerGlobals.appContext;
        if (context != null) {
            ctx = PlayerCommonParameterHelper.getOriginalContext(context);
        }
        return ctx;

    }

    /**
     * The application context of context; the global app context when context is null or has none.
     */
    public static Context getApplicationContext(Context context) {
        Context app = context != null ? context.getApplicationContext() : null;
        return app != null ? app : PlayerGlobals.appContext;
    }

}
