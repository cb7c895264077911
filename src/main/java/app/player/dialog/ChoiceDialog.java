/*
 * Shows a two-button prompt and reports which button was tapped. Chained setters only store
 * values, which take effect at the next show(). show() fills the views, sends a block pingback
 * keyed by statKey and passes the message to WebBridge.evaluateJs. A tap sends an event pingback,
 * calls the listener with the button index and then dismisses. dismiss always calls
 * WebBridge.releaseBridge.
 */
package app.player.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.util6.ResourceUtils;
import app.webbridge.WebBridge;

public class ChoiceDialog extends BaseDialog2  {
    private DialogInterface.OnClickListener clickListener;
    private String message;
    /**
     * Default labels are OK and Cancel; a positive resource of zero or less hides the positive
     * button in show().
     */
    private int positiveTextRes = R.string.dialog_ok;
    private int negativeTextRes = R.string.dialog_cancel;
    private String statKey;
    private String[] options;
    TextView titleView;
    ImageView iconView;
    TextView positiveButton;
    TextView negativeButton;
    public ChoiceDialog(Context context,BabelStatics statics) {
        super(context,statics);
        // Views are bound once at construction, and both buttons route to onClick.
        bindViews();
    }
    private void bindViews() {
        titleView = findViewById(R.id.dialog_title);
        iconView =  findViewById(R.id.dialog_icon);
        positiveButton =  findViewById(R.id.dialog_positive);
        negativeButton =  findViewById(R.id.dialog_negative);
        positiveButton.setOnClickListener(this::onClick);
        negativeButton.setOnClickListener(this::onClick);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choice;
    }
    @Override
    public void dismiss() {
        super.dismiss();
        WebBridge.releaseBridge();
    }

    public ChoiceDialog setStatKey(String key) {
        this.statKey = key;
        return this;
    }

    public ChoiceDialog setClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public ChoiceDialog setMessageRes(int messageRes) {
        // The string is resolved now, so the text is fixed when the setter runs, not when show()
        // runs.
        this.message = ResourceUtils.getString(messageRes);
        return this;
    }

    public ChoiceDialog setPositiveTextRes(int textRes) {
        this.positiveTextRes = textRes;
        return this;
    }

    public ChoiceDialog setOptions(String[] options) {
        this.options = options;
        return this;
    }

    protected void onClick(View view) {
        // The negative button maps to 1 and any other view to 0. With at least two options the
        // pingback label is options[which], for example options[1] for Cancel; otherwise it is the
        // digit as a string.
        int which = (view.getId() == R.id.dialog_negative) ? 1 : 0;
        if (options != null && options.length >= 2) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),statKey, options[which]));
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),statKey, which + ""));
        }
        if (clickListener != null) {
            clickListener.onClick(this, which);
        }
        // The listener runs before dismiss, so it sees the dialog still showing.
        dismiss();
    }


    @Override
    public void show() {
        super.show();
        titleView.setText(message);
        // Only a positive resource above zero makes the positive button visible.
        if (positiveTextRes > 0) {
            positiveButton.setText(positiveTextRes);
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        // The negative button is never hidden.
        negativeButton.setText(negativeTextRes);
        PingbackHelper.sendBlock(getStatics(), statKey);
        // Each show passes the message to the bridge, and each dismiss releases it.
        WebBridge.evaluateJs(message);
    }
}
