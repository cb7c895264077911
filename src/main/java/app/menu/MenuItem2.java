/*
 * Holds the data for one menu row, which MenuDialog's adapter reads while binding: the text, an
 * optional subtitle, an icon or image URL, a color style, an enabled flag, and an extra view with
 * the RelativeLayout rule that places it next to the text. Only the constructors assign fields,
 * each longer constructor chaining to the shorter one.
 */
package app.menu;

import android.graphics.drawable.Drawable;
import android.view.View;

public class MenuItem2 {

    private String imageUrl;

    /**
     * Starts true. The adapter dims disabled rows to 0.4 alpha and gives them no click listener.
     */
    private boolean enabled = true;

    private String subtitle;

    private Drawable icon;

    //1：绿色，2：金色，其他：默认
    private int style;

    private String text;

    private  View view;

    //附加view相对文字的RelativeLayout规则
    private int rule;

    public MenuItem2(String text) {
        this.text = text;
    }

    public MenuItem2(String text, Drawable icon) {
        this(text);
        this.icon = icon;
    }

    public MenuItem2(String text, Drawable icon, int style) {
        this(text, icon);
        this.style = style;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getText() {
        return this.text;
    }

    public View getView(){
        return this.view;
    }

    public int getStyle(){
        return this.style;
    }

    public int getRule(){
        return this.rule;
    }


}
