/*
 * Connects ChildCenterActivity to its view tree. The constructor looks up each view in source by
 * id and stores it in an activity field. Nine of those views also get a debouncing listener that
 * forwards to the activity's single onClick, which must tell them apart by view id. unbind nulls
 * all 23 activity fields, then detaches and drops the nine listener references. A second call to
 * unbind throws.
 */
package com.velreren.video.child.user_traces;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.ScoreTextView;

public class ChildCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
     */
    private ChildCenterActivity target;
    /**
     * One field per clicked view. Each holds the same object as the matching activity field but
     * stays here, so unbind can still clear the listener after the activity's fields are nulled.
     */
    private View settingView;
    private View medalView;
    private View messageView;
    private View backView;
    private View jumpDownloadView;
    private View myDownloadView;
    private View myFavorView;
    private View myWorksView;
    private View titleView;

    /**
     * source is searched for every id, so it must be a root that contains all of them.
     */
    public ChildCenterActivity_ViewBinding(final ChildCenterActivity target, View source) {
        this.target = target;

        // Each clickable view takes three steps: find it once, cast it to the field's type with
        // the same id and store it, then attach the listener.
        View btnSetting = ViewFinder.findRequiredView(source, 2131362396, "field 'btn_setting' and method 'onClick'");
        target.btn_setting = ViewFinder.castView(btnSetting, 2131362396, "field 'btn_setting'", FontTextView.class);
        this.settingView = btnSetting;
        btnSetting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View btnMedal = ViewFinder.findRequiredView(source, 2131362351, "field 'btn_medal' and method 'onClick'");
        target.btn_medal = ViewFinder.castView(btnMedal, 2131362351, "field 'btn_medal'", FontTextView.class);
        this.medalView = btnMedal;
        btnMedal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View btnMessage = ViewFinder.findRequiredView(source, 2131362352, "field 'btn_message' and method 'onClick'");
        target.btn_message = ViewFinder.castView(btnMessage, 2131362352, "field 'btn_message'", FontTextView.class);
        this.messageView = btnMessage;
        btnMessage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // This id, like top_rl's below, is read from the imported R.id rather than written as a
        // number; the lookup works the same way.
        View btnBack = ViewFinder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = ViewFinder.castView(btnBack, R.id.btn_back, "field 'btn_back'", ImageView.class);
        this.backView = btnBack;
        btnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Found and typed but given no listener here, so this binder never sends its taps to
        // onClick.
        target.mDownloadNum = ViewFinder.findRequiredViewAsType(source, 2131363095, "field 'mDownloadNum'", TextView.class);

        View btnJumpDownload = ViewFinder.findRequiredView(source, 2131362346, "field 'btn_jump_download' and method 'onClick'");
        target.btn_jump_download = ViewFinder.castView(btnJumpDownload, 2131362346, "field 'btn_jump_download'", TextView.class);
        this.jumpDownloadView = btnJumpDownload;
        btnJumpDownload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View myDownload = ViewFinder.findRequiredView(source, 2131364843, "field 'my_download' and method 'onClick'");
        target.my_download = ViewFinder.castView(myDownload, 2131364843, "field 'my_download'", RelativeLayout.class);
        this.myDownloadView = myDownload;
        myDownload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View myFavor = ViewFinder.findRequiredView(source, 2131364844, "field 'my_favor' and method 'onClick'");
        target.my_favor = ViewFinder.castView(myFavor, 2131364844, "field 'my_favor'", RelativeLayout.class);
        this.myFavorView = myFavor;
        myFavor.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View myWorks = ViewFinder.findRequiredView(source, 2131364847, "field 'my_works' and method 'onClick'");
        target.my_works = ViewFinder.castView(myWorks, 2131364847, "field 'my_works'", RelativeLayout.class);
        this.myWorksView = myWorks;
        myWorks.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The views from here up to the title lookup are display-only, with no listener attached.
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, 2131362565, "field 'mRecyclerView'", RecyclerView.class);
        target.mScrollView = ViewFinder.findRequiredViewAsType(source, 2131366480, "field 'mScrollView'", HorizontalScrollView.class);
        target.network_error = ViewFinder.findRequiredViewAsType(source, 2131364883, "field 'network_error'", EmptyView.class);
        target.btn_score = ViewFinder.findRequiredViewAsType(source, 2131362389, "field 'btn_score'", ScoreTextView.class);
        target.rv_left = ViewFinder.findRequiredViewAsType(source, 2131366391, "field 'rv_left'", RecyclerView.class);
        target.left_ll = ViewFinder.findRequiredViewAsType(source, 2131364358, "field 'left_ll'", LinearLayout.class);
        target.network_error_rl = ViewFinder.findRequiredViewAsType(source, 2131364885, "field 'network_error_rl'", RelativeLayout.class);
        target.download_tv = ViewFinder.findRequiredViewAsType(source, 2131363112, "field 'download_tv'", TextView.class);
        target.my_favor_tv = ViewFinder.findRequiredViewAsType(source, 2131364845, "field 'my_favor_tv'", TextView.class);
        target.my_works_tv = ViewFinder.findRequiredViewAsType(source, 2131364849, "field 'my_works_tv'", TextView.class);

        // The title's id comes from a second package's R.id, unlike the back button's. The title
        // is the last view to get a click listener.
        View title = ViewFinder.findRequiredView(source, com.norvabex.cupid.R.id.title, "field 'title' and method 'onClick'");
        target.title = ViewFinder.castView(title, com.norvabex.cupid.R.id.title, "field 'title'", TextView.class);
        this.titleView = title;
        title.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // top_rl, message_red_dot and only_dot are display-only, like the earlier block.
        target.top_rl = ViewFinder.findRequiredViewAsType(source, R.id.top_rl, "field 'top_rl'", RelativeLayout.class);
        target.message_red_dot = ViewFinder.findRequiredViewAsType(source, 2131364766, "field 'message_red_dot'", TextView.class);
        target.only_dot = ViewFinder.findRequiredViewAsType(source, 2131364970, "field 'only_dot'", TextView.class);
    }

    @Override
    public void unbind() {
        ChildCenterActivity target = this.target;
        // The first unbind nulls target, so a repeat call stops here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity fields are cleared in the order they were bound. The activity must not use
        // them again until a new binding assigns them.
        target.btn_setting = null;
        target.btn_medal = null;
        target.btn_message = null;
        target.btn_back = null;
        target.mDownloadNum = null;
        target.btn_jump_download = null;
        target.my_download = null;
        target.my_favor = null;
        target.my_works = null;
        target.mRecyclerView = null;
        target.mScrollView = null;
        target.network_error = null;
        target.btn_score = null;
        target.rv_left = null;
        target.left_ll = null;
        target.network_error_rl = null;
        target.download_tv = null;
        target.my_favor_tv = null;
        target.my_works_tv = null;
        target.title = null;
        target.top_rl = null;
        target.message_red_dot = null;
        target.only_dot = null;

        // Each stored view loses its listener before its reference is dropped, so a view that
        // outlives the activity can no longer reach onClick.
        settingView.setOnClickListener(null);
        settingView = null;
        medalView.setOnClickListener(null);
        medalView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        backView.setOnClickListener(null);
        backView = null;
        jumpDownloadView.setOnClickListener(null);
        jumpDownloadView = null;
        myDownloadView.setOnClickListener(null);
        myDownloadView = null;
        myFavorView.setOnClickListener(null);
        myFavorView = null;
        myWorksView.setOnClickListener(null);
        myWorksView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
