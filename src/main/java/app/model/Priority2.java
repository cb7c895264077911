/*
 * A final Comparable type that exposes a label accessor and declares no fields.
 */
package app.model;

public final class Priority2 implements Comparable<Priority2> {
    public final String getLabel() {
        throw null;
    }

    @Override
    public int compareTo(Priority2 o) {
        return 0;
    }
}
