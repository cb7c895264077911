/*
 * Shows an authorization prompt whose title greets the user by name, with the name colored, and
 * reports each button press and each showing as pingbacks. The binding sends the cancel, confirm
 * and close buttons to one handler. That handler sends a click event for the pressed button under
 * the "authorization" page and then dismisses the dialog. setUserName and setConfirmListener can
 * be chained once the binding exists.
 */
package vipcard;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import app.player.dialog.BaseDialog2;
import app.ui.binding.AuthorizationBinding;
import androidx.viewbinding.ViewBinding;

public class AuthorizationDialog extends BaseDialog2 {
    TextView titleView;
    TextView confirmButton;

    public AuthorizationDialog(Context context, BabelStatics statics) {
        super(context, statics);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lite_dialog_authorization;
    }

    @Override
    protected ViewBinding createBinding() {

        // Keeps the title and confirm views in fields so that the chained setters can reach them
        // later.
        AuthorizationBinding binding = AuthorizationBinding.inflate(LayoutInflater.from(context));
        titleView = binding.titleView;
        confirmButton = binding.confirmButton;

        binding.cancelButton.setOnClickListener(this::onClick);
        binding.confirmButton.setOnClickListener(this::onClick);
        binding.closeButton.setOnClickListener(this::onClick);

        return binding;
    }

    protected void bindViews() {
        setCanceledOnTouchOutside(true);
    }

    /**
     * Replaces the listener set in createBinding, so a custom confirm listener runs instead of
     * onClick and the confirm pingback and dismiss no longer happen for that button. confirmButton
     * must already be bound.
     */
    public AuthorizationDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmButton.setOnClickListener(listener);
        return this;
    }
    public AuthorizationDialog setUserName(String userName) {
        // The span end is taken from the text length, so names of any length fit within the text.
        String text = String.format("尊敬的%s用户", userName);
        // For the name "Tom" the text is 尊敬的Tom用户, eight characters long, so the span covers
        // indexes 3 to 6.
        SpannableString spannStr = new SpannableString(text);
        // Colors the name, which starts right after the three-character prefix and ends before the
        // two-character suffix.
        spannStr.setSpan(new ForegroundColorSpan(Color.parseColor("#CC953F")), 3, text.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // titleView is set only once the binding is created; before that the formatted title is
        // not shown anywhere.
        if (this.titleView != null) {
            this.titleView.setText(spannStr);
        }
        return this;
    }
    // Sends a click pingback for the pressed button, then closes the dialog
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.confirm_button) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "authorization", "yes"));
        } else if (id == R.id.cancel_button) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "authorization", "cancel"));
        } else if (id == R.id.close_button) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "authorization", "close"));
        }
        dismiss();
    }
    @Override
    public void show() {
        // The block pingback and the touch-outside setting follow super.show and are repeated on
        // every showing.
        super.show();
        PingbackHelper.sendBlock(getStatics(), "authorization");
        bindViews();
    }
}
