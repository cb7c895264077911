/*
 * Sets each request's connect and read timeouts to 60000 and turns retries off. Subclasses can
 * change these values by overriding the getters that configure reads.
 */
package http;

import com.velreren.qytraffic.net.HttpRequest;

public class HttpConfig implements RequestConfigurer
{
    @Override
    public void configure(HttpRequest request) {
        request.setConnectTimeout(getConnectTimeout());//设置连接超时
        request.setReadTimeout(getReadTimeout());//连接成功后的通信
        request.setRetryEnabled(isRetryEnabled());//重试机制
    }

    public int getConnectTimeout()
    {
        return 60000;
    }

    public int getReadTimeout()
    {
        return 60000;
    }

    public boolean isRetryEnabled()
    {
        return false;
    }
}
