/*
 * Contract for a controller that binds data to a page and drives its lifecycle, refresh, loading
 * indicator and empty or error display.
 */
package card.page;

import org.velreren.basecore.card.model.Page;

public interface PageController
{
    void bind(Object object);

    Page getPage();

    void setStatus(int status);

    void clearPage();

    void cancelRefreshTimer();

    void reload();

    void start();

    void onResume();

    void onDestroy();

    void showEmpty(boolean isEmpty, boolean isError, String message);

    void setVisible(boolean visible);

    void setTitle(String title);

    boolean isShowing();

    void setRefreshEnabled(boolean enabled);

    void showLoading();

    void hideLoading();
}
