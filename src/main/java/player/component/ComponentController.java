/*
 * Controller side of a component: it is PresenterAware of its ViewComponent and receives release
 * calls and time updates.
 */
package player.component;

import app.res2.PresenterAware;

public interface ComponentController<T extends ViewComponent> extends PresenterAware<T> {
    void release();

    void updateTime(long currentTime);
}
