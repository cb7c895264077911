/*
 * Shows one of the user's competition entries: work title, start date, activity name and prize
 * image with an optional mark. It also shows one action button whose text, colour and behaviour
 * depend on a numeric status from 1 to 6. bindView caches the entry's data, styles the button
 * through updateActionButton and attaches a listener that dispatches on the status held in the
 * button's tag. Claiming a prize moves the entry to the check status in place, both on screen and
 * in the data object. The status names double as pingback keys for block shows and clicks.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvabex.cupid.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubEventDetailActivity;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem;
import com.velreren.video.child.elrenia.view.ClubPrizeDialogLauncher;
import com.velreren.video.child.elrenia.view.ClubActionListener;
import com.velreren.video.child.elrenia.view.PrizeDialogLauncherKt;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.IntentRouter;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import org.velreren.video.router.intent.QYIntent;

@ViewHolder(mLayoutId = 2131558821, mType = 1218)
public class ClubCompetitionItemViewHolder extends AbstractClubViewHolder<ClubMineCompetitionItem> {

    /**
     * Status codes are shared by button styling, click dispatch and pingback keys. Codes 3 and 5
     * have no click action and leave the button disabled.
     */
    private static final int STATUS_AWARD_RECEIVE = 1;
    private static final int STATUS_AWARD_CHECK = 2;
    private static final int STATUS_AWARD_EXPIRED = 3;
    private static final int STATUS_WORK_PARTICIPATING = 4;
    private static final int STATUS_WORK_UNAWARDED = 5;
    private static final int STATUS_WORK_SELECTING = 6;

    @BindView(2131364948)
    FrescoImageView prize_logo;
    @BindView(2131367052)
    FontTextView work_title;
    @BindView(2131365211)
    FontTextView publish_time;
    @BindView(2131364938)
    FontTextView prize_activity_name_txt;
    @BindView(2131364937)
    FontTextView prize_action_btn;
    @BindView(2131364949)
    FrescoImageView prize_logo_mark;
    @BindView(2131363721)
    FontTextView jump_works_detail_txt;

    /**
     * Set on every bind and read by the detail link and the button listener, so both act on the
     * entry most recently bound to this holder.
     */
    private ClubMineCompetitionData competitionData;

    public ClubCompetitionItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void bindView(ClubMineCompetitionItem clubMineCompetitionItem, int i) {
        super.bindView(clubMineCompetitionItem, i);
        competitionData = clubMineCompetitionItem.getData();
        prize_logo.setImageUrl(competitionData.getImg());

        work_title.setText(competitionData.getWorkTitle());
        publish_time.setText(competitionData.getPrettyBeginDate());
        prize_activity_name_txt.setText(competitionData.getActivityTitle());

        // The mark image is shown and loaded only when a mark URL exists.
        prize_logo_mark.setVisibility(StringUtils.isEmpty(competitionData.getMark()) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(competitionData.getMark())) {
            prize_logo_mark.setImageUrl(competitionData.getMark());
        }

        // The button is styled from the data before the tag is attached. The tag carries the same
        // data object that receiveAward later changes.
        updateActionButton(competitionData.getStatus());

        prize_action_btn.setTag(competitionData);

        // A new listener replaces the old one on each bind. Status 1 opens the claim dialog and 2
        // the prize details. Statuses 4 and 6 open the activity page with the activity id under
        // the "Aid" extra. Statuses 3, 5 and unknown codes do nothing after the pingback.
        prize_action_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Object tag = view.getTag();
                if (!(tag instanceof ClubMineCompetitionData)) return;

                PingbackSender.sendClick(PingbackSender.withBlockRseat(mBabelStatics
                        , getStatusKey(competitionData.getStatus())
                        , getStatusBlock(competitionData.getStatus())));

                final ClubMineCompetitionData mineCompetitionData = (ClubMineCompetitionData) tag;
                int s = mineCompetitionData.getStatus();
                switch (s) {
                    case STATUS_AWARD_RECEIVE:
                        receiveAward(mineCompetitionData);
                        break;
                    case STATUS_AWARD_CHECK:
                        showPrizeDialog(mineCompetitionData);
                        break;
                    case STATUS_WORK_PARTICIPATING:
                    case STATUS_WORK_SELECTING:
                        Intent intent = new Intent(mContext, ClubEventDetailActivity.class);
                        intent.putExtra("Aid", competitionData.getActivityId());
                        mContext.startActivity(intent);
                        break;
                }
            }
        });

        // A block-show pingback is sent on every bind, keyed by the current status. Unknown
        // statuses send an empty key.
        PingbackSender.sendBlockShow(mBabelStatics
                , getStatusKey(competitionData.getStatus())
        );
    }

    /**
     * Maps each of the six status constants to its own name. Any other value yields an empty
     * string.
     */
    private String getStatusKey(int s) {
        String action = "";
        switch (s) {
            case STATUS_AWARD_RECEIVE:
                action = "award_receive";
                break;
            case STATUS_AWARD_CHECK:
                action = "award_check";
                break;
            case STATUS_AWARD_EXPIRED:
                action = "award_expired";
                break;
            case STATUS_WORK_UNAWARDED:
                action = "work_unawarded";
                break;
            case STATUS_WORK_SELECTING:
                action = "work_selecting";
                break;
            case STATUS_WORK_PARTICIPATING:
                action = "work_participating";
                break;
        }
        return action;

    }

    /**
     * Block names for click pingbacks: the two award states keep their own names and both activity
     * states share "activity". Codes 3, 5 and unknown codes give an empty string.
     */
    private String getStatusBlock(int s) {
        String action = "";
        switch (s) {
            case STATUS_AWARD_RECEIVE:
                action = "award_receive";
                break;
            case STATUS_AWARD_CHECK:
                action = "award_check";
                break;
            case STATUS_WORK_SELECTING:
            case STATUS_WORK_PARTICIPATING:
                action = "activity";
                break;
        }
        return action;

    }

    /**
     * Opens the work detail route chosen by isVideoType(). It passes the work type as a string,
     * the work id, the activity id and a fixed "competition" source.
     */
    @OnClick(R.id.jump_works_detail_txt)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jump_works_detail_txt:
                PingbackSender.sendClick(PingbackSender.withBlockRseat(mBabelStatics
                        , getStatusKey(competitionData.getStatus())
                        , "detail"));
                QYIntent qyIntent = IntentRouter.buildIntent(competitionData.isVideoType() ? "club_video_work" : "club_work");
                qyIntent.withParams("workType", String.valueOf(competitionData.getWorkType()));
                qyIntent.withParams("id", competitionData.getWorkId());
                qyIntent.withParams("aid", competitionData.getActivityId());
                qyIntent.withParams("fromWhere", "competition");
                IntentRouter.startActivity(mContext, qyIntent);
                break;
        }
    }

    /**
     * The listener runs when the dialog reports the claim. It restyles the button for status 2 and
     * updates the shared data object's status, so the next tap or rebind shows the details instead
     * of the claim dialog.
     */
    private void receiveAward(final ClubMineCompetitionData mineCompetitionData) {
        PrizeDialogLauncherKt.showPrizeKeyDialog(mContext, mBabelStatics, mineCompetitionData, new ClubActionListener() {
            @Override
            public void onAction() {
                updateActionButton(STATUS_AWARD_CHECK);
                mineCompetitionData.setStatus(STATUS_AWARD_CHECK);
            }
        });
    }

    private void showPrizeDialog(ClubMineCompetitionData mineCompetitionData) {
        ClubPrizeDialogLauncher.show4(mContext, mBabelStatics, mineCompetitionData);
    }

    /**
     * Each call first resets the background, then sets text, colour, selected and enabled state by
     * status. Selected is true only for the states using the parsed hex colour (2, 4 and 6), and 3
     * and 5 share the disabled look. For example, status 1 gives white text, not selected,
     * enabled. Any other value changes only the background and keeps the earlier text and state.
     */
    private void updateActionButton(int s) {
        prize_action_btn.setBackgroundResource(2131233013);
        switch (s) {
            case STATUS_AWARD_RECEIVE://立即领取
                prize_action_btn.setText("立即领取");
                prize_action_btn.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.white));
                prize_action_btn.setSelected(false);
                prize_action_btn.setEnabled(true);
                break;
            case STATUS_AWARD_CHECK: //查看详情
                prize_action_btn.setText("查看详情");
                prize_action_btn.setTextColor(Color.parseColor("#0AC158"));
                prize_action_btn.setSelected(true);
                prize_action_btn.setEnabled(true);
                break;
            case STATUS_AWARD_EXPIRED: //过期未领取
                prize_action_btn.setText("过期未领取");
                prize_action_btn.setTextColor(AppContext.getAppContext().getResources().getColor(2131100733));
                prize_action_btn.setSelected(false);
                prize_action_btn.setEnabled(false);
                break;
            case STATUS_WORK_UNAWARDED: //已结束
                prize_action_btn.setText("已结束");
                prize_action_btn.setTextColor(AppContext.getAppContext().getResources().getColor(2131100733));
                prize_action_btn.setSelected(false);
                prize_action_btn.setEnabled(false);
                break;
            case STATUS_WORK_SELECTING://查看活动
            case STATUS_WORK_PARTICIPATING:
                prize_action_btn.setText("查看活动");
                prize_action_btn.setTextColor(Color.parseColor("#0AC158"));
                prize_action_btn.setSelected(true);
                prize_action_btn.setEnabled(true);
                break;
            default:
                break;
        }
    }


}
