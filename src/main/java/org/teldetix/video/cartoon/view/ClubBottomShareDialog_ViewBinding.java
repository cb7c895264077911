/*
 * Connects a ClubBottomShareDialog to its inflated layout. The constructor looks up each view by
 * id through ViewFinder, fills the dialog's fields and attaches click listeners that all call
 * onViewClicked; unbind reverses this. The binding keeps its own reference to every clickable view
 * so unbind can detach those listeners after the dialog's fields are cleared. unbind may run once:
 * target becomes null, and a second call throws.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import l50.R;

public class ClubBottomShareDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ClubBottomShareDialog target;

    /**
     * Held only to remove click listeners in unbind; the four share buttons have no dialog field,
     * so these are the binding's only references to them.
     */
    private View rootContainerView;
    private View ivCloseView;
    private View ivCloseOnImageView;
    private View wechatMomentsView;
    private View wechatFriendsView;
    private View qqFriendsView;
    private View qqZoneView;
    private View downloadView;
    private View shareClubView;

    public ClubBottomShareDialog_ViewBinding(ClubBottomShareDialog target, View source) {
        this.target = target;

        target.txtBookShareTitle = ViewFinder.findRequiredViewAsType(source, R.id.txt_book_share_title, "field 'txtBookShareTitle'", FontTextView.class);
        target.txtShareMsg = ViewFinder.findRequiredViewAsType(source, R.id.txt_share_msg, "field 'txtShareMsg'", FontTextView.class);
        target.rootLayout = ViewFinder.findRequiredViewAsType(source, R.id.rl_root, "field 'rootLayout'", RelativeLayout.class);
        target.shareImgPreview = ViewFinder.findRequiredViewAsType(source, R.id.share_img_preview, "field 'shareImgPreview'", FrescoImageView.class);
        // The root container is both a field and a click target, so it is found as a plain View,
        // cast for the field and kept for its listener; the description string names both uses.
        View rootContainerRef = ViewFinder.findRequiredView(source, R.id.root_container, "field 'rootContainer' and method 'onViewClicked'");
        target.rootContainer = ViewFinder.castView(rootContainerRef, R.id.root_container, "field 'rootContainer'", RelativeLayout.class);
        rootContainerView = rootContainerRef;
        // ButterKnife's debouncing listener swallows rapid repeat clicks, so a quick double tap
        // produces a single onViewClicked call rather than two shares or two dismisses.
        rootContainerRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View ivCloseRef = ViewFinder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = ViewFinder.castView(ivCloseRef, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = ivCloseRef;
        ivCloseRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View ivCloseOnImageRef = ViewFinder.findRequiredView(source, R.id.iv_close_on_image, "field 'ivCloseOnImage' and method 'onViewClicked'");
        target.ivCloseOnImage = ViewFinder.castView(ivCloseOnImageRef, R.id.iv_close_on_image, "field 'ivCloseOnImage'", ImageView.class);
        ivCloseOnImageView = ivCloseOnImageRef;
        ivCloseOnImageRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View downloadRef = ViewFinder.findRequiredView(source, R.id.txt_share_download, "field 'txtShareDownload' and method 'onViewClicked'");
        target.txtShareDownload = ViewFinder.castView(downloadRef, R.id.txt_share_download, "field 'txtShareDownload'", FontTextView.class);
        downloadView = downloadRef;
        downloadRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View shareClubRef = ViewFinder.findRequiredView(source, R.id.txt_share_club, "field 'txtShareClub' and method 'onViewClicked'");
        target.txtShareClub = ViewFinder.castView(shareClubRef, R.id.txt_share_club, "field 'txtShareClub'", FontTextView.class);
        shareClubView = shareClubRef;
        shareClubRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The share buttons are looked up only to attach listeners; onViewClicked tells them apart
        // by id.
        View view;
        view = ViewFinder.findRequiredView(source, R.id.share_wechatmoments, "method 'onViewClicked'");
        wechatMomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.share_wechat, "method 'onViewClicked'");
        wechatFriendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.share_qqchat, "method 'onViewClicked'");
        qqFriendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.share_qzone, "method 'onViewClicked'");
        qqZoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled before any field is cleared, so a second call fails at the check above.
        ClubBottomShareDialog bindTarget = this.target;
        if (bindTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the dialog's own methods that touch these views must not run, as they read
        // the fields without null checks.
        bindTarget.txtBookShareTitle = null;
        bindTarget.txtShareMsg = null;
        bindTarget.rootLayout = null;
        bindTarget.shareImgPreview = null;
        bindTarget.rootContainer = null;
        bindTarget.ivClose = null;
        bindTarget.ivCloseOnImage = null;
        bindTarget.txtShareDownload = null;
        bindTarget.txtShareClub = null;

        // Detaches every listener the constructor set and drops the held views; each is non-null
        // after a completed constructor.
        rootContainerView.setOnClickListener(null);
        rootContainerView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivCloseOnImageView.setOnClickListener(null);
        ivCloseOnImageView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        shareClubView.setOnClickListener(null);
        shareClubView = null;
        wechatMomentsView.setOnClickListener(null);
        wechatMomentsView = null;
        wechatFriendsView.setOnClickListener(null);
        wechatFriendsView = null;
        qqFriendsView.setOnClickListener(null);
        qqFriendsView = null;
        qqZoneView.setOnClickListener(null);
        qqZoneView = null;
    }
}
