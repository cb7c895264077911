/*
 * Describes a panel before it exists: its type, display flags, layer, order, and optional config
 * and factory. Each instance takes an id from a shared atomic counter, so ids stay distinct across
 * threads. Most setters return this for chaining; setAudioOnly, setPinned, setLayer and setName
 * return nothing.
 */
package player.panel2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class PanelSpec<T extends PanelHolder, S extends PanelSpec.PanelSpecData> {
    /**
     * Shared by all specs; getAndIncrement gives the first spec id 1, the next 2, and so on, with
     * no reuse.
     */
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger(1);
    private PanelFactory<T> factory;
    private String name;
    private final int id = ID_GENERATOR.getAndIncrement();
    private final PanelType type;
    /**
     * order stays -1 and layer stays 3 until setOrder or setLayer is called.
     */
    private int order = -1;
    private int layer = 3;
    private boolean persistent;
    private boolean sticky;
    private boolean pinned;
    private boolean hideOnAd;
    private boolean blocking;
    private boolean lazy;
    private boolean autoClose;
    // hidden while the player is in audio mode
    private boolean audioOnly = false;

    protected S config;

    public PanelSpec(PanelType type) {
        this.type = type;
        // createConfig runs in the constructor, so a subclass override runs before that subclass's
        // field initializers; it returns null by default.
        this.config = createConfig();
    }

    protected S createConfig() {
        return null;
    }

    public int getOrder() {
        return this.order;
    }

    public PanelFactory<T> getFactory() {
        return this.factory;
    }

    public int getId() {
        return this.id;
    }

    public int getLayer() {
        return this.layer;
    }

    public S getConfig() {
        return this.config;
    }

    public String getName() {
        return this.name;
    }

    public PanelType getType() {
        return this.type;
    }

    public boolean isAutoClose() {
        return this.autoClose;
    }

    public boolean isLazy() {
        return this.lazy;
    }

    public boolean isAudioOnly() {
        return this.audioOnly;
    }

    public boolean isSticky() {
        return this.sticky;
    }

    public boolean isPersistent() {
        return this.persistent;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isHideOnAd() {
        return this.hideOnAd;
    }

    public boolean isBlocking() {
        return this.blocking;
    }

    public PanelSpec<T, S> setOrder(int order) {
        this.order = order;
        return this;
    }

    public PanelSpec<T, S> setFactory(PanelFactory<T> factory) {
        this.factory = factory;
        return this;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public PanelSpec<T, S> setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    public void setPinned(boolean pin) {
        this.pinned = pin;
    }

    public PanelSpec<T, S> setHideOnAd(boolean hideOnAd) {
        this.hideOnAd = hideOnAd;
        return this;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    /**
     * A null argument keeps the current config instead of clearing it.
     */
    public PanelSpec<T, S> setConfig(S config) {
        if(config != null) {
            this.config = config;
        }
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PanelSpec<T, S> setBlocking(boolean blocking) {
        this.blocking = blocking;
        return this;
    }

    public interface PanelSpecData {

    }

    public interface PanelFactory<T> {
        /**
         * Receives the activity plus two parent views and returns the holder for this spec.
         */
        T create(Activity activity, View parent, ViewGroup parentView);
    }
}
