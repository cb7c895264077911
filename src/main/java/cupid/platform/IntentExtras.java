package cupid.platform;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import passport.util.ExceptionLogger;

public final class IntentExtras {
    /**
     * Return true if there's any activity that can handle the passed-in intent
     *
     * @param context usually it's current activity.
     * @param intent intent to be handled
     * @return true if the passed-in context + intent can be supported
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, as a plain
        // startActivity would.
        return null != context && null != intent && null != context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * The extra readers below catch RuntimeException because unparcelling a malformed or foreign
     * extra throws; the default or null is returned instead.
     */
    public static final boolean getBooleanExtraSafe(Intent intent, String name, boolean defaultValue) {
        if (intent != null) {
            try {
                return intent.getBooleanExtra(name, defaultValue);
            } catch (RuntimeException e) {
                // ignored
            }
        }
        return defaultValue;
    }

    /**
     * The data associated with this intent, or null if none.
     */

    public static final Uri getUri(Intent intent) {
        return intent != null ? intent.getData() : null;
    }

    public static final int getIntExtraSafe(Intent intent, String name, int defaultValue) {
        if (intent != null) {
            try {
                return intent.getIntExtra(name, defaultValue);
            } catch (RuntimeException e) {
                // ignored
            }
        }
        return defaultValue;
    }

    public static final Parcelable getParcelableExtraSafe(Intent intent, String name) {
        if (intent != null) {
            try {
                return intent.getParcelableExtra(name);
            } catch (RuntimeException e) {
                // ignored
            }
        }
        return null;
    }

    public static final Serializable getSerializableExtraSafe(Intent intent, String name) {
        if (intent != null) {
            try {
                return intent.getSerializableExtra(name);
            } catch (RuntimeException e) {
                // ignored
            }
        }
        return null;
    }

    public static final String getStringExtraSafe(Intent intent, String name) {
        if (intent != null) {
            try {
                return intent.getStringExtra(name);
            } catch (RuntimeException e) {
                // ignored
            }
        }
        return null;
    }

    public static final String getBundleString(Bundle bundle, String name) {
        if (bundle != null) {
            try {
                return bundle.getString(name);
            } catch (RuntimeException e) {
                // ignored
            }
        }
        return null;
    }

    /**
     * Reads an extra once so that a malformed intent fails here and is logged.
     *
     * @param intent
     */
    public static void guardIntent(Intent intent) {
        if (intent != null) {
            try {
                // The value is discarded; reading any extra forces the whole extras bundle to be
                // unparcelled so bad data fails here.
                intent.getStringExtra("fix_dos");
            } catch (RuntimeException e) {
                ExceptionLogger.log(e);
            }
        }
    }
}
