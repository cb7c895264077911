/*
 * Builds a binding for the notch edit layout, which holds image, Fresco image, check box, scroll,
 * text and edit views under a NotchRelativeLayout root. bind looks up the required children in a
 * fixed order and exposes the root twice, as getRoot and as notchOne. The first ID that cannot be
 * found goes into the thrown exception. inflate and inflateWithParent inflate the layout detached,
 * optionally attach it, and then call bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.view.ScrollFlowLayout;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

import com.velreren.video.child.R;

public final class NotchEditBinding implements ViewBinding {

    /**
     * Holds the same object as notchOne, since bind passes one reference for both parameters.
     */
    private final NotchRelativeLayout root;

    public final ImageView imageOne;

    public final FrescoImageView frescoImage;

    public final ImageView imageTwo;

    public final ImageView imageThree;

    public final RelativeLayout relativeOne;

    public final CheckBox checkBox;

    /**
     * Not a child lookup, so it never appears in the missing-ID message.
     */
    public final NotchRelativeLayout notchOne;

    /**
     * A separate NotchRelativeLayout found inside the root under R.id.notchLayout, distinct from
     * root and notchOne.
     */
    public final NotchRelativeLayout notchTwo;

    public final FrescoImageView frescoTwo;

    public final ScrollFlowLayout scrollFlow;

    public final HorizontalScrollView horizontalScroll;

    public final FontTextView textOne;

    public final FontTextView textTwo;

    public final FontTextView textThree;

    public final FontTextView textFour;

    public final RelativeLayout relativeTwo;

    public final ImageView imageFour;

    public final EditText editText;

    private NotchEditBinding(
            final NotchRelativeLayout root,
            final ImageView imageOne,
            final FrescoImageView frescoImage,
            final ImageView imageTwo,
            final ImageView imageThree,
            final RelativeLayout relativeOne,
            final CheckBox checkBox,
            final NotchRelativeLayout notchOne,
            final NotchRelativeLayout notchTwo,
            final FrescoImageView frescoTwo,
            final ScrollFlowLayout scrollFlow,
            final HorizontalScrollView horizontalScroll,
            final FontTextView textOne,
            final FontTextView textTwo,
            final FontTextView textThree,
            final FontTextView textFour,
            final RelativeLayout relativeTwo,
            final ImageView imageFour,
            final EditText editText) {
        this.root = root;
        this.imageOne = imageOne;
        this.frescoImage = frescoImage;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.relativeOne = relativeOne;
        this.checkBox = checkBox;
        this.notchOne = notchOne;
        this.notchTwo = notchTwo;
        this.frescoTwo = frescoTwo;
        this.scrollFlow = scrollFlow;
        this.horizontalScroll = horizontalScroll;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.relativeTwo = relativeTwo;
        this.imageFour = imageFour;
        this.editText = editText;
    }

    public static NotchEditBinding bind(final View rootView) {
        // id changes before each lookup and keeps the value of the one that failed, which the code
        // after the nested checks reports.
        int id = R.id.editImageOne;
        ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageOne != null) {
            id = R.id.editFresco;
            FrescoImageView frescoImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
            if (frescoImage != null) {
                id = R.id.editImageTwo;
                ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageTwo != null) {
                    id = R.id.editImageThree;
                    ImageView imageThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageThree != null) {
                        id = R.id.relativeOne;
                        RelativeLayout relativeOne = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (relativeOne != null) {
                            id = R.id.checkBox;
                            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                            if (checkBox != null) {
                                // The root view itself is also exposed as notchOne
                                NotchRelativeLayout notchOne = (NotchRelativeLayout) rootView;
                                // The root cast just above runs only after the first six children
                                // were found, so a root of another type passes those checks and
                                // then throws ClassCastException, not the missing-ID message.
                                id = R.id.notchLayout;
                                NotchRelativeLayout notchTwo = (NotchRelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                if (notchTwo != null) {
                                    id = R.id.frescoTwo;
                                    FrescoImageView frescoTwo = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (frescoTwo != null) {
                                        id = R.id.scrollFlow;
                                        ScrollFlowLayout scrollFlow = (ScrollFlowLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (scrollFlow != null) {
                                            id = R.id.horizontalScroll;
                                            HorizontalScrollView horizontalScroll = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                                            if (horizontalScroll != null) {
                                                id = R.id.textOne;
                                                FontTextView textOne = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (textOne != null) {
                                                    id = R.id.textTwo;
                                                    FontTextView textTwo = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (textTwo != null) {
                                                        id = R.id.textThree;
                                                        FontTextView textThree = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (textThree != null) {
                                                            id = R.id.textFour;
                                                            FontTextView textFour = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (textFour != null) {
                                                                id = R.id.relativeTwo;
                                                                RelativeLayout relativeTwo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (relativeTwo != null) {
                                                                    id = R.id.editImageFour;
                                                                    ImageView imageFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (imageFour != null) {
                                                                        // editText is the last of the seventeen lookups, so
                                                                        // a missing R.id.editText is only reported after
                                                                        // every earlier ID was found.
                                                                        id = R.id.editText;
                                                                        EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
                                                                        if (editText != null) {
                                                                            // notchOne is passed as both root and notchOne, so
                                                                            // getRoot and the notchOne field return the same
                                                                            // view; the other arguments follow the constructor's
                                                                            // order.
                                                                            return new NotchEditBinding(notchOne, imageOne, frescoImage, imageTwo, imageThree, relativeOne, checkBox, notchOne, notchTwo, frescoTwo, scrollFlow, horizontalScroll, textOne, textTwo, textThree, textFour, relativeTwo, imageFour, editText);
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
        // getResourceName turns the failing int ID into its resource name for the message;
        // throwing keeps half-built bindings from reaching callers.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static NotchEditBinding inflate(final LayoutInflater inflater) {
        // With a null parent the inflater gives no parent layout params and nothing is attached.
        return inflateWithParent(inflater, null, false);
    }

    public static NotchEditBinding inflateWithParent(final LayoutInflater inflater,
                                                     final ViewGroup parent,
                                                     final boolean attachToParent) {
        // Inflated detached so that the layout root, not the parent, goes to bind; attachToParent
        // true with a null parent would fail in addView.
        View root = inflater.inflate(R.layout.notchEdit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public NotchRelativeLayout getRoot() {
        return root;
    }
}
