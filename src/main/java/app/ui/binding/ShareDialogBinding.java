/*
 * Binds the share dialog layout to typed view references. inflate or inflateInto builds the view
 * tree from that layout and hands its root to bind, which looks up ten children by id in a fixed
 * order and stores them with the root in an immutable ShareDialogBinding. A missing child stops
 * bind with a NullPointerException naming the first absent id. The root must be a RelativeLayout
 * and is returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.ipcollection.IpCollectionShareView;
import com.velreren.video.child.view.FontTextView;

public final class ShareDialogBinding implements ViewBinding {
    /**
     * Root passed to bind and cast to RelativeLayout only after every lookup succeeds.
     */
    private final RelativeLayout rootView;

    public final FontTextView titleView;
    public final FontTextView subtitleView;
    /**
     * Looked up by R.id.btn_back, the same id CircleListBinding uses for backButton; the search is
     * limited to this root, so the two layouts do not interfere.
     */
    public final ImageView imageView;
    /**
     * Declared as FrescoImageView, so the view under poster_image must be that class or a subclass
     * or the lookup's implicit cast throws ClassCastException.
     */
    public final FrescoImageView posterImage;
    public final ImageView iconImage;
    public final FrameLayout containerLayout;
    public final IpCollectionShareView shareView;
    public final ImageView closeImage;
    /**
     * A distinct child found under share_content_layout, not the root itself.
     */
    public final RelativeLayout contentLayout;
    public final TextView messageText;

    /**
     * Private and called only from bind after every lookup is non-null, so every public field of
     * an instance holds a view.
     */
    private ShareDialogBinding(RelativeLayout rootView, FontTextView titleView, FontTextView subtitleView, ImageView imageView, FrescoImageView posterImage, ImageView iconImage, FrameLayout containerLayout, IpCollectionShareView shareView, ImageView closeImage, RelativeLayout contentLayout, TextView messageText) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.imageView = imageView;
        this.posterImage = posterImage;
        this.iconImage = iconImage;
        this.containerLayout = containerLayout;
        this.shareView = shareView;
        this.closeImage = closeImage;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout so callers need no cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Each step stores its id in id before searching and nests the next step in the non-null
     * branch, so the first null drops through to the throw. Example: with the two title views,
     * btn_back and poster_image present but icon_image absent, the chain stops at the fifth step,
     * the five later ids are never searched, and the message names icon_image.
     */
    public static ShareDialogBinding bind(View rootView) {
        int id;
        id = R.id.share_title_view;
        FontTextView titleView = ViewBindings.findChildViewById(rootView, R.id.share_title_view);
        if (titleView != null) {
            id = R.id.share_subtitle_view;
            FontTextView subtitleView = ViewBindings.findChildViewById(rootView, R.id.share_subtitle_view);
            if (subtitleView != null) {
                id = R.id.btn_back;
                ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.btn_back);
                if (imageView != null) {
                    id = R.id.poster_image;
                    FrescoImageView posterImage = ViewBindings.findChildViewById(rootView, R.id.poster_image);
                    if (posterImage != null) {
                        id = R.id.icon_image;
                        ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.icon_image);
                        if (iconImage != null) {
                            id = R.id.container_layout;
                            FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, R.id.container_layout);
                            if (containerLayout != null) {
                                id = R.id.share_view;
                                IpCollectionShareView shareView = ViewBindings.findChildViewById(rootView, R.id.share_view);
                                if (shareView != null) {
                                    id = R.id.close_image;
                                    ImageView closeImage = ViewBindings.findChildViewById(rootView, R.id.close_image);
                                    if (closeImage != null) {
                                        id = R.id.share_content_layout;
                                        RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.share_content_layout);
                                        if (contentLayout != null) {
                                            id = R.id.message_text;
                                            TextView messageText = ViewBindings.findChildViewById(rootView, R.id.message_text);
                                            if (messageText != null) {
                                                // Construction happens only once all ten lookups
                                                // pass; the cast here is the first point where a
                                                // non-RelativeLayout root fails, with
                                                // ClassCastException.
                                                return new ShareDialogBinding(
                                                        (RelativeLayout) rootView, titleView, subtitleView,
                                                        imageView, posterImage, iconImage,
                                                        containerLayout, shareView, closeImage,
                                                        contentLayout, messageText);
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
        // Only reached after a null lookup; getResourceName turns the recorded id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes a null parent, so the root gets no parent layout params and stays detached.
     */
    public static ShareDialogBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    /**
     * Inflates detached so parent only supplies layout params, then attaches through addView only
     * when attachToParent is true; parent must be non-null in that case.
     */
    public static ShareDialogBinding inflateInto(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_ecology_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
