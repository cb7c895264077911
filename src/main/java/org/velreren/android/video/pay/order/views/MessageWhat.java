package org.velreren.android.video.pay.order.views;

/**
 * The VIP coupon exchange page's handler messages (10003 and 10004, the network error and the
 * toast, the page numbers itself).
 */
final class MessageWhat {

    static final int BIND_VIEW_SUCCESS = 10010;
    static final int BIND_VIEW_FAIL = 10011;
    static final int BIND_VIEW_OTHER = 10012;
    static final int REFRESH_TOKEN = 10013;
    static final int LOAD_IMAGE_NET_SUCCESS = 10014;
    static final int LOAD_IMAGE_NTE_FAIL = 10015;

    private MessageWhat() {
    }
}
