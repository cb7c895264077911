package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.AcgTagView;

/**
 * Binding of the club big image preview page (layout club_big_img_preview): the back button and
 * title, and a phone and a pad area, each with the preview image and its change action.
 */
public final class ClubBigImgPreviewBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final ImageView ivBack;
    public final TextView tvTitle;
    public final LinearLayout layoutPhone;
    public final FrescoImageView ivPreviewPhone;
    public final AcgTagView tagChangeImgActionPhone;
    public final LinearLayout layoutPad;
    public final FrescoImageView ivPreviewPad;
    public final AcgTagView tagChangeImgActionPad;

    private ClubBigImgPreviewBinding(ConstraintLayout root, ImageView ivBack, TextView tvTitle, LinearLayout layoutPhone, FrescoImageView ivPreviewPhone, AcgTagView tagChangeImgActionPhone, LinearLayout layoutPad, FrescoImageView ivPreviewPad, AcgTagView tagChangeImgActionPad) {
        this.root = root;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.layoutPhone = layoutPhone;
        this.ivPreviewPhone = ivPreviewPhone;
        this.tagChangeImgActionPhone = tagChangeImgActionPhone;
        this.layoutPad = layoutPad;
        this.ivPreviewPad = ivPreviewPad;
        this.tagChangeImgActionPad = tagChangeImgActionPad;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ClubBigImgPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ClubBigImgPreviewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.club_big_img_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ClubBigImgPreviewBinding bind(@NonNull View root) {
        int id;
        id = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(root, id);
        if (ivBack == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(root, id);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        id = R.id.layout_phone;
        LinearLayout layoutPhone = ViewBindings.findChildViewById(root, id);
        if (layoutPhone == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        id = R.id.iv_preview_phone;
        FrescoImageView ivPreviewPhone = ViewBindings.findChildViewById(root, id);
        if (ivPreviewPhone == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        id = R.id.tag_change_img_action_phone;
        AcgTagView tagChangeImgActionPhone = ViewBindings.findChildViewById(root, id);
        if (tagChangeImgActionPhone == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        id = R.id.layout_pad;
        LinearLayout layoutPad = ViewBindings.findChildViewById(root, id);
        if (layoutPad == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        id = R.id.iv_preview_pad;
        FrescoImageView ivPreviewPad = ViewBindings.findChildViewById(root, id);
        if (ivPreviewPad == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        id = R.id.tag_change_img_action_pad;
        AcgTagView tagChangeImgActionPad = ViewBindings.findChildViewById(root, id);
        if (tagChangeImgActionPad == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return new ClubBigImgPreviewBinding((ConstraintLayout) root, ivBack, tvTitle, layoutPhone, ivPreviewPhone, tagChangeImgActionPhone, layoutPad, ivPreviewPad, tagChangeImgActionPad);
    }
}
