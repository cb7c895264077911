/*
 * Public holder pairing a list item's view with its position and id.
 */
package ui.refresh;

import android.view.View;

public class ItemInfo {
    public View view;
    public int position;
    public long id;
}
