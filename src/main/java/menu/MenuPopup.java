/*
 * Popup menu contract: show, dismiss, visibility check and access to its ListView.
 */
package menu;

import android.widget.ListView;

public interface MenuPopup {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}
