package com.iqiyi.pui.lite;

/**
 * A lite sign-in page that asks for an SMS code and can take one read from a received SMS
 * (SmsCodeReceiver fills it in while the page is shown).
 */
public interface LiteSmsCodePage {

    /** Whether the page is shown now (a fragment's own isVisible). */
    boolean isVisible();

    /** Fills a code read from a received SMS into the page's code boxes. */
    void fillSmsCode(String code);
}
