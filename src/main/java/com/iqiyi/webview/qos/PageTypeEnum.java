package com.iqiyi.webview.qos;

/**
 * The kind of page a quality pingback is about; {@code type} is the number the pingback carries.
 */
public enum PageTypeEnum {
    VIEW(1);

    public final int type;

    PageTypeEnum(int type) {
        this.type = type;
    }
}
