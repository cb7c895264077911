/*
 * Binds the record list layout and exposes nine required children: summary, title, description,
 * time and count texts, an image under the medal_content ID, and a user area with an avatar, a
 * container and a name. The layout is inflated into a caller-supplied parent, and that parent is
 * bound and returned as the root. bind resolves the children one by one and throws naming the
 * first ID it cannot find, so every public field of a returned binding is non-null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class RecordListBinding implements ViewBinding {
    private final View rootView;
    public final FontTextView summaryText;
    public final FontTextView recordTitle;
    public final FrescoImageView medalContent;
    public final FontTextView recordDesc;
    public final FontTextView recordTime;
    public final FontTextView recordCount;
    public final FrescoImageView userAvatar;
    public final RelativeLayout userLayout;
    public final FontTextView userName;

    private RecordListBinding(View rootView, FontTextView summaryText, FontTextView recordTitle, FrescoImageView medalContent,
            FontTextView recordDesc, FontTextView recordTime, FontTextView recordCount, FrescoImageView userAvatar,
            RelativeLayout userLayout, FontTextView userName) {
        this.rootView = rootView;
        this.summaryText = summaryText;
        this.recordTitle = recordTitle;
        this.medalContent = medalContent;
        this.recordDesc = recordDesc;
        this.recordTime = recordTime;
        this.recordCount = recordCount;
        this.userAvatar = userAvatar;
        this.userLayout = userLayout;
        this.userName = userName;
    }

    /**
     * Nine lookups run in sequence, each guarded by a null check that nests the next. viewId is
     * set just before each lookup, so it always names the one that failed. For example, if only
     * user_layout and user_name are absent, the first six succeed and the message names
     * R.id.user_layout. Here medal_content is cast to FrescoImageView, so the view under that ID
     * must have that type in this layout.
     */
    public static RecordListBinding bind(View view) {
        int viewId = R.id.summary_text;
        FontTextView summaryText = (FontTextView) ViewBindings.findChildViewById(view, viewId);
        if (summaryText != null) {
            viewId = R.id.record_title;
            FontTextView recordTitle = (FontTextView) ViewBindings.findChildViewById(view, viewId);
            if (recordTitle != null) {
                viewId = R.id.medal_content;
                FrescoImageView medalContent = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
                if (medalContent != null) {
                    viewId = R.id.record_desc;
                    FontTextView recordDesc = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                    if (recordDesc != null) {
                        viewId = R.id.record_time;
                        FontTextView recordTime = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                        if (recordTime != null) {
                            viewId = R.id.record_count;
                            FontTextView recordCount = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                            if (recordCount != null) {
                                viewId = R.id.user_avatar;
                                FrescoImageView userAvatar = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
                                if (userAvatar != null) {
                                    viewId = R.id.user_layout;
                                    RelativeLayout userLayout = (RelativeLayout) ViewBindings.findChildViewById(view, viewId);
                                    if (userLayout != null) {
                                        viewId = R.id.user_name;
                                        FontTextView userName = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                                        if (userName != null) {
                                            return new RecordListBinding(view, summaryText, recordTitle, medalContent, recordDesc,
                                                    recordTime, recordCount, userAvatar, userLayout, userName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the integer ID becomes a readable resource
        // name for the message.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Rejects a null parent up front, since the layout is attached to it and the parent itself is
     * then passed to bind; the returned binding's getRoot is that parent.
     */
    public static RecordListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.record_list, parent);
        return bind(parent);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
