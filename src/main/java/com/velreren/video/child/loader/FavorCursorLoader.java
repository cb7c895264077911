/*
 * Loads, on the loader thread, whatever the data cache controller's getAll returns for argument 1
 * and delivers it unchanged; loading starts only while needRefresh is set.
 */
package com.velreren.video.child.loader;

import android.content.Context;
import android.util.Log;

import org.velreren.android.video.controllerlayer.ControllerManager;

public class FavorCursorLoader extends BasicLoader {
    public Context context2;

    public FavorCursorLoader(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public Object loadInBackground() {
        Log.d("FavorPageFragment", "loadInBackground");
        return ControllerManager.getDataCacheController().getAll(1);
    }
}
