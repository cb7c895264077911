package webview.util;

/**
 * Told when the user clicks in an ad's web page; registered under a tag so that its owner can
 * take it back.
 */
public abstract class ClickCallback {

    private final String tag;

    public ClickCallback(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public abstract void hasclick();
}
