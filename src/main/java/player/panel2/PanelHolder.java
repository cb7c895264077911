/*
 * Holds one panel's view and mirrors the flags of the PanelSpec it is bound to. bind and refresh
 * copy blocking, config, persistent and sticky from the spec, then run the subclass hooks in a
 * fixed order: configure, layer change, state change, then onBind or shouldDisplay. onDataChanged
 * recomputes enabled from viewport info; once ready is set, it either dismisses the panel or
 * re-runs onStateChanged.
 */
package player.panel2;

import android.app.Activity;
import android.view.View;

import app.holder.TaggedValue;
import app.player11.PlayTools;
import app.player4.ViewportChangeInfo;

public abstract class PanelHolder<T extends PanelSpec, E extends TaggedValue, S extends PanelSpec.PanelSpecData> {
    protected final View rootView;
    protected final Activity activity;
    protected View contentView;
    protected boolean audioOnly = false;
    protected boolean enabled;
    protected boolean blocking;
    protected boolean ready;
    protected S config;
    protected int layerLevel;
    private boolean persistent;
    private boolean sticky;

    public PanelHolder(Activity activity, View parent, View rootView) {
        this.activity = activity;
        this.contentView = parent;
        this.rootView = rootView;
        // initView runs inside the super constructor, so a subclass's own field initializers have
        // not run yet when it is called.
        initView(rootView);
    }

    protected abstract void initView(View rootView);

    /**
     * onConfigure sees the new flags and config before onLayerChanged and onStateChanged run;
     * enabled keeps its last value, which is false for a fresh holder.
     */
    public final void bind(T spec, PanelListener listener) {
        this.blocking = spec.isBlocking();
        this.config = (S) spec.getConfig();
        this.persistent = spec.isPersistent();
        this.sticky = spec.isSticky();
        onConfigure(spec);
        setLayerLevel(spec.getLayer());
        onStateChanged(blocking, enabled);
        onBind(spec, listener);
    }

    /**
     * Dismisses the panel and returns false when enabled conflicts with the spec: a sticky panel
     * while enabled, or a persistent panel while not enabled. Example: enabled false and
     * persistent true gives dismiss and false.
     */
    protected boolean checkShouldShow(ViewportChangeInfo info) {
        if((enabled && sticky) || (!enabled && persistent)) {
            dismiss();
            return false;
        }
        return true;
    }

    public final void setLayerLevel(int position) {
        this.layerLevel = position;
        onLayerChanged(blocking, position);
    }

    protected void onConfigureLayout(T spec) {

    }

    protected void onConfigure(T spec) {

    }

    protected void onStateChanged(boolean blocking, boolean enabled) {

    }

    protected void onBind(T spec, PanelListener listener) {

    }

    public View getRootView() {
        return this.rootView;
    }

    public abstract void dismiss();

    protected void onLayerChanged(boolean blocking, int position) {

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setContentView2(View viewGroup) {
        this.contentView = viewGroup;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void onDataChanged(ViewportChangeInfo info) {
        // enabled follows full-screen state on every update, even before ready; the state hook
        // runs only once ready is true.
        this.enabled = PlayTools.isFullScreenInfo(info);
        if(ready && checkShouldShow(info)) {
            onStateChanged(blocking, enabled);
        }
    }

    /**
     * Same sequence as bind, but onConfigureLayout replaces onConfigure, and the result of
     * shouldDisplay replaces onBind; that result is false unless a subclass overrides it.
     */
    public final boolean refresh(T spec) {
        this.blocking = spec.isBlocking();
        this.config = (S) spec.getConfig();
        this.persistent = spec.isPersistent();
        this.sticky = spec.isSticky();
        onConfigureLayout(spec);
        setLayerLevel(spec.getLayer());
        onStateChanged(blocking, enabled);
        return shouldDisplay(spec);
    }

    protected boolean shouldDisplay(T spec) {
        return false;
    }

    public void onEvent(E o) {

    }

    public interface PanelListener<T extends PanelSpec> {

    }
}
