/*
 * Binds the views of an NPadRCAndFavorFragment layout to the fragment's fields and sends clicks on
 * two of them to its onClick. unbind undoes all of this. The constructor looks up each view in
 * source by id through ViewFinder. It keeps the two clickable views in its own fields so that
 * unbind can later detach their listeners. unbind may run only once, because it clears target and
 * a second call throws IllegalStateException.
 */
package com.velreren.video.child.user_traces.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.NpadEmptyView;

public class NPadRCAndFavorFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind and is null afterwards, which is how a repeated unbind is
     * detected.
     */
    private NPadRCAndFavorFragment target;

    /**
     * Kept so unbind can remove the click listener set on it; the fragment's traceEditBtn field
     * holds the same view cast to ImageView.
     */
    private View viewTraceEditBtn;

    private View viewTraceDeleteAll;

    public NPadRCAndFavorFragment_ViewBinding(final NPadRCAndFavorFragment target, View source) {
        this.target = target;

        target.video_rv = ViewFinder.findRequiredViewAsType(source, R.id.video_rv, "field 'video_rv'", RecyclerView.class);
        target.audio_rv = ViewFinder.findRequiredViewAsType(source, R.id.audio_rv, "field 'audio_rv'", RecyclerView.class);
        target.knowledge_rv = ViewFinder.findRequiredViewAsType(source, R.id.knowledge_rv, "field 'knowledge_rv'", RecyclerView.class);
        // The delete-all view is fetched untyped first so that the same View can be cast into the
        // field and also receive the click listener; the description string names both the field
        // and the method it serves.
        View deleteAllView = ViewFinder.findRequiredView(source, 2131367244, "field 'traceDeleteAll' and method 'onClick'");
        target.traceDeleteAll = ViewFinder.castView(deleteAllView, 2131367244, "field 'traceDeleteAll'", TextView.class);
        viewTraceDeleteAll = deleteAllView;
        // Both buttons share target.onClick, which receives the clicked view p0, so one handler
        // serves delete-all and edit.
        viewTraceDeleteAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern as the delete-all view: one lookup, a cast into the field, and a kept
        // reference for unbind.
        View editBtnView = ViewFinder.findRequiredView(source, 2131367245, "field 'traceEditBtn' and method 'onClick'");
        target.traceEditBtn = ViewFinder.castView(editBtnView, 2131367245, "field 'traceEditBtn'", ImageView.class);
        viewTraceEditBtn = editBtnView;
        viewTraceEditBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.networkError = ViewFinder.findRequiredViewAsType(source, R.id.network_error, "field 'networkError'", NpadEmptyView.class);
        target.top_bg = ViewFinder.findRequiredViewAsType(source, R.id.top_bg, "field 'top_bg'", FrescoImageView.class);
        target.rg_type_choose = ViewFinder.findRequiredViewAsType(source, R.id.rg_type_choose, "field 'rg_type_choose'", RadioGroup.class);
        target.rbAudio = ViewFinder.findRequiredViewAsType(source, R.id.rb_audio, "field 'rbAudio'", RadioButton.class);
        target.rbVideo = ViewFinder.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
        target.rbKnowledge = ViewFinder.findRequiredViewAsType(source, R.id.rb_knowledge, "field 'rbKnowledge'", RadioButton.class);
        target.favor_rc_top = ViewFinder.findRequiredViewAsType(source, R.id.favor_rc_top, "field 'favor_rc_top'", RelativeLayout.class);
        target.fl_top_bg = ViewFinder.findRequiredViewAsType(source, R.id.fl_top_bg, "field 'fl_top_bg'", FrameLayout.class);
        target.ll_list_area = ViewFinder.findRequiredViewAsType(source, R.id.ll_list_area, "field 'll_list_area'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying to a local and clearing this.target before any other work makes a later unbind
        // call throw instead of clearing the fields a second time.
        NPadRCAndFavorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the fragment's references to its views, so fragment code
        // that runs after unbind sees null here.
        target.video_rv = null;
        target.audio_rv = null;
        target.knowledge_rv = null;
        target.traceDeleteAll = null;
        target.traceEditBtn = null;
        target.networkError = null;
        target.top_bg = null;
        target.rg_type_choose = null;
        target.rbAudio = null;
        target.rbVideo = null;
        target.rbKnowledge = null;
        target.favor_rc_top = null;
        target.fl_top_bg = null;
        target.ll_list_area = null;

        // Listeners are detached before the kept references are dropped, since once a field is
        // nulled there is no handle left to clear its listener.
        viewTraceDeleteAll.setOnClickListener(null);
        viewTraceDeleteAll = null;
        viewTraceEditBtn.setOnClickListener(null);
        viewTraceEditBtn = null;
    }
}
