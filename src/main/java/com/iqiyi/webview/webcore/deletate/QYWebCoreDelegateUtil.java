package com.iqiyi.webview.webcore.deletate;

/**
 * Holds the host app's QYWebCoreDelegate for the web core; until the host sets one, the default
 * delegate (neutral answers) is used.
 */
public class QYWebCoreDelegateUtil {

    private static final QYWebCoreDelegateUtil INSTANCE = new QYWebCoreDelegateUtil();

    private volatile QYWebCoreDelegate delegate;

    private QYWebCoreDelegateUtil() {
    }

    public static QYWebCoreDelegateUtil getInstance() {
        return INSTANCE;
    }

    public void setQYWebCoreDelegate(QYWebCoreDelegate delegate) {
        this.delegate = delegate;
    }

    public QYWebCoreDelegate getQYWebCoreDelegate() {
        QYWebCoreDelegate current = delegate;
        if (current == null) {
            current = new QYWebCoreDelegate();
            delegate = current;
        }
        return current;
    }
}
