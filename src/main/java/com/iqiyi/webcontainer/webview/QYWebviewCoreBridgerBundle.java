package com.iqiyi.webcontainer.webview;

/**
 * The set of page functions a web container brings. A container configuration names a subclass
 * (made through its no-argument constructor), which registers its functions with
 * QYWebviewCoreBridgerAgent; the shared instance stands for containers that name none.
 */
public class QYWebviewCoreBridgerBundle {

    private static QYWebviewCoreBridgerBundle instance;

    public QYWebviewCoreBridgerBundle() {
    }

    public static synchronized QYWebviewCoreBridgerBundle shareIntance() {
        if (instance == null) {
            instance = new QYWebviewCoreBridgerBundle();
        }
        return instance;
    }
}
