package org.teldetix.video.cartoon.common;

import android.app.Dialog;
import android.content.Context;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import butterknife.ButterKnife;

import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

/**
 * A player dialog built from one layout: the constructor sets getLayoutId() as the content and
 * binds the subclass's views, so a subclass can use its bound fields right after super(...).
 * Without a theme it takes playerDialogBaseStyle.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    private final BabelStatics babelStatics;

    public BaseDialog(Context context, BabelStatics babelStatics) {
        this(context, babelStatics, R.style.playerDialogBaseStyle);
    }

    public BaseDialog(Context context, int themeResId) {
        this(context, null, themeResId);
    }

    public BaseDialog(Context context, BabelStatics babelStatics, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.babelStatics = babelStatics;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    /**
     * setCancelable for call chains: the dialog itself comes back, so show() can follow.
     */
    public BaseDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BabelStatics getBabelStatics() {
        return babelStatics;
    }

    /**
     * For a dialog opened over the player: while it shows, the player is paused. show() posts the
     * pause event (4280, false) and dismiss() the resume event (4280, true), as PingbackDialog does.
     */
    private boolean fromPlayer;

    public void setFromPlayer(boolean fromPlayer) {
        this.fromPlayer = fromPlayer;
    }

    @Override
    public void show() {
        super.show();
        if (fromPlayer) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4280).setValue(false));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (fromPlayer) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4280).setValue(true));
        }
    }
}
