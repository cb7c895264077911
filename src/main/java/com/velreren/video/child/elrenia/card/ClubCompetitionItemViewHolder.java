/*
 * Binds one entry of a club competition list. It shows the work's cover, titles, start date and an
 * optional mark, plus an action button whose text and enabled state follow the entry's status
 * code. bindView stores the entry's data in a field and also tags the button with it, so both
 * click paths need a bind first. A button click branches by status: claim a prize through one of
 * two dialogs, reopen or share a received prize, or open an activity page chosen by topic flag and
 * work type. A tap on the row routes to a work detail page, and each bind and each handled click
 * reports a pingback keyed by status.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity;
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2;
import com.velreren.video.child.elrenia.view.ClubActionListener;
import com.velreren.video.child.elrenia.view.ClubDismissListener;
import com.velreren.video.child.elrenia.view.ClubPrizeDialogLauncher;
import com.velreren.video.child.elrenia.view.PrizeDialogLauncherKt;
import com.velreren.video.child.elrenia.view.PrizeDialogLauncher2;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import app.dubbing.DubbingConstants;


import app.ktv.DubPageConfig;

import app.globals.AppContext;



import org.velreren.video.router.intent.QYIntent;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.CartoonRouterUtils;

import com.velreren.video.child.R;

/**
 * 参与活动Item -- 俱乐部
 */
@ViewHolder(
        mLayout = "club_mine_contest_item_layout",
        mType = 1222
)
public class ClubCompetitionItemViewHolder extends AbstractClubViewHolder<ClubMineCompetitionItem> {

    /**
     * Views are looked up once in initView; bindView fills them again for each entry.
     */
    FrescoImageView coverImage;
    FrescoImageView markImage;
    FontTextView workTitle;
    FontTextView beginDate;
    FontTextView activityTitle;
    /**
     * Shows the status-dependent action; its tag carries the bound data for the click handler.
     */
    FontTextView actionButton;
    FontTextView extraText;

    /**
     * Entry from the latest bindView; row taps and the button's pingback read it, and it stays
     * null until the first bind, so onClick needs a bind to have happened first.
     */
    private ClubMineCompetitionData data;

