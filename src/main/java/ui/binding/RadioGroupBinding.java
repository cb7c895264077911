/*
 * Binds the radio_group layout, whose root is a RadioGroup holding four RadioButtons. inflate or
 * inflateWithParent creates the view, and bind finds the buttons in first-to-fourth order,
 * throwing a NullPointerException that names the first missing id. The root is exposed twice,
 * through getRoot() and through the radioGroup field, and both point at one object.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class RadioGroupBinding implements ViewBinding {
    private final RadioGroup root;

    public final RadioButton firstRadio;

    public final RadioButton fourthRadio;

    public final RadioGroup radioGroup;

    public final RadioButton secondRadio;

    public final RadioButton thirdRadio;

    private RadioGroupBinding(final RadioGroup root, final RadioButton firstRadio, final RadioButton secondRadio, final RadioButton thirdRadio, final RadioButton fourthRadio, final RadioGroup radioGroup) {
        this.root = root;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
        this.fourthRadio = fourthRadio;
        this.radioGroup = radioGroup;
    }

    /**
     * Buttons are found with ViewBindings.findChildViewById under the root. A missing
     * radio_second, for example, stops the chain before radio_third and radio_fourth are looked
     * up.
     */
    public static RadioGroupBinding bind(final View view) {
        final int missingId;
        final RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio_first);
        if (radioButton == null) {
            missingId = R.id.radio_first;
        } else {
            final RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio_second);
            if (radioButton2 == null) {
                missingId = R.id.radio_second;
            } else {
                final RadioButton radioButton3 = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio_third);
                if (radioButton3 == null) {
                    missingId = R.id.radio_third;
                } else {
                    final RadioButton radioButton4 = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio_fourth);
                    if (radioButton4 == null) {
                        missingId = R.id.radio_fourth;
                    } else {
                        // The view is cast to RadioGroup once for each of the two parameters. Both
                        // casts succeed or fail together, and only after all four buttons have
                        // been found.
                        return new RadioGroupBinding((RadioGroup) view, radioButton, radioButton2, radioButton3, radioButton4, (RadioGroup) view);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static RadioGroupBinding inflate(final LayoutInflater layoutInflater) {
        // Passes no parent, so the root's layout_ attributes are dropped and the view is left
        // unattached.
        return inflateWithParent(layoutInflater, null, false);
    }

    public static RadioGroupBinding inflateWithParent(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // The parent only guides layout params here; a true b adds the view afterwards and
        // requires a non-null parent.
        final View inflate = layoutInflater.inflate(R.layout.radio_group, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RadioGroup getRoot() {
        return this.root;
    }
}
