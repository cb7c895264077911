/*
 * Single shared Unit value whose toString returns the same text as Kotlin's Unit.
 */
package app.util2;

public final class UnitValue {

    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
