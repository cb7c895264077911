/*
 * Mutable box for one value of any type, null until set.
 */
package app.image;

public class ValueHolder<T> {

    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

}
