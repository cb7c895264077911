/*
 * Holds one value of type T, fixed at construction.
 */
package app.model6;

public class ValueHolder<T> {
    private final T value;

    public ValueHolder(T t) {
        this.value = t;
    }

    public final T getValue() {
        return this.value;
    }
}
