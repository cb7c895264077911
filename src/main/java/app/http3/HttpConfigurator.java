/*
 * Setup contract for an HTTP layer; setters return the configurator so timeout, retry and
 * interceptor calls chain.
 */
package app.http3;

import android.content.Context;

import netevent.ConnectListener;

public interface HttpConfigurator {

    void init(Context context);

    /**
     * 网络请求配置修改
     */
    HttpConfigurator setTimeout(int timeout);

    HttpConfigurator setRetry(boolean retry);

    /**
     * 添加看网络的listener
     */
    HttpConfigurator addInterceptor(ConnectListener listener);
}
