package org.velreren.basecore.widget.commonwebview;

/**
 * The url interceptor WebViewInterceptorFactory uses until one is set: it intercepts nothing.
 */
final class DefaultUrlInterceptor implements WebViewCallBack.IUrlInterceptor {
    private final WebViewInterceptorFactory factory;

    DefaultUrlInterceptor(WebViewInterceptorFactory factory) {
        this.factory = factory;
    }
}
