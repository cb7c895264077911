/*
 * Binds the publish screen's views to ShortVideoPublishActivity fields and attaches click
 * listeners, in the form of a ButterKnife binding. The constructor looks up each view by id in
 * source and stores it in the matching activity field. For each of the seven clickable views it
 * also keeps a reference here and sets a listener built with this binding and the target. unbind
 * reverses the steps: it clears the activity fields and detaches every listener.
 */
package com.velreren.video.child.shortvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class ShortVideoPublishActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    private ShortVideoPublishActivity target;
    private View uploadView;
    private View saveCheckView;
    private View saveView;
    private View coverView;
    private View topicView;
    private View backView;
    private View playView;

    /**
     * Must run on the UI thread, since it sets listeners on views.
     */
    @UiThread
    public ShortVideoPublishActivity_ViewBinding(final ShortVideoPublishActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with the given description when an id is missing from source, so
        // every listed id must exist in the layout.
        view = Utils.findRequiredView(source, R.id.btn_publish_upload, "field 'mBtnUpload' and method 'onClick'");
        target.mBtnUpload = Utils.castView(view, R.id.btn_publish_upload, "field 'mBtnUpload'", FontTextView.class);
        uploadView = view;
        view.setOnClickListener(new UploadClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.cb_public_save, "field 'mCbSave' and method 'onClick'");
        target.mCbSave = Utils.castView(view, R.id.cb_public_save, "field 'mCbSave'", CheckBox.class);
        saveCheckView = view;
        view.setOnClickListener(new SaveCheckClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_publish_save, "field 'btn_publish_save' and method 'onClick'");
        target.btn_publish_save = Utils.castView(view, R.id.btn_publish_save, "field 'btn_publish_save'", TextView.class);
        saveView = view;
        view.setOnClickListener(new SaveClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_publish_cover, "field 'mIvCover' and method 'onClick'");
        target.mIvCover = Utils.castView(view, R.id.iv_publish_cover, "field 'mIvCover'", FrescoImageView.class);
        coverView = view;
        view.setOnClickListener(new CoverClickListener(this, target));
        // The title field, the content layout and view_alpha get no listener, so this binding
        // keeps no reference to them.
        target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_publish_title, "field 'mEtTitle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_publish_topic, "field 'tv_publish_topic' and method 'onClick'");
        target.tv_publish_topic = Utils.castView(view, R.id.tv_publish_topic, "field 'tv_publish_topic'", FontTextView.class);
        topicView = view;
        view.setOnClickListener(new TopicClickListener(this, target));
        target.rl_publish_content = Utils.findRequiredViewAsType(source, R.id.rl_publish_content, "field 'rl_publish_content'", RelativeLayout.class);
        target.view_alpha = Utils.findRequiredView(source, R.id.view_alpha, "field 'view_alpha'");
        // The back and play views have no activity field; only this binding holds them, so unbind
        // can detach their listeners.
        view = Utils.findRequiredView(source, R.id.short_video_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new BackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_publish_play, "method 'onClick'");
        playView = view;
        view.setOnClickListener(new PlayClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortVideoPublishActivity target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mBtnUpload = null;
        target.mCbSave = null;
        target.btn_publish_save = null;
        target.mIvCover = null;
        target.mEtTitle = null;
        target.tv_publish_topic = null;
        target.rl_publish_content = null;
        target.view_alpha = null;
        // Each listener is removed before its view reference is dropped, so the views stop calling
        // into the activity.
        uploadView.setOnClickListener(null);
        uploadView = null;
        saveCheckView.setOnClickListener(null);
        saveCheckView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        coverView.setOnClickListener(null);
        coverView = null;
        topicView.setOnClickListener(null);
        topicView = null;
        backView.setOnClickListener(null);
        backView = null;
        playView.setOnClickListener(null);
        playView = null;
    }
}
