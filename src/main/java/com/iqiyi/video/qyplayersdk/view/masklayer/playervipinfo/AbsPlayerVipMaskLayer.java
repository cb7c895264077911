/*
 * Implements the shared view side of the VIP mask layer that covers the player: it attaches and
 * detaches its container on a parent view, copies the back button's padding and margins onto a
 * cast button, and builds pingback maps from the current video's album, category and tv ids and
 * its source page, block and seat. setPresenter must run before most helpers return real data,
 * because the video view and its PlayerInfo are reached only through the expanded presenter it
 * extracts. Until then those helpers return empty strings or null. The video view hash code, also
 * captured in setPresenter, keys the audio controller released in hide and the casting-mode check.
 * The promotion-tip helpers set a tip's text and wire its button so that a click sends a pingback
 * and then routes by cover type to payment, a web view or registration.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import org.velreren.android.coreplayer.utils.PlayDlanUtils;
import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerRouterHelper;
import com.iqiyi.video.qyplayersdk.coupons.CouponsUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import org.velreren.basecore.widget.bubble.Bubble;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;
import com.iqiyi.valdetro.model.ActShowResponse;

import java.util.HashMap;
import java.util.Map;

import app.player.capability.PassportHelper2;
import logging.Logger2;
import app.pingback7.InteractPingback;
import res.ids.DrawableIds;
import com.velreren.video.child.R;
import app.screen.ScreenUtil;
import app.util9.ResourceLookup;
import app.util9.ScreenUtils;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.basecore.imageloader.ImageLoader;

public abstract class AbsPlayerVipMaskLayer extends AbsPelraVoLayer
  implements AbsPlayerVipMaskContract.IView
{
  private static final String TAG = "AbsPlayerVipMaskLayer";
  /**
   * Status callback kept from the constructor; it supplies the first frame, the title, the
   * landscape state and the tab check used for rpage, and each getter falls back to an empty
   * string or false when it is null.
   */
  protected final IVideoViewStatus mCallback;
  /**
   * Set by subclasses and null-checked at every use; it takes the back image's padding and margins
   * in syncCastBtnPadding.
   */
  protected ImageView mBtnCast;
  /**
   * Assigned only in setPresenter, when the presenter's inner presenter implements the contract;
   * it is the only route to the video view for every id lookup.
   */
  protected AbsPlayerVipMaskContract.IPresenter mExpandPresenter;

  @Deprecated
  private Bubble mGuideBubbleCastBtnFirstShow;
  /**
   * Hash code of the video view seen in setPresenter, or 0 when there was none; it selects the
   * audio controller instance and the casting-mode check.
   */
  protected int mHashCode;
  protected AbsPelraVoPresenter mPresenter;
  protected IPassportAdapter mPassportAdapter;

  /**
   * The status goes both into mCallback and, through setVideoViewStatus, into the inherited
   * mVideoViewStatus, so rpage and port-mode lookups and the callback getters read the same
   * object.
   */
  public AbsPlayerVipMaskLayer(ViewGroup parent, IVideoViewStatus videoViewStatus, QYPelraVoLayerConfig config)
  {
    super(parent, config);
    this.mCallback = videoViewStatus;
    setVideoViewStatus(videoViewStatus);
    this.mPassportAdapter = PassportHelper2.getAdapter();
  }

  /**
   * Supplies the album id to the payment calls in onPromotionClicked; any missing link (presenter,
   * player info, album info) gives an empty string.
   */
  @Deprecated
  private String getAlbumId()
  {
    if (this.mExpandPresenter == null)
      return "";
    PlayerInfo playerInfo = getPlayerInfo();
    if (playerInfo == null)
      return "";
    PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
    if (albumInfo == null)
      return "";
    return albumInfo.getId();
  }

  /**
   * Shared null-safe path from presenter to video view to nullable player info; the s2, s3, s4 and
   * ps2 getters return an empty string whenever this yields null.
   */
  private PlayerInfo getPlayerInfo()
  {
    if (this.mExpandPresenter == null)
      return null;
    QYVideoView videoView = this.mExpandPresenter.getVideoView();
    if (videoView == null)
      return null;
    return videoView.getNullablePlayerInfo();
  }

  /**
   * Dispatches a cover click by cover.type: 0 opens gold VIP payment with s2/s3/s4 in a bundle and
   * the caller's fc; 4 opens cover.url in a web view container; 10 starts registration with
   * cover.url; 5 opens the same payment with a richer bundle and the cover's own fc instead of the
   * caller's. Any other type, a null context or a null cover does nothing.
   */
  @Deprecated
  private void onPromotionClicked(BuyInfo.Cover cover, String fc, String block, String rseat)
  {
    if ((this.mContext == null) || (cover == null))
      return;
    String albumId = getAlbumId();
    IVideoViewStatus videoViewStatus = this.mVideoViewStatus;
    String pageName = PingbackReporter.resolvePageName(videoViewStatus != null ? videoViewStatus.getPlayPortMode() : 0);
    if (cover.type == 0)
    {
      Bundle bundle = new Bundle();
      bundle.putString("s2", pageName);
      bundle.putString("s3", block);
      bundle.putString("s4", rseat);
      PlayerPayAdapterHelper.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", albumId, "", fc, bundle);
      return;
    }
    if (cover.type == 4)
    {
      WebviewTool.openWebviewContainer(this.mContext, cover.url, null);
      return;
    }
    if (cover.type == 10)
    {
      PlayerRouterHelper.startWidthRegistration(this.mContext, cover.url);
      return;
    }
    if (cover.type == 5)
    {
      Bundle bundle = new Bundle();
      bundle.putString("rpage", cover.extraCode);
      bundle.putString("s2", pageName);
      bundle.putString("s3", block);
      bundle.putString("s4", rseat);
      // The amount and auto-renew values are converted by CouponsUtils from the cover's product
      // and auto-renew fields before they go into the bundle.
      bundle.putString("amount", CouponsUtils.transferProduct(cover.vipProduct));
      bundle.putString("vipPayAutoRenew", CouponsUtils.transferAutoRenew(cover.autoRenew));
      bundle.putString("fv", cover.fv);
      bundle.putString("marketExtendContent", cover.extraText);
      PlayerPayAdapterHelper.toGoldVip("a0226bd958843452", "lyfeh7jy54ogokdz", albumId, "", cover.fc, bundle);
    }
  }

  /**
   * A tip is valid only when its code equals "A00000" exactly and it has a cover; both pingback
   * name builders rely on this check before reading tips.cover.
   */
  @Deprecated
  private boolean promotionIsValid(BuyInfo.NewPromotionTips tips)
  {
    return (tips != null) && ("A00000".equals(tips.code)) && (tips.cover != null);
  }

  /**
   * The index argument is ignored; the view goes to the expanded presenter with its layout params,
   * and nothing happens before setPresenter has found one.
   */
  @Override
  public void addCustomView(int index, View view, RelativeLayout.LayoutParams layoutParams)
  {
    if (this.mExpandPresenter != null)
      this.mExpandPresenter.addCustomView(view, layoutParams);
  }

  /**
   * Releases the bubble and clears the field, so a second call does nothing.
   */
  @Override
  public void directRemoveCastBtnFirstShowGuide()
  {
    if (this.mGuideBubbleCastBtnFirstShow != null)
    {
      this.mGuideBubbleCastBtnFirstShow.release();
      this.mGuideBubbleCastBtnFirstShow = null;
    }
  }

  /**
   * Resolves the id resource by name through ResourceLookup and casts the result to whatever type
   * the caller assigns it to; returns null when there is no container.
   */
  @Deprecated
  public <T> T findViewById(String idName)
  {
    if (this.mViewContainer == null)
      return null;
    return (T) this.mViewContainer.findViewById(ResourceLookup.getIdResId(idName));
  }

  /**
   * Shared pingback fields: bstp is fixed to "56", the album id goes under both aid and sqpid, the
   * category id under sc1 and c1, the tv id under r, and s2/s3/s4 are added last.
   */
  protected Map<String, String> getCommonMap()
  {
    HashMap map = new HashMap();
    map.put("bstp", "56");
    map.put("aid", getCurrentPlayVideoAlbumId());
    map.put("sqpid", getCurrentPlayVideoAlbumId());
    map.put("sc1", getCurrentPlayVideoCid());
    map.put("c1", getCurrentPlayVideoCid());
    map.put("r", getCurrentPlayVideoTvId());
    map.putAll(getS234Map());
    return map;
  }

  protected String getCurrentPlayVideoAlbumId()
  {
    if (this.mExpandPresenter == null)
      return "";
    QYVideoView videoView = this.mExpandPresenter.getVideoView();
    if (videoView == null)
      return "";
    return PlayerInfoUtils.getAlbumId(videoView.getNullablePlayerInfo());
  }

  protected String getCurrentPlayVideoCid()
  {
    if (this.mExpandPresenter == null)
      return "";
    QYVideoView videoView = this.mExpandPresenter.getVideoView();
    if (videoView == null)
      return "";
    return String.valueOf(PlayerInfoUtils.getCid(videoView.getNullablePlayerInfo()));
  }

  protected String getCurrentPlayVideoTvId()
  {
    if (this.mExpandPresenter == null)
      return "";
    QYVideoView videoView = this.mExpandPresenter.getVideoView();
    if (videoView == null)
      return "";
    return String.valueOf(PlayerInfoUtils.getTvId(videoView.getNullablePlayerInfo()));
  }

  protected String getFirstFrame()
  {
    if (this.mCallback != null)
      return this.mCallback.getFirstFrame();
    return "";
  }

  @Override
  public AbsPlayerVipMaskContract.IView getIView()
  {
    return this;
  }

  /**
   * Reads ps2 from the statistics VV2 map; returns an empty string when there is no player info,
   * no map or no ps2 key.
   */
  public String getPS2()
  {
    PlayerInfo playerInfo = getPlayerInfo();
    if (playerInfo == null)
      return "";
    Map vv2Map = playerInfo.getStatistics().getVV2Map();
    if ((vv2Map != null) && (vv2Map.containsKey("ps2")))
      return (String)vv2Map.get("ps2");
    return "";
  }

  /**
   * The fixed rpage is used only when isMicroUnLocked is true and the callback reports the tab. In
   * this class isMicroUnLocked always returns false, so only an override reaches that branch.
   * Otherwise the page name comes from the play port mode, using 0 when no status is set.
   */
  public String getPingbackRpage()
  {
    if ((isMicroUnLocked()) && (this.mCallback != null) && (this.mCallback.isSuikeTab()))
      return "504091_findnew_wj";
    IVideoViewStatus videoViewStatus = this.mVideoViewStatus;
    return PingbackReporter.resolvePageName(videoViewStatus != null ? videoViewStatus.getPlayPortMode() : 0);
  }

  @Override
  public int getPlayPortMode()
  {
    if (this.mVideoViewStatus != null)
      return this.mVideoViewStatus.getPlayPortMode();
    return 0;
  }

  /**
   * Joins the interface, strategy and cover codes with underscores and a "block" suffix; for
   * example, codes i1, s1 and c1 give "i1_s1_c1_block". Returns null when the tip is invalid or
   * any code is empty.
   */
  @Deprecated
  protected String getPromotionTipPingbackBlock(BuyInfo.NewPromotionTips tips)
  {
    if (promotionIsValid(tips))
    {
      String interfaceCode = tips.interfaceCode;
      String strategyCode = tips.strategyCode;
      String coverCode = tips.cover.coverCode;
      if ((!TextUtils.isEmpty(interfaceCode)) && (!TextUtils.isEmpty(strategyCode)) && (!TextUtils.isEmpty(coverCode)))
        return interfaceCode + "_" + strategyCode + "_" + coverCode + "_" + "block";
    }
    return null;
  }

  /**
   * Same join as the block builder, with an "rseat" suffix: i1, s1 and c1 give "i1_s1_c1_rseat".
   */
  @Deprecated
  protected String getPromotionTipPingbackRseat(BuyInfo.NewPromotionTips tips)
  {
    if (promotionIsValid(tips))
    {
      String interfaceCode = tips.interfaceCode;
      String strategyCode = tips.strategyCode;
      String coverCode = tips.cover.coverCode;
      if ((!TextUtils.isEmpty(interfaceCode)) && (!TextUtils.isEmpty(strategyCode)) && (!TextUtils.isEmpty(coverCode)))
        return interfaceCode + "_" + strategyCode + "_" + coverCode + "_" + "rseat";
    }
    return null;
  }

  protected String getS2()
  {
    PlayerInfo playerInfo = getPlayerInfo();
    if (playerInfo == null)
      return "";
    return PlayerInfoUtils.getFromPage(playerInfo.getStatistics());
  }

  protected Map<String, String> getS234Map()
  {
    HashMap map = new HashMap();
    map.put("s2", getS2());
    map.put("s3", getS3());
    map.put("s4", getS4());
    return map;
  }

  protected String getS3()
  {
    PlayerInfo playerInfo = getPlayerInfo();
    if (playerInfo == null)
      return "";
    return PlayerInfoUtils.getFromBlock(playerInfo.getStatistics());
  }

  protected String getS4()
  {
    PlayerInfo playerInfo = getPlayerInfo();
    if (playerInfo == null)
      return "";
    return PlayerInfoUtils.getFromRseat(playerInfo.getStatistics());
  }

  protected String getVideoTitle()
  {
    if (this.mCallback != null)
      return this.mCallback.getVideoTitle();
    return "";
  }

  /**
   * Detaches the container only while it is showing. The audio controller keyed by mHashCode is
   * released whenever one exists, even if the layer was not showing.
   */
  @Override
  public void hide()
  {
    if ((this.mParentView != null) && (this.mIsShowing))
    {
      this.mParentView.removeView(this.mViewContainer);
      this.mIsShowing = false;
    }
    if (SimpleAudioPlayerController.hasInstance(this.mHashCode))
      SimpleAudioPlayerController.getInstance(this.mHashCode).relaeas();
  }

  /**
   * Removes vertical padding, centres the text and fills the area-restriction string with the
   * areas and region from buyInfo.
   */
  @Deprecated
  protected void initAreaTip(TextView textView, BuyInfo buyInfo)
  {
    if ((textView != null) && (buyInfo != null))
    {
      String areas = buyInfo.getAreasStr();
      textView.setPadding(textView.getPaddingLeft(), 0, textView.getPaddingRight(), 0);
      textView.setGravity(Gravity.CENTER);
      textView.setText(PlayerGlobals.appContext.getString(R.string.area_restriction_tip, areas, buyInfo.getRegionStr()));
    }
  }

  /**
   * Hook for subclasses; returning false keeps getPingbackRpage on the port-mode page name.
   */
  public boolean isMicroUnLocked()
  {
    return false;
  }

  @Deprecated
  protected boolean isScreenLandscape()
  {
    if (this.mCallback != null)
      return this.mCallback.isScreenLandscape();
    return false;
  }

  @Override
  public boolean isShowing()
  {
    return this.mIsShowing;
  }

  /**
   * After the base class prepares the picture-in-picture view, its text view, when present, gets
   * the mask-layer tip.
   */
  @Override
  public void onInPipShow()
  {
    super.onInPipShow();
    if (this.mPipViewContextTxt != null)
      this.mPipViewContextTxt.setText(R.string.pip_mask_layer_tip);
  }

  /**
   * Resyncs after the base class has handled the size change, so the cast button keeps matching
   * the back image.
   */
  @Override
  public void onScreenSizeChanged(boolean landscape, int width, int height)
  {
    super.onScreenSizeChanged(landscape, width, height);
    syncCastBtnPadding();
  }

  /**
   * Click pingback for the preview bubble; a missing tip or cover falls back to empty codes and
   * fc, and the common map is attached.
   */
  protected void send20ClickFromBubble(BuyInfo.NewPromotionTips tips, String rseat)
  {
    String rpage = getPingbackRpage();
    String interfaceCode = tips != null ? tips.interfaceCode : "";
    String strategyCode = tips != null ? tips.strategyCode : "";
    String coverCode = (tips != null) && (tips.cover != null) ? tips.cover.coverCode : "";
    String fc = (tips != null) && (tips.cover != null) ? tips.cover.fc : "";
    InteractPingback.sendClickPingbackSimple(rpage, "qiyue_interact_preview_bubble_v2", rseat, interfaceCode, strategyCode, coverCode, fc, null, getCommonMap());
  }

  /**
   * Copies the caller's params, sets t to 20 and the rpage, then merges the common map, so common
   * keys override the same keys in params. Null or empty params send nothing.
   */
  protected void send20ClickFromButton(Map<String, String> params, boolean autoPull)
  {
    if ((params == null) || (params.isEmpty()))
      return;
    HashMap map = new HashMap(params);
    map.put("t", "20");
    map.put("rpage", getPingbackRpage());
    map.putAll(getCommonMap());
    // Only an auto-pulled click with a non-empty autopullrseat replaces rseat; in every other case
    // rseat stays as it came in params.
    if ((autoPull) && (params.containsKey("autopullrseat")) && (!TextUtils.isEmpty(params.get("autopullrseat"))))
      map.put("rseat", params.get("autopullrseat"));
    PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
  }

  /**
   * Sends a show pingback built from the response, with block and rseat taken from params; it
   * needs a non-null response and non-empty params.
   */
  protected void send20ClickFromClickAutoPull(Map<String, String> params, ActShowResponse response)
  {
    if ((response == null) || (params == null) || (params.isEmpty()))
      return;
    InteractPingback.sendShowPingback(getPingbackRpage(), params.get("block"), params.get("rseat"), response, null);
  }

  /**
   * Sends a t=20 event with the given block and rseat plus the common map; it does not check for
   * empty values.
   */
  protected void send21Click(String block, String rseat)
  {
    HashMap map = new HashMap();
    map.put("t", "20");
    map.put("rpage", getPingbackRpage());
    map.put("block", block);
    map.put("rseat", rseat);
    map.putAll(getCommonMap());
    PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
  }

  /**
   * Passes an empty pay type, so the newpaytype key is left out.
   */
  protected void send21Show(String block)
  {
    send21Show(block, "");
  }

  /**
   * Skips an empty block. It adds fixed plf and fc values and the common map, and newpaytype only
   * when it is non-empty.
   */
  protected void send21Show(String block, String newPayType)
  {
    if (TextUtils.isEmpty(block))
      return;
    HashMap map = new HashMap();
    map.put("rpage", getPingbackRpage());
    map.put("t", "21");
    map.put("block", block);
    map.put("plf", "bb136ff4276771f3");
    map.put("fc", "9598a412ec1e16f9");
    map.putAll(getCommonMap());
    if (!TextUtils.isEmpty(newPayType))
      map.put("newpaytype", newPayType);
    PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
  }

  /**
   * Resolves rpage from the port mode directly rather than through getPingbackRpage, so a
   * subclass's tab override never applies to this show event.
   */
  protected void send21ShowFromBubble(BuyInfo.NewPromotionTips tips)
  {
    IVideoViewStatus videoViewStatus = this.mVideoViewStatus;
    String rpage = PingbackReporter.resolvePageName(videoViewStatus != null ? videoViewStatus.getPlayPortMode() : 0);
    String interfaceCode = tips != null ? tips.interfaceCode : "";
    String strategyCode = tips != null ? tips.strategyCode : "";
    String coverCode = (tips != null) && (tips.cover != null) ? tips.cover.coverCode : "";
    String fc = (tips != null) && (tips.cover != null) ? tips.cover.fc : "";
    InteractPingback.sendBlockPingbackSimple(rpage, "qiyue_interact_preview_bubble_v2", interfaceCode, strategyCode, coverCode, fc, null, getCommonMap());
  }

  /**
   * The same map is sent twice to the same URL type, first with t=21 and then, after only t is
   * changed, with t=36. A missing block gets a fixed value, and aid and r are added only when
   * non-empty. Unlike the other senders, the common map is not merged here.
   */
  protected void send21ShowFromButton(Map<String, String> params, String frequency)
  {
    if ((params == null) || (params.isEmpty()))
      return;
    HashMap map = new HashMap(params);
    map.put("t", "21");
    map.put("rpage", getPingbackRpage());
    if (!TextUtils.isEmpty(frequency))
      map.put("frequency", frequency);
    if (TextUtils.isEmpty(params.get("block")))
      map.put("block", "qiyue_interact_aaabf716d0c42158");
    String albumId = getCurrentPlayVideoAlbumId();
    if (!TextUtils.isEmpty(albumId))
      map.put("aid", albumId);
    String tvId = getCurrentPlayVideoTvId();
    if (!TextUtils.isEmpty(tvId))
      map.put("r", tvId);
    PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    map.put("t", "36");
    PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
  }

  /**
   * When the inner presenter does not implement the contract, mExpandPresenter and mHashCode keep
   * their earlier values, while mPresenter is replaced in any case.
   */
  @Override
  public void setPresenter(AbsPelraVoPresenter presenter)
  {
    this.mPresenter = presenter;
    if ((this.mPresenter != null) && ((this.mPresenter.getIPresenter() instanceof AbsPlayerVipMaskContract.IPresenter)))
    {
      this.mExpandPresenter = ((AbsPlayerVipMaskContract.IPresenter)this.mPresenter.getIPresenter());
      this.mHashCode = this.mExpandPresenter.getVideoView() != null ? this.mExpandPresenter.getVideoView().hashCode() : 0;
    }
  }

  /**
   * Positioning is posted to the text view's queue because getLeft and getWidth read 0 before
   * layout. Example: super-parent left 0, parent left 100, width 400, and 6dp as 18px at density 3
   * give leftMargin 0 + 100 + 100 - 18 = 182.
   */
  @Deprecated
  protected void setPromotionTextPosition(final View payButtonSuperParent, final View payButtonParent, final View buyPromotionText)
  {
    if ((buyPromotionText == null) || (payButtonSuperParent == null) || (payButtonParent == null))
      return;
    final ViewGroup.LayoutParams layoutParams = buyPromotionText.getLayoutParams();
    if (!(layoutParams instanceof RelativeLayout.LayoutParams))
      return;
    buyPromotionText.post(new Runnable()
    {
      @Override
      public void run()
      {
        int superParentLeft = payButtonSuperParent.getLeft();
        int parentLeft = payButtonParent.getLeft();
        int parentWidth = payButtonParent.getWidth();
        // place the text a quarter of the way into the pay button, shifted left by 6dp
        ((RelativeLayout.LayoutParams)layoutParams).leftMargin = (superParentLeft + parentLeft + parentWidth / 4 - ScreenUtils.dipToPxInt(6));
        buyPromotionText.setLayoutParams(layoutParams);
        // The text is made VISIBLE only after it has been positioned, and only if it has text.
        if (((buyPromotionText instanceof TextView)) && (!TextUtils.isEmpty(((TextView)buyPromotionText).getText())))
        {
          buyPromotionText.setVisibility(View.VISIBLE);
          Logger2.log("AbsPlayerVipMaskLayer", "promotion text = " + ((TextView)buyPromotionText).getText());
        }
      }
    });
  }

  /**
   * This accepts any code that contains "A00000", which is looser than promotionIsValid. Without a
   * cover nothing is set and no pingback is sent. Otherwise cover.text1 is shown, the bubble show
   * pingback goes out, and the button is wired to send the click pingback before routing through
   * onPromotionClicked.
   */
  @Deprecated
  protected void setPromotionTipText(TextView textView, Button button, final BuyInfo.NewPromotionTips tips)
  {
    if ((tips == null) || (!tips.code.contains("A00000")))
      return;
    // In teen mode the tip is GONE and no show pingback is sent.
    if (TeenModeAdapterUtils.isTeenMode())
    {
      textView.setVisibility(View.GONE);
      return;
    }
    final BuyInfo.Cover cover = tips.cover;
    if (cover == null)
      return;
    textView.setText(cover.text1);
    send21ShowFromBubble(tips);
    button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        String block = AbsPlayerVipMaskLayer.this.getPromotionTipPingbackBlock(tips);
        String rseat = AbsPlayerVipMaskLayer.this.getPromotionTipPingbackRseat(tips);
        AbsPlayerVipMaskLayer.this.send20ClickFromBubble(tips, "qiyue_interact_rseat");
        AbsPlayerVipMaskLayer.this.onPromotionClicked(cover, "9342e1e7c5469e8b", block, rseat);
      }
    });
  }

  /**
   * Calls hide first, so the container is detached and any audio released before it is re-added.
   * The container is also removed from any other parent, because addView rejects a view that
   * already has a parent. It is added at MATCH_PARENT in both directions (-1, -1), and mIsShowing
   * becomes true only when a parent view exists.
   */
  @Override
  public void show()
  {
    if (this.mViewContainer == null)
      return;
    hide();
    super.show();
    syncCastBtnPadding();
    if (this.mViewContainer.getParent() != null)
      ((ViewGroup)this.mViewContainer.getParent()).removeView(this.mViewContainer);
    if (this.mParentView != null)
    {
      this.mParentView.addView(this.mViewContainer, new ViewGroup.LayoutParams(-1, -1));
      this.mIsShowing = true;
    }
    // In teen mode the cast button is hidden again after each show.
    if ((this.mBtnCast != null) && (TeenModeAdapterUtils.isTeenMode()))
      this.mBtnCast.setVisibility(View.GONE);
  }

  @Override
  public void showCastBtnFirstShowGuide()
  {
  }

  /**
   * Treats empty strings and the literal text "null" as absent for every field. Without a test
   * code only the vertical padding is removed and nothing is reported. Otherwise the copy is
   * capped at 235dp, a picture is loaded by tag with the tip background or else the padding is
   * removed, audio plays on the controller later released in hide, and a pingback is reported.
   */
  @Deprecated
  protected void showImageTipAndPlayAudio(TextView textView, ImageView imageView, BuyInfo buyInfo)
  {
    if ((buyInfo == null) || (imageView == null) || (textView == null))
      return;
    String copy = buyInfo.copy;
    String pictureUrl = buyInfo.pictureUrl;
    String audioUrl = buyInfo.audioUrl;
    String vipTestCode = buyInfo.vipTestCode;
    if ((TextUtils.isEmpty(vipTestCode)) || (vipTestCode.equals("null")))
    {
      textView.setPadding(textView.getPaddingLeft(), 0, textView.getPaddingRight(), 0);
      return;
    }
    if ((!TextUtils.isEmpty(copy)) && (!copy.equals("null")))
    {
      textView.setMaxWidth(ScreenUtils.dipToPxInt(235));
      textView.setText(copy);
    }
    if ((!TextUtils.isEmpty(pictureUrl)) && (!pictureUrl.equals("null")))
    {
      imageView.setTag(pictureUrl);
      ImageLoader.displayFromTag(imageView);
      imageView.setVisibility(View.VISIBLE);
      textView.setBackgroundDrawable(PlayerGlobals.appContext.getResources().getDrawable(DrawableIds.vip_tip_image_bg));
    }
    else
    {
      textView.setPadding(textView.getPaddingLeft(), 0, textView.getPaddingRight(), 0);
    }
    if ((!TextUtils.isEmpty(audioUrl)) && (!audioUrl.equals("null")))
      SimpleAudioPlayerController.getInstance(this.mHashCode).playerAudio(audioUrl);
    IVideoViewStatus videoViewStatus = this.mVideoViewStatus;
    String pageName = PingbackReporter.resolvePageName(videoViewStatus != null ? videoViewStatus.getPlayPortMode() : 0);
    PingbackReporter.reportVipBfqfcClick(ScreenUtil.isLandscape(imageView.getContext()), buyInfo.getTestString(), pageName);
  }

  /**
   * In casting mode for this video view, shows the exit button and casting layout, hides the
   * normal button and sends presenter event 17 on cast clicks. Otherwise the visibilities are
   * reversed, and a cast click clears the guide, sends event 25 and reports the cast trigger. Each
   * call replaces the cast button's listener.
   */
  @Deprecated
  protected void showOrHiddenDLanEixtButton(Button exitButton, Button normalButton, LinearLayout dlanLayout)
  {
    if (exitButton == null)
      return;
    if (PlayDlanUtils.isDlanModel(this.mHashCode))
    {
      exitButton.setVisibility(View.VISIBLE);
      if (normalButton != null)
        normalButton.setVisibility(View.GONE);
      if (dlanLayout != null)
        dlanLayout.setVisibility(View.VISIBLE);
      if (this.mBtnCast != null)
      {
        this.mBtnCast.setImageResource(DrawableIds.cast_btn_casting);
        this.mBtnCast.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            if (AbsPlayerVipMaskLayer.this.mPresenter != null)
              AbsPlayerVipMaskLayer.this.mPresenter.onClickEvent(17);
          }
        });
      }
      return;
    }
    exitButton.setVisibility(View.GONE);
    if (normalButton != null)
      normalButton.setVisibility(View.VISIBLE);
    if (dlanLayout != null)
      dlanLayout.setVisibility(View.GONE);
    if (this.mBtnCast != null)
    {
      this.mBtnCast.setImageResource(DrawableIds.cast_btn_normal);
      this.mBtnCast.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          AbsPlayerVipMaskLayer.this.directRemoveCastBtnFirstShowGuide();
          if (AbsPlayerVipMaskLayer.this.mPresenter != null)
            AbsPlayerVipMaskLayer.this.mPresenter.onClickEvent(25);
          PingbackReporter.reportCastBuyTrigger();
        }
      });
    }
  }

  /**
   * Copies the back image's padding, and mirrors its left margin onto the cast button's right
   * margin and its top margin onto the top margin; for example, back margins of 24 left and 12 top
   * give cast margins of 24 right and 12 top. The params are changed in place without
   * setLayoutParams, so the change shows on the next layout pass, as in show where the container
   * is added right after.
   */
  protected void syncCastBtnPadding()
  {
    if ((this.mBtnCast == null) || (this.mBackImg == null))
      return;
    this.mBtnCast.setPadding(this.mBackImg.getPaddingLeft(), this.mBackImg.getPaddingTop(), this.mBackImg.getPaddingRight(), this.mBackImg.getPaddingBottom());
    ViewGroup.MarginLayoutParams backParams = (ViewGroup.MarginLayoutParams)this.mBackImg.getLayoutParams();
    ViewGroup.MarginLayoutParams castParams = (ViewGroup.MarginLayoutParams)this.mBtnCast.getLayoutParams();
    castParams.rightMargin = backParams.leftMargin;
    castParams.topMargin = backParams.topMargin;
  }
}
