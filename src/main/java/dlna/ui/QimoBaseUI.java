/*
 * Base for these dlna panels. It holds the layout id, the Activity taken from the manager, and the
 * subclass-inflated root view.
 */
package dlna.ui;

import android.app.Activity;
import android.view.View;

public abstract class QimoBaseUI {

    protected int layoutId;
    protected Activity activity;
    protected View rootView;

    QimoBaseUI(DlnaViewManager manager, int layoutId) {
        this.layoutId = layoutId;
        try {
            // A non-Activity context is only printed, leaving activity null.
            activity = (Activity) manager.getContext();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public void onDetach() {
        activity =  null;
    }

    public View getRootView() {
        return rootView;
    }

}
