/*
 * Shows a full-window dialog that introduces a brand, filled from one _B item's string extras: a
 * top background image, a content image loaded as a bitmap, an icon and a title. onCreate reads
 * the item from the "item" argument, so that argument must be set before onViewCreated reads the
 * item's fields. onResume stretches the window and sends block-show pingbacks each time the dialog
 * resumes. A tap on the root view dismisses the dialog; a tap on the fold icon sends a click
 * pingback and then dismisses.
 */
package com.velreren.video.child.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseDialogFragment;
import com.velreren.video.child.imageloader.BitmapBlurUtils;
import com.velreren.video.child.imageloader.BitmapLoadListener;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.pingback.PingbackSender;

import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

public class BrandIntroFragment extends BaseDialogFragment {
    @BindView(com.norvabex.cupid.R.id.content)
    RelativeLayout mContentLayout;
    @BindView(R.id.fold)
    FrescoImageView mUnFlodImg;
    @BindView(com.norvabex.cupid.R.id.lit_7f0a01ea)
    FrescoImageView mBrandContentImg;
    @BindView(com.iqiyi.video.upload.R.id.top_bg)
    FrescoImageView mTopBgImg;
    @BindView(com.iqiyi.video.upload.R.id.top_title)
    TextView mTitleTxt;
    /**
     * Set only from the arguments in onCreate; it stays null if no arguments were given.
     */
    private _B item;

    @Override
    public int getLayoutId() {
        return 2131558601;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            item = (_B) args.getSerializable("item");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing the window to MATCH_PARENT in both directions on every resume lets the root view,
        // whose tap dismisses, span the whole window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Two show pingbacks go out on every resume: one keyed by the statistics' rpage and one
        // built from the statistics object itself.
        PingbackSender.sendBlockShow(getStatistics().getRpage(),"dhw_subpage_slip", 0);
        PingbackSender.sendBlockShow(getStatistics(), "dhw_subpage_slip");

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();
        if (layoutParams != null) {
            // The panel width is 70% of the scaled screen width, and the product is cast to int
            // before the integer multiply and divide. For example, a 1080 px width at scale 1.5
            // gives 1620 * 7 / 10 = 1134. The height is the full screen height.
            layoutParams.width = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale()) * 7 / 10;
            layoutParams.height = ScreenUtils.getInstance().getScreenHeight();
        }
        mContentLayout.setLayoutParams(layoutParams);
        mTopBgImg.loadUrl(item.getStrOtherInfo("img_top_tr"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The content image goes through BitmapBlurUtils rather than loadUrl, so the view can take
        // the bitmap's own proportions once it arrives. A failed load leaves the view empty.
        BitmapBlurUtils.loadBitmap(getContext(), item.getStrOtherInfo("img_content_tr"), new BitmapLoadListener() {
            @Override
            public void onLoadFailed(String url) {

            }

            @Override
            public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                // The load finishes asynchronously, and unbind sets this field to null, so the
                // callback must tolerate the view being gone.
                if (mBrandContentImg != null) {
                    // The aspect ratio is width over height in float: a 600 x 300 bitmap gives
                    // 2.0.
                    mBrandContentImg.setAspectRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                    mBrandContentImg.showDrawable(new BitmapDrawable(bitmap));
                }
            }
        });
        mUnFlodImg.loadUrl(item.getStrOtherInfo("img_icon_tr"));
        mTitleTxt.setText(item.getStrOtherInfo("title_tr"));
    }

    /**
     * The binding wires only the fold icon to this method, so the id check is the only branch that
     * acts.
     */
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fold) {
            PingbackSender.sendClick(getStatistics().getRpage(), "dhw_subpage_slip", "dhw_subpage_closeslip");
            PingbackSender.send(PingbackSender.buildClick(getStatistics(), "dhw_subpage_slip", "dhw_subpage_closeslip"));
            // The state-loss variant lets the close go through even after the activity state has
            // been saved.
            dismissAllowingStateLoss();
        }
    }
}
