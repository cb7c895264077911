/*
 * Shows one card as a full-height page with a title, a hot score, an episode count, a favorite
 * button and a horizontally snapping list. Each page of that list holds as many episode rows as
 * fit. bind sizes the root view from the screen height, derives itemsPerPage from that height,
 * rebuilds the page adapter and registers a login listener under this holder's hash code.
 * bindItemState then fills the text, splits the card's items into pages and sets the favorite
 * state, either from the card's own fields or from a server query. A favorite tap made while
 * logged out and not yet favorited is parked and replayed by that listener after login;
 * unRegisterEventBus releases the adapter and removes the listener with the same key.
 */
package org.teldetix.video.cartoon.adapter;

import com.velreren.video.child.R;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.LoginGate;
import app.ads.CartoonApi;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.player.dialog.LoginChecker;
import app.merch.PlayerSessionManager;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import playerres.Strings;
import app.dialog4.GravitySnapHelper;
import app.url2.UrlParamBuilder;
import app.ui.ClickThrottle;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import lanmetra.RequestParams;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import keep.KeepAnnotation;

import app.globals.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.view.DotsPagerIndicatorDecoration;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

@ViewHolder(mLayout = "card_subtype_511_layout", mType = 511)
public class CardSub511ViewHolder extends AbstractViewHolder<Card> {

  FontTextView favoriteView;
  RecyclerView episodeList;
  FontTextView titleView;
  FontTextView hotScoreView;
  FontTextView episodeCountView;

  private View rootView;
  EpisodeCardDataManager programHelper;

  /**
   * Number of episode rows per list page. bind sets it from the card height, bindItemState uses it
   * to split items into pages and scrollToPlaying uses it to map an item index to a page.
   */
  private int itemsPerPage;

  private RecycleListAdapter<List<_B>> adapter;

  private PlayerToastDialog toastDialog;

  /**
   * Set together with pendingCard when a favorite tap must wait for login. The login listener
   * registered in bind replays toggleFavorite with the stored card and then clears both fields.
   */
  private boolean pendingLogin = false;

  /**
   * Mirrors the state shown by favoriteView. toggleFavorite sends its request using the old value
   * and flips this field last.
   */
  private boolean isFavorite;

  private Object pendingCard = null;

  public void onFavoriteClick(View view) {
    toggleFavorite(view.getTag());
  }

  private void toggleFavorite(Object obj) {
    if (obj != null && (obj instanceof Card)) {
      // With no network the tap is handed to LoginChecker and no state changes.
      if (NetworkUtils2.isNetworkUnavailable()) {
        LoginChecker.check(context, getBabelStatics());
        return;
      } else if (!CartoonPassportUtils.isLoggedIn() && !favoriteView.isSelected()) {
        this.pendingLogin = true;
        this.pendingCard = obj;
        LoginGate.launchLogin(context,
            PingbackHelper.cloneWithPageAndBlock(this.getBabelStatics(), "dhw_Pla_Collect",
                "dhw_login"));
        return;
      } else {
        PingbackReporter.sendEvent(0, null, null, null, "dhw_Pla_Collect");
        Card card = (Card) obj;
        // isFavorite still holds the old state here, so true sends a delete and false sends a
        // save.
        requestFavorite(getAlbumId(card), this.isFavorite);
        // Stores the new state on the card, so a later bindItemState on a card that has album_id
        // reads it back from has_favourite.
        card.mOthers.put("has_favourite", "" + (true ^ this.isFavorite));
        favoriteView.setSelected(!this.isFavorite);
        toastDialog = new PlayerToastDialog(context,
            this.isFavorite ? PlayerToastDialog.dialogMsg.favor_cancel
                : PlayerToastDialog.dialogMsg.favor_success);
        toastDialog.show();
        if (this.isFavorite) {
          PingbackSender.sendClick("dhw_audio", this.getListType(), "dhw_audio_uncollect");
          PingbackHelper.sendEventWithRandom(
              PingbackHelper.cloneWithPageAndBlock(this.getBabelStatics().setAction("cancel"),
                  this.getListType(), "dhw_audio_uncollect"));
        } else {
          PingbackSender.sendClick("dhw_audio", this.getListType(), "dhw_audio_collect");
          PingbackHelper.sendEventWithRandom(
              PingbackHelper.cloneWithPageAndBlock(this.getBabelStatics().setAction("collect"),
                  this.getListType(), "dhw_audio_collect"));
        }
        // Flipped only after the request, the toast and the pingbacks, all of which read the old
        // value.
        isFavorite = !isFavorite;
      }
    }
  }

