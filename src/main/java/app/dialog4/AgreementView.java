package app.dialog4;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.velreren.video.child.R;

/**
 * The agree-to-terms row of a QR-code login panel: a check box the user ticks before the code may
 * be scanned. The panel reads the state and hears of each change.
 */
public class AgreementView {

    /** Told when the user ticks or clears the check box. */
    public interface AgreeListener {
        void onAgreeChanged(boolean checked);
    }

    private final Activity activity;
    private final CompoundButton checkBox;
    private AgreeListener agreeListener;

    public AgreementView(View root, Activity activity) {
        this.activity = activity;
        this.checkBox = root.findViewById(R.id.cb_agree);
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (agreeListener != null && !activity.isFinishing()) {
                    agreeListener.onAgreeChanged(isChecked);
                }
            });
        }
        View text = root.findViewById(R.id.agreement_text);
        if (text != null && checkBox != null) {
            // The terms text toggles the box as well.
            text.setOnClickListener(v -> checkBox.toggle());
        }
    }

    public void setAgreeListener(AgreeListener listener) {
        this.agreeListener = listener;
    }

    /** Whether the terms are accepted (false while the row has no check box). */
    public boolean isAgreed() {
        return checkBox != null && checkBox.isChecked();
    }
}
