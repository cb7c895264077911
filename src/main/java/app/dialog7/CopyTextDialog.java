/*
 * Shows a dialog that displays a caller-supplied text, passes the same text to
 * WebBridge.evaluateJs when shown, sends a block pingback, and can close itself after a delay. The
 * chained setters must run before show(), which reads their values.
 */
package app.dialog7;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

import app.player.dialog.BaseDialog2;

import com.velreren.video.child.R;

import app.webbridge.WebBridge;

public class CopyTextDialog extends BaseDialog2 {
    TextView messageView;
    /**
     * -1 is the default: no timer, and dismiss() releases the bridge. A value above 0 schedules
     * dismiss() that many milliseconds after show(). 0 or any other negative value neither
     * schedules a dismiss nor releases the bridge.
     */
    private int autoDismissDelay = -1;

    private int textSizeSp = -1;
    private String copyText;

    private void bindViews() {
        messageView = (TextView) findViewById(R.id.tv_copy_text);
    }

    public CopyTextDialog(Context context, BabelStatics statics) {
        super(context, statics);
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_copy_text;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (autoDismissDelay == -1) {
            WebBridge.releaseBridge();
        }
    }

    public CopyTextDialog setAutoDismissDelay(int millis) {
        autoDismissDelay = millis;
        return this;
    }

    public CopyTextDialog setCopyText(String text) {
        copyText = text;
        return this;
    }

    public CopyTextDialog setTextSizeSp(int sizeSp) {
        textSizeSp = sizeSp;
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (!TextUtils.isEmpty(copyText)) {
            messageView.setText(copyText);
            WebBridge.evaluateJs(copyText);
        }
        PingbackHelper.sendBlock(getStatics(), "dhw_pla_dowcopy");
        // The delayed dismiss is posted on messageView, so it runs on that view's thread after the
        // delay.
        if (autoDismissDelay > 0) {
            messageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, autoDismissDelay);
        }
    }
}
