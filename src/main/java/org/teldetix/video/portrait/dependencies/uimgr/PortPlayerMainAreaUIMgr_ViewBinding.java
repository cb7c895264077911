/*
 * Binds the view fields of PortPlayerMainAreaUIMgr to child views of a given root and wires click
 * handling for the next and previous images. Both images route their clicks through debouncing
 * listeners to the manager's single onClick, which receives the tapped view and must tell the two
 * apart itself. The clickable views are also kept in this binding so unbind can detach their
 * listeners. The constructor must run before unbind, and unbind works only once because target is
 * cleared on the first call.
 */
package org.teldetix.video.portrait.dependencies.uimgr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.CommonAnimLoadingView;

import com.velreren.video.child.R;

import com.velreren.video.child.widget.StrokeTextView;

public class PortPlayerMainAreaUIMgr_ViewBinding implements Unbinder {
    private PortPlayerMainAreaUIMgr target;
    /**
     * Kept only so unbind can remove the click listener it installed on this view.
     */
    private View viewNextImg;
    private View viewPreviousImg;

    public PortPlayerMainAreaUIMgr_ViewBinding(final PortPlayerMainAreaUIMgr portPlayerMainAreaUIMgr, View view) {
        this.target = portPlayerMainAreaUIMgr;
        portPlayerMainAreaUIMgr.mWaterMarkImg = Utils.findRequiredViewAsType(view, R.id.water_mark_img, "field 'mWaterMarkImg'", ImageView.class);
        portPlayerMainAreaUIMgr.mSubTitleTxt = Utils.findRequiredViewAsType(view, R.id.sub_title_txt, "field 'mSubTitleTxt'", StrokeTextView.class);
        int nextImgId = R.id.next_img;
        // The description mentions both the field and the method because this one lookup serves
        // both; a missing view fails here before any cast.
        View nextImg = Utils.findRequiredView(view, nextImgId, "field 'mNextImg' and method 'onClick'");
        // castView checks the already found view against ImageView, keeping the lookup and the
        // type check as two separate failure points.
        portPlayerMainAreaUIMgr.mNextImg = Utils.castView(nextImg, nextImgId, "field 'mNextImg'", ImageView.class);
        this.viewNextImg = nextImg;
        // The anonymous listener captures the manager through the final parameter, so the manager
        // stays reachable from the view until the listener is cleared in unbind.
        nextImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                // Gets the tapped view, so a shared onClick can branch on its id, for example
                // next_img against previous_img.
                portPlayerMainAreaUIMgr.onClick(v);
            }
        });
        int previousImgId = R.id.previous_img;
        View previousImg = Utils.findRequiredView(view, previousImgId, "field 'mPreviousImg' and method 'onClick'");
        portPlayerMainAreaUIMgr.mPreviousImg = Utils.castView(previousImg, previousImgId, "field 'mPreviousImg'", ImageView.class);
        this.viewPreviousImg = previousImg;
        previousImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                portPlayerMainAreaUIMgr.onClick(v);
            }
        });
        portPlayerMainAreaUIMgr.mVideoRootView = Utils.findRequiredViewAsType(view, R.id.video_root_view, "field 'mVideoRootView'", RelativeLayout.class);
        portPlayerMainAreaUIMgr.mBuffferLoadingView = Utils.findRequiredViewAsType(view, R.id.buffer_loading_view, "field 'mBuffferLoadingView'", CommonAnimLoadingView.class);
        portPlayerMainAreaUIMgr.fl_watch_earn_star = Utils.findRequiredViewAsType(view, R.id.fl_watch_earn_star, "field 'fl_watch_earn_star'", FrameLayout.class);
        portPlayerMainAreaUIMgr.cartoon_player_funtion_setting_stub = Utils.findRequiredViewAsType(view, R.id.cartoon_player_funtion_setting_stub, "field 'cartoon_player_funtion_setting_stub'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PortPlayerMainAreaUIMgr portPlayerMainAreaUIMgr = this.target;
        // Guards against a second unbind; without it the listener clearing below would hit null
        // view fields.
        if (portPlayerMainAreaUIMgr == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        portPlayerMainAreaUIMgr.mWaterMarkImg = null;
        portPlayerMainAreaUIMgr.mSubTitleTxt = null;
        portPlayerMainAreaUIMgr.mNextImg = null;
        portPlayerMainAreaUIMgr.mPreviousImg = null;
        portPlayerMainAreaUIMgr.mVideoRootView = null;
        portPlayerMainAreaUIMgr.mBuffferLoadingView = null;
        portPlayerMainAreaUIMgr.fl_watch_earn_star = null;
        portPlayerMainAreaUIMgr.cartoon_player_funtion_setting_stub = null;
        // Clearing the listener drops the captured manager reference from the view, which the
        // nulled fields alone would not do.
        this.viewNextImg.setOnClickListener(null);
        this.viewNextImg = null;
        this.viewPreviousImg.setOnClickListener(null);
        this.viewPreviousImg = null;
    }
}
