/*
 * Wraps one label string, which can be read through its getter only.
 */
package app.download.model;

public final class ItemLabel {
    private String label;

    public final String getLabel() {
        return this.label;
    }
}
