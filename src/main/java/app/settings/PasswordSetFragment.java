/*
 * Takes a new 4-digit password in two rounds of typing into one input field with a hidden cursor.
 * A TextWatcher lights one indicator per typed digit, and at 4 digits it stores the first entry
 * and clears the field for confirmation. A matching second entry is saved through FenbeMexManager
 * and a success dialog appears, whose callback leaves the page. A mismatch shows all indicators in
 * the error image, shows the error label and hides the keyboard. After 2000 ms resetPasswordInput
 * returns to the first round. isFirstEntry and firstPassword carry the state between the watcher
 * and the reset.
 */
package app.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.PasswordAgainDialog;
import app.pingback3.PingbackHelper;
import app.util6.DeviceUtils2;
import com.velreren.video.child.utils.StringUtils;

import com.velreren.video.child.view.FontTextView;

import fenbemex.FenbeMexManager;

import java.util.Arrays;
import java.util.List;

public class PasswordSetFragment extends BaseSettingsFragment {
    TextView titleView;
    EditText passwordInput;
    /**
     * The four indicators in digit order; every loop over them requires at least four entries and
     * skips null ones.
     */
    List<ImageView> digitIndicators;
    FontTextView hintView;
    FontTextView formatHintView;
    FontTextView errorView;
    private final int passwordLength = 4;
    /**
     * Holds the first round's digits until the second round compares against them; reset to empty
     * on every reset.
     */
    private String firstPassword = "";
    /**
     * True while the first round is being typed; set to false once 4 digits are stored.
     */
    private boolean isFirstEntry = true;

    private PasswordAgainDialog createSuccessDialog() {
        PasswordAgainDialog dialog = new PasswordAgainDialog(getActivity(), getBabelStatics2());
        dialog.setListener(new PasswordAgainDialog.PasswordAgainListener() {
            public void onSuccess() {
                handleBack();
            }
        });
        return dialog;
    }

