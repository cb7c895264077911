/*
 * Binds an activity's layout views to its fields and sends clicks from four of them to the
 * activity's single onClick method, following the ButterKnife Unbinder pattern. The constructor
 * looks up each view by resource id inside the source view, casts it to the field's type and
 * stores it on the target. For each clickable view it also keeps the raw View so the listener can
 * be removed later. unbind() clears the target fields, detaches the listeners, and throws
 * IllegalStateException if it is called again.
 */
package org.teldetix.video.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class PlayerIPFullScreenActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind() sets it to null, so a null value means the
     * bindings were already cleared.
     */
    private PlayerIPFullScreenActivity target;
    /**
     * These four View fields exist only so unbind() can reach the clickable views and remove their
     * listeners.
     */
    private View viewPlayBtn;
    private View viewBtnBack;
    private View viewCardView;
    private View viewRoleExpand;

    public PlayerIPFullScreenActivity_ViewBinding(final PlayerIPFullScreenActivity target, View source) {
        this.target = target;
        target.mIpList = ViewFinder.findRequiredViewAsType(source, R.id.ipList, "field 'mIpList'", RecyclerView.class);
        // Clickable views are fetched as a plain View and then cast, so one instance serves both
        // the typed field and the listener registration. The description string names both the
        // field and the method it feeds.
        View viewById = ViewFinder.findRequiredView(source, R.id.btnBack, "field 'btn_back' and method 'onClick'");
        target.btn_back = ViewFinder.castView(viewById, R.id.btnBack, "field 'btn_back'", ImageView.class);
        this.viewBtnBack = viewById;
        // The debouncing listener drops a repeat click that comes right after another. Each of the
        // four listeners calls the same target.onClick, which must tell the views apart by the
        // View it receives.
        viewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handler are looked up and cast in one step.
        target.mRoleDetail = ViewFinder.findRequiredViewAsType(source, R.id.roleDetail, "field 'mRoleDetail'", LinearLayout.class);
        target.mTitle = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", FontTextView.class);
        View viewById2 = ViewFinder.findRequiredView(source, R.id.roleExpand, "field 'mRoleExpand' and method 'onClick'");
        target.mRoleExpand = ViewFinder.castView(viewById2, R.id.roleExpand, "field 'mRoleExpand'", ImageView.class);
        this.viewRoleExpand = viewById2;
        viewById2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRoleDesc = ViewFinder.findRequiredViewAsType(source, R.id.roleDesc, "field 'mRoleDesc'", FontTextView.class);
        target.mScrollView = ViewFinder.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.multi_list = ViewFinder.findRequiredViewAsType(source, R.id.multiList, "field 'multi_list'", RecyclerView.class);
        target.mPlayerSet = ViewFinder.findRequiredViewAsType(source, R.id.playerSet, "field 'mPlayerSet'", FrameLayout.class);
        target.content = ViewFinder.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        target.ll_header = ViewFinder.findRequiredViewAsType(source, R.id.llHeader, "field 'll_header'", LinearLayout.class);
        View viewById3 = ViewFinder.findRequiredView(source, R.id.playBtn, "field 'mPlayBtn' and method 'onClick'");
        target.mPlayBtn = ViewFinder.castView(viewById3, R.id.playBtn, "field 'mPlayBtn'", ImageView.class);
        this.viewPlayBtn = viewById3;
        viewById3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBuffferLoadingView = ViewFinder.findRequiredViewAsType(source, R.id.bufferLoadingView, "field 'mBuffferLoadingView'", CommonAnimLoadingView.class);
        target.tvInfo = ViewFinder.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        View viewById4 = ViewFinder.findRequiredView(source, R.id.cardView, "field 'card_view' and method 'onClick'");
        target.card_view = ViewFinder.castView(viewById4, R.id.cardView, "field 'card_view'", CardView.class);
        this.viewCardView = viewById4;
        viewById4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets this.target be cleared first while the activity's fields can still
        // be nulled through it.
        PlayerIPFullScreenActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before anything else makes any later unbind() call fail the null
        // check above.
        this.target = null;
        target.mIpList = null;
        target.btn_back = null;
        target.mRoleDetail = null;
        target.mTitle = null;
        target.mRoleExpand = null;
        target.mRoleDesc = null;
        target.mScrollView = null;
        target.multi_list = null;
        target.mPlayerSet = null;
        target.content = null;
        target.ll_header = null;
        target.mPlayBtn = null;
        target.mBuffferLoadingView = null;
        target.tvInfo = null;
        target.card_view = null;
        // Each anonymous listener captures the final target, so removing it stops the view from
        // keeping the activity reachable. Nulling the field then lets the view itself be released.
        this.viewBtnBack.setOnClickListener(null);
        this.viewBtnBack = null;
        this.viewRoleExpand.setOnClickListener(null);
        this.viewRoleExpand = null;
        this.viewPlayBtn.setOnClickListener(null);
        this.viewPlayBtn = null;
        this.viewCardView.setOnClickListener(null);
        this.viewCardView = null;
    }
}
