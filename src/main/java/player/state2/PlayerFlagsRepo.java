/*
 * Status repository that keeps a set of player flags as plain booleans, all false at first, plus
 * one flag kept in a StatusLiveData. It registers under RepoType.AUDIO_MODE. Each setter only
 * stores its value; none of them changes another flag, so keeping related flags such as paused and
 * playing consistent is up to the callers. seeking and visible can be set here but have no
 * getters.
 */
package player.state2;

import com.iqiyi.videoview.player.status.RepoType;

import app.status.StatusLiveData;
import app.status.StatusRepo;

public final class PlayerFlagsRepo extends StatusRepo {

    private boolean enabled;
    private boolean paused;
    private boolean playing;
    private boolean muted;
    /**
     * Created holding false in the constructor; getObservableFlag returns false whenever it holds
     * no value.
     */
    private final StatusLiveData<Boolean> observableFlag;
    private boolean fullScreen;
    private boolean looping;
    private boolean seeking;
    private boolean visible;
    private boolean locked;
    private boolean ready;

    public PlayerFlagsRepo() {
        super(RepoType.AUDIO_MODE);
        observableFlag = new StatusLiveData<>(Boolean.FALSE);
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final boolean getPaused() {
        return paused;
    }

    public final boolean getMuted() {
        return muted;
    }

    public final boolean getObservableFlag() {
        return observableFlag.valueOrDefault(Boolean.FALSE);
    }

    public final boolean getFullScreen() {
        return fullScreen;
    }

    public final boolean getLooping() {
        return looping;
    }

    public final boolean getReady() {
        return ready;
    }

    public final boolean getPlaying() {
        return playing;
    }

    public final boolean getLocked() {
        return locked;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final void setObservableFlag(boolean value) {
        // Only this flag goes through StatusLiveData.setValue; every other setter writes a plain
        // field.
        this.observableFlag.setValue(value);
    }

    public final void setFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
    }

    public final void setLooping(boolean b) {
        this.looping = b;
    }

    public final void setSeeking(boolean b) {
        this.seeking = b;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setReady(boolean b) {
        this.ready = b;
    }

    public final void setEnabled(boolean b) {
        this.enabled = b;
    }

    public final void setPlaying(boolean b) {
        this.playing = b;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

}
