/*
 * Binds the webp_card layout: an included header wrapped in its own binding, an icon, an animated
 * image view, two side panels, a divider, a footer and six text views. inflate builds the layout
 * detached, adds it to the parent when asked, then passes it to bind. bind resolves each piece in
 * a fixed order, turning the header view into a HeaderBinding before looking up the rest, and
 * throws, naming the first id whose lookup returned null. The root is kept as a plain View, so no
 * root type is enforced.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.view.WebPAnimImageView;

import com.velreren.video.child.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class WebPCardBinding implements ViewBinding {
    public final WebPAnimImageView animatedImage;
    public final TextView countText;
    /**
     * Held as a plain View, so any view type can carry the webp_divider id.
     */
    public final View divider;
    public final RelativeLayout footerLayout;
    public final TextView extraText;
    /**
     * A nested binding built from the view with id webp_header, stored in place of that view
     * itself.
     */
    public final HeaderBinding includedHeader;
    public final ImageView iconImage;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView timeText;
    public final TextView titleText;

    /**
     * Set from whatever view bind received; unlike the ConstraintLayout, RelativeLayout and
     * FrameLayout roots elsewhere, it is never cast.
     */
    private final View root;

    /**
     * Order is root, header, icon, animated image, panels, divider, footer, then the six texts.
     * The call in bind must keep this order, because the texts share a type and a swap would still
     * compile.
     */
    private WebPCardBinding(View root2, HeaderBinding includedHeader2, ImageView iconImage2, WebPAnimImageView animatedImage2, LinearLayout leftPanel2, LinearLayout rightPanel2, View divider2, RelativeLayout footerLayout2, TextView titleText2, TextView subtitleText2, TextView timeText2, TextView countText2, TextView statusText2, TextView extraText2) {
        this.root = root2;
        this.includedHeader = includedHeader2;
        this.iconImage = iconImage2;
        this.animatedImage = animatedImage2;
        this.leftPanel = leftPanel2;
        this.rightPanel = rightPanel2;
        this.divider = divider2;
        this.footerLayout = footerLayout2;
        this.titleText = titleText2;
        this.subtitleText = subtitleText2;
        this.timeText = timeText2;
        this.countText = countText2;
        this.statusText = statusText2;
        this.extraText = extraText2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

    public static WebPCardBinding bind(View root2) {
        int id = R.id.webp_header;
        // The header is first fetched as a generic View, so a missing header yields the same
        // id-naming message as every other view before HeaderBinding.bind touches it.
        View headerView = ViewBindings.findChildViewById(root2, id);
        if (headerView != null) {
            // Runs before the remaining lookups, so the header is bound even if a later view turns
            // out to be missing and the method then throws.
            HeaderBinding bind = HeaderBinding.bind(headerView);
            id = R.id.webp_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(root2, id);
            if (imageView != null) {
                id = R.id.webp_anim_image;
                WebPAnimImageView webPAnimImageView = (WebPAnimImageView) ViewBindings.findChildViewById(root2, id);
                if (webPAnimImageView != null) {
                    id = R.id.webp_left_panel;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(root2, id);
                    if (linearLayout != null) {
                        id = R.id.webp_right_panel;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(root2, id);
                        if (linearLayout2 != null) {
                            id = R.id.webp_divider;
                            View dividerView = ViewBindings.findChildViewById(root2, id);
                            if (dividerView != null) {
                                id = R.id.webp_footer;
                                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(root2, id);
                                if (relativeLayout != null) {
                                    id = R.id.webp_title;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(root2, id);
                                    if (textView != null) {
                                        id = R.id.webp_subtitle;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(root2, id);
                                        if (textView2 != null) {
                                            id = R.id.webp_time;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(root2, id);
                                            if (textView3 != null) {
                                                id = R.id.webp_count;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(root2, id);
                                                if (textView4 != null) {
                                                    id = R.id.webp_status;
                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(root2, id);
                                                    if (textView5 != null) {
                                                        id = R.id.extra_text;
                                                        // extra_text is the same id that the pager_content
                                                        // binding maps to its footer text.
                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(root2, id);
                                                        if (textView6 != null) {
                                                            return new WebPCardBinding(root2, bind, imageView, webPAnimImageView, linearLayout, linearLayout2, dividerView, relativeLayout, textView, textView2, textView3, textView4, textView5, textView6);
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
        // id holds the last value assigned, which is the lookup that failed. For example, if
        // webp_time is missing, the title and subtitle were found and the message names webp_time.
        throw new NullPointerException("Missing required view with ID: ".concat(root2.getResources().getResourceName(id)));
    }

    /**
     * parent must be non-null when attach is true; otherwise parent only supplies layout params to
     * the inflated root.
     */
    public static WebPCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View inflate = inflater.inflate(R.layout.webp_card, parent, false);
        if (attach) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
}
