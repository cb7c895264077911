package callback;

import androidx.fragment.app.DialogFragment;

/**
 * Told how a dialog was closed: type 0 confirmed, 1 cancelled, with the dialog that closed
 * (null when the result is passed on without one).
 */
public interface DialogCallback {

    void onResult(int type, DialogFragment dialog);
}
