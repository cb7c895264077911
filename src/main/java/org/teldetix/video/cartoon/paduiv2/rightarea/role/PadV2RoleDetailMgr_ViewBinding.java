/*
 * Connects PadV2RoleDetailMgr to its inflated layout. Each view field is looked up by id in the
 * source view and assigned with its expected type. The unfold, role and episode buttons each get a
 * debouncing listener that forwards to the manager's single onClick. Those three button views are
 * kept so unbind can detach their listeners; unbind also nulls every view field on the manager and
 * throws if the binding was already cleared.
 */
package org.teldetix.video.cartoon.paduiv2.rightarea.role;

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

public class PadV2RoleDetailMgr_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a repeated unbind is detected.
     */
    private PadV2RoleDetailMgr target;
    /**
     * These button views are held only so their listeners can be detached in unbind.
     */
    private View unfoldBtnView;
    private View roleBtnView;
    private View episodeBtnView;

    public PadV2RoleDetailMgr_ViewBinding(final PadV2RoleDetailMgr target, View source) {
        this.target = target;
        View view;
        target.mRoleLayout = ViewFinder.findRequiredViewAsType(source, R.id.role_layout, "field 'mRoleLayout'", RelativeLayout.class);
        target.mRoleBg = ViewFinder.findRequiredViewAsType(source, R.id.role_bg, "field 'mRoleBg'", FrescoImageView.class);
        target.mRoleImg = ViewFinder.findRequiredViewAsType(source, R.id.role_img, "field 'mRoleImg'", FrescoImageView.class);
        // Each clickable view is found once as a plain View, then cast for the field and reused
        // for the listener. The description string names both the field and the method bound to
        // that view.
        view = ViewFinder.findRequiredView(source, R.id.btn_unfold, "field 'mBtnUnfold' and method 'onClick'");
        target.mBtnUnfold = ViewFinder.castView(view, R.id.btn_unfold, "field 'mBtnUnfold'", ImageView.class);
        unfoldBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three listeners call the same onClick, which tells the buttons apart by
                // comparing v with the manager's fields. Those fields must therefore be assigned,
                // as they are here, before any click can arrive.
                target.onClick(v);
            }
        });
        target.mTitle = ViewFinder.findRequiredViewAsType(source, R.id.role_title, "field 'mTitle'", FontTextView.class);
        target.mTitleDesc = ViewFinder.findRequiredViewAsType(source, R.id.role_title_desc, "field 'mTitleDesc'", FontTextView.class);
        target.mSeriesGroup = ViewFinder.findRequiredViewAsType(source, R.id.series_group, "field 'mSeriesGroup'", LinearLayout.class);
        target.mSeriesTitle = ViewFinder.findRequiredViewAsType(source, R.id.series_title, "field 'mSeriesTitle'", FontTextView.class);
        target.mSeriesList = ViewFinder.findRequiredViewAsType(source, R.id.series_list, "field 'mSeriesList'", DetialGridView.class);
        target.mLoveGroup = ViewFinder.findRequiredViewAsType(source, R.id.love_group, "field 'mLoveGroup'", LinearLayout.class);
        target.mLoveTitle = ViewFinder.findRequiredViewAsType(source, R.id.love_title, "field 'mLoveTitle'", FontTextView.class);
        target.mLoveList = ViewFinder.findRequiredViewAsType(source, R.id.love_list, "field 'mLoveList'", DetialGridView.class);
        target.mRoleGroup = ViewFinder.findRequiredViewAsType(source, R.id.role_group, "field 'mRoleGroup'", LinearLayout.class);
        target.mRoleDesc = ViewFinder.findRequiredViewAsType(source, R.id.role_desc, "field 'mRoleDesc'", FontTextView.class);
        view = ViewFinder.findRequiredView(source, R.id.role_btn, "field 'mRoleBtn' and method 'onClick'");
        target.mRoleBtn = ViewFinder.castView(view, R.id.role_btn, "field 'mRoleBtn'", ImageView.class);
        roleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEpisodeGroup = ViewFinder.findRequiredViewAsType(source, R.id.episode_group, "field 'mEpisodeGroup'", LinearLayout.class);
        target.mEpisodeDesc = ViewFinder.findRequiredViewAsType(source, R.id.episode_desc, "field 'mEpisodeDesc'", FontTextView.class);
        view = ViewFinder.findRequiredView(source, R.id.episode_btn, "field 'mEpisodeBtn' and method 'onClick'");
        target.mEpisodeBtn = ViewFinder.castView(view, R.id.episode_btn, "field 'mEpisodeBtn'", ImageView.class);
        episodeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PadV2RoleDetailMgr target = this.target;
        // A second unbind finds target null and throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the manager's references to the view tree; after this, any
        // manager code that touches a view finds a null field.
        target.mRoleLayout = null;
        target.mRoleBg = null;
        target.mRoleImg = null;
        target.mBtnUnfold = null;
        target.mTitle = null;
        target.mTitleDesc = null;
        target.mSeriesGroup = null;
        target.mSeriesTitle = null;
        target.mSeriesList = null;
        target.mLoveGroup = null;
        target.mLoveTitle = null;
        target.mLoveList = null;
        target.mRoleGroup = null;
        target.mRoleDesc = null;
        target.mRoleBtn = null;
        target.mEpisodeGroup = null;
        target.mEpisodeDesc = null;
        target.mEpisodeBtn = null;

        // Each anonymous listener captured the final target parameter, so detaching the listeners
        // stops these views from keeping the manager reachable.
        unfoldBtnView.setOnClickListener(null);
        unfoldBtnView = null;
        roleBtnView.setOnClickListener(null);
        roleBtnView = null;
        episodeBtnView.setOnClickListener(null);
        episodeBtnView = null;
    }
}
