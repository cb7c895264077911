/*
 * Base for the download panels, holding only the flag set by setEnabled.
 */
package app.download.adapter;

public abstract class PanelBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
