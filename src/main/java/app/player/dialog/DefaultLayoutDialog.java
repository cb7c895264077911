/*
 * An abstract PingbackDialog base that forwards both constructors unchanged. Its getLayoutId
 * returns 0, so subclasses that need a layout must override it or supply their content another
 * way.
 */
package app.player.dialog;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

public abstract class DefaultLayoutDialog extends PingbackDialog {
    public DefaultLayoutDialog(Context context, BabelStatics statics) {
        super(context, statics);
    }

    public DefaultLayoutDialog(Context context, BabelStatics statics, int theme) {
        super(context, statics, theme);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
