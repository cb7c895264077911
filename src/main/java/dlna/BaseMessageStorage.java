package dlna;

import android.content.Context;

/**
 * The host of the casting views (BaseActivityView): it hands out the context the views work in,
 * normally the hosting activity.
 */
public interface BaseMessageStorage {

    Context getContext();
}
