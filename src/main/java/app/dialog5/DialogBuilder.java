package app.dialog5;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the dialog builders: collects what the dialog shows, then {@link #show()} makes the
 * dialog fragment of the given class with those arguments and shows it on the fragment manager.
 * Subclasses put their own values into the arguments in {@link #prepareArguments()}.
 */
public abstract class DialogBuilder<T extends DialogBuilder<T>> {

    /**
     * Key of the request code in the dialog's arguments; the dialog hands it back to its callbacks.
     */
    public static final String REQUEST_CODE_KEY = "request_code";

    private static final String DEFAULT_TAG = "message_dialog";

    protected final Context context;
    protected final FragmentManager fragmentManager;
    protected final Class<? extends BaseDialogFragment> dialogClass;

    protected int mRequestCode;
    private boolean cancelable = true;

    public DialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> dialogClass) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.dialogClass = dialogClass;
    }

    protected abstract Bundle prepareArguments();

    @SuppressWarnings("unchecked")
    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    /**
     * Makes the dialog, hands it the prepared arguments (with the request code when the subclass
     * did not set one) and shows it. Returns the dialog, or null when it could not be made.
     */
    public BaseDialogFragment show() {
        BaseDialogFragment fragment;
        try {
            fragment = (BaseDialogFragment) Fragment.instantiate(context, dialogClass.getName());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Bundle args = prepareArguments();
        if (args == null) {
            args = new Bundle();
        }
        if (!args.containsKey(REQUEST_CODE_KEY)) {
            args.putInt(REQUEST_CODE_KEY, mRequestCode);
        }
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.show(fragmentManager, DEFAULT_TAG);
        return fragment;
    }
}
