/*
 * Shows a full-screen score dialog after a recording. showScore turns the score into a star count
 * through ScoreUtils, and applyScoreStyle sets the background, score color and three star icons
 * for that count and speaks a matching tip. After styling, showScore fills in the score text and
 * sends a "book_score" pingback with the dialog's BabelStatics. The views are injected by
 * RecordingScoreDialog_ViewBinding, so showScore must only be called after binding has run, or the
 * view fields are still null.
 */
package com.velreren.video.child.book.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velreren.cartoon.ai.AiSearchHelper;
import com.velreren.video.child.ScoreUtils;
import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.common.BaseDialog;

public class RecordingScoreDialog extends BaseDialog {
    @BindView(R.id.iv_dialog_star_bg)
    ImageView ivDialogStarBg;
    @BindView(R.id.iv_star_got1)
    ImageView ivStarGot1;
    @BindView(R.id.iv_star_got2)
    ImageView ivStarGot2;
    @BindView(R.id.iv_star_got3)
    ImageView ivStarGot3;
    @BindView(R.id.share_root)
    RelativeLayout shareRoot;
    @BindView(R.id.tv_recording_got_score)
    FontTextView tvRecordingGotScore;

    public RecordingScoreDialog(Context context, BabelStatics rPage) {
        super(context, rPage);
        // Window flags and layout are applied once the BaseDialog constructor has finished.
        initWindow();
    }

    @Override
    protected int getLayoutId() {
        // Feature 1 is Window.FEATURE_NO_TITLE. Android accepts window features only before
        // content is set, so this works only while getLayoutId is queried ahead of setContentView.
        requestWindowFeature(1);
        return R.layout.dialog_recording_score;
    }

    @Override
    protected void initWindow() {
        // 1024 is FLAG_FULLSCREEN and -1 is MATCH_PARENT, so the dialog hides the status bar and
        // fills the screen.
        getWindow().setFlags(1024, 1024);
        getWindow().setLayout(-1, -1);
        setCanceledOnTouchOutside(true);
    }

    public void showScore(int score) {
        applyScoreStyle(ScoreUtils.getStarCount(score));
        // For a score of 85 the text reads "85分".
        this.tvRecordingGotScore.setText(score + "分");
        PingbackSender.sendPingback(getBabelStatics(), "book_score");
    }

    /**
     * Any count other than 2 or 3, including 0 or a negative value, takes the one-star default, so
     * at least one star is always lit.
     */
    private void applyScoreStyle(int star) {
        switch (star) {
            case 2:
                this.ivDialogStarBg.setImageResource(R.drawable.bg_score_star_two);
                this.tvRecordingGotScore.setTextColor(Color.parseColor("#D85060"));
                this.ivStarGot1.setImageResource(R.drawable.ic_star_got);
                this.ivStarGot2.setImageResource(R.drawable.ic_star_got);
                this.ivStarGot3.setImageResource(R.drawable.ic_star_empty);
                AiSearchHelper.speak(getContext().getString(R.string.score_tip_two));
                return;
            case 3:
                this.ivDialogStarBg.setImageResource(R.drawable.bg_score_star_three);
                this.tvRecordingGotScore.setTextColor(Color.parseColor("#8E2D05"));
                this.ivStarGot1.setImageResource(R.drawable.ic_star_got);
                this.ivStarGot2.setImageResource(R.drawable.ic_star_got);
                this.ivStarGot3.setImageResource(R.drawable.ic_star_got);
                AiSearchHelper.speak(getContext().getString(R.string.score_tip_three));
                return;
            default:
                this.ivDialogStarBg.setImageResource(R.drawable.bg_score_star_one);
                this.tvRecordingGotScore.setTextColor(Color.parseColor("#6B5AF6"));
                this.ivStarGot1.setImageResource(R.drawable.ic_star_got);
                this.ivStarGot2.setImageResource(R.drawable.ic_star_empty);
                this.ivStarGot3.setImageResource(R.drawable.ic_star_empty);
                AiSearchHelper.speak(getContext().getString(R.string.score_tip_one));
                return;
        }
    }

}
