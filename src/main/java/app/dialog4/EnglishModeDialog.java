package app.dialog4;

import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import app.player.dialog.BaseDialog2;

/**
 * Tells the child that English mode is now on. The home screen shows it after the switch to the
 * English page and dismisses it after a few seconds.
 */
public class EnglishModeDialog extends BaseDialog2 {

    public EnglishModeDialog(Context context, BabelStatics statics) {
        super(context, statics);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_english_mode_dialog;
    }
}
