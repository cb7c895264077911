/*
 * Lazily created singleton holding the URL interceptor. getUrlInterceptor builds a default one on
 * first use unless setUrlInterceptor supplied one; setting null makes the next get rebuild the
 * default.
 */
package org.velreren.basecore.widget.commonwebview;

/**
 * WebviewInterceptor
 * Design to get WebViewInterceptors
 */

public class WebViewInterceptorFactory {

    private WebViewCallBack.IUrlInterceptor urlInterceptor;

    private WebViewInterceptorFactory() {

    }

    public static WebViewInterceptorFactory get() {
        return InstanceHolder.instance;
    }

    public WebViewCallBack.IUrlInterceptor getUrlInterceptor() {
        if (urlInterceptor == null) {
            urlInterceptor = new DefaultUrlInterceptor(this);
        }
        return urlInterceptor;
    }


    public void setUrlInterceptor(WebViewCallBack.IUrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    /**
     * The holder creates the instance on the first get(), and class initialization makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static WebViewInterceptorFactory instance = new WebViewInterceptorFactory();
    }
}
