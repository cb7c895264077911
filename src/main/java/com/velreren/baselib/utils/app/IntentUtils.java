package com.velreren.baselib.utils.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads extras from intents and bundles that came from elsewhere. A malformed or hostile extra
 * can make the platform throw while unparcelling; each getter then gives its default instead of
 * crashing the receiver.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static boolean getBooleanExtra(Intent intent, String name, boolean defVal) {
        try {
            return intent == null ? defVal : intent.getBooleanExtra(name, defVal);
        } catch (RuntimeException e) {
            return defVal;
        }
    }

    public static boolean getBooleanExtra(Bundle bundle, String name, boolean defVal) {
        try {
            return bundle == null ? defVal : bundle.getBoolean(name, defVal);
        } catch (RuntimeException e) {
            return defVal;
        }
    }

    public static String getStringExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getStringExtra(Bundle bundle, String name) {
        try {
            return bundle == null ? null : bundle.getString(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String name, int defVal) {
        try {
            return intent == null ? defVal : intent.getIntExtra(name, defVal);
        } catch (RuntimeException e) {
            return defVal;
        }
    }

    public static int getIntExtra(Bundle bundle, String name, int defVal) {
        try {
            return bundle == null ? defVal : bundle.getInt(name, defVal);
        } catch (RuntimeException e) {
            return defVal;
        }
    }

    public static long getLongExtra(Intent intent, String name, long defVal) {
        try {
            return intent == null ? defVal : intent.getLongExtra(name, defVal);
        } catch (RuntimeException e) {
            return defVal;
        }
    }

    @SuppressWarnings("deprecation")
    public static Serializable getSerializableExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getSerializableExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static Parcelable getParcelableExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getParcelableExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static byte[] getByteArrayExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getByteArrayExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static ArrayList<String> getStringArrayListExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getStringArrayListExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Bundle getBundleExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getBundleExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Uri getData(Intent intent) {
        try {
            return intent == null ? null : intent.getData();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getDataString(Intent intent) {
        try {
            return intent == null ? null : intent.getDataString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Whether some activity on the device handles the intent.
     */
    public static boolean checkActivityExist(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm != null && intent.resolveActivity(pm) != null;
    }
}
