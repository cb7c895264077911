package org.velreren.basecore.widget.commonwebview;

/**
 * Callbacks of the common web view. IUrlInterceptor is the hook WebViewInterceptorFactory hands
 * out for deciding on urls the page opens; nothing calls into it yet.
 */
public class WebViewCallBack {

    public interface IUrlInterceptor {
    }
}
