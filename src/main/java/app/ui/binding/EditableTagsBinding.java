/*
 * Binds an editable-tags layout, with a LinearLayout root, to sixteen typed child references.
 * Those are two flow layouts, two icons, two sections, two panels, a divider and seven labels. The
 * one-argument inflate forwards to the three-argument one, which inflates the layout resource and
 * hands the root to bind. bind looks up each child in a fixed order, stops at the first one
 * missing and reports its resource name in a NullPointerException. Only a fully resolved tree
 * produces an instance, and its fields never change afterward.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.npad.view.EditableFlowLayout;
import com.velreren.video.child.view.FontTextView;

/**
 * Instances exist only through bind, so holding one means every listed view was present in the
 * tree it was built from.
 */
public final class EditableTagsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditableFlowLayout tagsFlow;

    @NonNull
    public final EditableFlowLayout historyFlow;

    @NonNull
    public final ImageView deleteIcon;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final LinearLayout hotSection;

    @NonNull
    public final LinearLayout historySection;

    @NonNull
    public final ConstraintLayout tagPanel;

    @NonNull
    public final ConstraintLayout emptyPanel;

    /**
     * Declared as plain View, so whatever view class carries this id is accepted without a type
     * check.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final FontTextView labelOne;

    @NonNull
    public final FontTextView labelTwo;

    @NonNull
    public final FontTextView labelThree;

    @NonNull
    public final FontTextView labelFour;

    @NonNull
    public final FontTextView labelFive;

    @NonNull
    public final FontTextView labelSix;

    @NonNull
    public final FontTextView labelSeven;

    private EditableTagsBinding(@NonNull LinearLayout rootView,
            @NonNull EditableFlowLayout tagsFlow, @NonNull EditableFlowLayout historyFlow,
            @NonNull ImageView deleteIcon, @NonNull ImageView closeIcon,
            @NonNull LinearLayout hotSection, @NonNull LinearLayout historySection,
            @NonNull ConstraintLayout tagPanel, @NonNull ConstraintLayout emptyPanel,
            @NonNull View divider, @NonNull FontTextView labelOne, @NonNull FontTextView labelTwo,
            @NonNull FontTextView labelThree, @NonNull FontTextView labelFour,
            @NonNull FontTextView labelFive, @NonNull FontTextView labelSix,
            @NonNull FontTextView labelSeven) {
        this.rootView = rootView;
        this.tagsFlow = tagsFlow;
        this.historyFlow = historyFlow;
        this.deleteIcon = deleteIcon;
        this.closeIcon = closeIcon;
        this.hotSection = hotSection;
        this.historySection = historySection;
        this.tagPanel = tagPanel;
        this.emptyPanel = emptyPanel;
        this.divider = divider;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching. With no parent, the root's own layout attributes are
     * not turned into layout parameters, so a container it is later added to uses its own
     * defaults.
     */
    @NonNull
    public static EditableTagsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false at the inflater. A non-null parent only shapes the root's
     * layout parameters, and attaching happens through addView when attachToParent is true, which
     * then requires a non-null parent.
     */
    @NonNull
    public static EditableTagsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131559430, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditableTagsBinding bind(@NonNull View rootView) {
        // Records which resource id is being searched, so the throw after the block can name the
        // view that was not found.
        int id;
        // Each null result breaks to the throw. The order of lookups decides which missing view is
        // reported: if tagsFlow is present but historyFlow is absent, id holds historyFlow's value
        // and nothing after it is searched.
        missingId: {
            id = 2131363822;
            // The generic result is cast to the declared type on assignment, so a view of the
            // wrong class under this id fails with ClassCastException rather than a missing-view
            // error.
            EditableFlowLayout tagsFlow = ViewBindings.findChildViewById(rootView, 2131363822);
            if (tagsFlow == null) {
                break missingId;
            }

            id = 2131363823;
            EditableFlowLayout historyFlow = ViewBindings.findChildViewById(rootView, 2131363823);
            if (historyFlow == null) {
                break missingId;
            }

            id = 2131364429;
            ImageView deleteIcon = ViewBindings.findChildViewById(rootView, 2131364429);
            if (deleteIcon == null) {
                break missingId;
            }

            id = 2131364430;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, 2131364430);
            if (closeIcon == null) {
                break missingId;
            }

            id = 2131365359;
            LinearLayout hotSection = ViewBindings.findChildViewById(rootView, 2131365359);
            if (hotSection == null) {
                break missingId;
            }

            id = 2131365455;
            LinearLayout historySection = ViewBindings.findChildViewById(rootView, 2131365455);
            if (historySection == null) {
                break missingId;
            }

            id = 2131367785;
            ConstraintLayout tagPanel = ViewBindings.findChildViewById(rootView, 2131367785);
            if (tagPanel == null) {
                break missingId;
            }

            id = 2131367790;
            ConstraintLayout emptyPanel = ViewBindings.findChildViewById(rootView, 2131367790);
            if (emptyPanel == null) {
                break missingId;
            }

            id = 2131369006;
            View divider = ViewBindings.findChildViewById(rootView, 2131369006);
            if (divider == null) {
                break missingId;
            }

            id = 2131369530;
            FontTextView labelOne = ViewBindings.findChildViewById(rootView, 2131369530);
            if (labelOne == null) {
                break missingId;
            }

            id = 2131369531;
            FontTextView labelTwo = ViewBindings.findChildViewById(rootView, 2131369531);
            if (labelTwo == null) {
                break missingId;
            }

            id = 2131369533;
            FontTextView labelThree = ViewBindings.findChildViewById(rootView, 2131369533);
            if (labelThree == null) {
                break missingId;
            }

            id = 2131369534;
            FontTextView labelFour = ViewBindings.findChildViewById(rootView, 2131369534);
            if (labelFour == null) {
                break missingId;
            }

            id = 2131369535;
            FontTextView labelFive = ViewBindings.findChildViewById(rootView, 2131369535);
            if (labelFive == null) {
                break missingId;
            }

            id = 2131369536;
            FontTextView labelSix = ViewBindings.findChildViewById(rootView, 2131369536);
            if (labelSix == null) {
                break missingId;
            }

            id = 2131369537;
            FontTextView labelSeven = ViewBindings.findChildViewById(rootView, 2131369537);
            if (labelSeven == null) {
                break missingId;
            }

            // All sixteen lookups succeeded. The root is cast to LinearLayout here, so a root of
            // another type fails with ClassCastException only at this point.
            return new EditableTagsBinding((LinearLayout) rootView, tagsFlow, historyFlow,
                    deleteIcon, closeIcon, hotSection, historySection, tagPanel, emptyPanel,
                    divider, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix,
                    labelSeven);
        }
        // Resolves the id to its resource name for a readable message. An id unknown to these
        // resources makes getResourceName throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
