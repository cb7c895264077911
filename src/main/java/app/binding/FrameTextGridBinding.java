/*
 * Binds a FrameLayout-rooted item made of a header, an icon, a Fresco cover image, info and footer
 * panels, and seven text views. The single inflate method creates the layout detached, optionally
 * adds it to a parent, and passes it to bind. bind checks the twelve children in a fixed order and
 * throws a NullPointerException naming the first one it cannot find, so a returned binding has
 * every field filled. No one-argument inflate overload exists here, so callers always supply a
 * parent argument and an attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class FrameTextGridBinding implements ViewBinding {
    /**
     * The bound view cast to FrameLayout; kept private and reachable only through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final ImageView icon;

    /**
     * Its type comes from the app's image loader package; bind fails if gridCover is not present
     * under the root.
     */
    @NonNull
    public final FrescoImageView cover;

    @NonNull
    public final LinearLayout infoPanel;

    @NonNull
    public final LinearLayout footerPanel;

    /**
     * The seven text fields map in order to gridFirstText through gridSeventhText, and all seven
     * are required.
     */
    @NonNull
    public final FontTextView firstText;

    @NonNull
    public final FontTextView secondText;

    @NonNull
    public final FontTextView thirdText;

    @NonNull
    public final FontTextView fourthText;

    @NonNull
    public final FontTextView fifthText;

    @NonNull
    public final FontTextView sixthText;

    @NonNull
    public final FontTextView seventhText;

    /**
     * Receives only views that bind has already null-checked and stores them without further
     * checks.
     */
    private FrameTextGridBinding(
        @NonNull FrameLayout rootView,
        @NonNull LinearLayout header,
        @NonNull ImageView icon,
        @NonNull FrescoImageView cover,
        @NonNull LinearLayout infoPanel,
        @NonNull LinearLayout footerPanel,
        @NonNull FontTextView firstText,
        @NonNull FontTextView secondText,
        @NonNull FontTextView thirdText,
        @NonNull FontTextView fourthText,
        @NonNull FontTextView fifthText,
        @NonNull FontTextView sixthText,
        @NonNull FontTextView seventhText
    ) {
        this.rootView = rootView;
        this.header = header;
        this.icon = icon;
        this.cover = cover;
        this.infoPanel = infoPanel;
        this.footerPanel = footerPanel;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameTextGridBinding bind(@NonNull View view) {
        int id = R.id.gridHeader;
        LinearLayout header = ViewBindings.findChildViewById(view, id);
        if (header != null) {
            id = R.id.gridIcon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = R.id.gridCover;
                FrescoImageView cover = ViewBindings.findChildViewById(view, id);
                if (cover != null) {
                    id = R.id.gridInfoPanel;
                    LinearLayout infoPanel = ViewBindings.findChildViewById(view, id);
                    if (infoPanel != null) {
                        id = R.id.gridFooterPanel;
                        LinearLayout footerPanel = ViewBindings.findChildViewById(view, id);
                        if (footerPanel != null) {
                            id = R.id.gridFirstText;
                            FontTextView firstText = ViewBindings.findChildViewById(view, id);
                            if (firstText != null) {
                                id = R.id.gridSecondText;
                                FontTextView secondText = ViewBindings.findChildViewById(view, id);
                                if (secondText != null) {
                                    id = R.id.gridThirdText;
                                    FontTextView thirdText = ViewBindings.findChildViewById(view, id);
                                    if (thirdText != null) {
                                        id = R.id.gridFourthText;
                                        FontTextView fourthText = ViewBindings.findChildViewById(view, id);
                                        if (fourthText != null) {
                                            id = R.id.gridFifthText;
                                            FontTextView fifthText = ViewBindings.findChildViewById(view, id);
                                            if (fifthText != null) {
                                                id = R.id.gridSixthText;
                                                FontTextView sixthText = ViewBindings.findChildViewById(view, id);
                                                if (sixthText != null) {
                                                    id = R.id.gridSeventhText;
                                                    FontTextView seventhText = ViewBindings.findChildViewById(view, id);
                                                    if (seventhText != null) {
                                                        // The root is cast only here, after all twelve
                                                        // lookups; a root that is not a FrameLayout fails
                                                        // with ClassCastException even though every child
                                                        // was found.
                                                        return new FrameTextGridBinding(
                                                            (FrameLayout) view,
                                                            header,
                                                            icon,
                                                            cover,
                                                            infoPanel,
                                                            footerPanel,
                                                            firstText,
                                                            secondText,
                                                            thirdText,
                                                            fourthText,
                                                            fifthText,
                                                            sixthText,
                                                            seventhText
                                                        );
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
        // Resolves the failing numeric id to its resource name for the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FrameTextGridBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is not passed to the inflater. The view is inflated detached and then added
        // with addView, so bind gets the item root rather than the parent. A null root combined
        // with attachToRoot true throws at addView.
        View view = inflater.inflate(R.layout.frameTextGrid, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }
}
