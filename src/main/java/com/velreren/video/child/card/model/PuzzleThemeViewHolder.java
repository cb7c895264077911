/*
 * Theme card in a puzzle and drawing game list. bindView shows the cover, title, an icon picked by
 * viewType and an optional new badge, and it remembers the GameModel for onClick. It also sends a
 * block pingback named dhw_magic_puzzle_ for game type puzzle or dhw_magic_draw_ otherwise,
 * followed by the game ip. Tapping the cover sends click statistics under the same name and posts
 * an event that carries the cover's tag.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos_puzzle.data.GameModel;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;

import app.util6.ParamBuilder;
import app.util6.EventBusUtils;

import app.dialog5.AccountGuard;

@ViewHolder(mType = 1123, mLayoutId = 2131560489)
public class PuzzleThemeViewHolder extends BaseNewViewHolder<GameModel> {
    /**
     * Icons cycle through these four entries by viewType.
     */
    private final int[] iconResIds = new int[]{
            2131234194,
            2131234195,
            2131234196,
            2131234197,
    };
    FrescoImageView coverImage;
    FontTextView titleText;
    ImageView iconView;
    private GameModel gameModel;

    public PuzzleThemeViewHolder(Context context, View rootView) {
        super(context, rootView);
        this.coverImage = rootView.findViewById(2131364972);
        this.titleText = rootView.findViewById(2131369594);
        this.iconView = rootView.findViewById(2131364971);
        this.coverImage.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // Only the cover has this listener; any other id returns at once.
        if(view.getId() != 2131364972) return;
        AccountGuard.getInstance().play(44);
        if (TextUtils.equals("puzzle", gameModel.getGameType())) {//判断拼图还是绘画
            PingbackComponents.sendClick("dhw_magic_puzzle", "dhw_magic_puzzle", "dhw_magic_puzzle_" + gameModel.getGame_ip());
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_magic_puzzle_" + gameModel.getGame_ip()));
        } else {
            PingbackComponents.sendClick("dhw_magic_draw", "dhw_magic_draw", "dhw_magic_draw_" + gameModel.getGame_ip());
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_magic_draw_" + gameModel.getGame_ip()));
        }
        // The posted value is the viewType that bindView stored on the cover, not the GameModel.
        EventBusUtils.post(new ParamBuilder<>().setLimit(4160).setValue(coverImage.getTag()));
    }

    @Override
    protected void bindView(GameModel gameModel, int viewType) {
        super.bindView(gameModel, viewType);
        coverImage.setImageURI(gameModel.getSubject_img());
        titleText.setText(gameModel.getSubject_title());
        // The remainder wraps the index, e.g. viewType 5 gives 5 % 4 = 1, the second icon.
        iconView.setImageResource(iconResIds[viewType % iconResIds.length]);
        coverImage.setTag(viewType);
        // onClick reads this field, so a click uses the model from the latest bind.
        this.gameModel = gameModel;
        if (gameModel.isNew()) {
            Drawable drawable = mContext.getResources().getDrawable(2131234198);
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            // Clearing the drawable stops a recycled holder from showing the badge of an earlier
            // new game.
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        String prefix;
        if (TextUtils.equals("puzzle", this.gameModel.getGameType())) {//判断拼图还是绘画
            prefix = "dhw_magic_puzzle_";
        } else {
            prefix = "dhw_magic_draw_";
        }
        // This is sent on every bind, so a rebind reports the block again.
        PingbackHelper.sendBlock(mBabelStatics, prefix + this.gameModel.getGame_ip());
    }
}
