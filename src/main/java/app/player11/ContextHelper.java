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

}
