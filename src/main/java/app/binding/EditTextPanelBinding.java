/*
 * Binds the views of an edit-text panel layout. inflate creates the layout detached, optionally
 * adds it to a parent, and calls bind. bind looks up four required children and throws a
 * NullPointerException naming the first one missing. The root LinearLayout is also exposed as
 * innerPanel, so those two fields are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class EditTextPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FontTextView titleText;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final LinearLayout actionPanel;

    @NonNull
    public final LinearLayout innerPanel;

    private EditTextPanelBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout container,
        @NonNull FontTextView titleText,
        @NonNull EditText inputText,
        @NonNull LinearLayout actionPanel,
        @NonNull LinearLayout innerPanel
    ) {
        this.rootView = rootView;
        this.container = container;
        this.titleText = titleText;
        this.inputText = inputText;
        this.actionPanel = actionPanel;
        this.innerPanel = innerPanel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditTextPanelBinding bind(@NonNull View view) {
        // id is set before each lookup, so on a failure it still names the missing view when
        // control drops to the throw; with panelInputText absent, for example, the message names
        // R.id.panelInputText.
        int id = R.id.panelContainer;
        LinearLayout container = ViewBindings.findChildViewById(view, id);
        if (container != null) {
            id = R.id.panelTitleText;
            FontTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = R.id.panelInputText;
                EditText inputText = ViewBindings.findChildViewById(view, id);
                if (inputText != null) {
                    id = R.id.panelActionLayout;
                    LinearLayout actionPanel = ViewBindings.findChildViewById(view, id);
                    if (actionPanel != null) {
                        // A cast, not a lookup: the bound view becomes innerPanel and is also
                        // passed as rootView. It runs only after all four lookups succeed, so a
                        // missing child is reported before a wrong root type.
                        LinearLayout innerPanel = (LinearLayout) view;
                        return new EditTextPanelBinding(
                            innerPanel, container, titleText,
                            inputText, actionPanel, innerPanel
                        );
                    }
                }
            }
        }
        // Converts the failing numeric id into its resource name for the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EditTextPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditTextPanelBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflated unattached and then added through addView, so bind receives the panel's own
        // root; root must be non-null when attachToRoot is true.
        View view = inflater.inflate(R.layout.editTextPanel, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
