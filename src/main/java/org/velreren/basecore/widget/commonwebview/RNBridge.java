/*
 * String keys for messages exchanged with RN pages: build URL, dismissing loading, HTTP requests,
 * mark icon URL, closing the page, card clicks and page and section pingbacks.
 */
package org.velreren.basecore.widget.commonwebview;

public class RNBridge {

    public static final String RN_BUILD_URL = "build_url";

    // Android 传递信息
    public static final String RN_DISMISS_LOADING = "dismiss_loading";
    public static final String RN_HTTP_REQUEST = "http_request";
    public static final String RN_MARK_ICON = "mark_icon_url";


    // 关闭RN页面
    public static final String RN_CLOSE = "close";

    // 通知APP处理点击行为
    public static final String RN_HANDLE_CARD_CLICK = "handle_card_click";

    // 展示埋点数据
    public static final String RN_SHOW_PAGE_PINGBACK = "show_page_pingback";
    public static final String RN_SHOW_SECTION_PINGBACK = "show_section_pingback";
}
