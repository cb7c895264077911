/*
 * Shows a message dialog that repeats its text as a toast, sends a dhw_pla_dowcopy show pingback
 * and can close itself after a delay. The setters only store values that show() reads, so they
 * must be called before show().
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.velreren.video.child.pingback.BabelStatics;

import l50.R;

import com.velreren.video.child.pingback.PingbackSender;

import app.util6.ToastUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

public class CopyrightDialog extends BaseDialog {

    @BindView(R.id.msg_view)
    TextView mMsgView;

    private String message;

    private int sourceType = -1;
    /**
     * In milliseconds; only positive values schedule an auto-dismiss, and the default -1 also
     * makes dismiss cancel the toast.
     */
    private int autoDismissDelay = -1;

    public CopyrightDialog(Context context, BabelStatics statics) {
        super(context, statics);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_copy_right;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Example: with -1 the toast is cancelled on close; with 3000 the dialog closes itself
        // after 3 s and the toast is not cancelled; 0 or another negative value does neither.
        if (autoDismissDelay == -1) {
            ToastUtils.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        // An empty message keeps the layout's own text and shows no toast.
        if (!TextUtils.isEmpty(message)) {
            mMsgView.setText(message);
            ToastUtils.show(message);
        }
        PingbackSender.sendBlockShow(getBabelStatics(), "dhw_pla_dowcopy");
        if (autoDismissDelay > 0) {
            mMsgView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, autoDismissDelay);
        }
    }

    public CopyrightDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CopyrightDialog setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public CopyrightDialog setAutoDismissDelay(int autoDismissDelay) {
        this.autoDismissDelay = autoDismissDelay;
        return this;
    }
}
