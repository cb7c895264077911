package account.lite;

import android.view.View;

/**
 * 登录 Fragment 回调
 */
public interface LiteLoginContract {
    void showLoadingBar();

    void dismissLoadingBar();

    /**
     * 绑定fragment view to 对应的跟布局上
     */
    void bindContentView(View fragmentRootView);

    /**
     * 登录页面显示
     */
    void onLoginPageShown();
}
