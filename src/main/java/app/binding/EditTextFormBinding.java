/*
 * Maps the views of a RelativeLayout-rooted form onto typed fields: a title, an input field and
 * three text views. bind is the only way to build it, so callers supply an already inflated view;
 * it throws naming the first missing required id.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class EditTextFormBinding implements ViewBinding {
    private final RelativeLayout root;

    public final TextView titleView;

    public final EditText inputField;

    /**
     * Not a separate child: bind assigns the root view itself here, so container and getRoot()
     * return the same object.
     */
    public final RelativeLayout container;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    private EditTextFormBinding(RelativeLayout rootView, TextView titleView, EditText inputField,
                                RelativeLayout container, TextView firstText, TextView secondText,
                                TextView thirdText) {
        this.root = rootView;
        this.titleView = titleView;
        this.inputField = inputField;
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Checks form_title and input_field, casts the root, then checks the three text ids. The first
     * absent id ends the labeled block and is named in the thrown exception.
     */
    public static EditTextFormBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.form_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.input_field;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            // The cast happens between lookups, so a root that is not a RelativeLayout throws
            // ClassCastException before first_text is even checked, and no missing-view message is
            // produced for the later ids.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            return new EditTextFormBinding((RelativeLayout) rootView, titleView, inputField, container, firstText, secondText, thirdText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
