package player.component;

import res.ViewAware;

/**
 * Controller paired with a view component; receives time updates and is released with it.
 */
public interface ComponentController<T extends ViewComponent> extends ViewAware<T> {
    void release();

    void updateTime(long currentTime);
}
