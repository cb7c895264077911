/*
 * Shows a pager of toy screens with previous and next arrow buttons. On create it reads the
 * entrance type from the intent, requests the toy list and builds one fragment per toy. Type 1
 * builds grab-game pages, turns off swiping so only the arrows move between toys, and stores the
 * current index in preferences on login and on destroy so it can be restored later. Type 2 builds
 * detail pages and opens at the position given in the intent. Bus events from the pages trigger
 * grabs and lock or unlock the arrows. They also drive the prize flow: fetch the winner's contact
 * record, show an address dialog, then save the record and confirm. A gift popup lists gifts
 * fetched by resource id and can hide itself after three seconds.
 */
package com.velreren.video.child.catchdoll;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.mode.PrefsStore;
import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;
import app.debug2.PrizeAddressDialog;
import app.dialog5.AccountGuard;
import app.voice.VoiceEngineManager;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.FragmentListAdapter;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.AppUtil;
import lanmetra.RequestParams;
import app.globals.AppContext;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.CustomViewPager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;

public class CatchDollGameActivity extends BaseNewActivity
{
  /**
   * Request code checked in onActivityResult; a successful result with this code scrolls to the
   * toy index the result carries.
   */
  public static int UPDATE_DOLL_REQUEST = 17;
  /**
   * The address dialog now attached, kept so a new one can replace it and a back press can dismiss
   * it.
   */
  PrizeAddressDialog prizeContactFragment;
  ImageView backButton;
  FrescoImageView nextButton;
  FrescoImageView prevButton;
  /**
   * Holds the prize id and the winner's name, mobile and address in its other map; fetchAwardInfo
   * creates it on first use and it is handed to the address dialog.
   */
  _B prizeInfo;
  /**
   * Read from the intent with default 1: 1 selects the grab game, 2 the detail pages; any other
   * value requests no toys and sets no statistics page.
   */
  private int entranceType;
  CustomViewPager viewPager;
  List<ToyGameEntity> toyEntities;
  private List<BaseFragmentWithoutBinding> toyFragments;
  /**
   * Only type 2 uses this, as the starting page.
   */
  int entrancePosition;
  RelativeLayout loadingLayout;
  ImageView closeButton;
  RecyclerView giftRecyclerView;
  RelativeLayout giftPopLayout;
  private BaseNewRecyclerAdapter<EntityGiftForDollMachine> giftAdapter;
  private OnPageChangeListener pageChangeListener;
  /**
   * Index of the page on screen; onPageSelected, the arrow taps and onActivityResult keep it
   * current, and the event handlers use it to find the current fragment.
   */
  private int currentPosition = 0;
  /**
   * A new Handler is made for each popup that hides itself; a scroll in the gift list clears all
   * of its callbacks so the popup stays open.
   */
  private Handler handler;
  private boolean pendingGiftPop;
  /**
   * Statistics page name set by entrance type and sent with arrow clicks; stays empty for other
   * types.
   */
  private String statsBlock = "";
  private String pendingTag = "";
  /**
   * Posted with a three-second delay, so the activity may already be gone when it runs; the guard
   * skips hiding in that case.
   */
  private Runnable hidePopupTask = () -> {
    if (AppUtil.isActivityGone(this)) {
      return;
    }
    hidePrizePopup();
  };

  /**
   * Plays a sound, then moves the pager only when the index fits the loaded list; the page
   * listener then updates the arrows. For the grab game a click with the index and a block event
   * are sent even when the index did not fit.
   */
  private void scrollToToy(int position) {
    AccountGuard.getInstance().playSound(48);
    if (toyEntities != null && toyEntities.size() > position) {
      viewPager.setCurrentItem(position);
    }
    if (entranceType == 1) {
      // 翻页打点
      PingbackSender.sendClick(statsBlock, "dhw_claw_doll", String.valueOf(position));
      PingbackHelper.sendBlock(getBabelStatics3(), "dhw_claw_doll");
    }
  }

