/*
 * init must run before the other calls. It stores whether the underlying SDK is supported and
 * marks initialization done in OuidState. Until then, isInitialized and getOuid throw
 * RuntimeException.
 */
package sdk.ouid;

import android.content.Context;

import ouid.OuidState;

public class OuidHelper {
    /**
     * 返回init时记录的状态，不代表实时状态
     *
     * @return init时检测到的SDK状态
     */
    public static boolean isInitialized() {
        if (!OuidState.initDone) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidState.supported;
    }

    public static String getOuid(Context context) {
        if (!OuidState.initDone) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return com.alipay.sdk.m.a.aux.con.a.a(context.getApplicationContext(), "OUID");
    }

    public static void init(Context context) {
        // supported is written before initDone, so a reader that sees initDone already has the
        // support result.
        OuidState.supported = com.alipay.sdk.m.a.aux.con.a.b(context.getApplicationContext());
        OuidState.initDone = true;
    }
}
