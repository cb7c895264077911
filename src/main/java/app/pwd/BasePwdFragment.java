/*
 * Provides a shared payment-password page. The view inflates a fixed layout. onViewCreated looks
 * up the widgets and lets the subclass style the header. It then posts showPwdKeypad so the custom
 * keypad attaches after the title bar is in place. Each key press goes to PayUtils.handleInput
 * together with pwdBuilder and the dot layout. When the keypad reports key code 0 with exactly six
 * characters, the subclass's verifyPwd receives the text. Subclasses supply the title, subtitle,
 * header styling, close handling and verification, and use clearPwd and showPwdKeypad to restart
 * input after a failed check.
 */
package app.pwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pay.fragment.BasePayFragment;
import com.velreren.video.child.R;
import forpay.ui.ThemeColorHelper;
import keyboard.PayUtils;
import keyboard.PwdInputListener;

/**
 * 支付密码输入页面
 */
public abstract class BasePwdFragment extends BasePayFragment implements View.OnClickListener {

    /**
     * Set in onViewCreated just before setupHeader runs, so subclasses can style it there; its
     * post() also defers attaching the keypad.
     */
    protected View titleBar;
    private ImageView closeButton;
    private TextView errorView;
    private TextView tipView;
    private TextView titleView;
    private EditText pwdEdit;
    private LinearLayout pwdBoxLayout;
    /**
     * The keypad listener reads this field on every key, so it sees the fresh builder that
     * clearPwd swaps in.
     */
    private StringBuilder pwdBuilder = new StringBuilder();
    /**
     * Captured in onCreateView because applyTheme recolors it.
     */
    private RelativeLayout rootLayout;

    abstract String getSubtitle();

    abstract String getTitle();

    /**
     * Called from the keypad listener only when the builder holds exactly six characters.
     */
    abstract void verifyPwd(String payPwd);

    abstract void onCloseClicked();

    /**
     * Runs in onViewCreated before the other views are looked up, so only titleBar is set at that
     * point.
     */
    abstract void setupHeader();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pwd_input_fragment, container, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);
        return rootView;
    }

    public void onDetach() {

        // Closes the shared keypad before the page detaches, so it does not outlive the page.
        PayUtils.hideKeypad();
        super.onDetach();
    }

    /**
     * 清空密码
     */
    public void clearPwd() {
        // Does nothing until onViewCreated has found the edit field. After that, it empties the
        // field, replaces the builder and redraws the dots as empty.
        if (pwdEdit != null) {
            pwdEdit.setText("");
            pwdBuilder = new StringBuilder();
            PayUtils.updateDots(pwdBoxLayout, pwdBuilder);
        }
    }


    public void onViewCreated(View contentView, Bundle savedInstanceState) {

        super.onViewCreated(contentView, savedInstanceState);

        // Makes the root view consume touches, so taps do not reach views behind this page.
        contentView.setClickable(true);

        this.titleBar = this.findViewSafe(R.id.title_bar);
        setupHeader();
        this.closeButton = (ImageView) this.findViewSafe(R.id.close_button);
        this.pwdBoxLayout = (LinearLayout) this.findViewSafe(R.id.pwd_box_layout);
        this.pwdEdit = (EditText) this.findViewSafe(R.id.pwd_edit);
        this.errorView = (TextView) this.findViewSafe(R.id.error_text);
        // The error line starts hidden and only appears through showErrorMsg.
        errorView.setVisibility(View.GONE);
        this.titleView = (TextView) this.findViewSafe(R.id.title_text);
        this.tipView = (TextView) this.findViewSafe(R.id.tip_text);
        this.tipView.setVisibility(View.VISIBLE);

        closeButton.setOnClickListener(this);
        // Posted to the title bar so the keypad is attached after view creation finishes rather
        // than during it.
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                showPwdKeypad();
            }
        });
        titleView.setText(getTitle());
        tipView.setText(getSubtitle());
    }

    /**
     * Recolors the page through ThemeColorHelper; the flag itself only goes to the superclass.
     * Views are found again with findViewSafe. rootLayout must already have been set by
     * onCreateView.
     */
    protected void applyTheme(boolean isLightTheme) {
        super.applyTheme(isLightTheme);
        rootLayout.setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.page_background));

        ((ImageView) this.findViewSafe(R.id.close_button)).setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.close_icon));
        ((TextView) this.findViewSafe(R.id.title_text)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.primary_text));
        this.findViewSafe(R.id.divider).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.divider_line));
        ((TextView) this.findViewSafe(R.id.tip_text)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.primary_text));
        ((TextView) findViewSafe(R.id.error_text)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.error_text_color));
        ThemeColorHelper.applyLightTheme(getContext(), findViewSafe(R.id.themed_area));
    }

    public void hideLoading() {
        finishFlow();
    }

    public void showLoading() {
        // finishFlow shows the host activity's loading dialog.
        finishFlow();
    }

    /** Shows the message in the page's error line, while the view is alive. */
    public void showErrorMsg(String msg) {
        // errorView is null before onViewCreated, so both checks are needed.
        if (isViewAlive() && errorView != null) {
            errorView.setText(msg);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showToast(String text) {
        if (isViewAlive()) {
            com.velreren.financesdk.forpay.base.toast.PayToast.showText(getContext(), text);
        }
    }

    /**
     * 显示输入密码的键盘
     */
    public void showPwdKeypad() {
        // Requires both views from onViewCreated. The length 6 passed here matches the length
        // checked before verifyPwd.
        if (pwdEdit != null && pwdBoxLayout != null) {

            PayUtils.attach(getContext(), pwdEdit, false, 6, new PwdInputListener() {
                @Override
                public void onKeyAction(int keyCode, Object data) {
                    // Each key is applied to pwdBuilder and the dots first, so the length check
                    // below sees the updated entry.
                    PayUtils.handleInput(pwdBoxLayout, pwdBuilder, keyCode, data);
                    // The keypad sends 0 once the input is full. Verification runs only on exactly
                    // six characters; if the builder is shorter, nothing happens.
                    if (keyCode == 0 && pwdBuilder != null && pwdBuilder.length() == 6) {
                        verifyPwd(pwdBuilder.toString());
                    }
                }

                @Override
                public void onShown() {
                }

                @Override
                public void onHidden() {
                }
            });
            // Focus goes to the edit field once the keypad listener is attached.
            pwdEdit.requestFocus();
        }

    }

    @Override
    public void onClick(View view) {
        // Close hides the keypad before the subclass's onCloseClicked runs. onViewCreated
        // registers this listener only on the close button, so the title-bar branch runs only if a
        // subclass registers it.
        if (view.getId() == R.id.close_button) {

            PayUtils.hideKeypad();
            onCloseClicked();

        } else if (view.getId() == R.id.title_bar) {
            showPwdKeypad();
        }
    }
}
