/*
 * Gives typed access to a study-record layout built on a LinearLayout root holding four row
 * LinearLayouts, six NumberFlipView counters and ten FontTextView labels. The class offers only
 * bind and no inflate, so the caller must inflate or otherwise obtain the view tree and pass its
 * root in. bind resolves all twenty children one after another and, on the first miss, throws a
 * NullPointerException naming that resource. A returned instance therefore has every field set.
 * References are final, and the class keeps no other state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.velreren.video.child.studyrecoard.NumberFlipView;
import com.velreren.video.child.view.FontTextView;

/**
 * 学习记录页面的视图绑定。
 */
public final class StudyRecordBinding2 implements androidx.viewbinding.ViewBinding {

    /**
     * The exact view passed to bind, cast to LinearLayout. getRoot returns it typed, so callers
     * can use LinearLayout methods on it without a cast.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * The four rows are found under R.id.row_one to R.id.row_four. These underscore ids differ in
     * spelling from the camel-case flip ids below, and each spelling must match the layout exactly
     * or bind throws.
     */
    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final LinearLayout rowThree;

    @NonNull
    public final LinearLayout rowFour;

    /**
     * flipOne to flipSix come from R.id.flipOne to R.id.flipSix. This class never calls into them
     * after storing them, so any number they show or any animation they run is set from outside
     * the binding.
     */
    @NonNull
    public final NumberFlipView flipOne;

    @NonNull
    public final NumberFlipView flipTwo;

    @NonNull
    public final NumberFlipView flipThree;

    @NonNull
    public final NumberFlipView flipFour;

    @NonNull
    public final NumberFlipView flipFive;

    @NonNull
    public final NumberFlipView flipSix;

    /**
     * labelOne to labelTen map to ids named one through ten. The field's number and the id word
     * always correspond, so labelSeven is the view found under R.id.seven.
     */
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

    @NonNull
    public final FontTextView labelEight;

    @NonNull
    public final FontTextView labelNine;

    @NonNull
    public final FontTextView labelTen;

    /**
     * Private and takes twenty-one parameters of only three types. Rows, flips and labels each
     * share a type, so swapping two arguments of the same kind compiles and silently misassigns
     * views. The order here and at the call in bind must stay aligned.
     */
    private StudyRecordBinding2(@NonNull LinearLayout root,
                                @NonNull LinearLayout rowOne,
                                @NonNull LinearLayout rowTwo,
                                @NonNull LinearLayout rowThree,
                                @NonNull LinearLayout rowFour,
                                @NonNull NumberFlipView flipOne,
                                @NonNull NumberFlipView flipTwo,
                                @NonNull NumberFlipView flipThree,
                                @NonNull NumberFlipView flipFour,
                                @NonNull NumberFlipView flipFive,
                                @NonNull NumberFlipView flipSix,
                                @NonNull FontTextView labelOne,
                                @NonNull FontTextView labelTwo,
                                @NonNull FontTextView labelThree,
                                @NonNull FontTextView labelFour,
                                @NonNull FontTextView labelFive,
                                @NonNull FontTextView labelSix,
                                @NonNull FontTextView labelSeven,
                                @NonNull FontTextView labelEight,
                                @NonNull FontTextView labelNine,
                                @NonNull FontTextView labelTen) {
        this.root = root;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.flipOne = flipOne;
        this.flipTwo = flipTwo;
        this.flipThree = flipThree;
        this.flipFour = flipFour;
        this.flipFive = flipFive;
        this.flipSix = flipSix;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
    }

