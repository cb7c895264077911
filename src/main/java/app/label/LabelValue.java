/*
 * Pairs a display label with its value; the fields are public, so they can be set directly as well
 * as through the accessors.
 */
package app.label;

public class LabelValue {
    public String label;
    public String value;

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
