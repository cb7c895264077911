package app.tips;

/**
 * A tip handed to a bubble as its tag; its type names the kind of tip ("danmu" for danmaku tips).
 */
public class TipInfo {
    private final String type;

    public TipInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