    public ClubCompetitionItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * Resets the background, then sets text, color, selected and enabled for the status. Statuses
     * 1, 2, 4 and 6 leave the button enabled; 3 and 5 disable it and use the disabled-text color.
     * Any other status only resets the background, so the text and state keep whatever the view
     * showed before.
     */
    private void applyButtonStyle(int status) {
        actionButton.setBackgroundResource(R.drawable.contest_button_bg);
        switch (status) {
            // 待领取
            case 1: {
                actionButton.setText("立即领取");
                actionButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.claim_button_text));
                actionButton.setSelected(false);
                actionButton.setEnabled(true);
            } break;
            // prize already received
            case 2: {
                actionButton.setText("查看详情");
                actionButton.setTextColor(Color.parseColor("#0AC158"));
                actionButton.setSelected(true);
                actionButton.setEnabled(true);
            } break;
            // prize expired
            case 3: {
                actionButton.setText("过期未领取");
                actionButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.disabled_text));
                actionButton.setSelected(false);
                actionButton.setEnabled(false);
            } break;
            // participating / selecting
            case 4:
            case 6:{
                actionButton.setText("查看活动");
                actionButton.setTextColor(Color.parseColor("#0AC158"));
                actionButton.setSelected(true);
                actionButton.setEnabled(true);
            } break;
            // ended without award
            case 5: {
                actionButton.setText("已结束");
                actionButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.disabled_text));
                actionButton.setSelected(false);
                actionButton.setEnabled(false);
            } break;
            default:
                break;
        }
    }

    /**
     * Maps the status to the pingback block name, used both for the exposure sent in bindView and
     * for click events; an unknown status gives an empty string. Example: status 6 gives
     * work_selecting.
     */
    private String statusKey(int status) {
        switch (status) {
            case 4:
                return "work_participating";
            case 6:
                return "work_selecting";
            case 1:
                return "award_receive";
            case 2:
                return "award_check";
            case 5:
                return "work_unawarded";
            case 3:
                return "award_expired";
        }
        return "";
    }

    /**
     * Maps the status to the click action name: 4 and 6 share activity, 1 and 2 reuse their block
     * names, and 3, 5 or any other status give an empty string.
     */
    private String actionKey(int status) {
        switch (status) {
            case 4:
            case 6:
                return "activity";
            case 1:
                return "award_receive";
            case 2:
                return "award_check";
        }
        return "";
    }

    /**
     * Opens the sharing dialog for a received prize whose prize type is not 1.
     */
    private void share(ClubMineCompetitionData data) {
        ClubPrizeDialogLauncher.show4(mContext, mBabelStatics, data);
    }

    /**
     * Opens the claim dialog for prize types other than 1; when it is dismissed, both the button
     * and the data switch to status 2, so the next click takes the received-prize branch.
     */
    private void confirmReceive(ClubMineCompetitionData data) {
        PrizeDialogLauncher2.showPrizeDialog(
                mContext,
                mBabelStatics,
                new ClubDismissListener() {
                    @Override
                    public void onDismiss() {
                        applyButtonStyle(2);
                        data.setStatus(2);
                    }
                },
                data);
    }

    /**
     * Opens the prize-key dialog used for prize type 1; the listener is null when a received prize
     * is only being viewed again.
     */
    private void showPrizeDialog(ClubMineCompetitionData data, ClubActionListener listener) {
        PrizeDialogLauncherKt.showPrizeKeyDialog(mContext, mBabelStatics, data, listener);
    }

    @Override
    protected void bindView(ClubMineCompetitionItem entity, int position) {
        super.bindView(entity, position);
        // Kept in a field because the row tap and the pingback run later, outside this call.
        data = entity.getData();
        coverImage.setImageUrl(data.getImg());
        workTitle.setText(data.getWorkTitle());
        beginDate.setText(data.getPrettyBeginDate());
        activityTitle.setText(data.getActivityTitle());

        // Hides the mark when its URL is null or empty and loads it only when present, so a reused
        // row never keeps a mark from an earlier entry.
        markImage.setVisibility(TextHelper.isNullString(data.getMark()) ? View.GONE : View.VISIBLE);
        if (!TextHelper.isNullString(data.getMark())) {
            markImage.setImageUrl(data.getMark());
        }

        applyButtonStyle(data.getStatus());

        // The tag, not the field, supplies the data switched on inside the handler; after this
        // bind both point at the same object.
        actionButton.setTag(data);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no tag, or a tag of another type, do nothing.
                Object tag = v.getTag();
                if ((tag instanceof ClubMineCompetitionData)) {

                    // The event is sent before acting, so it uses the status from before any
                    // dialog changes it. Example: status 1 sends block award_receive with action
                    // award_receive.
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                            mBabelStatics,
                            statusKey(ClubCompetitionItemViewHolder.this.data.getStatus()),
                            actionKey(ClubCompetitionItemViewHolder.this.data.getStatus())));

                    // Declared final so the anonymous listener below can update this same object.
                    final ClubMineCompetitionData data = (ClubMineCompetitionData) tag;
                    switch (data.getStatus()) {
                        case 1: {
                            // Prize type 1 goes through the key dialog and is marked received only
                            // when onAction fires; other types go through confirmReceive, which
                            // marks it on dismissal.
                            if (data.getPrizeType() == 1) {
                                showPrizeDialog(data, new ClubActionListener() {
                                    @Override
                                    public void onAction() {
                                        applyButtonStyle(2);
                                        data.setStatus(2);
                                    }
                                });
                            } else {
                                confirmReceive(data);
                            }
                        } break;
                        case 2: {
                            // The status is already 2 here, so the key dialog is reopened with no
                            // callback; other prize types open sharing instead.
                            if (data.getPrizeType() == 1) {
                                showPrizeDialog(data, null);
                            } else {
                                share(data);
                            }

                        } break;
                        // Participating or selecting works open an activity page. The topic flag
                        // is checked first, so a topic wins over work type; work type 6 opens
                        // dubbing, work type 7 opens AI creation or KTV, and any other type opens
                        // the general event page.
                        case 4:
                        case 6: {
                            Intent intent;
                            if (ClubCompetitionItemViewHolder.this.data.isTopicType()) {
                                intent = new Intent(mContext, ClubSubjectActivity.class);
                                intent.putExtra("subject_id", ClubCompetitionItemViewHolder.this.data.getActivityId());
                            } else if (ClubCompetitionItemViewHolder.this.data.getWorkType() == 6) {
                                intent = new Intent(mContext, ClubDubEventDetailActivityV2.class);
                                intent.putExtra("Category", DubbingConstants.TYPE_DUBBING);
                            } else if (ClubCompetitionItemViewHolder.this.data.getWorkType() == 7) {
                                if (ClubCompetitionItemViewHolder.this.data.isAiCreate()) {
                                    intent = new Intent(mContext, SyteVoEventDetailActivity.class);
                                    intent.putExtra("Category", DubbingConstants.TYPE_AI_CREATION);
                                } else if (ClubCompetitionItemViewHolder.this.data.isKtvType()) {
                                    intent = new Intent(mContext, KtvEventDetailActivity.class);
                                    intent.putExtra("Category", DubPageConfig.KTV_CATEGORY);
                                } else {
                                    // A type-7 entry that is neither AI creation nor KTV has no
                                    // target page, so the click ends here without navigating.
                                    return;
                                }
                            } else {
                                intent = new Intent(mContext, ClubEventDetailActivityV2.class);
                            }
                            // Topic pages already got the id as subject_id; every other page
                            // receives it as Aid.
                            if (!ClubCompetitionItemViewHolder.this.data.isTopicType()) {
                                intent.putExtra("Aid", ClubCompetitionItemViewHolder.this.data.getActivityId());
                            }
                            mContext.startActivity(intent);
                        } break;
                        // Statuses 3 and 5 land here; their button is disabled, so Android does
                        // not deliver taps on it to this listener.
                        default:
                            break;
                    }
                }
            }
        });

        // Reports the row's exposure under its status block on every bind.
        PingbackHelper.sendBlock(mBabelStatics, statusKey(data.getStatus()));
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        coverImage = rootView.findViewById(R.id.iv_event_icon);
        markImage = rootView.findViewById(R.id.iv_event_mark);
        workTitle = rootView.findViewById(R.id.tv_work_title);
        beginDate = rootView.findViewById(R.id.tv_begin_date);
        activityTitle = rootView.findViewById(R.id.tv_activity_title);
        actionButton = rootView.findViewById(R.id.tv_action_button);
        extraText = rootView.findViewById(R.id.tv_extra_text);
        // A tap anywhere on the row goes to onClick below, which opens the work detail.
        rootView.findViewById(R.id.ll_parent).setOnClickListener(this::onClick);
    }

    public void onClick(View view) {

        if (view.getId() == R.id.ll_parent) {
            // A repeated tap inside the throttle window of 1000 is dropped.
            if (ClickThrottle.isRapidClickWithin(1000)) {
                return;
            }
            // A deleted work shows a toast instead of opening.
            if (data.getDeleted()) {
                ToastUtils.showShortText("该作品已删除");
                return;
            }
            // A type-7 work opens only when it is KTV or AI creation; any other type-7 entry does
            // nothing on a row tap. Example: work type 6 passes the first test and opens.
            if (data.getWorkType() != 7
                    || data.isKtvType()
                    || data.isAiCreate()) {
                // Only row taps that will navigate send the detail event.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                        mBabelStatics,
                        statusKey(data.getStatus()),
                        "detail"));
                QYIntent qyIntent;
                //区分视频作品与普通作品
                if (data.isVideoType()) {
                    qyIntent = CartoonRouterUtils.buildIntent("club_video_work");
                } else {
                    qyIntent = CartoonRouterUtils.buildIntent("club_work");
                }
                // Every router parameter is a string; a null or empty sub-type or tvid becomes an
                // empty string, while id and aid are passed as they are returned.
                qyIntent.withParams("workType", String.valueOf(data.getWorkType()));
                qyIntent.withParams("workSubType", TextHelper.isNullString(data.getWorkSubType()) ? "" : data.getWorkSubType());
                qyIntent.withParams("id", data.getWorkId() );
                qyIntent.withParams("tvid", TextHelper.isNullString(data.getTvId()) ? "" : data.getTvId());
                qyIntent.withParams("aid", data.getActivityId());
                qyIntent.withParams("fromWhere", "competition");

                CartoonRouterUtils.startIntent(mContext, qyIntent);
            }
        }
    }
}
