/*
 * Supplies a value of type V each time get is called.
 */
package functional;

public interface Supplier2<V> {

    V get();
}
