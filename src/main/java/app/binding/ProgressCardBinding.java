/*
 * Binds an episode progress card that is already inflated and whose root is a FrameLayout. There
 * is no inflate method, so bind is the only way to build one. bind checks ten required children in
 * a fixed order using ids from t10.ViewIds and treats the root itself as cardLayout. It either
 * returns a binding whose fields are all non-null or throws an exception naming the first missing
 * id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressCardBinding implements ViewBinding {
    /**
     * Same object as rootView, because bind assigns the cast root to both.
     */
    public final FrameLayout cardLayout;

    public final FontTextView episodeName;

    public final FontTextView episodeNumber;

    public final FontTextView episodePassName;

    public final FrescoImageView episodeTypeLight;

    public final FrescoImageView episodeTypeSelect;

    public final FrescoImageView episodeTypeSymbol;

    public final FrameLayout imgContainer;

    public final ProgressBar progressBar;

    public final LinearLayout recommendInfo;

    public final FontTextView recommendInfoName;

    private final FrameLayout rootView;

    /**
     * Three parameters are FrameLayout, three are FrescoImageView and four are FontTextView, so
     * the argument order in bind must match this list exactly; a swapped pair still compiles.
     */
    private ProgressCardBinding(
        FrameLayout rootView,
        FrameLayout imgContainer,
        FrameLayout cardLayout,
        FrescoImageView episodeTypeLight,
        FrescoImageView episodeTypeSelect,
        FrescoImageView episodeTypeSymbol,
        LinearLayout recommendInfo,
        ProgressBar progressBar,
        FontTextView episodeName,
        FontTextView episodeNumber,
        FontTextView episodePassName,
        FontTextView recommendInfoName
    ) {
        this.rootView = rootView;
        this.imgContainer = imgContainer;
        this.cardLayout = cardLayout;
        this.episodeTypeLight = episodeTypeLight;
        this.episodeTypeSelect = episodeTypeSelect;
        this.episodeTypeSymbol = episodeTypeSymbol;
        this.recommendInfo = recommendInfo;
        this.progressBar = progressBar;
        this.episodeName = episodeName;
        this.episodeNumber = episodeNumber;
        this.episodePassName = episodePassName;
        this.recommendInfoName = recommendInfoName;
    }

    /**
     * id is updated before each findChildViewById call, so the throw after the block names the
     * view whose lookup returned null. Example: if imgContainer and the three episodeType images
     * resolve but recommendInfo does not, the break leaves id at t10.ViewIds.recommendInfo and the
     * message carries that resource name.
     */
    public static ProgressCardBinding bind(View rootView1) {
        int id;
        id = t10.ViewIds.imgContainer;
label0:
        {
            FrameLayout imgContainer = (FrameLayout) ViewBindings.findChildViewById(rootView1, id);
            if (imgContainer == null)
            {
                break label0;
            }
            // The cast happens after the first lookup. A root that is not a FrameLayout is
            // reported as a ClassCastException only when imgContainer exists; if imgContainer is
            // missing, the missing-view exception comes first.
            FrameLayout cardLayout = (FrameLayout) rootView1;
            id = t10.ViewIds.episodeTypeLight;
            FrescoImageView episodeTypeLight = (FrescoImageView) ViewBindings.findChildViewById(rootView1, id);
            if (episodeTypeLight == null)
            {
                break label0;
            }
            id = t10.ViewIds.episodeTypeSelect;
            FrescoImageView episodeTypeSelect = (FrescoImageView) ViewBindings.findChildViewById(rootView1, id);
            if (episodeTypeSelect == null)
            {
                break label0;
            }
            id = t10.ViewIds.episodeTypeSymbol;
            FrescoImageView episodeTypeSymbol = (FrescoImageView) ViewBindings.findChildViewById(rootView1, id);
            if (episodeTypeSymbol == null)
            {
                break label0;
            }
            id = t10.ViewIds.recommendInfo;
            LinearLayout recommendInfo = (LinearLayout) ViewBindings.findChildViewById(rootView1, id);
            if (recommendInfo == null)
            {
                break label0;
            }
            id = t10.ViewIds.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView1, id);
            if (progressBar == null)
            {
                break label0;
            }
            id = t10.ViewIds.episodeName;
            FontTextView episodeName = (FontTextView) ViewBindings.findChildViewById(rootView1, id);
            if (episodeName == null)
            {
                break label0;
            }
            id = t10.ViewIds.episodeNumber;
            FontTextView episodeNumber = (FontTextView) ViewBindings.findChildViewById(rootView1, id);
            if (episodeNumber == null)
            {
                break label0;
            }
            id = t10.ViewIds.episodePassName;
            FontTextView episodePassName = (FontTextView) ViewBindings.findChildViewById(rootView1, id);
            if (episodePassName == null)
            {
                break label0;
            }
            id = t10.ViewIds.recommendInfoName;
            FontTextView recommendInfoName = (FontTextView) ViewBindings.findChildViewById(rootView1, id);
            if (recommendInfoName == null)
            {
                break label0;
            }
            // cardLayout is passed as both the root and the cardLayout field.
            return new ProgressCardBinding(cardLayout, imgContainer, cardLayout, episodeTypeLight, episodeTypeSelect, episodeTypeSymbol, recommendInfo, progressBar, episodeName, episodeNumber, episodePassName, recommendInfoName);
        }
        // Reached only through a break. The resource name is resolved here, not earlier, so the
        // success path does no name lookup.
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(rootView1.getResources().getResourceName(id)).toString());
    }

    /**
     * The covariant FrameLayout return type lets callers use the card root without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

}
