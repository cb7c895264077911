/*
 * Mutable holder for one item's title, link, label, priority, code and enabled flag, filled
 * through setters after the no-argument constructor. Fields left unset keep Java defaults, so
 * priority reads 0 and isEnabled reads false.
 */
package app.merch;

public class MerchItem {
    private String title;
    private String link;
    private String label;
    private int priority;

    public MerchItem() {}

    public String getTitle() { return title; }
    public String getLink() { return link; }
    public String getLabel() { return label; }
    public int getPriority() { return priority; }

    private String code;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) { this.title = title; }
    public void setLink(String link) { this.link = link; }
    public void setLabel(String label) { this.label = label; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setCode(String code) { this.code = code; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
