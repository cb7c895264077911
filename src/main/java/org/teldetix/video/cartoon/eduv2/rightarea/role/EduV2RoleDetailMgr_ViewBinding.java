/*
 * Wires an EduV2RoleDetailMgr to its inflated view. The constructor looks up each view by the ids
 * used in the manager's annotations, casts it, and stores it in the manager's fields. It attaches
 * debouncing click listeners to the unfold, role and episode buttons, which forward to the
 * manager's onClick. It also keeps those three views so unbind can later detach their listeners.
 */
package org.teldetix.video.cartoon.eduv2.rightarea.role;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

import org.teldetix.video.cartoon.view.DetialGridView;

/**
 * Created during ButterKnife.bind in the manager's initViews and returned as the Unbinder.
 */
public class EduV2RoleDetailMgr_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind uses it as the flag that guards against a second call.
     */
    private EduV2RoleDetailMgr target;

    /**
     * Kept only so unbind can clear their click listeners after the target's fields are nulled.
     */
    private View mBtnUnfoldView;
    private View mRoleBtnView;
    private View mEpisodeBtnView;

    public EduV2RoleDetailMgr_ViewBinding(EduV2RoleDetailMgr target, View source) {
        this.target = target;

        // Each lookup passes a description naming the field, so a failed lookup can report which
        // field it was for.
        target.mRoleLayout = ViewFinder.findRequiredViewAsType(source, R.id.role_layout, "field 'mRoleLayout'", RelativeLayout.class);
        target.mRoleBg = ViewFinder.findRequiredViewAsType(source, R.id.role_bg, "field 'mRoleBg'", FrescoImageView.class);
        target.mRoleImg = ViewFinder.findRequiredViewAsType(source, R.id.role_img, "field 'mRoleImg'", FrescoImageView.class);
        View view;
        // Clicked views are found and cast in two steps, so the uncast View reference can be
        // stored for unbind.
        view = ViewFinder.findRequiredView(source, R.id.btn_unfold, "field 'mBtnUnfold' and method 'onClick'");
        target.mBtnUnfold = ViewFinder.castView(view, R.id.btn_unfold, "field 'mBtnUnfold'", ImageView.class);
        mBtnUnfoldView = view;
        // The debouncing listener ignores rapid repeat clicks and passes the clicked view through,
        // which onClick then compares against its fields.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mTitle = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", FontTextView.class);
        target.mTitleDesc = ViewFinder.findRequiredViewAsType(source, R.id.title_desc, "field 'mTitleDesc'", FontTextView.class);

        target.mSeriesGroup = ViewFinder.findRequiredViewAsType(source, R.id.series_group, "field 'mSeriesGroup'", LinearLayout.class);
        target.mSeriesTitle = ViewFinder.findRequiredViewAsType(source, R.id.series_title, "field 'mSeriesTitle'", FontTextView.class);
        target.mSeriesList = ViewFinder.findRequiredViewAsType(source, R.id.series_list, "field 'mSeriesList'", DetialGridView.class);

        target.mLoveGroup = ViewFinder.findRequiredViewAsType(source, R.id.love_group, "field 'mLoveGroup'", LinearLayout.class);
        target.mLoveTitle = ViewFinder.findRequiredViewAsType(source, R.id.love_title, "field 'mLoveTitle'", FontTextView.class);
        target.mLoveList = ViewFinder.findRequiredViewAsType(source, R.id.love_list, "field 'mLoveList'", DetialGridView.class);

        target.mRoleGroup = ViewFinder.findRequiredViewAsType(source, R.id.role_group, "field 'mRoleGroup'", LinearLayout.class);
        target.mRoleDesc = ViewFinder.findRequiredViewAsType(source, R.id.role_desc, "field 'mRoleDesc'", FontTextView.class);
        // Same find, cast, store and listen sequence as the unfold button, for the role
        // description toggle.
        view = ViewFinder.findRequiredView(source, R.id.role_btn, "field 'mRoleBtn' and method 'onClick'");
        target.mRoleBtn = ViewFinder.castView(view, R.id.role_btn, "field 'mRoleBtn'", ImageView.class);
        mRoleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mEpisodeGroup = ViewFinder.findRequiredViewAsType(source, R.id.episode_group, "field 'mEpisodeGroup'", LinearLayout.class);
        target.mEpisodeDesc = ViewFinder.findRequiredViewAsType(source, R.id.episode_desc, "field 'mEpisodeDesc'", FontTextView.class);
        // Same sequence again for the episode description toggle.
        view = ViewFinder.findRequiredView(source, R.id.episode_btn, "field 'mEpisodeBtn' and method 'onClick'");
        target.mEpisodeBtn = ViewFinder.castView(view, R.id.episode_btn, "field 'mEpisodeBtn'", ImageView.class);
        mEpisodeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Throws IllegalStateException if called twice, because target is cleared on the first call.
     */
    @Override
    public void unbind() {
        EduV2RoleDetailMgr t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are nulled, so any later call fails at the check
        // above.
        target = null;

        // Nulls each of the 18 view fields the constructor assigned, leaving the manager with no
        // view references.
        t.mRoleLayout = null;
        t.mRoleBg = null;
        t.mRoleImg = null;
        t.mBtnUnfold = null;
        t.mTitle = null;
        t.mTitleDesc = null;
        t.mSeriesGroup = null;
        t.mSeriesTitle = null;
        t.mSeriesList = null;
        t.mLoveGroup = null;
        t.mLoveTitle = null;
        t.mLoveList = null;
        t.mRoleGroup = null;
        t.mRoleDesc = null;
        t.mRoleBtn = null;
        t.mEpisodeGroup = null;
        t.mEpisodeDesc = null;
        t.mEpisodeBtn = null;

        // The anonymous listeners capture the manager, so detaching them stops the retained views
        // from holding it.
        mBtnUnfoldView.setOnClickListener(null);
        mBtnUnfoldView = null;
        mRoleBtnView.setOnClickListener(null);
        mRoleBtnView = null;
        mEpisodeBtnView.setOnClickListener(null);
        mEpisodeBtnView = null;
    }
}
