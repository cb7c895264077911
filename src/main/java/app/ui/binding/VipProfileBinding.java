/*
 * Gives typed access to a VIP profile screen: a RelativeLayout root with name, level, status and
 * description FontTextViews, a VipHeadView, two LinearLayout panels, a NotchRelativeLayout, a
 * RecyclerView and an avatar FrescoImageView. inflate takes only the inflater and delegates to
 * inflateAttached with no parent, so its result is always detached. inflateAttached and direct
 * calls to bind share one lookup chain, which throws on the first of ten ids not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import org.teldetix.video.view.NotchRelativeLayout;

public final class VipProfileBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The view passed to bind, cast to RelativeLayout. getRoot returns it typed.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final FontTextView nameText;

    @NonNull
    public final VipHeadView headView;

    @NonNull
    public final FontTextView levelText;

    @NonNull
    public final FontTextView statusText;

    @NonNull
    public final LinearLayout leftPanel;

    /**
     * Looked up under R.id.headerLayout, the same id RecyclerPanelBinding2 uses for its header.
     * The name rightPanel exists only in this class.
     */
    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final NotchRelativeLayout notchLayout;

    /**
     * Found under R.id.recyclerView, not under an id matching the field name.
     */
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final FontTextView descText;

    @NonNull
    public final FrescoImageView avatarImage;

    /**
     * Reached only from bind. Four FontTextView and two LinearLayout parameters share types, so
     * argument order must match bind exactly or views are swapped without a compile error.
     */
    private VipProfileBinding(@NonNull RelativeLayout root,
                              @NonNull FontTextView nameText,
                              @NonNull VipHeadView headView,
                              @NonNull FontTextView levelText,
                              @NonNull FontTextView statusText,
                              @NonNull LinearLayout leftPanel,
                              @NonNull LinearLayout rightPanel,
                              @NonNull NotchRelativeLayout notchLayout,
                              @NonNull RecyclerView listView,
                              @NonNull FontTextView descText,
                              @NonNull FrescoImageView avatarImage) {
        this.root = root;
        this.nameText = nameText;
        this.headView = headView;
        this.levelText = levelText;
        this.statusText = statusText;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.notchLayout = notchLayout;
        this.listView = listView;
        this.descText = descText;
        this.avatarImage = avatarImage;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static VipProfileBinding bind(@NonNull View view) {
        // Lookups run vip_name_text, head_view, levelText, statusText, left_panel, headerLayout,
        // notchLayout, recyclerView, descText, avatarImage. If notchLayout is the first missing
        // view, id still holds R.id.notchLayout when the chain ends, and that name is reported.
        int id = R.id.vip_name_text;
        FontTextView nameText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.vip_name_text);
        if (nameText != null) {
            id = R.id.head_view;
            VipHeadView headView = (VipHeadView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.head_view);
            if (headView != null) {
                id = R.id.levelText;
                FontTextView levelText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.levelText);
                if (levelText != null) {
                    id = R.id.statusText;
                    FontTextView statusText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.statusText);
                    if (statusText != null) {
                        id = R.id.left_panel;
                        LinearLayout leftPanel = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.left_panel);
                        if (leftPanel != null) {
                            id = R.id.headerLayout;
                            LinearLayout rightPanel = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.headerLayout);
                            if (rightPanel != null) {
                                id = R.id.notchLayout;
                                NotchRelativeLayout notchLayout = (NotchRelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.notchLayout);
                                if (notchLayout != null) {
                                    id = R.id.recyclerView;
                                    RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.recyclerView);
                                    if (listView != null) {
                                        id = R.id.descText;
                                        FontTextView descText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.descText);
                                        if (descText != null) {
                                            id = R.id.avatarImage;
                                            FrescoImageView avatarImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.avatarImage);
                                            if (avatarImage != null) {
                                                // The root is cast to RelativeLayout only after all
                                                // ten children were found. Another root type throws
                                                // ClassCastException here.
                                                return new VipProfileBinding((RelativeLayout) view, nameText, headView, levelText, statusText, leftPanel, rightPanel, notchLayout, listView, descText, avatarImage);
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
        // Reached only after a null lookup. getResourceName turns the recorded id into the name
        // used in the exception text.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static VipProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so no parent supplies layout params and addView is never
        // reached.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static VipProfileBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The view is inflated detached and attached afterwards only on request. When
        // attachToParent is true, parent must be non-null for addView.
        View view = inflater.inflate(R.layout.vip_profile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
