package modellib;

import android.content.Context;

import app.data.LibLoader;
import app.data.LibStateListener;
import com.iqiyi.muses.corefile.data.entity.LibResource;
import muses.identity.MusesContext;

/**
 * Loads the effect engine's libraries together with a named model resource and tells the listener
 * how the model load ends (loading, success, failure).
 */
public final class BizWhitelist {
    public static final BizWhitelist INSTANCE = new BizWhitelist();

    private BizWhitelist() {
    }

    public void loadLibrary(Context context, String name, LibStateListener listener) {
        // The loader reads its context from MusesContext; the model is one of its extra resources.
        MusesContext.INSTANCE.bindContext(context);
        LibLoader.INSTANCE.addExtraResource(new LibResource(name, LibResource.DirEnum.MODEL));
        LibLoader.INSTANCE.load(listener, null);
    }
}
