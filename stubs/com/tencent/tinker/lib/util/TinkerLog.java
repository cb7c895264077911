// Stand-in for the Tinker hot-patch library (com.tencent.tinker, not served by the registry here):
// its log, handed to the implementation set through the installer (none: nothing is written).
package com.tencent.tinker.lib.util;

public class TinkerLog {

    public interface TinkerLogImp {
        void d(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);
    }

    private static volatile TinkerLogImp imp;

    public static void setTinkerLogImp(TinkerLogImp logImp) {
        imp = logImp;
    }

    public static void d(String tag, String msg, Object... obj) {
        TinkerLogImp current = imp;
        if (current != null) {
            current.d(tag, msg, obj);
        }
    }

    public static void i(String tag, String msg, Object... obj) {
        TinkerLogImp current = imp;
        if (current != null) {
            current.i(tag, msg, obj);
        }
    }

    public static void w(String tag, String msg, Object... obj) {
        TinkerLogImp current = imp;
        if (current != null) {
            current.w(tag, msg, obj);
        }
    }

    public static void e(String tag, String msg, Object... obj) {
        TinkerLogImp current = imp;
        if (current != null) {
            current.e(tag, msg, obj);
        }
    }
}
