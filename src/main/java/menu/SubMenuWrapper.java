/*
 * Presents a SupportSubMenu through the framework SubMenu interface: each header and icon setter
 * forwards to the wrapped submenu and returns this wrapper, and getItem passes the submenu's own
 * item through wrapMenuItem.
 */
package menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.internal.view.SupportSubMenu;

class SubMenuWrapper extends AudioAuthDialog implements SubMenu {
    private final SupportSubMenu subMenu;

    /**
     * The submenu also goes to the superclass; this field keeps it typed as SupportSubMenu for the
     * SubMenu-only calls below.
     */
    SubMenuWrapper(Context context, SupportSubMenu subMenu) {
        super(context, subMenu);
        this.subMenu = subMenu;
    }

    @Override // android.view.SubMenu
    public void clearHeader() {
        this.subMenu.clearHeader();
    }

    @Override // android.view.SubMenu
    public MenuItem getItem() {
        // Returns the item through wrapMenuItem rather than the support object itself.
        return wrapMenuItem(this.subMenu.getItem());
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderIcon(int i) {
        this.subMenu.setHeaderIcon(i);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderTitle(int i) {
        this.subMenu.setHeaderTitle(i);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderView(View view) {
        this.subMenu.setHeaderView(view);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setIcon(int i) {
        this.subMenu.setIcon(i);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderIcon(Drawable drawable) {
        this.subMenu.setHeaderIcon(drawable);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setHeaderTitle(CharSequence charSequence) {
        this.subMenu.setHeaderTitle(charSequence);
        return this;
    }

    @Override // android.view.SubMenu
    public SubMenu setIcon(Drawable drawable) {
        this.subMenu.setIcon(drawable);
        return this;
    }
}