  /**
   * Builds one fragment per toy for request type "1" (CatchDollFragment) or "2" (ToyDetailFragment). Any
   * other type, such as the "3" sent from event handlers, leaves the pages unchanged. toyFragments
   * must already exist, since initEntrance creates it.
   */
  private void initToyPages(String pageType, List<ToyGameEntity> data) {
    if (TextHelper.contentEquals(pageType, "1")) {
      toyEntities = data;
      if (toyFragments != null) {
        toyFragments.clear();
      }
      // 避免重复添加
      for (int i=0; i<toyEntities.size(); i++) {
        BaseFragmentWithoutBinding animRes = new CatchDollFragment();
        Bundle toyBundle = new Bundle();
        toyBundle.putParcelable("toyEntity", toyEntities.get(i));
        toyBundle.putInt("entrancePosition", i);
        animRes.setArguments(toyBundle);
        toyFragments.add(animRes);
      }
      // Keeps one page on each side of the current one alive.
      viewPager.setOffscreenPageLimit(1);
      viewPager.setAdapter(new FragmentListAdapter<>(getSupportFragmentManager(), toyFragments));
      // 获取上次游戏位置
      int lastPlayPosition = PrefsStore.getInt(AppContext.getContext(),
          "currGamePosition", 0);
      // The saved index is used only when it fits the new list: a stored 5 with 3 toys leaves the
      // pager on its first page and currentPosition unchanged. At index 0 the left arrow hides; at
      // the last index the right arrow hides; otherwise each arrow shows its neighbour toy's
      // image.
      if (lastPlayPosition >= 0 && lastPlayPosition < toyFragments.size()) {
        if (lastPlayPosition == 0) {
          prevButton.setVisibility(View.INVISIBLE);
        } else {
          prevButton.setVisibility(View.VISIBLE);
          prevButton.setImageUrlWithPlaceholder(toyEntities.get(lastPlayPosition - 1).getToy_type_image(),
              2131231806);
        }
        if (lastPlayPosition == toyFragments.size() - 1) {
          nextButton.setVisibility(View.INVISIBLE);
        } else {
          nextButton.setVisibility(View.VISIBLE);
          nextButton.setImageUrlWithPlaceholder(toyEntities.get(lastPlayPosition + 1).getToy_type_image(),
              2131231804);
        }
        currentPosition = lastPlayPosition;
        viewPager.setCurrentItem(lastPlayPosition);
      }
    } else if (TextHelper.contentEquals(pageType, "2")) {
      // Detail pages keep the fixed arrow images loaded in initEntrance; only the right arrow's
      // visibility is set here.
      toyEntities = data;
      for (int i =0; i<toyEntities.size(); i++) {
        BaseFragmentWithoutBinding catchDollFragment = new ToyDetailFragment();
        Bundle toyBundle = new Bundle();
        toyBundle.putParcelable("toyEntity", toyEntities.get(i));
        toyBundle.putInt("positionInViewPager", i);
        catchDollFragment.setArguments(toyBundle);
        toyFragments.add(catchDollFragment);
      }
      viewPager.setOffscreenPageLimit(1);
      viewPager.setAdapter(new FragmentListAdapter<>(getSupportFragmentManager(), toyFragments));
      // An entrancePosition outside the list falls back to page 0 and leaves currentPosition as it
      // was.
      if (entrancePosition >=0 && entrancePosition < toyFragments.size()) {
        viewPager.setCurrentItem(entrancePosition);
        currentPosition = entrancePosition;
      } else {
        viewPager.setCurrentItem(0);
      }
      // With 5 pages, entrancePosition 4 hides the right arrow and 3 shows it.
      if (entrancePosition == toyFragments.size() - 1) {
        nextButton.setVisibility(View.INVISIBLE);
      } else {
        nextButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Needs the views bound by onCreate, because it resizes the arrows, hides the left one and
   * attaches the page listener. It also creates the toyFragments list that initToyPages fills,
   * then starts the toy request for the entrance type.
   */
  private void initEntrance() {
    entranceType = getIntent().getIntExtra("entranceType", 1);
    entrancePosition = getIntent().getIntExtra("entrancePosition", 0);
    toyFragments = new ArrayList<>();
    prevButton.setVisibility(View.INVISIBLE);
    // Both arrows get the same width and height, and swiping is turned off, so only arrow taps
    // change toys.
    if (entranceType == 1) {
      // 修改左右箭头样式
      ViewGroup.LayoutParams param = prevButton.getLayoutParams();
      param.height = getResources().getDimensionPixelOffset(2131165732);
      param.width = getResources().getDimensionPixelOffset(2131165732);
      prevButton.setLayoutParams(param);
      param = nextButton.getLayoutParams();
      param.height = getResources().getDimensionPixelOffset(2131165732);
      param.width = getResources().getDimensionPixelOffset(2131165732);
      nextButton.setLayoutParams(param);
      // 替换rpage
      statsBlock = "dhw_claw_homepage";
      viewPager.setSwipeEnabled(false);
      setRpage(statsBlock);
      // 获取商品list
      fetchToyGame(false,"","1");
    } else if (entranceType == 2){
      statsBlock = "dhw_claw_dh";
      nextButton.loadImageResource(2131231804);
      prevButton.loadImageResource(2131231806);
      // 替换rpage
      setRpage(statsBlock);
      fetchToyGame(false,"","2");
    }
    // Adds the game id to the statistics object for every entrance type, when that object exists.
    BabelStatics statics = getBabelStatics3();
    if (statics != null) {
      statics.putExtra("gameid", "dhw_claw");
    }
    pageChangeListener = new OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Ignores positions outside the loaded list.
        if (position < 0 || position >= toyEntities.size()) {
          return;
        }
        // Only the grab game puts the neighbour toys' images on the arrows; detail pages keep
        // their fixed images and only change visibility.
        if (position == 0) {
          prevButton.setVisibility(View.INVISIBLE);
          if (entranceType == 1)
            nextButton.setImageUrlWithPlaceholder(toyEntities.get(position + 1).getToy_type_image(),
                2131231804);
          nextButton.setVisibility(View.VISIBLE);
        } else if (position >= toyFragments.size() - 1) {
          if (entranceType == 1)
            prevButton.setImageUrlWithPlaceholder(toyEntities.get(position - 1).getToy_type_image(),
                2131231806);
          prevButton.setVisibility(View.VISIBLE);
          nextButton.setVisibility(View.INVISIBLE);
        } else {
          if (entranceType == 1) {
            prevButton.setImageUrlWithPlaceholder(toyEntities.get(position - 1).getToy_type_image(),
                2131231806);
            nextButton.setImageUrlWithPlaceholder(toyEntities.get(position + 1).getToy_type_image(),
                2131231804);
          }
          prevButton.setVisibility(View.VISIBLE);
          nextButton.setVisibility(View.VISIBLE);
        }
        // Saved last, so arrow taps and events afterwards start from the new page.
        currentPosition = position;
      }
    };
    viewPager.addOnPageChangeListener(pageChangeListener);
  }

  /**
   * The login listener is stored under a fixed key that onDestroy removes. On login the grab game
   * saves its index and fetches the toys again, so initToyPages rebuilds the pages and reopens
   * that index.
   */
  private void registerListeners() {
    LoginListenerRegistry.getInstance().registerListener(
        "CatchDollGameActivity", new LoginListener() {
          @Override
          public void login() {
            if (entranceType == 1) {
              PrefsStore.put(AppContext.getContext(), "currGamePosition", currentPosition);
              viewPager.setSwipeEnabled(false);
              fetchToyGame(false,"","1");
            }
          }

          @Override
          public void logout() {
          }

          @Override
          public void onLoginUserInfoChanged() {
          }
        });
    // 礼物信息滚动中，停止弹窗消失倒计时
    giftRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Any scroll that is not idle cancels the pending hide; nothing reschedules it when
        // scrolling stops, so the popup then stays until it is closed. Before the first timed
        // popup the handler is null and nothing is cancelled.
        if (newState != RecyclerView.SCROLL_STATE_IDLE && handler != null) {
          handler.removeCallbacksAndMessages(null);
        }
      }
    });

  }

  /**
   * 获取中奖用户的个人信息
   */
  private void fetchAwardInfo(String prizeId) {
    // Requests the winner's saved contact for this prize activity, identified by the auth cookie.
    // On code 0 it copies the first record's name, contact and address into prizeInfo, adds the
    // prize id and opens the address dialog. An empty list still opens the dialog, with only the
    // prize id set. Other codes and bad JSON show a failure toast; a null response does nothing.
    RequestParams requestParams = new RequestParams<String>();
    StringBuffer builder = new StringBuffer(CartoonApi.baseUrl()).append("cartoon_function/award/get")
        .append("?activity_type=").append("1")
        .append("&activity_id=").append("qbb_toy_game")
        .append("&psp_cki=").append(CartoonPassportUtils.getAuthCookie());
    UrlParamBuilder.appendLegacyParams(builder, AppContext.getContext(), 3);
    requestParams.setUrl(builder.toString());
    CartoonRequestManager.getInstance().send(getActivityId(), requestParams, new ResponseCallback<String>() {
      @Override
      public void onSuccess(int statusCode, String response) {
        if (response == null) {
          return;
        }
        try {
          // prizeInfo and its map are reused between prizes, so fields from an earlier prize
          // remain unless the new record overwrites them.
          if (prizeInfo == null) {
            prizeInfo = new _B();
          }
          if (prizeInfo.other == null) {
            prizeInfo.other = new HashMap<>();
          }
          JSONObject responseJS = new JSONObject(response);
          String code = responseJS.optString("code");
          if (TextHelper.contentEquals(code, "0")) {
            JSONArray infoArray = responseJS.optJSONArray("awardDataList");
            if (infoArray != null && infoArray.length() > 0) {
              prizeInfo.putStrOtherInfo("username", infoArray.getJSONObject(0).optString("uname"));
              prizeInfo.putStrOtherInfo("mobile", infoArray.getJSONObject(0).optString("contact"));
              prizeInfo.putStrOtherInfo("address", infoArray.getJSONObject(0).optString("address"));
            }
            prizeInfo.putStrOtherInfo("prizeid", prizeId);
            showPrizeContactFragment();
          } else {
            onFail(-1, null);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          onFail(-1, null);
        }
      }

      @Override
      public void onFail(int errType, Object errInfo) {
        ToastUtils.showShortResDeprecated(AppContext.getContext(), 2131822052);
      }
    });
  }

  /**
   * 获取礼物列表
   * @param resourced 资源id
   */
  private void fetchGiftList(String resourced) {
    // Loads the gifts for a resource id, shows the popup, fills the adapter and sends a block
    // event. It uses giftAdapter, which loadGiftPop creates before calling here.
    RequestParams requestParams = new RequestParams<String>();
    StringBuffer builder = new StringBuffer(CartoonApi.baseUrl()).append("cartoon_function/common_resource")
        .append("?location_type=").append("22")
        .append("&resource_id=").append(resourced);
    UrlParamBuilder.appendLegacyParams(builder, AppContext.getContext(), 3);
    requestParams.setUrl(builder.toString());
    CartoonRequestManager.getInstance().send(getActivityId(), requestParams, new ResponseCallback<String>() {
      @Override
      public void onSuccess(int statusCode, String response) {
        if (response == null) {
          return;
        }
        try {
          JSONObject responseJS = new JSONObject(response);
          String code = responseJS.optString("code");
          if (TextHelper.contentEquals(code, "0")) {
            Type giftType = new TypeToken<List<EntityGiftForDollMachine>>(){}.getType();
            // Gson reads the commonResource value into gift items; getString throws JSONException
            // when the key is missing, which leads to the failure toast.
            List<EntityGiftForDollMachine> giftDatas = new Gson().fromJson(responseJS.getString("commonResource"),giftType);
            giftPopLayout.setVisibility(View.VISIBLE);
            giftAdapter.setData(giftDatas);
            // The popup auto-hides only while pendingGiftPop is set, and the flag is cleared after
            // one use. loadGiftPop sets it from its isCountDown argument.
            if (pendingGiftPop) {
              handler = new Handler();
              handler.postDelayed(hidePopupTask,3000);
              pendingGiftPop = false;
            }
            PingbackHelper.sendBlock(getBabelStatics3(), "dhw_claw_giftpop");
          } else {
            onFail(-1, null);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          onFail(-1, null);
        }
      }

      @Override
      public void onFail(int errType, Object errInfo) {
        ToastUtils.showShortResDeprecated(AppContext.getContext(), 2131822052);
      }
    });
  }

  /**
   * 保存中奖用户个人信息
   * @param state 奖品及联系信息
   */
  private void saveAward(_B state) {
    // Sends the prize id and the user's name, contact and address as query values, each
    // URL-encoded by encodeParam. Code 0 shows the success dialog; other codes and bad JSON show
    // the failure toast.
    RequestParams requestParams = new RequestParams<String>();

    StringBuffer builder = new StringBuffer(CartoonApi.baseUrl()).append("cartoon_function/award/save")
        .append("?activity_type=").append("1")
        .append("&activity_id=").append("qbb_toy_game")
        .append("&uid=").append(CartoonPassportUtils.getUserId())
        .append("&order_id=").append(state.getStrOtherInfo("prizeid"))
        .append("&uname=").append(encodeParam(state.getStrOtherInfo("username")))
        .append("&contact=").append(encodeParam(state.getStrOtherInfo("mobile")))
        .append("&address=").append(encodeParam(state.getStrOtherInfo("address")));
    UrlParamBuilder.appendLegacyParams(builder, AppContext.getContext(), 3);
    requestParams.setUrl(builder.toString());
    CartoonRequestManager.getInstance().send(getActivityId(), requestParams, new ResponseCallback<String>() {
      @Override
      public void onSuccess(int statusCode, String response) {
        if (response == null) {
          return;
        }
        try {
          JSONObject responseJS = new JSONObject(response);
          String code = responseJS.optString("code");
          if (TextHelper.contentEquals(code, "0")) {
            showSaveSuccessDialog();
          } else {
            onFail(-1, null);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          onFail(-1, null);
        }
      }

      @Override
      public void onFail(int errType, Object errInfo) {
        ToastUtils.showShortResDeprecated(AppContext.getContext(), 2131822052);
      }
    });
  }

  /**
   * 用户填写的参数编码后再拼入url
   */
  private static String encodeParam(String value) {
    // String.valueOf turns a null value into the text "null" before encoding. Example: "a b&c"
    // becomes "a+b%26c". UTF-8 is always supported on Java, so the fallback that returns the raw
    // text is not reached in practice.
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return String.valueOf(value);
    }
  }

  /**
   * Does nothing once the activity is gone. Any earlier dialog is removed first so only one is
   * attached, then a new one is added with the prize data, a flag and the statistics object.
   */
  private void showPrizeContactFragment() {
    if (AppUtil.isActivityGone(this)) {
      return;
    }
    if (prizeContactFragment != null) {
      getSupportFragmentManager().beginTransaction().remove(prizeContactFragment).commit();
    }
    prizeContactFragment = new PrizeAddressDialog();
    Bundle bundle = new Bundle();
    bundle.putSerializable("prize", prizeInfo);
    bundle.putBoolean("ignoreEditMode", true);
    bundle.putParcelable("BabelStatics", getBabelStatics3());
    prizeContactFragment.setArguments(bundle);
    getSupportFragmentManager().beginTransaction().add(prizeContactFragment, "prize_contact_fragment").commit();
  }

  /**
   * Confirms a successful save with a single button, which only closes the dialog.
   */
  private void showSaveSuccessDialog() {
    CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(this);
    CartoonCommonDialog dialog = builder.setMessage(getString(2131821096))
        .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
        .setPositiveButton(getString(2131821097), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .build();
    dialog.show();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Arrow taps check the bounds before changing currentPosition: with 3 toys at index 2, next
   * returns without moving. Otherwise the index changes first and scrollToToy moves to it.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        playFadeOutAndBack(v);
        break;
      case R.id.nextButton:
        if (currentPosition + 1 >= toyFragments.size()) {
          return;
        }
        scrollToToy(++currentPosition);
        break;
      case R.id.prevButton:
        if (currentPosition - 1 < 0) {
          return;
        }
        scrollToToy(--currentPosition);
        break;
      case R.id.prize_close_button:
        hidePrizePopup();
        break;
      default:
        break;
    }
  }

  /**
   * Stops voice input; any exception is printed and swallowed so onDestroy goes on.
   */
  private void releaseResources() {
    try {
      VoiceEngineManager.getInstance().stopVoiceInput();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The URL carries the toy id, the request type, and toy_type 1 when fetchByfragment is true or 0
   * otherwise. ToyListParser turns the reply into toys, and a non-null list goes to initToyPages
   * with the same type. On failure only setStatusBarEnabled(false) is called.
   */
  public void fetchToyGame(boolean fetchByfragment, final String toyId, final String type) {
    RequestParams requestParams = new RequestParams<List<ToyGameEntity>>();
    StringBuffer builder = new StringBuffer(CartoonApi.baseUrl()).append("views_game/toy");
    UrlParamBuilder.appendDefaultParams(builder);
    builder.append("&toy_id=")
        .append(toyId)
        .append("&request_type=")
        .append(type)
        .append("&toy_type=").append(fetchByfragment ? "1" : "0");
    requestParams.setUrl(builder.toString());
    CartoonRequestManager.getInstance().sendWithParser(getActivityId(), requestParams,
        new ResponseCallback<List<ToyGameEntity>>() {
          @Override
          public void onSuccess(int statusCode, List<ToyGameEntity> datas) {
            if (datas == null) {
              return;
            }
            initToyPages(type, datas);
          }

          @Override
          public void onFail(int errType, Object errInfo) {
            setStatusBarEnabled(false);
          }
        }, new ToyListParser());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleEventMessage(ParamBuilder cookie) {
    // Each numeric code picks an action. Codes 4166, 4169 and 4170 cast the current page to
    // CatchDollFragment, so they assume the type "1" pages are showing.
    if (cookie.getLimit() == 4167) {
      // 4167 and 4168 both request type 3 for the toy id in the event; they differ only in
      // toy_type, 1 versus 0.
      fetchToyGame(true,(String)cookie.getValue(),"3");
    } else if (cookie.getLimit() == 4168){
      fetchToyGame(false,(String)cookie.getValue(),"3");
    } else if (cookie.getLimit() == 4166) {
      ((CatchDollFragment) toyFragments.get(currentPosition)).onGrabClick();
    } else if (cookie.getLimit() == 4169) {
      // 4169 makes both arrows and the current page's buttons unclickable; 4170 makes them
      // clickable again.
      if (prevButton != null) {
        prevButton.setClickable(false);
      }

      if (nextButton != null) {
        nextButton.setClickable(false);
      }
      ((CatchDollFragment) toyFragments.get(currentPosition)).setButtonsClickable(false);
    } else if (cookie.getLimit() == 4170) {
      if (prevButton != null) {
        prevButton.setClickable(true);
      }
      if (nextButton != null) {
        nextButton.setClickable(true);
      }
      ((CatchDollFragment) toyFragments.get(currentPosition)).setButtonsClickable(true);
    } else if (cookie.getLimit() == 4187) {
      // 获取地址信息
      fetchAwardInfo((String) cookie.getValue());
    } else if (cookie.getLimit() == R.id.btn_address_save) {
      // 保存地址信息
      saveAward((_B) cookie.getValue());
    }
  }

  @Override
  protected void onActivityResult(int requestCode,int resultCode,Intent intent) {
    super.onActivityResult(requestCode,resultCode,intent);
    // Only a successful result for UPDATE_DOLL_REQUEST that carries data moves the pager; a
    // missing extra means index 0. currentPosition is set before scrollToToy checks the range.
    if (requestCode == UPDATE_DOLL_REQUEST && resultCode == RESULT_OK && intent != null) {
      int position = intent.getIntExtra("updateDollPosition", 0);
      currentPosition = position;
      scrollToToy(position);
    }
  }

  /**
   * 隐藏礼物弹窗
   */
  public void hidePrizePopup() {
    // Hides the popup only when it is showing; safe to call before the views exist.
    if (giftPopLayout != null && giftPopLayout.getVisibility() == View.VISIBLE) {
      giftPopLayout.setVisibility(View.GONE);
    }
  }

  /**
   * 弹出礼物弹窗
   * @param rec 资源id
   */
  public void loadGiftPop(String rec, boolean isCountDown) {
    // Null or empty resource ids are ignored. The adapter and its horizontal layout are set up on
    // the first call only. isCountDown is stored now and read by fetchGiftList when the reply
    // arrives.
    if (TextHelper.isNullString(rec)) {
      return;
    }
    if (giftAdapter == null) {
      giftAdapter = new BaseNewRecyclerAdapter<>(this, 1149);
      giftRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      giftRecyclerView.setAdapter(giftAdapter);
    }
    pendingGiftPop = isCountDown;
    fetchGiftList(rec);
  }

  @Override
  public void onBackPressed() {
    // A visible address dialog takes the first back press; the next one goes to the base class.
    if (prizeContactFragment != null && prizeContactFragment.isVisible()) {
      prizeContactFragment.dismiss();
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The views must be bound before initEntrance and registerListeners, which use the arrows,
    // pager and gift list.
    setContentView(2131558504);
    viewPager =  findViewById(R.id.my_viewpager);
    backButton = findViewById(R.id.back);
    nextButton =  findViewById(R.id.nextButton);
    prevButton = findViewById(R.id.prevButton);
    loadingLayout =  findViewById(R.id.root_loading_view);
    giftRecyclerView = findViewById(R.id.gift_pop_recycler);
    giftPopLayout = findViewById(R.id.rl_gift_pop);
    closeButton = findViewById(R.id.prize_close_button);
    // All four buttons send their taps to onClick, which acts on the view id.
    backButton.setOnClickListener(v -> onClick(v));
    prevButton.setOnClickListener(v -> onClick(v));
    nextButton.setOnClickListener(v -> onClick(v));
    closeButton.setOnClickListener(v -> onClick(v));
    initEntrance();
    registerListeners();
  }

  @Override
  protected void onDestroy() {
    // The grab game saves its index here so the next launch reopens the same toy; the login
    // listener is removed under the key used to register it.
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(pageChangeListener);
    }
    if (entranceType == 1) {
      PrefsStore.put(AppContext.getContext(), "currGamePosition", currentPosition);
    }
    LoginListenerRegistry.getInstance().unregisterListener("CatchDollGameActivity");
    releaseResources();
    super.onDestroy();
  }

  @Override
  protected boolean isTimingEnabled() {
    return true;
  }
}
