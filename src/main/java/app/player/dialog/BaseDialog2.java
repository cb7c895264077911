/*
 * An abstract PingbackDialog base that forwards both constructors unchanged. Its createBinding
 * returns null, so subclasses get no view binding from it; LottieLoadingDialog supplies its layout
 * by overriding getLayoutId instead.
 */
package app.player.dialog;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

public abstract class BaseDialog2 extends PingbackDialog {
    public BaseDialog2(Context context, BabelStatics statics) {
        super(context, statics);
    }

    public BaseDialog2(Context context, BabelStatics statics, int themeResId) {
        super(context, statics, themeResId);
    }

    @Override
    protected androidx.viewbinding.ViewBinding createBinding() {
        return null;
    }
}
