/*
 * Single-method contract that applies a StyleParams to a value of type V.
 */
package app.view.style;

public interface ViewBinder<V> {
    void bind(V v, StyleParams styleParams);
}
