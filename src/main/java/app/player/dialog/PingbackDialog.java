/*
 * Base dialog whose content view is built once in the constructor: from the subclass's view
 * binding when createBinding returns one, otherwise by inflating getLayoutId. show and dismiss
 * catch and print window exceptions. When setPingbackEnabled has turned the flag on, they post an
 * event-bus message with limit 4280, carrying false on show and true on dismiss. Both hooks run
 * from the base constructor, before any subclass field initialisers, so they must not rely on
 * subclass fields.
 */
package app.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.R;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.ParamBuilder;

public abstract class PingbackDialog extends Dialog {
    protected Context context;
    private boolean needPause2;
    protected String rpage = "";
    private BabelStatics statics;

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even if super.dismiss threw.
        if (this.needPause2) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4280).setValue(true));
        }
        this.context = null;
    }

    @Override
    public void show() {
        try {
            ImmersionHelper.hideStatusBar(getWindow());
            super.show();
            ImmersionHelper.applyImmersive(getWindow());
            ImmersionHelper.showStatusBar(getWindow());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.needPause2) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4280).setValue(false));
        }
    }

    public BabelStatics getStatics() {
        return this.statics;
    }

    public PingbackDialog setPingbackEnabled(boolean pause) {
        this.needPause2 = pause;
        return this;
    }

    public PingbackDialog setRpage(String rpage) {
        this.rpage = rpage;
        return this;
    }

    protected abstract ViewBinding createBinding();

    protected abstract int getLayoutId();

    public PingbackDialog(Context context, BabelStatics statics,int themeResId) {
        super(context, themeResId);
        this.needPause2=false;
        this.statics = statics;
        this.context = context;
        initDialog();
    }

    public PingbackDialog(Context context, BabelStatics statics) {
        this(context,statics, R.style.base_dialog_theme);
    }

    private void initDialog() {
        ViewBinding binding = createBinding();
        // A null binding selects the layout-id path, inflated with the context stored just before
        // this call.
        if (binding != null) {
            setContentView(binding.getRoot());
        } else {
            setContentView(View.inflate(this.context, getLayoutId(), null));
        }
    }
}