    /**
     * If the back stack holds at most one entry, the activity is finished instead of popping, for
     * example when this page was opened alone. Otherwise the base back handling runs with the
     * title view as its source.
     */
    private void handleBack() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            getActivity().finish();
            return;
        }
        onBackClicked(titleView);
    }

    /**
     * isFirstEntry is set first so the whole state is back at the first round before the field is
     * cleared.
     */
    private void resetPasswordInput() {
        isFirstEntry = true;
        View errorLabel = this.errorView;
        if (errorLabel != null) {
            errorLabel.setVisibility(View.GONE);
        }
        TextView hint = this.hintView;
        if (hint != null) {
            hint.setText("请输入您的新密码");
        }
        TextView formatHint = this.formatHintView;
        if (formatHint != null) {
            formatHint.setText("格式要求：4位数字");
        }
        TextView input = this.passwordInput;
        if (input != null) {
            // Clearing the field re-enters the watcher with length 0, which turns all indicators
            // from the error image back to normal.
            input.setText("");
        }
        firstPassword = "";
        showKeyboard();
    }

    private void showKeyboard() {
        if (getActivity() != null && passwordInput != null) {
            ((InputMethodManager) getActivity().getSystemService("input_method"))
                    .showSoftInput(passwordInput, 1);
        }
    }

    /**
     * Indicators before the given length are active and the rest normal; length 2 makes indices 0
     * and 1 active and 2 and 3 normal, and any length of 4 or more makes all four active.
     */
    private void updateDigitIndicators(int length) {
        List<ImageView> indicators = this.digitIndicators;
        if (indicators != null && indicators.size() >= 4) {
            for (int i = 0; i < 4; i++) {
                if (this.digitIndicators.get(i) != null) {
                    this.digitIndicators.get(i)
                            .setImageResource(i < length ? R.drawable.password_unlock_active : R.drawable.password_unlock_normal);
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return DeviceUtils2.isLargeScreen() ? R.layout.v_fragment_password_set_2_layout
                : R.layout.v_fragment_password_set_layout;
    }

    public void onClick(View view) {
        // Only the back button is handled on this page.
        if (view.getId() != R.id.title_back) {
            return;
        }
        handleBack();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        titleView = v.findViewById(R.id.title_text);
        passwordInput = v.findViewById(R.id.password_input);
        digitIndicators = Arrays.asList(new ImageView[] {
                (ImageView)v.findViewById(R.id.iv_digit_1),
                (ImageView)v.findViewById(R.id.iv_digit_2),
                (ImageView)v.findViewById(R.id.iv_digit_3),
                (ImageView)v.findViewById(R.id.iv_digit_4)
        });
        hintView = v.findViewById(R.id.hint_view);
        formatHintView = v.findViewById(R.id.format_hint_view);
        errorView = v.findViewById(R.id.password_error_view);
        View backButton = v.findViewById(R.id.title_back);
        if (backButton != null) {
            backButton.setOnClickListener(this::onClick);
        }
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(18);
        }
        titleView.setText(getString(R.string.password_setting_title));
        PingbackHelper.sendExposureEvent(getBabelStatics2().setPageId("password_setting"));
        passwordInput.requestFocus();
        // The cursor is hidden because progress is shown through the four indicators.
        passwordInput.setCursorVisible(false);
        passwordInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // intentionally empty
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // intentionally empty
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the clearing done below, which re-enters this
                // watcher with length 0.
                updateDigitIndicators(s.length());
                // Only an input of exactly 4 characters advances a round; other lengths just
                // update the indicators.
                if (s.length() == 4) {
                    if (isFirstEntry) {
                        firstPassword = s.toString();
                        TextView hint = hintView;
                        if (hint != null) {
                            hint.setText("请再次输入您的新密码");
                        }
                        TextView formatHint = formatHintView;
                        if (formatHint != null) {
                            formatHint.setText("确保2次输入密码一致");
                        }
                        // This clear re-enters the watcher while isFirstEntry is still true, which
                        // is harmless because the length is then 0.
                        TextView input = passwordInput;
                        if (input != null) {
                            input.setText("");
                        }
                        isFirstEntry = false;
                        PingbackHelper.sendExposureEvent(getBabelStatics2().setPageId("password_again"));
                        return;
                    }
                    if (StringUtils.contentEquals(s.toString(), firstPassword)) {
                        // The password is saved and the dialog shown only while attached to an
                        // activity.
                        if (getActivity() != null) {
                            FenbeMexManager.getInstance().savePassword(firstPassword);
                            createSuccessDialog().show();
                        }
                    } else {
                        // Replaces the active images that updateDigitIndicators(4) just set with
                        // the error image.
                        List<ImageView> indicators = digitIndicators;
                        if (indicators != null && indicators.size() >= 4) {
                            for (int i = 0; i < 4; i++) {
                                if (digitIndicators.get(i) != null) {
                                    digitIndicators.get(i).setImageResource(R.drawable.password_unlock_error);
                                }
                            }
                        }
                        View errorLabel = errorView;
                        if (errorLabel != null) {
                            errorLabel.setVisibility(View.VISIBLE);
                        }
                        PingbackHelper.sendBlock(getBabelStatics2().setPageId("password_again"), "inconsistencent_password");
                        if (getActivity() != null && passwordInput != null) {
                            ((InputMethodManager) getActivity().getSystemService("input_method"))
                                    .hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                        }
                        // The reset is scheduled through the error view, so if that view is absent
                        // no reset happens and the page stays in the second round.
                        View errorLabel2 = errorView;
                        if (errorLabel2 != null) {
                            errorLabel2.postDelayed(new Runnable() {
                                public void run() {
                                    resetPasswordInput();
                                }
                            }, 2000L);
                        }
                    }
                }
            }
        });
        // The keyboard is requested 100 ms after focus is taken rather than immediately.
        passwordInput.postDelayed(() -> {
            showKeyboard();
        }, 100L);
    }
}
