/*
 * Holds a single int id constant, which javac inlines wherever it is read.
 */
package ids.extra;

public final class ResIdsSingle {
    public static final int singleId = 2131887093;
}
