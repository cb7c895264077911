/*
 * Single-method hook that hands a view the object it reports to.
 */
package player.panel;

public interface Presenter<T> {
    void setPresenter(T presenter);
}
