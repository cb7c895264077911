/*
 * Draws one grid cell inside GameActivity, a third of the screen wide, that pairs a video album
 * (the first bItem) with a game (the second bItem) of a CardCartoon. bindCard draws the album, the
 * VIP flag, lock icons taken from the activity presenter's GameProgress, and one of three colour
 * themes picked by position. On a click, onClick checks VIP status and study progress, then hands
 * the card to the activity. After that, the Integer-tagged game button sends pingbacks, while
 * other views save the chosen item's id under "local_game_id" before the base click handling.
 * triggerClick fires either click by order.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.baselib.utils.ConvertUtils;
import com.velreren.video.child.GameActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.audio.AudioPlayer;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import prefs.SpUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.CardCartoon;
import com.velreren.video.child.model.GameProgress;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.ClickPingbackSender;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ConfigReader;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 123, mLayoutId = R.layout.card_englearn_checkpt_item)
public class EnglearnCheckPtViewHolder extends BaseNewViewHolder {

  /**
   * These arrays are indexed by position % albumBgs.length, so all four must keep the same length.
   */
  private int[] albumBgs = {R.drawable.englearn_checkpt_album_bg,
      R.drawable.englearn_checkpt_album_bg2, R.drawable.englearn_checkpt_album_bg3};

  private int[] buttonBgs = {R.drawable.game_item_selector_btn1,
      R.drawable.game_item_selector_btn2, R.drawable.game_item_selector_btn3};

  private int[] playIcons = {R.drawable.englearn_play1, R.drawable.englearn_play2,
      R.drawable.englearn_play3};

  private int[] joinIcons = {R.drawable.englearn_join_1, R.drawable.englearn_join_2,
      R.drawable.englearn_join_3};

  @Override
  public void bindView(Object model, int position) {
    bindCard((Card) model, position);
  }

  @BindView(R.id.englearn_checkpt_ablum) FrescoImageView mAlbum;
  @BindView(R.id.englearn_checkpt_playbtn) ImageView mAlbumPlay;
  @BindView(R.id.englearn_checkpt_vipbtn) ImageView mVipFlag;
  @BindView(R.id.englearn_game_start) ImageView mGameStart;
  @BindView(R.id.englearn_game_join) ImageView mGameJoin;
  @BindView(R.id.englearn_checkpt_lock_video) ImageView mVideoLock;
  @BindView(R.id.englearn_checkpt_lock_game) ImageView mGameLock;

  @BindView(R.id.englearn_checkpt_ablum_name) TextView mName;

  @BindView(R.id.englearn_checkpt_ablum_root) RelativeLayout mAlbumRoot;
  @BindView(R.id.englearn_gamestart_area) RelativeLayout mGameStartArea;

  /**
   * Holds the card last bound, which onClick reads.
   */
  Card card;
  GameActivity gameActivity;

  public EnglearnCheckPtViewHolder(Context mContext, View view) {
    super(mContext, view);
    // The context must be a GameActivity, or this cast throws ClassCastException.
    gameActivity = (GameActivity) mContext;
  }

  @Override
  public void initView(View view) {
    ButterKnife.bind(this, view);
    // Width is (screen width - 10dp) / 3. For example, a 1080px screen where 10dp is 30px gives
    // 350px per cell. The view must already have layout params.
    ViewGroup.LayoutParams para = view.getLayoutParams();
    para.width = (ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().getResources()
        .getDimensionPixelSize(R.dimen.dimen_10dp)) / 3;
    view.setLayoutParams(para);
  }

  public void bindCard(Card card, int position) {
    this.card = card;
    // Cards that are not CardCartoon are stored but not drawn. A CardCartoon whose other map is
    // null returns before anything is bound.
    if (card instanceof CardCartoon) {
      CardCartoon ECard = (CardCartoon) card;
      if (ECard.other == null) {
        return;
      }
      bindAlbum(ECard, mAlbum, mName);
      bindLockState(position);
      // The Integer tag 667 marks the game button. onClick picks the second bItem for
      // Integer-tagged views, while the album carries its _B item as its tag.
      mGameStart.setTag(667);
      mGameStart.setOnClickListener(this);
    }
  }

  private void bindLockState(int position) {
    try {
      // This expects at least two bItems. Any exception here (a missing item, a non-numeric VIP
      // value, a null presenter) is printed, and the remaining styling is skipped.
      _B videoItem = card.bItems.get(0);
      // isVipType changes only when the key is present; otherwise it keeps its earlier value.
      if (videoItem.other.containsKey("dhw_english_gamevip")) {
        int vip = Integer.parseInt(videoItem.other.get("dhw_english_gamevip"));
        mVipFlag.setVisibility(vip == 1 ? View.VISIBLE : View.GONE);
        ((CardCartoon) card).isVipType = vip == 1;
      }
      GameProgress currentGame = gameActivity.getPresenter().getGameProgress();
      // The video lock depends on the first item's id and the game lock on the second item's id.
      boolean canplay = currentGame.isEnableStudy(videoItem._id);
      mVideoLock.setVisibility(canplay ? View.GONE : View.VISIBLE);
      boolean canstudy = currentGame.isEnableStudy(card.bItems.get(1)._id);
      mGameLock.setVisibility(canstudy ? View.GONE : View.VISIBLE);

      // album and game button cycle through three colour themes
      position = position % albumBgs.length;
      mAlbumRoot.setBackgroundResource(albumBgs[position]);
      mGameStartArea.setBackgroundResource(albumBgs[position]);
      mGameStart.setImageResource(buttonBgs[position]);
      // The activated state marks the game button as unlocked.
      mGameStart.setActivated(canstudy);
      mAlbumPlay.setImageResource(playIcons[position]);
      mGameJoin.setImageResource(joinIcons[position]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    try {
      CardCartoon Ecard = (CardCartoon) card;
      // A VIP card opened by a user who is logged out or whose VIP is not valid goes to
      // handleAction(1, 1), and the click ends there.
      if (Ecard.isVipType && (!PassportUtils.isLoggedIn() || !PassportUtils.isVipValid())) {
        gameActivity.handleAction(1, 1);
        return;
      }
      final String itemId;
      // order is 1 for the game and 0 for the album. Later steps read card.order to pick the item
      // and as the pingback value.
      if (view.getTag() != null && view.getTag() instanceof Integer) {
        itemId = Ecard.bItems.get(1)._id;
        Ecard.order = 1;
      } else {
        itemId = Ecard.bItems.get(0)._id;
        Ecard.order = 0;
      }
      // A locked item shows a tip, plays a voice clip and ends the click.
      if (gameActivity.getPresenter().getGameProgress().isEnableStudy(itemId)) {
        // Exceptions here end the click without the tag-based handling below.
        gameActivity.handleResult(true, Ecard);
      } else {
        ToastUtils
            .show(R.string.englearn_progress_tip);
        AudioPlayer.getInstance().play(0, ConfigReader.getFilePath("gameVoiceRes", "deer_number4.mp3"));
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    // Integer tags 666 and 667 go to handleResult(int, Card) and send a click pingback. Tag 666
    // also sends a unit-icon pingback named with the card's show_order.
    if (view.getTag() != null && view.getTag() instanceof Integer) {
      int tag = ConvertUtils.toInt(view.getTag(), 0);
      if (tag == 666 || tag == 667) {
        if (gameActivity != null) {
          gameActivity.handleResult(tag, card);
        }
        if (tag == 666 && card != null) {
          PingbackSender.send("dhw_english_uniticon" + card.show_order, card, "");
        }
        ClickPingbackSender
            .sendClick(mBabelStatics.setIndex(1), card, card.order + "");
      }
    } else {
      if (card != null) {
        // Other views, such as the album tagged with its _B item, save the selected item's id in
        // preferences before the base click runs.
        _B item =
            card.order == 0 ? card.bItems.get(0) : card.bItems.get(1);
        SpUtils.putValue(AppContext.getContext(), "local_game_id", item._id);
      }
      super.onClick(view);
    }
  }

  /**
   * Order 0 clicks the album and any other Integer clicks the game button; other objects are
   * ignored. The performed click runs through onClick just like a tap.
   */
  public void triggerClick(Object object) {
    if (object != null && object instanceof Integer) {
      int order = (Integer) object;
      if (order == 0) {
        mAlbum.performClick();
      } else {
        mGameStart.performClick();
      }
    }
  }

  /**
   * A null model or empty bItems hides the image. Otherwise the first item becomes the image's tag
   * and its statistics data, and this holder handles its clicks and long clicks.
   */
  public void bindAlbum(Card model, FrescoImageView albumImg, TextView albumNname) {
    if (model == null || StringUtils.isEmpty(model.bItems)) {
      if (albumImg != null) {
        albumImg.setVisibility(View.GONE);
      }
      return;
    }
    if (albumImg != null) {
      albumImg.setVisibility(View.VISIBLE);
    }
    _B albumItem = model.bItems.get(0);
    if (albumItem != null) {
      albumImg.setOnClickListener(this);
      albumImg.setOnLongClickListener(this);

      albumImg.setTag(albumItem);
      albumImg.setStatisticsData(albumItem, mBabelStatics);
      albumImg.setImageUrl(albumItem.img);

      // The name is taken from click_event.txt and stays unchanged when there is no click_event.
      if (albumNname != null && albumItem.click_event != null) {
        albumNname.setText(albumItem.click_event.txt);
      }
    }
  }

}
