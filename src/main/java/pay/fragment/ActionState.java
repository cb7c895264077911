/*
 * Pairs a click listener with a flag saying whether the action is enabled.
 */
package pay.fragment;

import android.view.View;

public interface ActionState {
    View.OnClickListener getClickListener();
    boolean isActionEnabled();
}
