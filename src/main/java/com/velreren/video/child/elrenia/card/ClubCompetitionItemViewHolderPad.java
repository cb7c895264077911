/*
 * Renders one club competition entry for the pad layout: cover, work and activity titles, start
 * date, an optional mark image and a status-driven action button. bindView saves the entry's data
 * in a field and puts the same object in the button's tag, so both click paths rely on an earlier
 * bind. The button handler claims a prize through one of two dialogs, reopens or shares a received
 * prize, or starts a pad activity page picked by topic flag and work type. A tap on the row builds
 * a router intent to a pad work page, and the status code also keys the pingbacks sent on bind and
 * on button clicks.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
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
        mLayout = "club_mine_contest_item_layout_pad",
        mType = 1223
)
public class ClubCompetitionItemViewHolderPad extends AbstractClubViewHolder<ClubMineCompetitionItem> {

    /**
     * Found in initView and refilled by each bindView.
     */
    FrescoImageView coverImage;
    FrescoImageView markImage;
    FontTextView workTitle;
    FontTextView beginDate;
    FontTextView activityTitle;
    /**
     * Action button whose text and state track the status; its tag holds the bound data.
     */
    FontTextView actionButton;
    FontTextView extraText;

    /**
     * Data of the most recently bound entry, null before the first bind; the row's onClick and the
     * button pingback depend on it.
     */
    private ClubMineCompetitionData data;

    public ClubCompetitionItemViewHolderPad(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * Always resets the background first. Statuses 1, 2, 4 and 6 give an enabled button, 3 and 5 a
     * disabled one with the disabled-text color; any other value changes nothing else, leaving
     * text, color and state from an earlier bind.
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
     * Translates a status into the block name shared by the bind exposure and the click events,
     * with an empty string for unlisted codes. Example: status 4 gives work_participating.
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
     * Translates a status into the click action name: activity for 4 and 6, award_receive and
     * award_check for 1 and 2, and an empty string otherwise, including 3 and 5.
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
     * Sharing dialog shown for a received prize of a type other than 1.
     */
    private void share(ClubMineCompetitionData data) {
        ClubPrizeDialogLauncher.show4(mContext, mBabelStatics, data);
    }

    /**
     * Claim dialog for prize types other than 1; its dismiss callback sets the button and the data
     * to status 2, so a later click is handled as an already received prize.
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
     * Prize-key dialog for prize type 1; a null listener is passed when the prize is only being
     * viewed again.
     */
    private void showPrizeDialog(ClubMineCompetitionData data, ClubActionListener listener) {
        PrizeDialogLauncherKt.showPrizeKeyDialog(mContext, mBabelStatics, data, listener);
    }

    @Override
    protected void bindView(ClubMineCompetitionItem entity, int position) {
        super.bindView(entity, position);
        // Stored for the click paths, which run after this method returns.
        data = entity.getData();
        coverImage.setImageUrl(data.getImg());
        workTitle.setText(data.getWorkTitle());
        beginDate.setText(data.getPrettyBeginDate());
        activityTitle.setText(data.getActivityTitle());

        // The mark is hidden when its URL is null or empty and loaded only when one exists, so a
        // reused row shows no mark from an earlier entry.
        markImage.setVisibility(TextHelper.isNullString(data.getMark()) ? View.GONE : View.VISIBLE);
        if (!TextHelper.isNullString(data.getMark())) {
            markImage.setImageUrl(data.getMark());
        }

        applyButtonStyle(data.getStatus());

        // The handler switches on the tag's data, which is the same object as the field after this
        // bind.
        actionButton.setTag(data);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with no tag, or a tag of another type, are ignored.
                Object tag = v.getTag();
                if ((tag instanceof ClubMineCompetitionData)) {

                    // Sent before any dialog runs, so it records the status from before the click.
                    // Example: status 2 sends block award_check with action award_check.
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                            mBabelStatics,
                            statusKey(ClubCompetitionItemViewHolderPad.this.data.getStatus()),
                            actionKey(ClubCompetitionItemViewHolderPad.this.data.getStatus())));

                    // Declared final so the listener passed below can set its status.
                    final ClubMineCompetitionData data = (ClubMineCompetitionData) tag;
                    switch (data.getStatus()) {
                        case 1: {
                            // Type 1 prizes use the key dialog and become status 2 only when
                            // onAction fires; other types use confirmReceive, which updates on
                            // dismissal.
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
                            // Status is already 2, so the key dialog reopens without a callback;
                            // other types open sharing.
                            if (data.getPrizeType() == 1) {
                                showPrizeDialog(data, null);
                            } else {
                                share(data);
                            }

                        } break;
                        // Opens a pad activity page for participating or selecting works. A topic
                        // entry always goes to the subject page, whatever its work type; otherwise
                        // type 6 opens dubbing, type 7 opens AI creation or KTV, and other types
                        // open the general event page.
                        case 4:
                        case 6: {
                            Intent intent;
                            if (ClubCompetitionItemViewHolderPad.this.data.isTopicType()) {
                                intent = new Intent(mContext, ClubSubjectActivityPadV2.class);
                                intent.putExtra("subject_id", ClubCompetitionItemViewHolderPad.this.data.getActivityId());
                            } else if (ClubCompetitionItemViewHolderPad.this.data.getWorkType() == 6) {
                                intent = new Intent(mContext, ClubDubEventDetailActivityPadV2.class);
                                intent.putExtra("Category", DubbingConstants.TYPE_DUBBING);
                            } else if (ClubCompetitionItemViewHolderPad.this.data.getWorkType() == 7) {
                                if (ClubCompetitionItemViewHolderPad.this.data.isAiCreate()) {
                                    intent = new Intent(mContext, SyteVoEventDetailActivityPad.class);
                                    intent.putExtra("Category", DubbingConstants.TYPE_AI_CREATION);
                                } else if (ClubCompetitionItemViewHolderPad.this.data.isKtvType()) {
                                    intent = new Intent(mContext, KtvEventDetailActivityPad.class);
                                    intent.putExtra("Category", DubPageConfig.KTV_CATEGORY);
                                } else {
                                    // Type 7 with neither the AI creation nor the KTV flag has no
                                    // page, so nothing is started.
                                    return;
                                }
                            } else {
                                intent = new Intent(mContext, ClubEventDetailActivityPadV2.class);
                            }
                            // The subject page takes its id as subject_id above; all other pages
                            // read it from Aid.
                            if (!ClubCompetitionItemViewHolderPad.this.data.isTopicType()) {
                                intent.putExtra("Aid", ClubCompetitionItemViewHolderPad.this.data.getActivityId());
                            }
                            mContext.startActivity(intent);
                        } break;
                        // Reached by 3 and 5, whose button is disabled, and by any unlisted
                        // status; nothing happens.
                        default:
                            break;
                    }
                }
            }
        });

        // Sends the exposure pingback for the row's status block each time it is bound.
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
        // The full row forwards its taps to onClick, which opens the work page.
        rootView.findViewById(R.id.ll_parent).setOnClickListener(this::onClick);
    }

    public void onClick(View view) {

        if (view.getId() == R.id.ll_parent) {
            // A second tap inside the throttle window of 1000 is ignored.
            if (ClickThrottle.isRapidClickWithin(1000)) {
                return;
            }
            // A deleted work gets a toast and is not opened.
            if (data.getDeleted()) {
                ToastUtils.showShortText("该作品已删除");
                return;
            }
            // A type-7 work opens only if it is KTV or AI creation; other type-7 rows ignore the
            // tap. Unlike the button, the row tap sends no click pingback here.
            if (data.getWorkType() != 7
                    || data.isKtvType()
                    || data.isAiCreate()) {
                QYIntent qyIntent;
                //区分视频作品与普通作品
                if (data.isVideoType()) {
                    // Pad routes are used for both the video and the general work pages.
                    qyIntent = CartoonRouterUtils.buildIntent("club_video_work_pad");
                } else {
                    qyIntent = CartoonRouterUtils.buildIntent("club_work_pad");
                }
                // Parameters go in as strings; a null or empty sub-type or tvid is replaced by an
                // empty string, and id and aid are passed through as returned.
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
