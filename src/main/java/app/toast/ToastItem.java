package app.toast;

import org.json.JSONObject;

/**
 * One traffic jump text: the text, icon, bubble and jump path shown in the first style, and the
 * same four in the alternative style.
 */
public class ToastItem {
    private final String text;
    private final String iconUrl;
    private final String bubble;
    private final String jumpPath;
    private final String textAlt;
    private final String iconUrlAlt;
    private final String bubbleAlt;
    private final String jumpPathAlt;

    ToastItem(JSONObject json) {
        text = json.optString("text");
        iconUrl = json.optString("icon_url");
        bubble = json.optString("bubble");
        jumpPath = json.optString("jump_path");
        textAlt = json.optString("text_alt");
        iconUrlAlt = json.optString("icon_url_alt");
        bubbleAlt = json.optString("bubble_alt");
        jumpPathAlt = json.optString("jump_path_alt");
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBubble() {
        return bubble;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public String getTextAlt() {
        return textAlt;
    }

    public String getIconUrlAlt() {
        return iconUrlAlt;
    }

    public String getBubbleAlt() {
        return bubbleAlt;
    }

    public String getJumpPathAlt() {
        return jumpPathAlt;
    }

    @Override
    public String toString() {
        return "ToastItem{text=" + text + ", jumpPath=" + jumpPath + ", textAlt=" + textAlt + ", jumpPathAlt=" + jumpPathAlt + "}";
    }
}
