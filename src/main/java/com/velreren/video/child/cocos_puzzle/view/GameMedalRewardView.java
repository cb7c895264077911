/*
 * Full-size overlay showing a medal title, medal icon and reward image for a game type; it starts
 * hidden, appears when showGameMedal or showGameMedalOfType is called, and hides on any tap on
 * itself. A medal value of -1 only fetches the current medal, while any other value is first
 * submitted as a level through requestGameLevel, and the medal is fetched only after that
 * succeeds. Failures in either request leave the icons as they were.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import app.util6.TextHelper;
import app.util6.MedalManager;

public class GameMedalRewardView extends RelativeLayout {

    private Context context;

    FontTextView titleText;
    FrescoImageView medalIcon;
    FrescoImageView rewardIcon;

    public GameMedalRewardView(Context context) {
        this(context, null);
    }

    public GameMedalRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMedalRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true, inflate returns this view itself, so the size and background
        // below apply to the whole overlay.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_puzzle_medal_reward, this,true);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        view.setBackgroundResource(R.color.bg_puzzle_game_medal_reward_view);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        titleText = view.findViewById(R.id.medal_reward_view_title);
        medalIcon = view.findViewById(R.id.medal_icon);
        rewardIcon = view.findViewById(R.id.reward_icon);
    }

    private void loadMedal(String medalMark) {
        MedalManager.getInstance().requestGameMedal(CartoonPassportUtils.getUserId(), medalMark, new ResponseCallback<MedalResult>() {
            @Override
            public void onSuccess(int code, MedalResult result) {
                // The reward icon is made visible here, and the result's description is used as
                // its image URL.
                medalIcon.setImageUrlWithPlaceholder(result.getMedalIcon(), R.drawable.ic_puzzle_list_game_image_placeholder);
                rewardIcon.setVisibility(VISIBLE);
                rewardIcon.setImageUrl(result.getDescription());
            }

            @Override
            public void onFail(int code, Object result) {

            }
        });
    }

    /**
     * Only a successful level submission goes on to load the medal; a failure leaves the overlay
     * showing the title alone.
     */
    private void submitMedal(String medalMark, int level) {
        MedalManager.getInstance().requestGameLevel(medalMark, level, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
                loadMedal(medalMark);
            }

            @Override
            public void onFail(int code, Object result) {

            }
        });
    }

    private void loadOrSubmitMedal(int medal, String medalMark) {
        if (medal == -1) {
            loadMedal(medalMark);
        } else {
            submitMedal(medalMark, medal);
        }
    }

    public void showGameMedal(String gameType) {
        showGameMedalOfType(gameType, -1);
    }

    /**
     * Type mapping: null, empty or "puzzle" gives game_memory, "scrawl" gives game_scrawl, "flop"
     * gives game_card_turn, and any other type keeps the game_memory default.
     */
    public void showGameMedalOfType(String gameType, int medal) {
        titleText.setVisibility(VISIBLE);
        String medalMark = "game_memory";
        // This local shadows the field, which is why the view is set through this.titleText below.
        String titleText = "记忆大师勋章";
        if (TextHelper.isNullString(gameType) || TextHelper.contentEquals(gameType, "puzzle")) {
            medalMark = "game_memory";
            titleText = "记忆大师勋章";
        } else if (TextHelper.contentEquals(gameType, "scrawl")) {
            medalMark = "game_scrawl";
            titleText = "小画家勋章";
        } else if (TextHelper.contentEquals(gameType, "flop")) {
            medalMark = "game_card_turn";
            titleText = "翻翻看勋章";
        }
        this.titleText.setText(titleText);
        setVisibility(VISIBLE);
        loadOrSubmitMedal(medal, medalMark);
    }

}
