/*
 * Binds a LinearLayout row holding a label and three icons. Only bind is offered, so the caller
 * inflates the row itself and passes its root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ItemIconRowBinding implements ViewBinding {
    private final LinearLayout root;

    public final FontTextView label;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    private ItemIconRowBinding(LinearLayout rootView, FontTextView label, ImageView firstIcon,
                               ImageView secondIcon, ImageView thirdIcon) {
        this.root = rootView;
        this.label = label;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Looks up row_label, first_icon, second_icon and third_icon in that order. A missing one
     * stops the sequence and its resource name goes into the NullPointerException; on success the
     * root is cast to LinearLayout.
     */
    public static ItemIconRowBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.row_label;
            FontTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.first_icon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.second_icon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.third_icon;
            ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            return new ItemIconRowBinding((LinearLayout) rootView, label, firstIcon, secondIcon, thirdIcon);
        }
        // The id variable still holds the failed lookup's id here, which is why each step assigns
        // it before calling findChildViewById.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
