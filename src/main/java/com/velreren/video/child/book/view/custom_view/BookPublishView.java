/*
 * Overlay shown when a dub reading ends, with Back and Publish buttons. show attaches it and asks
 * activity.allPagesRecorded whether to show a score. When it does, it averages the per-page AI
 * scores into a star level. Page and block pingbacks are sent on each show. In onViewClick, Back
 * dismisses the overlay. Publish checks service availability, completion and login in that order
 * before reporting the click and calling activity.onBookFinished. The activity and showScore
 * fields are set only by show, so a click before show finds no activity and showScore false.
 */
package com.velreren.video.child.book.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.BookUtils;
import app.globals.AppContext;
import com.velreren.video.child.R;
import com.velreren.video.child.book.entity.AudioDetailData;
import com.velreren.video.child.book.pageflip.BookReadingActivity;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;

public class BookPublishView extends RelativeLayout {
    @BindView(R.id.tv_recording_got_score) FontTextView tvRecordingGotScore;
    @BindView(R.id.iv_star_got1) ImageView ivStarGot1;
    @BindView(R.id.iv_star_got2) ImageView ivStarGot2;
    @BindView(R.id.iv_star_got3) ImageView ivStarGot3;
    @BindView(R.id.iv_dialog_star_bg) ImageView ivDialogStarBg;
    @BindView(R.id.btn_back) ImageView btnBack;
    @BindView(R.id.btn_publish) ImageView mBtnPublish;
    @BindView(R.id.iv_dub_ribbon) ImageView ivDubRibbon;
    @BindView(R.id.layout_dialog_star_bg) RelativeLayout layout_dialog_star_bg;
    private BookReadingActivity activity;
    /**
     * Stores recordDetails as passed; it is read only while the average score is computed.
     */
    private SparseArray<AudioDetailData> audioDetails;
    /**
     * Set in show; gates Publish so an unfinished book gets a toast instead of publishing.
     */
    private boolean showScore;

    public BookPublishView(Context context) {
        this(context, null);
    }

    public BookPublishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookPublishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.book_publish_view, this);
        ButterKnife.bind(this, view);
    }

    public void show(BookReadingActivity activity, ViewGroup containerView,
            SparseArray<AudioDetailData> recordDetails) {
        this.activity = activity;
        this.audioDetails = recordDetails;
        // Adding only when absent lets show run again on an attached view.
        if (containerView.indexOfChild(this) == -1) {
            containerView.addView(this);
        }
        showScore = this.activity.allPagesRecorded();
        // Unscored layout: extra bottom padding, the unscored background, empty score text, and
        // the ribbon and stars hidden.
        if (!showScore) {
            layout_dialog_star_bg
                    .setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dialog_star_bg_padding_bottom));
            ivDialogStarBg.setImageResource(R.drawable.dialog_star_bg_unscored);
            tvRecordingGotScore.setText("");
            ivDubRibbon.setVisibility(View.GONE);
            ivStarGot1.setVisibility(View.GONE);
            ivStarGot2.setVisibility(View.GONE);
            ivStarGot3.setVisibility(View.GONE);
        } else {
            layout_dialog_star_bg.setPadding(0, 0, 0, 0);
            // Integer average, truncated. For example, scores of 90, 85 and 70 sum to 245, and 245
            // divided by 3 gives 81.
            int score = 0;
            for (int i = 0; i < this.audioDetails.size(); i++) {
                score += this.audioDetails.get(i).getAIScore();
            }
            score = score / this.audioDetails.size();
            ivDialogStarBg.setImageResource(R.drawable.dialog_star_bg_scored);
            tvRecordingGotScore.setText(score + "分");
            ivDubRibbon.setVisibility(View.VISIBLE);
            ivStarGot1.setVisibility(View.VISIBLE);
            ivStarGot2.setVisibility(View.VISIBLE);
            ivStarGot3.setVisibility(View.VISIBLE);

            // BookUtils.scoreLevel turns the average into a level, and setStars lights stars for
            // that level.
            int starLevel = BookUtils.scoreLevel(score);
            setStars(starLevel);
        }
        // Both pingbacks go out on every show, scored or not.
        PingbackSender.sendPageShow(getStatics().setPageId("book_finish"));
        PingbackSender.sendBlockShow(getStatics().setPageId("book_finish"), "book_finish_release");
    }

    /**
     * Level 3 lights all three stars and level 2 lights two. Any other value, such as 1 or 0,
     * falls to one star, so the first star is lit in every case.
     */
    private void setStars(int starLevel) {
        switch (starLevel) {
            case 2:
                ivStarGot1.setImageResource(R.drawable.publish_star_got);
                ivStarGot2.setImageResource(R.drawable.publish_star_got);
                ivStarGot3.setImageResource(R.drawable.publish_star_empty);
                break;
            case 3:
                ivStarGot1.setImageResource(R.drawable.publish_star_got);
                ivStarGot2.setImageResource(R.drawable.publish_star_got);
                ivStarGot3.setImageResource(R.drawable.publish_star_got);
                break;
            default:
                ivStarGot1.setImageResource(R.drawable.publish_star_got);
                ivStarGot2.setImageResource(R.drawable.publish_star_empty);
                ivStarGot3.setImageResource(R.drawable.publish_star_empty);
                break;
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_publish})
    public void onViewClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_back) {
            // Uses the view's context rather than the activity field, so Back hides the trial view
            // even if show never set the activity, provided the view was inflated with a
            // BookReadingActivity context.
            if (getContext() instanceof BookReadingActivity) {
                ((BookReadingActivity) getContext()).hideTrialView();
            }
            hide();
        } else if (id == R.id.btn_publish) {
            // The service flag is checked first, so while it is off no completion check or login
            // prompt runs.
            if (!com.velreren.video.child.common.AppConfig.serviceEnabled) {
                ToastUtils.show("后台服务调整，暂时无法使用");
                return;
            }
            if (!showScore) {
                ToastUtils.showRes(AppContext.getContext(), R.string.book_dub_not_finished);
            } else if (!PassportHelper.isLogin()) {
                PassportHelper.login(getContext(), getStatics());
            } else {
                PingbackSender.sendClick(getStatics().setPageId("book_finish").setBlockId("book_finish_release")
                        .setRseat("book_finish_release"));
                // Guarded because the activity is set only by show.
                if (activity != null) {
                    activity.onBookFinished();
                }
            }
        }
    }

    /**
     * Only detaches the view; activity and audioDetails stay referenced until the next show
     * replaces them.
     */
    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Falls back to a new BabelStatics when show has not set the activity, so pingbacks and login
     * still get a statics object.
     */
    private BabelStatics getStatics() {
        if (activity == null) {
            return new BabelStatics();
        } else {
            return activity.getBabelStatics3();
        }
    }
}
