package feedback;

import android.content.Context;
import android.os.Vibrator;

import appcontext.AppContextHolder;

/**
 * The short tactile feedback given when an interactive choice shows up or an option is taken.
 */
public final class ClickFeedback {
    private static final long VIBRATE_MS = 30L;

    private ClickFeedback() {
    }

    /** Vibrates briefly; a device without a vibrator or without the permission gets nothing. */
    public static void play() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VIBRATE_MS);
            }
        } catch (Throwable ignored) {
            // A missing permission must not stop the choice flow.
        }
    }
}
