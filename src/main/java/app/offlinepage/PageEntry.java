/*
 * Pairs a rewritten URL with the rule that produced it, for lookup by bundle key.
 */
package app.offlinepage;

public class PageEntry {
    private String url;
    private PageRule rule;
    public PageEntry(String url, PageRule rule) {
        this.url = url;
        this.rule = rule;
    }

    public String getUrl() {
        return url;
    }

    public PageRule getRule() {
        return rule;
    }
}
