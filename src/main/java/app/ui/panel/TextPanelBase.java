/*
 * Abstract base for text panels: it fixes the config type to PresenterCallback and stores what a
 * TextBoxHolder shows, such as a text colour, left and right icons, title, subtitle, hint, label,
 * state flags, an icon resource, a span, three click listeners and a display duration. The
 * no-argument and width constructors both use TipsType 1, with width 1000 or the given one; the
 * TipsType constructor lets subclasses pick another type at width 1000.
 */
package app.ui.panel;

import app.player.model.TipsType;

import android.graphics.drawable.Drawable;
import android.text.style.MetricAffectingSpan;
import android.view.View;

import app.ui2.TextBoxHolder;

public abstract class TextPanelBase<T extends TextBoxHolder> extends MovieTrack<T, MovieTrack.PresenterCallback> {
    private int textColor;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence hint;
    private String label;
    /**
     * active and checked start false, and selected also defaults to false as an unset boolean.
     */
    private boolean active = false;
    private boolean checked = false;
    private boolean selected;
    private int iconRes;
    /**
     * Subclasses that declare their own displayDuration with the same accessors, as
     * PlayerInfoTrack does, bypass this field.
     */
    private int displayDuration;

    /**
     * Span that changes text metrics, returned by getSpan; null by default.
     */
    private MetricAffectingSpan span;

    /**
     * Three separate click listeners, each null by default.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener bottomClickListener;

    public TextPanelBase() {
        this(new TipsType(1));
    }

    public TextPanelBase(TipsType panelConfig) {
        super(panelConfig);
    }

    /**
     * Construct with custom width
     *
     * @param width 数值
     */
    public TextPanelBase(int width) {
        super(new TipsType(1), width);
    }

    public MetricAffectingSpan getSpan() {
        return span;
    }

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getHint() {
        return hint;
    }

    public int getTextColor() {
        return textColor;
    }

    public View.OnClickListener getBottomClickListener() {
        return bottomClickListener;
    }

    /**
     * 获取图标Res编号
     *
     * @return int
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * 获取标签名称
     */
    public String getLabel() {
        return label;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isActive() {
        return active;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }


    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * How long the text box stays up, in ms; 0 or less lets the holder work it out from the text.
     */
    public int getDisplayDuration() {
        return displayDuration;
    }

    public void setDisplayDuration(int displayDuration) {
        this.displayDuration = displayDuration;
    }
}
