/*
 * Attaches the views of EduPlayerMainAreaUIMgr to its fields and sends clicks on the lock layout,
 * next and previous views to the one target.onClick through debounced listeners, so onClick has to
 * tell them apart by the view it gets. The constructor fills eight fields from the source view;
 * unbind sets the same eight to null and then removes the three click listeners. The three
 * clickable views are kept in their own fields so that unbind can still reach them after the
 * target's fields are cleared.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.velreren.video.child.view.CommonAnimLoadingView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;


import com.velreren.video.child.widget.StrokeTextView;

public class EduPlayerMainAreaUIMgr_ViewBinding implements Unbinder {
    private EduPlayerMainAreaUIMgr target;

    private View lockLayoutView;

    private View nextView;

    private View previousView;

    public EduPlayerMainAreaUIMgr_ViewBinding(final EduPlayerMainAreaUIMgr target, View source) {
        this.target = target;

        View view;
        // Each description string names the field and the method the view serves and goes to
        // ViewFinder with the id. A clickable view is found once and then cast, so the same
        // instance gets both the field and the listener.
        view = ViewFinder.findRequiredView(source, R.id.lock_layout, "field 'mLockLayout' and method 'onClick'");
        target.mLockLayout = ViewFinder.castView(view, R.id.lock_layout, "field 'mLockLayout'", RelativeLayout.class);
        lockLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWaterMarkImg = ViewFinder.findRequiredViewAsType(source, R.id.water_mark_img, "field 'mWaterMarkImg'", ImageView.class);
        target.mSubTitleTxt = ViewFinder.findRequiredViewAsType(source, R.id.sub_title_txt, "field 'mSubTitleTxt'", StrokeTextView.class);
        view = ViewFinder.findRequiredView(source, R.id.next_img, "field 'mNextImg' and method 'onClick'");
        target.mNextImg = ViewFinder.castView(view, R.id.next_img, "field 'mNextImg'", ImageView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.previous_img, "field 'mPreviousImg' and method 'onClick'");
        target.mPreviousImg = ViewFinder.castView(view, R.id.previous_img, "field 'mPreviousImg'", ImageView.class);
        previousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mVideoRootView = ViewFinder.findRequiredViewAsType(source, R.id.video_root_view, "field 'mVideoRootView'", CardView.class);
        // mBuffferLoadingView is bound from R.id.loading_view and must be a
        // CommonAnimLoadingView.
        target.mBuffferLoadingView = ViewFinder.findRequiredViewAsType(source, R.id.loading_view, "field 'mBuffferLoadingView'", CommonAnimLoadingView.class);
        target.fl_watch_earn_star = ViewFinder.findRequiredViewAsType(source, R.id.fl_watch_earn_star, "field 'fl_watch_earn_star'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        EduPlayerMainAreaUIMgr target = this.target;
        // A null target means unbind has already run, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the target's view fields are null, so code on the target that runs
        // after unbind must not touch them.
        target.mLockLayout = null;
        target.mWaterMarkImg = null;
        target.mSubTitleTxt = null;
        target.mNextImg = null;
        target.mPreviousImg = null;
        target.mVideoRootView = null;
        target.mBuffferLoadingView = null;
        target.fl_watch_earn_star = null;

        // Removing each listener ends the reference from the view back to target through the
        // anonymous DebouncingOnClickListener.
        lockLayoutView.setOnClickListener(null);
        lockLayoutView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        previousView.setOnClickListener(null);
        previousView = null;
    }
}
