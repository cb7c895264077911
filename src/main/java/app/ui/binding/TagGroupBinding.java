/*
 * Binds a tag group item whose views are inflated straight into a caller-supplied parent: inflate
 * attaches the layout to parent and binds against parent, so the binding's root is that parent.
 * bind looks up four required children in order and throws a NullPointerException naming the first
 * missing id. The root is kept as a plain View, so no cast limits its type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FlowLayout;
import com.velreren.video.child.view.FontTextView;

public final class TagGroupBinding implements ViewBinding {
    /**
     * Plain View with no cast; after inflate it is the parent passed in, not a view created from
     * the layout.
     */
    private final View rootView;

    public final TextView labelText;
    public final FlowLayout tagFlow;
    public final FontTextView firstText;
    public final FontTextView secondText;

    private TagGroupBinding(View rootView, TextView labelText, FlowLayout tagFlow, FontTextView firstText, FontTextView secondText) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.tagFlow = tagFlow;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Checks tag_label_text, tag_flow, tag_first_text, tag_second_text in order, setting id before
     * each lookup. Example: if tag_flow is absent, id holds R.id.tag_flow, the two text ids are
     * never searched, and the message names tag_flow.
     */
    public static TagGroupBinding bind(View rootView) {
        int id;
        id = R.id.tag_label_text;
        TextView labelText = ViewBindings.findChildViewById(rootView, R.id.tag_label_text);
        if (labelText != null) {
            id = R.id.tag_flow;
            FlowLayout tagFlow = ViewBindings.findChildViewById(rootView, R.id.tag_flow);
            if (tagFlow != null) {
                id = R.id.tag_first_text;
                FontTextView firstText = ViewBindings.findChildViewById(rootView, R.id.tag_first_text);
                if (firstText != null) {
                    id = R.id.tag_second_text;
                    FontTextView secondText = ViewBindings.findChildViewById(rootView, R.id.tag_second_text);
                    if (secondText != null) {
                        return new TagGroupBinding(rootView, labelText, tagFlow, firstText,
                                secondText);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflating with a non-null root attaches the layout's views to parent, so bind must search
     * parent; a null parent throws at once with the message parent.
     */
    public static TagGroupBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            inflater.inflate(R.layout.tag_group_item, parent);
            return bind(parent);
        }
    }
}
