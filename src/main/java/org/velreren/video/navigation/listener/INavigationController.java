/*
 * Contract for opening and closing pages by NavigationConfig and for reporting the current config
 * and page. Page switches are delivered to the listener given to setNavigationListener.
 */
package org.velreren.video.navigation.listener;

import org.velreren.video.navigation.config.NavigationConfig;

public interface INavigationController {
    /**关闭当前页面的类型，注意此方法至关重要，如果你在代码中某个地方返回了其余参数，那么则关闭的页面不是同一个，无法一致管控**/
    void exitCurrentPage(NavigationConfig config);
    /**打开页面**/
    void openPage(NavigationConfig config);
    /**获取当前正在进行的页面类型**/
    NavigationConfig getCurrentConfig();
    /**切换页面监听器，实现这个方法之后可以获得页面切换事件**/
    void setNavigationListener(INavigationSwitchListener listener);

    INavigationPage getCurrentPage();

    void onDestroy();

}
