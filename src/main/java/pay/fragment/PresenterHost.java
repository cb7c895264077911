/*
 * Lets an object be handed a presenter of type T.
 */
package pay.fragment;

public interface PresenterHost<T>{
    void setPresenter(T p);
}
