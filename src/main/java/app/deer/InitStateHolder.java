/*
 * Singleton task group manager that also keeps a process-wide flag marking task setup as finished.
 */
package app.deer;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.globals.AppContext;
import app.voice3.VoiceSearchController;

public final class InitStateHolder extends DeerTaskManager {

    public static final InitStateHolder INSTANCE = new InitStateHolder();

    private static boolean initialized = false;

    private InitStateHolder() {
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Stores the flag before broadcasting so receivers see it; every call, with either value, also
     * blocks voice search.
     */
    public final void setInitialized(boolean initialized) {
        InitStateHolder.initialized = initialized;
        VoiceSearchController.VoiceFlags.setSearchBlocked(true);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("deer task init finish"));
    }
}
