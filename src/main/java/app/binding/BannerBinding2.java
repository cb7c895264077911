/*
 * Wraps a banner overlay layout. inflate adds the layout's views into a parent the caller
 * supplies, then bind looks up the indicator, banner, container and title under that parent and
 * stores them in final fields. The parent itself becomes the binding's root, so getRoot returns
 * the container passed in rather than a newly inflated view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.IndicatorView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerBinding2 implements ViewBinding {
    public final Banner banner;

    public final RelativeLayout bannerContainer;

    public final IndicatorView indicator;

    public final FontTextView title;

    private final View rootView;

    private BannerBinding2(
        View rootView,
        IndicatorView indicator,
        Banner banner,
        RelativeLayout bannerContainer,
        FontTextView title
    ) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.banner = banner;
        this.bannerContainer = bannerContainer;
        this.title = title;
    }

    /**
     * Looks views up in a fixed order and writes each id into id before its lookup. When a view is
     * missing, control leaves the block early and id still holds that view's id, so the exception
     * reports the first absent one. For example, if indicator and banner exist but bannerContainer
     * does not, the message names bannerContainer's resource.
     */
    public static BannerBinding2 bind(View rootView1) {
        int id;
        id = R.id.indicator;
label0:
        {
            IndicatorView indicator = (IndicatorView) ViewBindings.findChildViewById(rootView1, id);
            if (indicator == null)
            {
                break label0;
            }
            id = R.id.banner;
            Banner banner = (Banner) ViewBindings.findChildViewById(rootView1, id);
            if (banner == null)
            {
                break label0;
            }
            id = R.id.bannerContainer;
            RelativeLayout bannerContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView1, id);
            if (bannerContainer == null)
            {
                break label0;
            }
            id = R.id.title;
            FontTextView title = (FontTextView) ViewBindings.findChildViewById(rootView1, id);
            if (title == null)
            {
                break label0;
            }
            return new BannerBinding2(rootView1, indicator, banner, bannerContainer, title);
        }
        String s = rootView1.getResources().getResourceName(id);
        throw new NullPointerException((new StringBuilder("Missing required view with ID: ")).append(s).toString());
    }

    public static BannerBinding2 inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null)
        {
            throw new NullPointerException("parent");
        } else
        {
            // The two-argument inflate attaches the inflated views to parent because parent is
            // non-null here, so bind can find them by searching under parent.
            inflater.inflate(R.layout.banner_overlay, parent);
            return bind(parent);
        }
    }

    @Override
    public View getRoot() {
        return rootView;
    }

}
