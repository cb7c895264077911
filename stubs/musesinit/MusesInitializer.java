package musesinit;

import android.text.TextUtils;

import logging.Logger2;

/**
 * Stand-in for the media engine SDK's initializer: the engine checks its licence (SDK id and key)
 * at init. The engine can't be had here and the licence values are not known, so init refuses as
 * an unlicensed engine does and the engine stays unlicensed.
 */
public final class MusesInitializer {

    public static final MusesInitializer INSTANCE = new MusesInitializer();

    private MusesInitializer() {
    }

    /** Whether the engine accepted the licence; false here. */
    public boolean init(String sdkId, String sdkKey) {
        Logger2.error("MusesInitializer", TextUtils.isEmpty(sdkId) || TextUtils.isEmpty(sdkKey)
                ? "engine init refused: no licence id/key" : "engine init refused: licence not verifiable");
        return false;
    }
}
