/*
 * Binds the VIP profile screen: thirteen required views, one optional scroll view, and a nested
 * NotchTitleBarBinding for an included title bar. inflate creates the tree detached, optionally
 * adds it to the parent, and passes its root to bind. bind resolves the views in a fixed order,
 * hands the title bar's own children to NotchTitleBarBinding.bind, and throws naming the first
 * required ID it cannot find. The root is kept as a plain View, so no cast is applied to it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

public final class VipProfileBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout vipProfileContainer;
    public final FrescoImageView vipProfileBackground;
    public final LinearLayout vipProfileContent;
    /**
     * May be null, because bind accepts the layout whether or not it contains vip_profile_scroll;
     * callers must check this field before use.
     */
    public final NestedScrollView vipProfileScroll;
    public final FontTextView vipProfileTitle;
    public final FrescoImageView vipProfileBanner;
    public final FontTextView vipProfileSubtitle;
    public final VipHeadView vipHead;
    public final ImageView vipProfileIcon;
    public final FontTextView vipProfileName;
    public final FontTextView vipProfileInfo;
    public final FontTextView vipProfileHint;
    /**
     * A nested binding built from the included title bar rather than a view, giving access to its
     * back, title and action children through its own fields.
     */
    public final NotchTitleBarBinding vipTitleBar;
    public final TextView vipProfileAction;
    public final TextView vipProfileTip;

    private VipProfileBinding(View rootView, LinearLayout vipProfileContainer, FrescoImageView vipProfileBackground, LinearLayout vipProfileContent,
            NestedScrollView vipProfileScroll, FontTextView vipProfileTitle, FrescoImageView vipProfileBanner, FontTextView vipProfileSubtitle,
            VipHeadView vipHead, ImageView vipProfileIcon, FontTextView vipProfileName, FontTextView vipProfileInfo, FontTextView vipProfileHint,
            NotchTitleBarBinding vipTitleBar, TextView vipProfileAction, TextView vipProfileTip) {
        this.rootView = rootView;
        this.vipProfileContainer = vipProfileContainer;
        this.vipProfileBackground = vipProfileBackground;
        this.vipProfileContent = vipProfileContent;
        this.vipProfileScroll = vipProfileScroll;
        this.vipProfileTitle = vipProfileTitle;
        this.vipProfileBanner = vipProfileBanner;
        this.vipProfileSubtitle = vipProfileSubtitle;
        this.vipHead = vipHead;
        this.vipProfileIcon = vipProfileIcon;
        this.vipProfileName = vipProfileName;
        this.vipProfileInfo = vipProfileInfo;
        this.vipProfileHint = vipProfileHint;
        this.vipTitleBar = vipTitleBar;
        this.vipProfileAction = vipProfileAction;
        this.vipProfileTip = vipProfileTip;
    }

    /**
     * Lookups follow the constructor's argument order, and viewId is set before each required one
     * so that a failure reports the exact missing ID. For example, if vip_profile_hint is the only
     * absent view, the chain passes ten checks and stops there, so the message names
     * R.id.vip_profile_hint; the title bar, action and tip are never looked up.
     */
    public static VipProfileBinding bind(View view) {
        int viewId = R.id.vip_profile_container;
        LinearLayout vipProfileContainer = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
        if (vipProfileContainer != null) {
            viewId = R.id.vip_profile_background;
            FrescoImageView vipProfileBackground = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
            if (vipProfileBackground != null) {
                viewId = R.id.vip_profile_content;
                LinearLayout vipProfileContent = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
                if (vipProfileContent != null) {
                    // optional view: may be null, not checked
                    NestedScrollView vipProfileScroll = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.vip_profile_scroll);
                    viewId = R.id.vip_profile_title;
                    FontTextView vipProfileTitle = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                    if (vipProfileTitle != null) {
                        viewId = R.id.vip_profile_banner;
                        FrescoImageView vipProfileBanner = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
                        if (vipProfileBanner != null) {
                            viewId = R.id.vip_profile_subtitle;
                            FontTextView vipProfileSubtitle = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                            if (vipProfileSubtitle != null) {
                                viewId = R.id.vip_head;
                                VipHeadView vipHead = (VipHeadView) ViewBindings.findChildViewById(view, viewId);
                                if (vipHead != null) {
                                    viewId = R.id.vip_profile_icon;
                                    ImageView vipProfileIcon = (ImageView) ViewBindings.findChildViewById(view, viewId);
                                    if (vipProfileIcon != null) {
                                        viewId = R.id.vip_profile_name;
                                        FontTextView vipProfileName = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                                        if (vipProfileName != null) {
                                            viewId = R.id.vip_profile_info;
                                            FontTextView vipProfileInfo = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                                            if (vipProfileInfo != null) {
                                                viewId = R.id.vip_profile_hint;
                                                FontTextView vipProfileHint = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                                                if (vipProfileHint != null) {
                                                    viewId = R.id.vip_title_bar;
                                                    // Fetched as a plain View because
                                                    // NotchTitleBarBinding.bind checks its type by
                                                    // casting it to NotchRelativeLayout.
                                                    View titleBarView = ViewBindings.findChildViewById(view, viewId);
                                                    if (titleBarView != null) {
                                                        // This call can throw on its own: a
                                                        // ClassCastException if the included root is not a
                                                        // NotchRelativeLayout, or its own missing-view
                                                        // NullPointerException naming a title bar child. In
                                                        // either case the outer viewId, still
                                                        // R.id.vip_title_bar, is never reported.
                                                        NotchTitleBarBinding includedBinding = NotchTitleBarBinding.bind(titleBarView);
                                                        viewId = R.id.vip_profile_action;
                                                        TextView vipProfileAction = (TextView) ViewBindings.findChildViewById(view, viewId);
                                                        if (vipProfileAction != null) {
                                                            viewId = R.id.vip_profile_tip;
                                                            TextView vipProfileTip = (TextView) ViewBindings.findChildViewById(view, viewId);
                                                            if (vipProfileTip != null) {
                                                                // Reached only when all required views and the title
                                                                // bar are found; the optional scroll view is passed
                                                                // as it is, possibly null.
                                                                return new VipProfileBinding(view, vipProfileContainer, vipProfileBackground, vipProfileContent,
                                                                        vipProfileScroll, vipProfileTitle, vipProfileBanner, vipProfileSubtitle, vipHead,
                                                                        vipProfileIcon, vipProfileName, vipProfileInfo, vipProfileHint, includedBinding,
                                                                        vipProfileAction, vipProfileTip);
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
        // viewId names the required lookup that returned null; failures inside the included title
        // bar never reach this line.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static VipProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, possibly null, only supplies layout params here. Attachment happens through
        // the addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.vip_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
