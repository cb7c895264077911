/*
 * Mutable holder for one value, which is null until setValue.
 */
package app.cache;

public class ValueHolder<T> {
    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
