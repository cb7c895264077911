package app.account2;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

/**
 * The parental word lock on the new phone screens: the same puzzle, checks and pingbacks as
 * FenbeMexDialog, in the phone layout.
 */
public class FenbeMexDialog2 extends FenbeMexDialog {

    public FenbeMexDialog2(Context context, BabelStatics statics) {
        super(context, statics);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fenbe_mex_nphone;
    }
}
