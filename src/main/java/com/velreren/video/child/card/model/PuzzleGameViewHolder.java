/*
 * List cell for one puzzle or drawing game. bindView shows the game's image, 1-based position,
 * cycling tag, VIP badge and completion seal. A click plays a sound and sends a click pingback.
 * For VIP games it then runs login, suspension and membership checks before posting the game on
 * EventBus. The holder also subscribes to a completion event and animates the seal on the cell
 * whose game and model positions match. bindView sets gameDetail, and both onClick and the
 * subscriber read it, so they depend on a bind having happened first.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos_puzzle.data.GameDetail;
import com.velreren.video.child.customdialog.SoundTools;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.utils.BitmapUtil;
import com.velreren.video.child.utils.CartoonStringUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.DialogUtils;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.FontTextView;
import logging.DebugLog;

public class PuzzleGameViewHolder extends BaseNewViewHolder<GameDetail> {

    @BindView(R.id.iv_game_img)
    FrescoImageView iv_game_img;

    @BindView(R.id.iv_game_position)
    FontTextView iv_game_position;

    @BindView(R.id.iv_game_hope)
    ImageView iv_game_hope;

    @BindView(R.id.iv_game_tag)
    ImageView iv_game_tag;

    @BindView(R.id.iv_game_seal)
    ImageView iv_game_seal;

    @BindView(R.id.iv_game_vip)
    ImageView iv_game_vip;

    private GameDetail gameDetail;

    /**
     * Tag images are picked by model position modulo their count.
     */
    private final int tagImgIds[] = {
            R.drawable.puzzle_list_tag0,
            R.drawable.puzzle_list_tag1,
            R.drawable.puzzle_list_tag2,
            R.drawable.puzzle_list_tag3
    };

    public PuzzleGameViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void bindView(GameDetail entity, int position) {
        super.bindView(entity, position);

        // Logged-in users see their finished image when there is one. Others see a locally saved
        // copy in the scrawl directory named after the game id, or the server image if that file
        // does not exist.
        if (CartoonPassportUtils.isLoggedIn()) {
            //优先显示用户完成后的图片
            String imageUrl = !TextUtils.isEmpty(entity.getUser_complete_img()) ? entity.getUser_complete_img() : entity.getGame_img();
            iv_game_img.setImageURI(imageUrl);
        } else {
            String path = BitmapUtil.getQibabuDir("scrawl") + File.separator + entity.getGame_id() + ".png";
            File file = new File(path);
            if (file.exists()) {
                iv_game_img.loadLocalImage(path, R.drawable.default_post_circle);
            } else {
                iv_game_img.setImageURI(entity.getGame_img());
            }
        }
        // The adapter position is zero-based, so the first cell shows 1.
        iv_game_position.setText(String.valueOf(position + 1));
        // Four tags cycle, so model position 5 gives index 1.
        iv_game_tag.setImageResource(tagImgIds[entity.getModelPosition() % tagImgIds.length]);
        iv_game_hope.setVisibility(entity.isLast() ? View.VISIBLE : View.GONE);
        // Stored on the entity so the completion event can be matched back to this cell.
        entity.setGamePosition(position);
        gameDetail = entity;
        iv_game_img.setTag(gameDetail);
        iv_game_vip.setVisibility(StringUtils.equals("1", gameDetail.getIs_vip()) ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the seal's space, so the layout does not shift when it
        // appears.
        iv_game_seal.setVisibility(entity.getIs_complate() == 1 ? View.VISIBLE : View.INVISIBLE);

    }


    @OnClick({R.id.iv_game_img})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_game_img:
                SoundTools.getInstance().playSound(44);
                String block = "";
                // Any game type other than puzzle is reported under the draw block.
                if (TextUtils.equals("puzzle", gameDetail.getGameType())) {
                    block = "dhw_magic_puzzle";
                } else {
                    block = "dhw_magic_draw";
                }
                PingBackUtils.sendClick(mRpage, block, block + "_" + gameDetail.getGame_id());
                //VIP校验 + 登录校验
                if (StringUtils.equals("1", gameDetail.getIs_vip())) {
                    if (!CartoonPassportUtils.isLoggedIn()) {
                        showLoginVipDialog();
                        return;
                    }

                    if (CartoonPassportUtils.isVipSuspended()) {
                        DialogUtils.showVipSuspendDialog(mContext);
                        return;
                    }

                    if (!CartoonPassportUtils.isHuangjinAndBaijinVip()) {
                        showVipGameDialog();
                        return;
                    }

                }
                // Reached for non-VIP games or after every gate passes; the event carries
                // gameDetail.
                EventBusUtils.post(new EventMessage<>().setEventID(4163).setData(gameDetail));
                break;
        }
    }

    /**
     * Cancel only dismisses; confirm is handled by a PuzzleLoginClickListener given this holder.
     */
    private void showLoginVipDialog() {
        new CartoonCommonDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.puzzle_login_vip_game))
                .setNegativeButton(CartoonStringUtils.getString(R.string.cartoon_cancel), null)
                .setPositiveButton(CartoonStringUtils.getString(R.string.cartoon_login), new PuzzleLoginClickListener(this))
                .create()
                .show();
    }

    /**
     * Sends the VIP popup block pingback before showing the VIP-style dialog.
     */
    private void showVipGameDialog() {
        PingBackUtils.sendBlock("dhw_magic_puzzle", "dhw_magic_puzzle_popvip", 0);
        new CartoonCommonDialog.Builder(mContext).setDialogStyle(CartoonCommonDialog.DialogStyle.vip_tips_style)
                .setMessage(CartoonStringUtils.getString(R.string.puzzle_vip_game))
                .setNegativeButton(CartoonStringUtils.getString(R.string.cartoon_cancel), null)
                .setPositiveButton(CartoonStringUtils.getString(R.string.cartoon_ok),new PuzzleVipClickListener(this)).create().show();
    }


    /**
     * Sticky, so a completion event posted before this holder registered is still delivered.
     * Priority 1 puts it ahead of default-priority subscribers, and it runs on the main thread.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage eventMessage) {
        DebugLog.d("puzzle", "handleEventMessage", "eventID:", eventMessage.getEventID());
        if (eventMessage.getEventID() == 4161) {
            GameDetail completeGame = (GameDetail) eventMessage.getData();
            // Both the game position and the model position must match, since the same game
            // position can recur across models.
            if (this.gameDetail.getGamePosition() == completeGame.getGamePosition() && gameDetail.getModelPosition() == completeGame.getModelPosition()) {
                iv_game_seal.setVisibility(View.VISIBLE);
                // The seal shrinks from 1.4x to normal size over one second with deceleration, and
                // fill-after holds the final frame.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f, 0.5f, 0.5f);
                scaleAnimation.setInterpolator(new DecelerateInterpolator());
                scaleAnimation.setDuration(1000);
                scaleAnimation.setFillAfter(true);
                iv_game_seal.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new PuzzleSealAnimationListener(this, completeGame));
            }
            // All sticky events are cleared after this event, matched or not, so holders that
            // register later do not replay it.
            EventBusUtils.removeAllStickyEvents();
        }

    }
}
