package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

/**
 * Binding of R.layout.lite_dialog_authorization, the authorization prompt: a title and the
 * cancel, confirm and close buttons.
 */
public final class AuthorizationBinding implements ViewBinding {

    private final View rootView;
    public final TextView titleView;
    public final TextView confirmButton;
    public final View cancelButton;
    public final View closeButton;

    private AuthorizationBinding(View rootView, TextView titleView, TextView confirmButton,
            View cancelButton, View closeButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.closeButton = closeButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static AuthorizationBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.lite_dialog_authorization, (ViewGroup) null, false));
    }

    /** Throws naming the first required view that is missing. */
    public static AuthorizationBinding bind(View rootView) {
        int id = R.id.title_view;
        TextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton != null) {
                id = R.id.cancel_button;
                View cancelButton = ViewBindings.findChildViewById(rootView, id);
                if (cancelButton != null) {
                    id = R.id.close_button;
                    View closeButton = ViewBindings.findChildViewById(rootView, id);
                    if (closeButton != null) {
                        return new AuthorizationBinding(rootView, titleView, confirmButton, cancelButton, closeButton);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