    /**
     * Returns the stored root, which is the view handed to bind, not a result of any lookup.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Expects the root of an already inflated study-record layout. It runs twenty lookups, rows
     * first, then flip counters, then labels, and stops at the first one that returns null.
     */
    @NonNull
    public static StudyRecordBinding2 bind(@NonNull View view) {
        // id is reassigned just before each lookup, so on failure it names exactly the view that
        // was absent. For example, if row_one through flipFour are all present but flipFive is
        // missing, id holds R.id.flipFive when the chain ends, and the message names it.
        int id = R.id.row_one;
        LinearLayout rowOne = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.row_one);
        if (rowOne != null) {
            id = R.id.row_two;
            LinearLayout rowTwo = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.row_two);
            if (rowTwo != null) {
                id = R.id.row_three;
                LinearLayout rowThree = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.row_three);
                if (rowThree != null) {
                    id = R.id.row_four;
                    LinearLayout rowFour = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.row_four);
                    if (rowFour != null) {
                        // From here the lookups move from row containers to the counters. Any flip
                        // view is searched only after all four rows have been found.
                        id = R.id.flipOne;
                        NumberFlipView flipOne = (NumberFlipView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.flipOne);
                        if (flipOne != null) {
                            id = R.id.flipTwo;
                            NumberFlipView flipTwo = (NumberFlipView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.flipTwo);
                            if (flipTwo != null) {
                                id = R.id.flipThree;
                                NumberFlipView flipThree = (NumberFlipView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.flipThree);
                                if (flipThree != null) {
                                    id = R.id.flipFour;
                                    NumberFlipView flipFour = (NumberFlipView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.flipFour);
                                    if (flipFour != null) {
                                        id = R.id.flipFive;
                                        NumberFlipView flipFive = (NumberFlipView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.flipFive);
                                        if (flipFive != null) {
                                            id = R.id.flipSix;
                                            NumberFlipView flipSix = (NumberFlipView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.flipSix);
                                            if (flipSix != null) {
                                                // The label ids are the words one to ten, and the
                                                // lookups proceed in that numeric order. A layout
                                                // missing both four and nine reports only four.
                                                id = R.id.one;
                                                FontTextView labelOne = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.one);
                                                if (labelOne != null) {
                                                    id = R.id.two;
                                                    FontTextView labelTwo = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.two);
                                                    if (labelTwo != null) {
                                                        id = R.id.three;
                                                        FontTextView labelThree = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.three);
                                                        if (labelThree != null) {
                                                            id = R.id.four;
                                                            FontTextView labelFour = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.four);
                                                            if (labelFour != null) {
                                                                id = R.id.five;
                                                                FontTextView labelFive = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.five);
                                                                if (labelFive != null) {
                                                                    id = R.id.six;
                                                                    FontTextView labelSix = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.six);
                                                                    if (labelSix != null) {
                                                                        id = R.id.seven;
                                                                        FontTextView labelSeven = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.seven);
                                                                        if (labelSeven != null) {
                                                                            id = R.id.eight;
                                                                            FontTextView labelEight = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.eight);
                                                                            if (labelEight != null) {
                                                                                id = R.id.nine;
                                                                                FontTextView labelNine = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.nine);
                                                                                if (labelNine != null) {
                                                                                    id = R.id.ten;
                                                                                    FontTextView labelTen = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.ten);
                                                                                    if (labelTen != null) {
                                                                                        // The root is cast to LinearLayout only after all
                                                                                        // twenty children were found. A root of another type
                                                                                        // fails here with ClassCastException instead of the
                                                                                        // missing-view message.
                                                                                        return new StudyRecordBinding2(
                                                                                                (LinearLayout) view,
                                                                                                rowOne,
                                                                                                rowTwo,
                                                                                                rowThree,
                                                                                                rowFour,
                                                                                                flipOne,
                                                                                                flipTwo,
                                                                                                flipThree,
                                                                                                flipFour,
                                                                                                flipFive,
                                                                                                flipSix,
                                                                                                labelOne,
                                                                                                labelTwo,
                                                                                                labelThree,
                                                                                                labelFour,
                                                                                                labelFive,
                                                                                                labelSix,
                                                                                                labelSeven,
                                                                                                labelEight,
                                                                                                labelNine,
                                                                                                labelTen);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName converts the id stored for
        // that lookup into the full resource name used in the exception text.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

}
