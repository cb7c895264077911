/*
 * Shows one friend row: avatar, nickname, energy score, level with progress bar and next-level
 * label, level icon and level title. Every value is read as a string from the bound _B through
 * getStrOtherInfo. initView looks up the views once and wires the row click, and bindView fills
 * the views with fallbacks for missing values. A click is throttled to one per second, sends a
 * profile pingback, and then opens the page for friendUid, choosing the large-screen or phone
 * activity.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import java.util.List;

import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "item_intimacy_friend", mType = 1290)
public class ClubIntimacyFriendItemViewHolder extends BaseNewViewHolder<_B> {

    FrescoImageView icon;
    FontTextView nicknameText;
    FontTextView scoreText;
    View levelContainer;
    FontTextView levelText;
    ProgressBar progressBar;
    FontTextView nextLevelText;
    FrescoImageView levelIcon;
    FontTextView levelNameText;

    public ClubIntimacyFriendItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void initView(View rootViewH) {
        super.initView(rootViewH);
        icon = rootViewH.findViewById(R.id.friend_icon);
        nicknameText = rootViewH.findViewById(R.id.friend_nickname);
        scoreText = rootViewH.findViewById(R.id.friend_score);
        levelContainer = rootViewH.findViewById(R.id.level_container);
        levelText = rootViewH.findViewById(R.id.level_text);
        progressBar = rootViewH.findViewById(R.id.level_progress);
        nextLevelText = rootViewH.findViewById(R.id.next_level_text);
        levelIcon = rootViewH.findViewById(R.id.level_icon);
        levelNameText = rootViewH.findViewById(R.id.level_name);
        View bell = rootViewH.findViewById(R.id.friend_item);
        // The click handler reads the _B from the clicked view's tag, so it relies on that
        // tag being set on the friend_item view.
        bell.setOnClickListener(this::onItemClick);
    }

    @Override
    protected void bindView(_B data, int position) {
        super.bindView(data, position);

        // The avatar URL is passed on as read, with no empty check, unlike the level icon below.
        icon.setImageUrl(data.getStrOtherInfo("icon"));
        // 昵称
        String nickname = data.getStrOtherInfo("nickname");
        // TextHelper.isNullString decides the fallbacks, so a missing nickname shows the default
        // name and a missing score is shown as 0.
        nicknameText.setText(TextHelper.isNullString(nickname) ? "宝贝" : nickname);

        // 能量值
        String scoreTotal = data.getStrOtherInfo("scoreTotal");
        scoreText.setText("能量值 " + (TextHelper.isNullString(scoreTotal) ? "0" : scoreTotal));

        // 等级
        String levelNum = data.getStrOtherInfo("levelNum");
        // The whole level block, including the progress bar and next-level label, is hidden when
        // levelNum is missing.
        if (!TextHelper.isNullString(levelNum)) {
            levelContainer.setVisibility(View.VISIBLE);
            levelText.setText("LV" + levelNum);

            String progressPercent = data.getStrOtherInfo("progressPercent");
            // A missing or non-numeric percentage makes parseInt throw NumberFormatException,
            // which parseInt(null) also does, so the bar stays at 0.
            int progress = 0;
            try {
                progress = Integer.parseInt(progressPercent);
            } catch (NumberFormatException ignored) {
                // ignored
            }
            progressBar.setProgress(progress);
            try {
                // The next level is levelNum plus one, so "3" gives LV4. A non-numeric level such
                // as "3a" still shows LV3a in levelText but blanks this label.
                int nextLevel = Integer.parseInt(levelNum) + 1;
                nextLevelText.setText("LV" + nextLevel);
            } catch (NumberFormatException ignored) {
                nextLevelText.setText("");
            }
        } else {
            levelContainer.setVisibility(View.GONE);
        }
        // 等级icon
        String levelIconUrl = data.getStrOtherInfo("levelIcon");
        // The icon is hidden when there is no URL, so a recycled row does not keep showing the
        // previous friend's level icon.
        if (!TextHelper.isNullString(levelIconUrl)) {
            levelIcon.setVisibility(View.VISIBLE);
            levelIcon.setImageUrl(levelIconUrl);
        } else {
            levelIcon.setVisibility(View.GONE);
        }
        // 等级称号
        levelNameText.setText(data.getStrOtherInfo("levelName"));
    }

    /**
     * Payload binds do no partial update here and only forward to the base class.
     */
    @Override
    protected void bindView(_B data, int position, List<Object> payloads) {
        super.bindView(data, position, payloads);
    }

    /**
     * The throttle check comes first, so a second tap within 1000 ms sends neither the pingback
     * nor a launch. The pingback is sent before the tag and uid checks, so it fires even when no
     * page opens.
     */
    public void onItemClick(View view) {
        if (ClickThrottle.isRapidClickWithin(1000)) {
            return;
        }

        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "user_profile"));
        if (view.getTag() instanceof _B) {
            _B cardItem = (_B) view.getTag();
            String friendUid = cardItem.getStrOtherInfo("friendUid");
            if (!TextHelper.isNullString(friendUid)) {
                if (DeviceUtils2.isLargeScreen()) {
                    PadClubMineActivity.Launcher.open(mContext, friendUid);
                } else {
                    ClubMineActivity.Launcher.launch(mContext, friendUid);
                }
            }
        }
    }
}
