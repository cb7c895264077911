/*
 * Holds an immutable int fixed at construction and a tag object that can be replaced at any time.
 */
package app.holder;

public class TaggedValue {
    private final int value;
    private Object tag;

    public TaggedValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
