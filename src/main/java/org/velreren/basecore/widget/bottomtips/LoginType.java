package org.velreren.basecore.widget.bottomtips;

/**
 * Which sign-in a {@link BottomLoginPopup} offers, and which one a tap on it chose: one-tap phone
 * number, fingerprint, WeChat, QQ, the ordinary login page, or another way (the popup's
 * alternative action).
 */
public enum LoginType {
    PHONE,
    FINGERPRINT,
    WEIXIN,
    QQ,
    NORMAL,
    OTHER
}
