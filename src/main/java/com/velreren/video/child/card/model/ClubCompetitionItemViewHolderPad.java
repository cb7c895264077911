/*
 * Fills one pad-layout card in the user's competition list from a ClubMineCompetitionData and
 * reacts to taps on it. bindView stores the item's data in a field, fills the image, titles, date
 * and optional mark, then sets up the action button through updateActionButton and sends a
 * block-show pingback. Tapping the button sends a click pingback and then, by status, opens the
 * prize-receive dialog, the award-info dialog or the event detail screen. Tapping the bound card
 * view opens the work page through the router. The shared competitionData field links bindView to
 * both click paths.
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
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.view.ClubPrizeDialogLauncher;
import com.velreren.video.child.elrenia.view.ClubActionListener;
import com.velreren.video.child.elrenia.view.PrizeDialogLauncherKt;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.app.AppContextHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.IntentRouter;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import org.velreren.video.router.intent.QYIntent;

/**
 * The annotation links this holder to a view type and a layout id, and the BindView ids below must
 * exist in that layout.
 */
@ViewHolder(mType = 1219, mLayoutId = 2131558822)
public class ClubCompetitionItemViewHolderPad extends AbstractClubViewHolder<ClubMineCompetitionItem> {
    /**
     * Holds the data of the item bound most recently; onClick and the action button's listener
     * read it at click time, not at bind time.
     */
    private ClubMineCompetitionData competitionData;

    @BindView(2131364948)
    FrescoImageView prize_logo;

    @BindView(2131364949)
    FrescoImageView prize_logo_mark;

    @BindView(2131367052)
    FontTextView work_title;

    @BindView(2131365211)
    FontTextView publish_time;

    @BindView(2131364938)
    FontTextView prize_activity_name_txt;

    @BindView(2131364937)
    FontTextView prize_action_btn;

    @BindView(2131363721)
    FontTextView jump_works_detail_txt;


