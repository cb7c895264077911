/*
 * Abstract base that keeps a view type and the Activity taken from a message storage's context;
 * subclasses supply view, and detach drops the Activity reference.
 */
package dlna;

import android.app.Activity;
import android.view.View;

public abstract class BaseActivityView {


    protected int type;

    protected Activity activity;

    protected View view;

    BaseActivityView(BaseMessageStorage msger, int type) {
        this.type = type;
        try {
            // A context that is not an Activity has its cast failure logged, and activity stays
            // null.
            this.activity = (Activity) msger.getContext();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    /**
     * @return View View接口.
     */
    public View getView() {
        return view;
    }


    public void detach() {
        this.activity = null;
    }
}
