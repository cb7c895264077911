package org.velreren.basecore.widget.bottomtips;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in the login popup's protocol text: a tap hands the link's URL to the popup's listener.
 */
final class UrlClickSpan extends ClickableSpan {
    private final BottomLoginPopup popup;
    private final String url;

    UrlClickSpan(BottomLoginPopup popup, String url) {
        this.popup = popup;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        if (popup.listener != null) {
            popup.listener.onProtocolClickListener(url);
        }
    }
}
