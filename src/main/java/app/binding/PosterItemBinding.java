/*
 * Binds a poster item view that is already inflated. There is no inflate method here, so callers
 * inflate the layout themselves and pass its root to bind. bind resolves layout, posterImg and
 * posterDesc beneath the root using ids from t10.ViewIds, and uses the root itself as content.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PosterItemBinding implements ViewBinding {
    public final RelativeLayout content;

    public final RelativeLayout layout;

    public final FontTextView posterDesc;

    public final FrescoImageView posterImg;

    private final RelativeLayout rootView;

    private PosterItemBinding(
        RelativeLayout rootView,
        RelativeLayout layout,
        FrescoImageView posterImg,
        RelativeLayout content,
        FontTextView posterDesc
    ) {
        this.rootView = rootView;
        this.layout = layout;
        this.posterImg = posterImg;
        this.content = content;
        this.posterDesc = posterDesc;
    }

    /**
     * Each id is stored before its lookup, so a failed lookup leaves id naming the missing view
     * for the exception message. The root is cast to RelativeLayout between the posterImg and
     * posterDesc lookups, so a root of another class fails with ClassCastException before
     * posterDesc is checked.
     */
    public static PosterItemBinding bind(View rootView1) {
        int id;
        id = t10.ViewIds.layout;
label0:
        {
            RelativeLayout layout = (RelativeLayout) ViewBindings.findChildViewById(rootView1, id);
            if (layout == null)
            {
                break label0;
            }
            id = t10.ViewIds.posterImg;
            FrescoImageView posterImg = (FrescoImageView) ViewBindings.findChildViewById(rootView1, id);
            if (posterImg == null)
            {
                break label0;
            }
            RelativeLayout content = (RelativeLayout) rootView1;
            id = t10.ViewIds.posterDesc;
            FontTextView posterDesc = (FontTextView) ViewBindings.findChildViewById(rootView1, id);
            if (posterDesc == null)
            {
                break label0;
            }
            // content is passed twice, once as the root and once as the content field.
            return new PosterItemBinding(content, layout, posterImg, content, posterDesc);
        }
        String s = rootView1.getResources().getResourceName(id);
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(s).toString());
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

}
