/*
 * Extends a single-int holder with a second immutable int, read through getExtra.
 */
package app.holder;

public class TaggedPair extends TaggedValue {
    private final int extra;

    public TaggedPair(int value, int extra) {
        super(value);
        this.extra = extra;
    }

    public int getExtra() {
        return extra;
    }
}
