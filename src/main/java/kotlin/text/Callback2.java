/*
 * Interface whose implementations report an IntRange, a list of group strings and the next
 * Callback2 in sequence.
 */
package kotlin.text;

import java.util.List;

import kotlin.ranges.IntRange;

public interface Callback2 {
    public IntRange range();

    public List<String> groupValues();

    public Callback2 next();
}