    public ClubCompetitionItemViewHolderPad(Context context, View convertView) {
        super(context, convertView);
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);

    }

    /**
     * The generated binding forwards taps on one view to this method, which opens the work page.
     * The route name depends on isVideoType, and workType is passed as a string, e.g. 3 becomes
     * "3".
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131362565:
                QYIntent intent = IntentRouter.createIntent( competitionData.isVideoType()? "club_video_work_pad":"club_work_pad");
                intent.withParams("workType", String.valueOf(competitionData.getWorkType()));
                intent.withParams("id", competitionData.getWorkId());
                intent.withParams("fromWhere", "competition");
                IntentRouter.startIntent(mContext, intent);
                break;
        }
    }

    @Override
    protected void bindView(final ClubMineCompetitionItem item, final int position) {
        super.bindView(item, position);

        competitionData = item.getData();

        prize_logo.setImageUrl(competitionData.getImg());
        work_title.setText(competitionData.getWorkTitle());
        publish_time.setText(competitionData.getPrettyBeginDate());

        prize_activity_name_txt.setText(competitionData.getActivityTitle());
        // The mark image is hidden when the mark URL is empty and is loaded only when one is
        // present, so an empty URL is never passed to the loader.
        prize_logo_mark.setVisibility(StringUtils.isEmpty(competitionData.getMark()) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(competitionData.getMark()))
            prize_logo_mark.setImageUrl(competitionData.getMark());

        // The button state must be refreshed on every bind because a recycled holder still shows
        // the previous item's label and enabled state.
        updateActionButton(competitionData.getStatus());

        // The tag carries the bound data into the listener, which returns early unless the tag is
        // a ClubMineCompetitionData.
        prize_action_btn.setTag(competitionData);
        prize_action_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (!(tag instanceof ClubMineCompetitionData)) return;

                // Both pingback keys come from the status, e.g. status 4 gives the click key
                // work_participating with the source key activity.
                PingbackSender.sendClick(PingbackSender.buildClickStatics(mBabelStatics,getStatusPingbackKey(competitionData.getStatus()),
                        getSourcePingbackKey(competitionData.getStatus())));
                // This local shadows the field, so the switch acts on the tagged object while the
                // activity id below is read from the field.
                ClubMineCompetitionData competitionData = (ClubMineCompetitionData) tag;
                switch (competitionData.getStatus()) {
                    case 1:
                        showReceivePrizeDialog(competitionData);
                        break;
                    case 2:
                        showAwardInfoDialog(competitionData);
                        break;
                    // Among the remaining statuses only 4 and 6 open the event detail screen,
                    // passing the activity id as "Aid". Statuses 3 and 5 disable the button in
                    // updateActionButton, so taps never reach this point for them.
                    default:
                        //查看活动
                        if (competitionData.getStatus() == 4 || competitionData.getStatus() == 6) {
                            Intent intent = new Intent(mContext, ClubEventDetailActivityPadV2.class);
                            intent.putExtra("Aid", ClubCompetitionItemViewHolderPad.this.competitionData.getActivityId());
                            mContext.startActivity(intent);
                        }
                        break;
                }
            }
        });


        // Sent on every bind, keyed by the status; a status outside 1 to 6 produces an empty key.
        PingbackSender.sendBlockShow(mBabelStatics,getStatusPingbackKey(competitionData.getStatus()));
    }

    /**
     * 未领取奖品-award_receive:
     * 已领取奖品-award_check:
     * 已过期-award_expired:
     * 作品参与中-work_participating:
     * 作品未获奖-work_unawarded:
     * 作品筛选中-work_selecting:
     */
    private String getStatusPingbackKey(int status) {
        // Any status outside 1 to 6 leaves the key as the empty string.
        String key = "";
        switch (status) {
            case 1:
                key = "award_receive";
                break;
            case 2:
                key = "award_check";
                break;
            case 3:
                key = "award_expired";
                break;
            case 4:
                key = "work_participating";
                break;
            case 5:
                key = "work_unawarded";
                break;
            case 6:
                key = "work_selecting";
                break;
        }
        return key;
    }
    /**
     * 领奖-award_receive:
     * 查看已领取的-award_check:
     * 作品参与中、作品筛选中-activity:
     */
    private String getSourcePingbackKey(int status){
        // Statuses 3 and 5 and any unlisted value return the empty string.
        String key = "";
        switch (status) {
            case 1:
                key = "award_receive";
                break;
            case 2:
                key = "award_check";
                break;
            case 4:
            case 6:
                key = "activity";
                break;
        }
        return key;
    }

    /**
     * When the dialog reports success, the button switches to the status-2 look and the data is
     * changed to status 2, so the next tap on the same item shows award info instead.
     */
    private void showReceivePrizeDialog(final ClubMineCompetitionData data) {
        PrizeDialogLauncherKt.showPrizeKeyDialog(mContext, mBabelStatics, data, new ClubActionListener() {
            @Override
            public void onAction() {
                updateActionButton(2);
                data.setStatus(2);
            }
        });
    }

    private void showAwardInfoDialog(ClubMineCompetitionData data) {
        ClubPrizeDialogLauncher.show4(mContext, mBabelStatics, data);
    }

    /**
     * The background is reset on each call. A status outside 1 to 6 changes nothing else, so the
     * button keeps its earlier text, colour and enabled state.
     */
    private void updateActionButton(int status) {
        prize_action_btn.setBackgroundResource(2131233013);
        // Statuses 1, 2, 4 and 6 leave the button enabled, with 2, 4 and 6 selected and green.
        // Statuses 3 and 5 disable it with the same grey text.
        switch (status) {
            case 1:
                prize_action_btn.setText("立即领取");
                prize_action_btn.setTextColor(AppContextHolder.getAppContext().getResources().getColor(R.color.white));
                prize_action_btn.setSelected(false);
                prize_action_btn.setEnabled(true);
                break;
            case 2:
                prize_action_btn.setText("查看详情");
                prize_action_btn.setTextColor(Color.parseColor("#0AC158"));
                prize_action_btn.setSelected(true);
                prize_action_btn.setEnabled(true);
                break;
            case 3:
                prize_action_btn.setText("过期未领取");
                prize_action_btn.setTextColor(AppContextHolder.getAppContext().getResources().getColor(2131100733));
                prize_action_btn.setSelected(false);
                prize_action_btn.setEnabled(false);
                break;
            case 5:
                prize_action_btn.setText("已结束");
                prize_action_btn.setTextColor(AppContextHolder.getAppContext().getResources().getColor(2131100733));
                prize_action_btn.setSelected(false);
                prize_action_btn.setEnabled(false);
                break;
            case 4:
            case 6:
                prize_action_btn.setText("查看活动");
                prize_action_btn.setTextColor(Color.parseColor("#0AC158"));
                prize_action_btn.setSelected(true);
                prize_action_btn.setEnabled(true);
                break;
        }
    }

}
