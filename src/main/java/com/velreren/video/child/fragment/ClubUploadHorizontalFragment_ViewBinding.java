/*
 * Binds a fragment's views into its fields and sends clicks from five views to its single onClick
 * method. The constructor must run on a root view that already holds every listed id. Each lookup
 * that fills a field also keeps the view here, so unbind can clear the fields and detach the
 * listeners. Only one unbind call is allowed.
 */
package com.velreren.video.child.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.clipview.ClipImageView;

/**
 * Holds the fragment until unbind, plus the five clickable views, so that their listeners can be
 * removed later.
 */
public class ClubUploadHorizontalFragment_ViewBinding implements Unbinder {
    private ClubUploadHorizontalFragment target;
    private View viewClipEdit;
    private View viewClipCancel;
    private View viewClipOk;
    private View viewUpload;
    private View viewBack;

    public ClubUploadHorizontalFragment_ViewBinding(final ClubUploadHorizontalFragment target, View source) {
        this.target = target;

        // Each findRequired call throws if source lacks the id or the view is of another type. The
        // quoted text names the field in that error message.
        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.mWorksImg = (ClipImageView) Utils.findRequiredViewAsType(source, R.id.center_activity_contest_img, "field 'mWorksImg'",
                ClipImageView.class);
        // A view that is both a field and a click target is looked up once as a plain View. It is
        // then cast for the field and also kept in this binding.
        View view = Utils.findRequiredView(source, R.id.btn_clip_edit, "field 'mBtnClipEdit' and method 'onClick'");
        target.mBtnClipEdit = Utils.castView(view, R.id.btn_clip_edit, "field 'mBtnClipEdit'", TextView.class);
        this.viewClipEdit = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread has handled
        // the first one, so a fast double tap reaches onClick once. All five listeners call the
        // same onClick, so the fragment must tell them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_clip_cancel, "field 'mBtnClipCancel' and method 'onClick'");
        target.mBtnClipCancel = Utils.castView(view2, R.id.btn_clip_cancel, "field 'mBtnClipCancel'", TextView.class);
        this.viewClipCancel = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btn_clip_ok, "field 'mBtnClipOk' and method 'onClick'");
        target.mBtnClipOk = Utils.castView(view3, R.id.btn_clip_ok, "field 'mBtnClipOk'", TextView.class);
        this.viewClipOk = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.btn_upload, "field 'btn_upload' and method 'onClick'");
        target.btn_upload = Utils.castView(view4, R.id.btn_upload, "field 'btn_upload'", TextView.class);
        this.viewUpload = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_info = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rl_info'", RelativeLayout.class);
        target.rl_right = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
        target.tv_upload_des = Utils.findRequiredViewAsType(source, R.id.tv_upload_des, "field 'tv_upload_des'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
        target.cv_image_post = Utils.findRequiredViewAsType(source, R.id.cv_image_post, "field 'cv_image_post'", CardView.class);
        target.rl_pic = Utils.findRequiredViewAsType(source, R.id.rl_pic, "field 'rl_pic'", RelativeLayout.class);
        // The back image has a click handler but no field, so it is held only in viewBack.
        View view5 = Utils.findRequiredView(source, R.id.club_back_img, "method 'onClick'");
        this.viewBack = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is cleared first, so a second unbind call fails the null check and reaches
        // the throw. The fields set in the constructor are nulled so that the fragment holds no
        // views after its layout is gone. The listeners are removed because each one holds the
        // fragment.
        ClubUploadHorizontalFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.et_title = null;
            target.et_name = null;
            target.mWorksImg = null;
            target.mBtnClipEdit = null;
            target.mBtnClipCancel = null;
            target.mBtnClipOk = null;
            target.btn_upload = null;
            target.rl_info = null;
            target.rl_right = null;
            target.tv_upload_des = null;
            target.tv_title = null;
            target.cv_image_post = null;
            target.rl_pic = null;
            this.viewClipEdit.setOnClickListener(null);
            this.viewClipEdit = null;
            this.viewClipCancel.setOnClickListener(null);
            this.viewClipCancel = null;
            this.viewClipOk.setOnClickListener(null);
            this.viewClipOk = null;
            this.viewUpload.setOnClickListener(null);
            this.viewUpload = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
