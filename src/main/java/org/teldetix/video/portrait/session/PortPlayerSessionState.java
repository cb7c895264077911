package org.teldetix.video.portrait.session;

import android.text.TextUtils;

/**
 * What the portrait player remembers about one running session: the ids it was started under,
 * the play and window mode at start, and why it was activated. Kept per player hash by
 * PlayerSessionManager and read back when a later screen restores the source session.
 */
public final class PortPlayerSessionState {

    /** The session was started by an ordinary launch. */
    public static final String CAUSE_LAUNCH = "LAUNCH";
    /** The session was restored from a source session that audio mode had activated. */
    public static final String CAUSE_AUDIO_RESTORE = "AUDIO_RESTORE";

    private final String sessionId;
    private final String routeId;
    private final int fromType;
    private final int playMode;
    private final int windowMode;
    private final boolean looping;
    private final boolean activatedFromAudio;
    private final boolean staticEligible;

    private PortPlayerSessionState(String sessionId, String routeId, int fromType, int playMode,
            int windowMode, boolean looping, boolean activatedFromAudio, boolean staticEligible) {
        this.sessionId = sessionId;
        this.routeId = routeId;
        this.fromType = fromType;
        this.playMode = playMode;
        this.windowMode = windowMode;
        this.looping = looping;
        this.activatedFromAudio = activatedFromAudio;
        this.staticEligible = staticEligible;
    }

    public static PortPlayerSessionState create(String sessionId, String routeId, int fromType,
            int playMode, int windowMode, boolean looping, boolean activatedFromAudio,
            boolean staticEligible) {
        return new PortPlayerSessionState(sessionId, routeId, fromType, playMode, windowMode,
                looping, activatedFromAudio, staticEligible);
    }

    /**
     * Whether the session may keep the static (non-knowledge) portrait layout: knowledge players
     * build their own layout, and a session without a source type has nothing to keep.
     */
    public static boolean resolveFlag(int fromType, boolean knowledge) {
        return !knowledge && fromType > 0;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getRouteId() {
        return routeId;
    }

    public int getFromType() {
        return fromType;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getWindowMode() {
        return windowMode;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isActivatedFromAudio() {
        return activatedFromAudio;
    }

    public boolean getStaticEligible() {
        return staticEligible;
    }

    public String getActivationCause() {
        return activatedFromAudio ? CAUSE_AUDIO_RESTORE : CAUSE_LAUNCH;
    }

    /** The layout variant the session was started in, named after its window mode. */
    public String getUiVariant() {
        return (staticEligible ? "static_" : "dynamic_") + windowMode;
    }

    /** A state counts as active while it belongs to a session with an id. */
    public boolean isActive() {
        return !TextUtils.isEmpty(sessionId);
    }
}
