/*
 * View contract for a user-control screen: it shows data or an error, toggles loading, switches
 * tabs, and handles refresh and load-more.
 */
package club;

import com.velreren.video.child.model.UsercontrolDataNew;

public interface UserControlView {
    void showUserInfo(UsercontrolDataNew data);

    void showError(String errorMessage);

    void showLoading();

    void hideLoading();

    void setTab(int tabId);

    void onRefresh();

    void onLoadMore();
}
