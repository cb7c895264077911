/*
 * Turns support-library menu items and submenus into framework MenuItem and SubMenu wrappers. One
 * wrapper per source object is kept in two lazily created maps, so repeated wraps of the same
 * object return the same wrapper. Objects that are not support types pass through unchanged. The
 * removal methods drop cached item wrappers by group or id, and clearCaches empties both maps.
 */
package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

import collection.ObjectMap;

abstract class MenuWrapperBase {
    final Context context;
    /**
     * Created on first wrap and null until then, which the removal methods treat as nothing to
     * remove.
     */
    private ObjectMap<SupportMenuItem, MenuItem> menuItemCache;
    private ObjectMap<SupportSubMenu, SubMenu> subMenuCache;

    MenuWrapperBase(Context context) {
        this.context = context;
    }

    /**
     * A miss builds a MenuItemWrapper around the item and stores it before returning, so a second
     * call with the same item returns that stored wrapper.
     */
    final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (!(menuItem instanceof SupportMenuItem)) {
            return menuItem;
        }
        if (this.menuItemCache == null) {
            this.menuItemCache = new ObjectMap<>();
        }
        ObjectMap<SupportMenuItem, MenuItem> objectMap = this.menuItemCache;
        MenuItem menuItem2 = objectMap.get(menuItem);
        if (menuItem2 == null) {
            MenuItemWrapper menuItemWrapper = new MenuItemWrapper(this.context, (SupportMenuItem) menuItem);
            this.menuItemCache.put((SupportMenuItem) menuItem, menuItemWrapper);
            return menuItemWrapper;
        }
        return menuItem2;
    }

    final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (!(subMenu instanceof SupportSubMenu)) {
            return subMenu;
        }
        if (this.subMenuCache == null) {
            this.subMenuCache = new ObjectMap<>();
        }
        ObjectMap<SupportSubMenu, SubMenu> objectMap = this.subMenuCache;
        SubMenu orDefault = objectMap.get(subMenu);
        if (orDefault == null) {
            SubMenuWrapper subMenuWrapper = new SubMenuWrapper(this.context, (SupportSubMenu) subMenu);
            this.subMenuCache.put((SupportSubMenu) subMenu, subMenuWrapper);
            return subMenuWrapper;
        }
        return orDefault;
    }

    final void clearCaches() {
        ObjectMap<SupportMenuItem, MenuItem> objectMap = this.menuItemCache;
        if (objectMap != null) {
            objectMap.clear();
        }
        ObjectMap<SupportSubMenu, SubMenu> objectMap2 = this.subMenuCache;
        if (objectMap2 != null) {
            objectMap2.clear();
        }
    }

    /**
     * After removeAt the later entries shift down one slot, so index is stepped back to recheck
     * the same slot. With matches at 0 and 1, removing 0 sets index to -1, then back to 0, which
     * now holds the former entry 1.
     */
    final void removeItemsByGroup(int groupId) {
        if (this.menuItemCache == null) {
            return;
        }
        int index = 0;
        while (index < this.menuItemCache.size()) {
            ObjectMap<SupportMenuItem, MenuItem> objectMap = this.menuItemCache;
            if (objectMap.keyAt(index).getGroupId() == groupId) {
                ObjectMap<SupportMenuItem, MenuItem> objectMap2 = this.menuItemCache;
                objectMap2.removeAt(index);
                index--;
            }
            index++;
        }
    }

    /**
     * Stops after the first entry whose id matches, so at most one wrapper is removed.
     */
    final void removeItemById(int itemId) {
        if (this.menuItemCache == null) {
            return;
        }
        for (int index = 0; index < this.menuItemCache.size(); index++) {
            ObjectMap<SupportMenuItem, MenuItem> objectMap = this.menuItemCache;
            if (objectMap.keyAt(index).getItemId() == itemId) {
                ObjectMap<SupportMenuItem, MenuItem> objectMap2 = this.menuItemCache;
                objectMap2.removeAt(index);
                return;
            }
        }
    }
}
