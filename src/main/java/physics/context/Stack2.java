/*
 * Generic stack contract offering only push and pop, with no size or peek.
 */
package physics.context;

public interface Stack2<E> {

    void push(E e);

    E pop();

}
