/*
 * Holds typed references to the four views of the banner layout, found under a view the caller
 * supplies. Either bind is called on a view that already contains those children, or inflate first
 * inflates the layout into a parent and then binds that parent. In both cases the lookups run in a
 * fixed order, and the first missing id stops the binding with an exception naming that resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.IndicatorView;

import com.velreren.video.child.R;

public final class BannerBinding implements ViewBinding {

    /**
     * This is the view the lookups ran against; when the binding comes from inflate, it is the
     * parent passed in, not a view created by the layout.
     */
    private final View root;

    public final IndicatorView indicatorView;
    public final Banner banner;
    public final RelativeLayout contentLayout;
    public final FontTextView titleText;

    private BannerBinding(
            View root,
            IndicatorView indicatorView,
            Banner banner,
            RelativeLayout contentLayout,
            FontTextView titleText
    ) {
        this.root = root;
        this.indicatorView = indicatorView;
        this.banner = banner;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    /**
     * Every id is resolved under view and null-checked before the constructor runs, so a returned
     * binding never holds a null field.
     */
    public static BannerBinding bind(View view) {
        int id;

        id = R.id.indicator_view;
        IndicatorView indicatorView = ViewBindings.findChildViewById(view, id);
        if (indicatorView == null) {
            throw missingView(view, id);
        }

        id = R.id.banner;
        Banner banner = ViewBindings.findChildViewById(view, id);
        if (banner == null) {
            throw missingView(view, id);
        }

        id = R.id.banner_content_layout;
        RelativeLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) {
            throw missingView(view, id);
        }

        id = R.id.banner_title_text;
        FontTextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw missingView(view, id);
        }

        return new BannerBinding(
                view,
                indicatorView,
                banner,
                contentLayout,
                titleText
        );
    }

    public static BannerBinding inflate(LayoutInflater inflater, ViewGroup root) {
        // A null parent is refused up front because the two-argument inflate below attaches the
        // inflated children to this parent, and bind then searches that same parent.
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // The layout is merged into the parent, so the parent becomes the binding root.
        inflater.inflate(R.layout.banner, root);
        return bind(root);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Builds the message from getResourceName, which gives text of the form package:id/entry. The
     * method throws here itself, so the throw written at each call site exists only to satisfy the
     * compiler.
     */
    private static NullPointerException missingView(View view, int id) {
        throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id)
        );
    }
}
