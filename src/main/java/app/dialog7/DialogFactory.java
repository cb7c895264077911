package app.dialog7;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.velreren.video.child.R;

/**
 * Builds the small confirmation dialogs that the player's interactive story shows.
 */
public class DialogFactory {

    private static final String TAG_JUMP = "interact_jump_dialog";
    private static final String TAG_CLEAR_MEMORY = "interact_clear_memory_dialog";

    private DialogFactory() {
    }

    /**
     * Asks whether to jump to another part of the story: OK runs onConfirm, cancel (or back) runs
     * onCancel when one is given.
     */
    public static void showJumpDialog(FragmentManager fragmentManager, Runnable onConfirm, Runnable onCancel) {
        show(fragmentManager, TAG_JUMP, R.string.interact_jump_dialog_message, onConfirm, onCancel);
    }

    /**
     * Asks whether to clear the story's progress and start again: OK runs onConfirm, cancel (or
     * back) runs onCancel when one is given.
     */
    public static void showClearMemoryDialog(FragmentManager fragmentManager, Runnable onConfirm, Runnable onCancel) {
        show(fragmentManager, TAG_CLEAR_MEMORY, R.string.interact_clear_memory_dialog_message, onConfirm, onCancel);
    }

    private static void show(FragmentManager fragmentManager, String tag, int messageRes,
                             Runnable onConfirm, Runnable onCancel) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ConfirmDialogFragment.ARG_MESSAGE, messageRes);
        fragment.setArguments(args);
        fragment.onConfirm = onConfirm;
        fragment.onCancel = onCancel;
        fragment.show(fragmentManager, tag);
    }

    /** A yes/no question; after a re-creation it has no actions and just closes. */
    public static class ConfirmDialogFragment extends DialogFragment {
        static final String ARG_MESSAGE = "message";

        Runnable onConfirm;
        Runnable onCancel;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setMessage(requireArguments().getInt(ARG_MESSAGE))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Runnable action = onConfirm;
                            onCancel = null;
                            if (action != null) {
                                action.run();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            runCancel();
                        }
                    })
                    .create();
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            super.onCancel(dialog);
            runCancel();
        }

        private void runCancel() {
            Runnable action = onCancel;
            onCancel = null;
            if (action != null) {
                action.run();
            }
        }
    }
}
