/*
 * Holds typed references to the seventeen views of the card_detail layout, so callers reach them
 * without repeated id lookups. The inflate methods create the layout and hand the new view to
 * bind. bind resolves each child by id in a fixed order and builds the binding only when all
 * sixteen children are present; otherwise it throws, naming the first id that came back absent.
 * The root is kept private and exposed through getRoot. Every field is final and set once in the
 * private constructor, so a binding never switches views after bind returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CardDetailBinding implements ViewBinding {
    public final LinearLayout actionRow;
    public final ImageView badgeIcon;
    public final ImageView backIcon;
    public final ImageView closeIcon;
    public final ImageView coverIcon;
    public final TextView labelFive;
    public final TextView labelFour;
    public final TextView labelOne;
    public final TextView labelThree;
    public final TextView labelTwo;
    public final LinearLayout leftColumn;
    /**
     * The top-level view of the layout. bind casts the passed view to ConstraintLayout, so it must
     * be the layout's own root rather than one of its children.
     */
    private final ConstraintLayout root;
    public final LinearLayout rightColumn;
    public final ImageView shareIcon;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView valueText;

    /**
     * Returns ConstraintLayout rather than plain View, so callers can use the root as a layout
     * without casting.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Private so that only bind creates instances, which means every argument has already passed a
     * null check. The parameter order differs from the field order and must match the call in
     * bind; swapping two arguments of the same type would still compile and would bind the wrong
     * views.
     */
    private CardDetailBinding(ConstraintLayout root, ImageView backIcon2, ImageView shareIcon2, ImageView closeIcon2, LinearLayout actionRow2, ImageView badgeIcon2, ImageView coverIcon2, TextView titleText2, TextView subtitleText2, TextView valueText2, LinearLayout leftColumn2, LinearLayout rightColumn2, TextView labelOne2, TextView labelTwo2, TextView labelThree2, TextView labelFour2, TextView labelFive2) {
        this.root = root;
        this.backIcon = backIcon2;
        this.shareIcon = shareIcon2;
        this.closeIcon = closeIcon2;
        this.actionRow = actionRow2;
        this.badgeIcon = badgeIcon2;
        this.coverIcon = coverIcon2;
        this.titleText = titleText2;
        this.subtitleText = subtitleText2;
        this.valueText = valueText2;
        this.leftColumn = leftColumn2;
        this.rightColumn = rightColumn2;
        this.labelOne = labelOne2;
        this.labelTwo = labelTwo2;
        this.labelThree = labelThree2;
        this.labelFour = labelFour2;
        this.labelFive = labelFive2;
    }

    /**
     * Each step reassigns id before searching, so when a lookup returns null the id still names
     * that view and the final throw reports it; later ids are never searched. For example, if
     * card_title is absent, the six views before it are found and the message names card_title.
     */
    public static CardDetailBinding bind(View view) {
        int id = R.id.card_back_icon;
        // findChildViewById searches below the root. A null result, whether from a missing view or
        // a root with no children, falls through to the exception.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.card_share_icon;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView2 != null) {
                id = R.id.card_close_icon;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView3 != null) {
                    id = R.id.card_action_row;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (linearLayout != null) {
                        id = R.id.card_badge_icon;
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView4 != null) {
                            id = R.id.card_cover_icon;
                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView5 != null) {
                                id = R.id.card_title;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textView != null) {
                                    id = R.id.card_subtitle;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView2 != null) {
                                        id = R.id.card_value;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView3 != null) {
                                            id = R.id.card_left_column;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                            if (linearLayout2 != null) {
                                                id = R.id.card_right_column;
                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (linearLayout3 != null) {
                                                    id = R.id.card_label_one;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (textView4 != null) {
                                                        id = R.id.card_label_two;
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (textView5 != null) {
                                                            id = R.id.card_label_three;
                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (textView6 != null) {
                                                                id = R.id.card_label_four;
                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (textView7 != null) {
                                                                    id = R.id.card_label_five;
                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (textView8 != null) {
                                                                        // Reached only when all sixteen lookups succeed. The
                                                                        // cast of view to ConstraintLayout throws
                                                                        // ClassCastException if the layout's root is another
                                                                        // type.
                                                                        return new CardDetailBinding((ConstraintLayout) view, imageView, imageView2, imageView3, linearLayout, imageView4, imageView5, textView, textView2, textView3, linearLayout2, linearLayout3, textView4, textView5, textView6, textView7, textView8);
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
        // Reached whenever any nested check fails. The message carries the full resource name of
        // the id that failed, obtained from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent, so the root gets no parent-generated layout params and stays
     * unattached.
     */
    public static CardDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * attach must be false when parent is null, because addView is called on parent.
     */
    public static CardDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Passing false stops the inflater from attaching the view, while a non-null parent still
        // supplies the root's layout params. The return value is therefore the new root rather
        // than the parent, and that root is what bind needs.
        View inflate = inflater.inflate(R.layout.card_detail, parent, false);
        if (attach) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
}
