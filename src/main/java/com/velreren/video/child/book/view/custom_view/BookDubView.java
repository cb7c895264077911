/*
 * Shows the audition control and the score for one recording. setAuditioning swaps between a
 * playing Lottie animation and a static start button. setScore writes the score text and lights
 * one to three stars. The view handles no clicks; callers drive both methods.
 */
package com.velreren.video.child.book.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.R;

public class BookDubView extends RelativeLayout {
    @BindView(R.id.anim_recording_audition) LottieAnimationView animRecordingAudition; // 试听
    @BindView(R.id.img_recording_audition_start) ImageView imgRecordingAuditionStart;// 试听开始试听按钮

    @BindView(R.id.txt_recording_score) TextView txtRecordingScore;
    @BindView(R.id.iv_star_got2) ImageView ivStarGot2;
    @BindView(R.id.iv_star_got1) ImageView ivStarGot1;
    @BindView(R.id.iv_star_got3) ImageView ivStarGot3;
    /**
     * Holds the state last applied, so repeat calls with the same value change nothing.
     */
    private boolean isAuditioning;

    public BookDubView(Context context) {
        this(context, null);
    }

    public BookDubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookDubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.book_dub_view, this);
        ButterKnife.bind(this, view);
    }

    public void setAuditioning(boolean isAuditioning) {
        // Skipping an unchanged value keeps playAnimation from being called again while audition
        // is already running. Because the flag starts false, a first call with false does nothing
        // and the layout's own visibility stays.
        if (this.isAuditioning == isAuditioning) {
            return;
        }
        this.isAuditioning = isAuditioning;
        if (isAuditioning) {
            animRecordingAudition.setVisibility(View.VISIBLE);
            animRecordingAudition.playAnimation();
            imgRecordingAuditionStart.setVisibility(View.GONE);
        } else {
            animRecordingAudition.cancelAnimation();
            animRecordingAudition.setVisibility(View.GONE);
            imgRecordingAuditionStart.setVisibility(View.VISIBLE);
        }
    }

    public void setScore(int score) {
        // Appends 分 to the number, so 72 becomes "72分".
        txtRecordingScore.setText(score + "分");
        // A score of 80 or more lights three stars, 60 to 79 lights two, and anything lower,
        // negatives included, lights one. The first star is lit in every branch. For example, 85
        // gives three stars, 70 gives two and 59 gives one.
        if (score >= 80) {
            ivStarGot1.setImageResource(R.drawable.dub_star_got);
            ivStarGot2.setImageResource(R.drawable.dub_star_got);
            ivStarGot3.setImageResource(R.drawable.dub_star_got);
        } else if (score >= 60) {
            ivStarGot1.setImageResource(R.drawable.dub_star_got);
            ivStarGot2.setImageResource(R.drawable.dub_star_got);
            ivStarGot3.setImageResource(R.drawable.dub_star_empty);

        } else {
            ivStarGot1.setImageResource(R.drawable.dub_star_got);
            ivStarGot2.setImageResource(R.drawable.dub_star_empty);
            ivStarGot3.setImageResource(R.drawable.dub_star_empty);
        }
    }

}