  /**
   * Prefers the card's album_id field and otherwise falls back to the album_id in the first item's
   * click event data. Returns an empty string when there is no first item, no event or no data.
   */
  private String getAlbumId(Card card) {
    EVENT event;
    String stringOtherInfo = card.getOtherStr("album_id", "");
    if (TextHelper.isNullString(stringOtherInfo)) {
      List<_B> list = card.bItems;
      if (list == null || list.size() < 1 || card.bItems.get(0).click_event == null
          || (event = card.bItems.get(0).click_event) == null || event.data == null) {
        return "";
      }
      return card.bItems.get(0).click_event.data.album_id;
    }
    return stringOtherInfo;
  }

  /**
   * Asks the server whether albumId is collected and sets the button from the response's
   * isCollected field: the string "true" selects it and anything else clears it. An empty id sends
   * nothing, and a failed request leaves the button unchanged.
   */
  private void checkFavorite(final String albumId) {
    if (TextHelper.isNullString(albumId)) {
      return;
    }
    RequestParams requestParams = new RequestParams();
    StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
    stringBuffer.append("cartoon_function/audio/judge_favorite");
    UrlParamBuilder.appendDefaultParams(stringBuffer);
    stringBuffer.append("&audioId=").append(albumId);
    requestParams.setUrl(stringBuffer.toString());
    CartoonRequestManager.getInstance()
        .sendWithContext(null, requestParams, new ResponseCallback<String>() {
          @Override
          public void onFail(int code, Object exception) {
          }

          @Override
          public void onSuccess(int code, String response) {
            // The callback may arrive after the view is gone or rebound, so it stops if there is no
            // button to update or the button now shows another card.
            if (CardSub511ViewHolder.this.favoriteView == null
                || !(favoriteView.getTag() instanceof Card)
                || !albumId.equals(getAlbumId((Card) favoriteView.getTag()))) {
              return;
            }
            try {
              if ("true".equals(new JSONObject(response).optString("isCollected"))) {
                CardSub511ViewHolder.this.isFavorite = true;
              } else {
                CardSub511ViewHolder.this.isFavorite = false;
              }
              CardSub511ViewHolder.this.favoriteView.setSelected(CardSub511ViewHolder.this.isFavorite);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  @KeepAnnotation
  public CardSub511ViewHolder(View view, int i) {
    super(view, i);
  }

  /**
   * A non-zero viewStyle is reported as the multi-list block and zero as the single-list block.
   */
  private String getListType() {
    if (this.viewStyle != 0) {
      return "dhw_audio_mullist";
    }
    return "dhw_audio_sinlist";
  }

  @Override
  public void bind(Card card, int position, int itemCount, int displayMode) {
    super.bind(card, position, itemCount, displayMode);
    ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // In styles 1 and 3, every card but the last is the screen height minus the header height. The
    // last card, and every card in other styles, is the screen height minus two card margins.
    int i4 = viewStyle;
    if (i4 == 1 || i4 == 3) {
      if (position != itemCount - 1) {
        layoutParams.height =
            ScreenUtils.getInstance().getScreenHeight()
                - context.getResources().getDimensionPixelOffset(R.dimen.card_header_height);
      } else {
        layoutParams.height =
            ScreenUtils.getInstance().getScreenHeight()
                - (context.getResources().getDimensionPixelOffset(R.dimen.card_margin) * 2);
      }
    } else {
      layoutParams.height =
          ScreenUtils.getInstance().getScreenHeight()
              - (context.getResources().getDimensionPixelOffset(R.dimen.card_margin) * 2);
    }
    rootView.setLayoutParams(layoutParams);
    ViewGroup.MarginLayoutParams marginLayoutParams =
        (ViewGroup.MarginLayoutParams) episodeList.getLayoutParams();
    // Only non-last cards in a non-zero style get a bottom gap under the list.
    if (viewStyle == 0 || position == itemCount - 1) {
      marginLayoutParams.bottomMargin = 0;
    } else {
      marginLayoutParams.bottomMargin =
          context.getResources().getDimensionPixelOffset(R.dimen.small_spacing);
    }
    episodeList.setLayoutParams(marginLayoutParams);
    // Uses integer division. For example, a 1600 px card with a 100 px header, 20 px spacing and
    // 150 px rows gives (1600 - 100 - 40) / 150 = 9 rows per page.
    itemsPerPage = ((layoutParams.height - context.getResources()
        .getDimensionPixelOffset(R.dimen.card_header_height)) - (context.getResources()
            .getDimensionPixelOffset(R.dimen.small_spacing) * 2)) /
        context.getResources().getDimensionPixelOffset(R.dimen.episode_row_height);

    // A new adapter is created on every bind, and the previous one is released before it is
    // dropped.
    if (adapter != null) {
      adapter.release();
      adapter = null;
    }
    adapter = new RecycleListAdapter<>(context, 1132, this.index);
    // Non-last cards in styles 1 and 3 use display mode 2; every other card uses 0.
    adapter.setDisplayMode(
        (viewStyle == 1 || viewStyle == 3) ? (position == itemCount - 1 ? 0 : 2) : 0);
    episodeList.setAdapter(adapter);
    // Keyed by hashCode so that unRegisterEventBus can remove the same listener. Only login()
    // acts, replaying a favorite tap that toggleFavorite parked.
    LoginListenerRegistry.getInstance().registerListener(hashCode() + "",
        new LoginListener() {
          @Override
          public void onLoginUserInfoChanged() {
          }

          @Override
          public void logout() {
          }

          @Override
          public void login() {
            if (pendingLogin) {
              toggleFavorite(pendingCard);
              pendingLogin = false;
              pendingCard = null;
            }
          }
        });
  }

  /**
   * Saves the favorite when z is false and deletes it when z is true. Both callbacks are empty, so
   * the UI change already made by toggleFavorite stays whatever the server answers.
   */
  public void requestFavorite(String str, boolean z) {
    RequestParams requestParams = new RequestParams();
    StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
    stringBuffer.append("ct_page/audio/favorite");
    UrlParamBuilder.appendLegacyParams(stringBuffer, AppContext.getContext(), 3);
    stringBuffer.append("&handleType=").append(z ? "delete" : "save").append("&audioId=")
        .append(str);
    requestParams.setUrl(stringBuffer.toString());
    CartoonRequestManager.getInstance()
        .sendWithContext(null, requestParams, new ResponseCallback<Object>() {
          @Override
          public void onFail(int i, Object obj) {
          }

          @Override
          public void onSuccess(int i, Object obj) {
          }
        });
  }

  /**
   * Locates the playing episode through programHelper using the session's tv id and video id, then
   * scrolls to and selects the page that holds it. Nothing happens if either id is empty or the
   * item is not found.
   */
  public void scrollToPlaying() {
    String curTvId = PlayerSessionManager.sharedInstance().getTvId(index);
    String curVideoId = PlayerSessionManager.sharedInstance().getSessionVideoId(index);
    if (episodeList != null && !TextHelper.isNullString(curTvId)
        && !TextHelper.isNullString(curVideoId)) {
      int indexOfItem = programHelper.indexOfItem(curTvId, curVideoId);
      if (indexOfItem == -1) {
        return;
      }
      // Page index: for example, item 7 with 3 rows per page is on page 2.
      int i = indexOfItem / itemsPerPage;
      ((LinearLayoutManager) episodeList.getLayoutManager())
          .scrollToPositionWithOffset(i, 0);
      ((RecycleListAdapter<?>) episodeList.getAdapter()).setSelectedPosition(i);
    }
  }

  @Override
  protected void bindItemState(Card card, boolean selected, boolean z2, int i, int i2, int i3) {
    // The tag lets onFavoriteClick and the checkFavorite callback know which card the button
    // currently shows.
    favoriteView.setTag(card);
    String stringOtherInfo = card.getOtherStr("album_id", "");
    // Without album_id on the card, the favorite state is fetched from the server using the id
    // from the first item. Otherwise the card's has_favourite field decides it.
    if (TextHelper.isNullString(stringOtherInfo)) {
      checkFavorite(getAlbumId(card));
    } else {
      isFavorite = TextHelper.contentEquals(card.getOtherStr("has_favourite", ""),
          "true");
      favoriteView.setSelected(isFavorite);
    }
    titleView.setText(card.getOtherStr("title", ""));
    titleView.setSelected(selected);
    // A missing hot_score defaults to "-1", which hides the view.
    String otherStr = card.getOtherStr("hot_score", "-1");
    if (TextHelper.contentEquals(otherStr, "-1")) {
      hotScoreView.setVisibility(View.GONE);
    } else {
      hotScoreView.setVisibility(View.VISIBLE);
      hotScoreView.setText(otherStr);
    }
    episodeCountView.setText(context.getResources().getString(Strings.episode_count,
        card.getOtherStr("ep_count", "0")));
    if (card.bItems != null) {
      // split the items into pages of itemsPerPage entries
      List<List<_B>> cardList = new ArrayList<>();
      List<_B> list = new ArrayList<>();
      for (int i4 = 0; i4 < card.bItems.size(); i4++) {
        list.add(card.bItems.get(i4));
        // A page closes on every itemsPerPage-th item and on the last item, and i4 == 0 never
        // closes a page unless it is also the last item. With 7 items and 3 per page this gives
        // [0-2], [3-5], [6]; with 1 per page the first page holds items 0 and 1.
        if ((i4 == 0 || (i4 + 1) % itemsPerPage != 0)
            && i4 != card.bItems.size() - 1) {
        } else {
          cardList.add(list);
          list = new ArrayList<>();
        }
      }
      adapter.setItems(cardList, false);
      // Only the selected card scrolls its list to the playing episode.
      if (selected) {
        scrollToPlaying();
      }
    }
  }

  @Override
  protected void initView(View view) {
    super.initView(view);

    episodeList = view.findViewById(R.id.episode_list);
    titleView = view.findViewById(R.id.title_text);
    hotScoreView = view.findViewById(R.id.hot_score_text);
    episodeCountView = view.findViewById(R.id.episode_count_text);
    favoriteView = view.findViewById(R.id.favorite_button);
    favoriteView.setOnClickListener(ClickThrottle.throttleClick(this::onFavoriteClick));
    episodeList.setHorizontalScrollBarEnabled(true);
    episodeList.setLayoutManager(
        new LinearLayoutManagerWrap(context, LinearLayoutManager.HORIZONTAL, false)
            .setTag("CardSub511ViewHolder"));
    // The snap listener is empty, so page changes are not tracked here.
    GravitySnapHelper gravitySnapHelper =
        new GravitySnapHelper(8388611, false, new GravitySnapHelper.OnSnapListener() {
          @Override
          public void onSnapPositionChanged(int pos) {
          }
        });
    gravitySnapHelper.attachToRecyclerView(episodeList);
    episodeList.addItemDecoration(new DotsPagerIndicatorDecoration(context));
    // Episode data for this player index; scrollToPlaying uses it to find the playing item.
    programHelper =
        (EpisodeCardDataManager) PlayerDataManager.getInstance(index)
            .getDataMgr(CardInternalNameEnum.play_old_program);
    // bind resizes rootView, so initView must run before bind.
    rootView = itemView;
  }

  @Override
  protected void unRegisterEventBus() {
    super.unRegisterEventBus();
    if (adapter != null) {
      adapter.release();
    }

    // Uses the same key that bind passed to registerListener.
    LoginListenerRegistry.getInstance().unregisterListener(hashCode() + "");
  }
}
