/*
 * Binds the medal wall layout and exposes eight required children: back and close images, title
 * and summary texts, the medal content view, and a user area with an avatar and a name. The layout
 * is inflated into a caller-supplied parent, which then serves as the binding's root. bind
 * resolves the children in a fixed sequence and throws on the first one that is absent, so a
 * binding only exists with every field non-null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import org.teldetix.video.cartoon.medal.MedalWallView;

public final class MedalWallBinding implements ViewBinding {
    private final View rootView;
    public final ImageView medalBack;
    public final ImageView medalClose;
    public final FontTextView summaryText;
    public final MedalWallView medalContent;
    public final FontTextView medalTitle;
    public final FrescoImageView userAvatar;
    public final RelativeLayout userLayout;
    public final FontTextView userName;

    private MedalWallBinding(View rootView, ImageView medalBack, ImageView medalClose, FontTextView summaryText,
            MedalWallView medalContent, FontTextView medalTitle, FrescoImageView userAvatar, RelativeLayout userLayout,
            FontTextView userName) {
        this.rootView = rootView;
        this.medalBack = medalBack;
        this.medalClose = medalClose;
        this.summaryText = summaryText;
        this.medalContent = medalContent;
        this.medalTitle = medalTitle;
        this.userAvatar = userAvatar;
        this.userLayout = userLayout;
        this.userName = userName;
    }

    /**
     * The order of lookups decides which ID a failure reports. If both medal_back and
     * medal_content were absent, only R.id.medal_back is named, because the chain stops at the
     * first null. medal_content is cast to MedalWallView, so that ID must carry that view type
     * here.
     */
    public static MedalWallBinding bind(View view) {
        int viewId = R.id.medal_back;
        ImageView medalBack = (ImageView) ViewBindings.findChildViewById(view, viewId);
        if (medalBack != null) {
            viewId = R.id.medal_close;
            ImageView medalClose = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (medalClose != null) {
                viewId = R.id.summary_text;
                FontTextView summaryText = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                if (summaryText != null) {
                    viewId = R.id.medal_content;
                    MedalWallView medalContent = (MedalWallView) ViewBindings.findChildViewById(view, viewId);
                    if (medalContent != null) {
                        viewId = R.id.medal_title;
                        FontTextView medalTitle = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                        if (medalTitle != null) {
                            viewId = R.id.user_avatar;
                            FrescoImageView userAvatar = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
                            if (userAvatar != null) {
                                viewId = R.id.user_layout;
                                RelativeLayout userLayout = (RelativeLayout) ViewBindings.findChildViewById(view, viewId);
                                if (userLayout != null) {
                                    viewId = R.id.user_name;
                                    FontTextView userName = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                                    if (userName != null) {
                                        return new MedalWallBinding(view, medalBack, medalClose, summaryText, medalContent, medalTitle,
                                                userAvatar, userLayout, userName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // viewId always equals the ID of the lookup that returned null, since it is reassigned
        // just before each lookup.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The layout is attached to parent, and then parent itself is bound, so parent must not be
     * null and becomes the result of getRoot.
     */
    public static MedalWallBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.medal_wall, parent);
        return bind(parent);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
