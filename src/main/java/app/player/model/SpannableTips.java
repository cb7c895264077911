/*
 * Tip with type id 2 for HighlightTextHolder that carries text, an optional Range2 style provider,
 * top and bottom margins and a dismissible flag.
 */
package app.player.model;

import app.player.text.TextSpanUtils.Range2;
import app.player.ui.HighlightTextHolder;

public class SpannableTips extends BaseTips<HighlightTextHolder, BaseTips.DefaultLayoutProvider> {
    private int layoutStyle = -1;
    /**
     * Stays null until setStyleProvider is called, so readers of getStyleProvider must handle
     * having no styling.
     */
    private Range2 styleProvider;
    private int priority = 0;
    private String text;
    private String title;
    private boolean dismissible;
    private int iconRes;
    /**
     * Both margins stay 0 until setMarginTop or setMarginBottom is called; each is set on its own.
     */
    private int marginTop, marginBottom;

    public SpannableTips() {
        super(new TipsType(2));
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Range2 getStyleProvider() {
        return styleProvider;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public String getText() {
        return text;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void setStyleProvider(Range2 styleProvider) {
        this.styleProvider = styleProvider;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * The text is a plain String, and any styling comes only from the separately set style
     * provider.
     */
    public void setText(String text) {
        this.text = text;
    }
}
