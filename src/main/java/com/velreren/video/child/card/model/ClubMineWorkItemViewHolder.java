/*
 * Binds one item of the user's own club works list to a card. It sizes the picture from the work's
 * aspect ratio, shows review, vote and subject state, and routes taps to detail screens, likes and
 * sharing. A long press opens an option mask with share and quit/delete buttons; the static
 * SelectedHolderHolder records which card shows its mask, so opening one hides the last. The bound
 * ClubMineItemData lives in works_quit's tag and the UgcClubEntity in the tags of the picture,
 * text and like views, and the click handlers read their data back from these tags.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.iqiyi.video.upload.R;
import com.velreren.baselib.utils.date.DateUtils;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubEventDetailActivity;
import com.velreren.video.child.elrenia.ClubLayoutConfig;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.elrenia.entities.TYPE;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPad;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPad;
import com.velreren.video.child.elrenia.view.VoteCallback;
import com.velreren.video.child.elrenia.view.VoteDialogs;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.app.AppContextHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.LoginUtils;
import app.util6.ResourceUtils;
import com.velreren.video.child.utils.ShareTaskConfig;
import com.velreren.video.child.utils.ShareUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.utils.ViewSizeUtils;
import com.velreren.video.child.view.LikeAnimationHelper;
import com.velreren.video.child.view.webview.WebViewShareData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.ActionPermissionChecker;
import org.teldetix.video.cartoon.lock.FenbeMex;
import org.teldetix.video.cartoon.lock.FenbeMexCallback;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.ClubBottomShareDialog;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because the class is typed on ClubMineItemData, bindView receives that item type, and the
 * annotation supplies the layout id and view type as literal values.
 */
@ViewHolder(mLayoutId = 2131558824, mType = 1223)
public class ClubMineWorkItemViewHolder extends AbstractClubViewHolder<ClubMineItemData> {


  /**
   * ButterKnife fills these from the item layout. onClick dispatches on view ids, and some of
   * those ids (work_share, work_quit, v_work_pic, works_author_like) are not among these fields.
   */
  @BindView(R.id.fv_ugc_pic) FrescoImageView fv_ugc_pic;
  /**
   * In the option mask this is visible only when the work's check status is 0.
   */
  @BindView(R.id.works_share) FrescoImageView works_share;
  /**
   * Besides being the quit/delete button, its tag carries the bound ClubMineItemData that onClick,
   * onLongClick and deleteWork read back.
   */
  @BindView(R.id.works_quit) FrescoImageView works_quit;
  /**
   * Shown only for work types "0" or "2" with status "1", and only in the MINE_WORKS or
   * OTHER_WORKS lists.
   */
  @BindView(R.id.works_status) TextView works_status;
  @BindView(R.id.tv_subject) TextView tv_subject;
  @BindView(R.id.tv_work_name) TextView tv_work_name;
  @BindView(R.id.tv_work_desc) TextView tv_work_desc;
  @BindView(R.id.tv_work_time) TextView tv_work_time;
  /**
   * Its tag holds the bound entity, which handleEventMessage uses to match an incoming work id.
   */
  @BindView(R.id.tv_author_likes) TextView tv_author_likes;
  @BindView(R.id.fv_likes_anim) FrescoImageView fv_likes_anim;
  @BindView(R.id.works_share_txt) TextView works_share_txt;
  @BindView(R.id.works_quit_txt) TextView works_quit_txt;
  /**
   * Overlays the picture at the same size whenever the work is not viewable: any check status
   * other than 0, or -1 on a video.
   */
  @BindView(R.id.tv_reviewing) TextView tv_reviewing;
  /**
   * Hidden by default in bindView's flow; showOptionMask makes it visible and hideOptionMask or a
   * tap on the mask itself hides it again.
   */
  @BindView(R.id.option_mask) RelativeLayout option_mask;
  @BindView(R.id.rl_work_author) RelativeLayout rl_work_author;
  @BindView(R.id.video_btn) ImageView video_btn;

  /**
   * Created lazily on the first like animation and dropped by releaseLikeAnim, so it can be
   * rebuilt later.
   */
  private LikeAnimationHelper likeAnim;
  /**
   * Set by onViewRecycled and cleared after a successful vote; the animation's finish callback
   * checks it so a recycled holder does not restore its like views.
   */
  private boolean recycled;


  public ClubMineWorkItemViewHolder(Context context, View rootView) {
    super(context, rootView);
  }

  /** Holder whose option mask is currently shown. */
  public static class SelectedHolderHolder {
    /**
     * Static and shared by every instance, so at most one card's mask is tracked at a time; it
     * stays set until hideOptionMask runs on some holder.
     */
    public static ClubMineWorkItemViewHolder holder;
  }

  /**
   * Copied from the entity on each bind; a picture tap opens the detail screen only when this is
   * 0, or -1 for a non-video work.
   */
  private int checkStatus = 0;


  /**
   * Each channel callback only sends a click pingback in the dhw_sharepop block, with the channel
   * as rseat. Delivery is left to ShareUtils.share, and a failed share is ignored.
   */
  private void doShare(WebViewShareData shareData, BabelStatics statics, final UgcClubEntity entity) {
    ShareUtils.share(mContext, shareData.getTitle(), shareData.getDesc(), shareData.getImgUrl(), shareData.getLink(), new ClubBottomShareDialog.ShareChannelListener() {
      @Override
      public void shareWXHY() {
        PingbackSender.sendClick(PingbackSender.withBlockAndRseat(statics, "dhw_sharepop", "WeChat_friends"));

      }
      @Override
      public void sharePYQ() {
        PingbackSender.sendClick(PingbackSender.withBlockAndRseat(statics, "dhw_sharepop", "WeChat_moments"));

      }
      @Override
      public void shareQQ() {
        PingbackSender.sendClick(PingbackSender.withBlockAndRseat(statics, "dhw_sharepop", "QQ_friends"));

      }
      @Override
      public void shareQQZONE() {
        PingbackSender.sendClick(PingbackSender.withBlockAndRseat(statics, "dhw_sharepop", "QQ_zone"));

      }
      @Override
      public void close() {
        PingbackSender.sendClick(PingbackSender.withBlockAndRseat(statics, "dhw_sharepop", "close"));

      }
    }, new ClubBottomShareDialog.ShareResultListener() {
      @Override
      public void onShareSucceed(int target) {
        // When logged in with the share task enabled, the share is reported only after
        // checkShareTask succeeds; otherwise a tip is shown and the share is reported straight
        // away.
        if (PassportUtils.isLogin() && ShareTaskConfig.INSTANCE.isEnabled()) {
          // The holder's hashCode is the key passed to both the task check and the report, tying
          // the two calls to this card.
          ShareUtils.checkShareTask(ClubMineWorkItemViewHolder.this.hashCode(), new ShareUtils.Callback() {
            @Override
            public void onSuccess() {
              ShareUtils.reportShare(ClubMineWorkItemViewHolder.this.hashCode(), entity.getWorkType(), entity.getId());
            }
            @Override
            public void onFail() {

            }
          });
        } else {
          ShareUtils.showShareTip(ResourceUtils.getString(2131823499));
          ShareUtils.reportShare(ClubMineWorkItemViewHolder.this.hashCode(), entity.getWorkType(), entity.getId());
        }
      }
      @Override
      public void onShareFailed() {

      }
    }, statics);


  }

  /**
   * A restricted login only shows a tip. Otherwise FenbeMex.check gates sharing, and doShare runs
   * only from doSuccess; closing the check does nothing.
   */
  private void shareWithLogin(final WebViewShareData shareData, final UgcClubEntity entity) {

    // The rpage is swapped to dhw_sharepop once here, and the same statics object reaches the
    // check and every share pingback.
    final BabelStatics statics = PingbackSender.withRpage(mBabelStatics, "dhw_sharepop");
    if (LoginUtils.isRestricted()) {
      ActionPermissionChecker.showRestrictedTip(mContext, statics);
    } else {
      FenbeMex.check(mContext, statics, new FenbeMexCallback() {
        @Override
        public void doSuccess() {
          doShare(shareData, statics, entity);
        }

        @Override
        public void doClose() {

        }
      }, CartoonConstants.share_fenbemex);
    }

  }


  /**
   * Yields "video" only for a UgcClubEntity of video type; any other tag, including null, yields
   * "photo". The result is used as a pingback block name.
   */
  private String mediaType(Object object) {
    return object instanceof UgcClubEntity && ((UgcClubEntity) object).isVideoType() ? "video" : "photo";
  }

  /**
   * Work types "0" and "2" fall here; works_status is only ever shown for these types.
   */
  private boolean isTopicOrPhotoWork(UgcClubEntity ugcClubEntity) {
    return StringUtils.isEqual(ugcClubEntity.getWorkType(), "0") || StringUtils.isEqual(ugcClubEntity.getWorkType(), "2");
  }

  private boolean isColoringWork(UgcClubEntity ugcClubEntity) {
    return StringUtils.isEqual(ugcClubEntity.getWorkType(), "5");
  }

  /**
   * Work types "1" and "4" count as topic works: text taps then open the subject screen rather
   * than event detail, and the card shows a subject line.
   */
  private boolean isTopicWork(UgcClubEntity ugcClubEntity) {
    return StringUtils.isEqual(ugcClubEntity.getWorkType(), "1") || StringUtils.isEqual(ugcClubEntity.getWorkType(), "4");
  }

  /**
   * Only pads change anything. Both buttons are set to the same 40dp pixel size and both labels to
   * a 9dp size given in pixels; phones keep the layout's values.
   */
  private void adjustButtonSizes() {
    if (DeviceUtils.isPad()) {
      ViewSizeUtils.setSize(works_share, AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40dp), AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40dp));
      ViewSizeUtils.setSize(works_quit, AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40dp), AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40dp));
      works_share_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_9dp));
      works_quit_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_9dp));

    }
  }

  /**
   * The loading dialog is shown only when the context is an Activity, and both success and failure
   * dismiss it through the shared instance.
   */
  private void deleteWork(String workType, String workId) {

    if (mContext instanceof Activity) {
      com.velreren.video.child.view.LoadingDialog.getInstance().show((Activity) mContext);
    }

    HttpRequest request = new HttpRequest<>();
    // The URL is the base URL, then the delete path, then the common parameters, then id and
    // workType appended with '&'.
    StringBuffer requestUrl = new StringBuffer(com.velreren.video.child.server.ServerConfig.getBaseUrl());
    requestUrl.append(com.velreren.video.child.server.ServerConfig.CLUB_WORK_DELETE);
    net.common.request.params.CommonParams.append(requestUrl);
    requestUrl.append("&").append("id").append("=").append(workId).
        append("&").append("workType").append("=").append(workType);
    request.setUrl(requestUrl.toString());
    request.build();
    // The item is captured before sending, so if the card is rebound while the request is in
    // flight, the posted item is still the one being deleted.
    final Object deletedData = works_quit.getTag();
    // The request is tagged with this holder's hashCode, the same key the share code uses.
    HttpManager.getInstance().sendRequest(hashCode(), request, new HttpCallback<String>() {
      @Override
      public void onSuccess(int i, String object) {

        try {
          JSONObject jsonObject = new JSONObject(object);
          // Only code "A00000" counts as success; any other code and any JSON parse error both
          // fall through to onFail, which shows a delete-failed toast.
          if (StringUtils.isEqual(jsonObject.optString("code"), "A00000")) {
            com.velreren.video.child.view.LoadingDialog.getInstance().dismiss();

            // The item data tagged on works_quit when the request was sent is posted with event
            // 4263 so the list can remove that item.
            Object o = deletedData;
            EventMessage message = new EventMessage<>();
            message.setEventId(4263);
            message.setData(o);
            EventBusUtils.post(message);
          } else {
            onFail(-1, null);
          }

        } catch (JSONException e) {
          onFail(-1, null);
          e.printStackTrace();
        }
      }

      @Override
      public void onFail(int i, Object e) {

        com.velreren.video.child.view.LoadingDialog.getInstance().dismiss();
        ToastUtils.showText("删除失败");

      }
    });


  }

  /**
   * The share card uses the work title in a fixed title format, a fixed description and the work's
   * big logo as image. The link carries the activity id and the work id.
   */
  private void shareWork(final UgcClubEntity entity) {
    PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "interaction", "share"));

    WebViewShareData dataTemp = new WebViewShareData();

    String link = "https://share.example/common/kids/cartoon_club/works_share.html?aid=" + entity.getActId() + "&wid=" + entity.getId();

    dataTemp.setLink(link);
    dataTemp.setTitle(String.format("我发布了一个作品：%s", entity.getTitle()));
    dataTemp.setDesc("快来为我点赞吧~");
    dataTemp.setShareType(1);
    dataTemp.setImgUrl(entity.getBigLogo());
    shareWithLogin(dataTemp, entity);

  }

  /**
   * Clears the static slot unconditionally, even if another holder is the one recorded there.
   */
  public void hideOptionMask() {
    option_mask.setVisibility(View.GONE);
    SelectedHolderHolder.holder = null;
  }

  /**
   * Any previously selected card is hidden first, even when this item has no entity, in which case
   * nothing is shown. In every branch the share button depends only on check status 0, and
   * setQuitMargin is passed the same condition.
   */
  private void showOptionMask(ClubMineItemData clubMineItemData) {
    final UgcClubEntity ugcClubEntity = clubMineItemData.getUgcClubEntity();
    ClubMineWorkItemViewHolder oldHolder = SelectedHolderHolder.holder;
    if (oldHolder != null) {
      oldHolder.hideOptionMask();
    }
    if (ugcClubEntity == null) {
      return;
    }
    SelectedHolderHolder.holder = this;
    option_mask.setVisibility(View.VISIBLE);


    // Scrawl items always get the delete button with the same icon as topic works, plus a left
    // margin when share is also visible.
    if (clubMineItemData.getTitleType() == TYPE.MINE_SCRAWL) {
      PingbackSender.sendBlockShow(mBabelStatics, "coloring_works_layer");
      works_share.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
      works_share_txt.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);

      works_quit.setVisibility(View.VISIBLE);
      works_quit_txt.setVisibility(View.VISIBLE);
      works_quit.loadImageResource(2131231228);
      setQuitMargin(ugcClubEntity.getCheckStatus() == 0);

    } else if (clubMineItemData.getTitleType() == TYPE.MINE_WORKS) {
      // Topic and coloring works look like scrawls: share follows check status and delete is
      // always shown.
      if (isTopicWork(ugcClubEntity) || isColoringWork(ugcClubEntity)) {
        PingbackSender.sendBlockShow(mBabelStatics, "topic_works_layer");
        works_share.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
        works_share_txt.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
        works_quit.setVisibility(View.VISIBLE);
        works_quit_txt.setVisibility(View.VISIBLE);
        works_quit.loadImageResource(2131231228);
        setQuitMargin(ugcClubEntity.getCheckStatus() == 0);

      } else {
        // Other works with status "1" show the quit button with a different icon. Any other status
        // hides quit entirely, leaving only share when the check status is 0.
        if (StringUtils.isEqual(ugcClubEntity.getStatus(), "1")) {
          PingbackSender.sendBlockShow(mBabelStatics, "works_layer_processing");
          works_share.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
          works_share_txt.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
          works_quit.setVisibility(View.VISIBLE);
          works_quit_txt.setVisibility(View.VISIBLE);
          works_quit.loadImageResource(2131231234);
        } else {
          PingbackSender.sendBlockShow(mBabelStatics, "works_layer_finished");

          works_share.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
          works_share_txt.setVisibility(ugcClubEntity.getCheckStatus() == 0 ? View.VISIBLE : View.GONE);
          works_quit.setVisibility(View.GONE);
          works_quit_txt.setVisibility(View.GONE);
        }
        setQuitMargin(ugcClubEntity.getCheckStatus() == 0);

      }


    }

  }

  /**
   * Prefixes "#" unless already present, so "Summer" becomes "#Summer". The tag is set even when
   * the subject is hidden, and the icon arrives asynchronously as the left drawable; a failed load
   * leaves whatever drawable was there.
   */
  private void bindSubject(UgcClubEntity ugcClubEntity) {
    String subject = ugcClubEntity.getSubjectTitle();
    if (!StringUtils.isEmpty(subject)) {
      tv_subject.setVisibility(View.VISIBLE);
      tv_subject.setText(subject.startsWith("#") ? subject : "#" + subject);
    } else {
      tv_subject.setVisibility(View.GONE);
    }
    tv_subject.setTag(ugcClubEntity);
    ImageLoader.loadBitmap(AppContextHolder.getContext(), ugcClubEntity.getSubjectIcon(), new ImageLoadCallback() {
      @Override
      public void onSuccess(String url, Bitmap resource) {
        if (resource != null) {
          tv_subject.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(resource), null, null, null);
        }
      }

      @Override
      public void onFail(String url) {

      }
    });
  }

  /**
   * Nothing beyond the base class setup; views are wired by binding.
   */
  @Override
  protected void initView(View rootView) {
    super.initView(rootView);

  }


  /**
   * Every branch reads its data from view tags set in bindView rather than from fields, so a tap
   * on a view with no tag falls through without action.
   */
  @OnClick
  public void onClick(View view) {
    switch (view.getId()) {
      // The pingback block repeats the branch that showWorkMask chose for this item. The mask is
      // hidden afterwards even when the entity is null and nothing is shared.
      case R.id.work_share:
        if (works_quit.getTag() instanceof ClubMineItemData) {
          UgcClubEntity ugcClubEntity = ((ClubMineItemData) works_quit.getTag()).getUgcClubEntity();
          if (ugcClubEntity != null) {
            if (((ClubMineItemData) works_quit.getTag()).getTitleType() == TYPE.MINE_WORKS) {
              if (isTopicWork(ugcClubEntity) || isColoringWork(ugcClubEntity)) {
                PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "topic_works_layer", "share"));
              } else if (StringUtils.isEqual(ugcClubEntity.getStatus(), "1")) {
                PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "works_layer_processing", "share"));
              } else {
                PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "works_layer_finished", "share"));
              }
            } else if (((ClubMineItemData) works_quit.getTag()).getTitleType() == TYPE.MINE_SCRAWL) {
              PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "coloring_works_layer", "share"));
            }
            shareWork(ugcClubEntity);
          }
          hideOptionMask();
        }
        break;
      // The delete flag only picks the dialog and pingback wording. Topic and coloring works and
      // all scrawls ask to delete; other works ask to quit the contest, and both end in the same
      // deleteWork request.
      case R.id.work_quit:
        if (works_quit.getTag() instanceof ClubMineItemData) {
          UgcClubEntity ugcClubEntity = ((ClubMineItemData) works_quit.getTag()).getUgcClubEntity();
          if (((ClubMineItemData) works_quit.getTag()).getTitleType() == TYPE.MINE_WORKS) {
            PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "works_layer_processing", "exit"));
            if (ugcClubEntity != null) {
              showConfirmDialog(ugcClubEntity.getWorkType(), ugcClubEntity.getId(), (isTopicWork(ugcClubEntity) || isColoringWork(ugcClubEntity)));
            }

          } else if (((ClubMineItemData) works_quit.getTag()).getTitleType() == TYPE.MINE_SCRAWL) {
            PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "coloring_works_layer", "delete"));
            if (ugcClubEntity != null) {
              showConfirmDialog(ugcClubEntity.getWorkType(), ugcClubEntity.getId(), true);
            }
          }
        }
        break;
      // The name and description tags are null when the work has no description, so those taps do
      // nothing then. Pads get their own subject and event-detail activities.
      case R.id.tv_subject:
      case R.id.tv_work_name:
      case R.id.tv_work_desc:
        if (view.getTag() instanceof UgcClubEntity) {
          if (isTopicWork((UgcClubEntity) view.getTag())) {
            Intent intent;
            if (DeviceUtils.isPad()) {
              intent = new Intent(mContext, ClubSubjectActivityPad.class);
            } else {
              intent = new Intent(mContext, ClubSubjectActivity.class);
            }
            intent.putExtra("subject_id", ((UgcClubEntity) view.getTag()).getSubjectId());
            intent.putExtra("subject_title", ((UgcClubEntity) view.getTag()).getSubjectTitle());
            mContext.startActivity(intent);
            PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "works_feed", "topic"));
          } else {
            Intent intent;
            if (DeviceUtils.isPad()) {
              intent = new Intent(mContext, ClubEventDetailActivityPad.class);
            } else {
              intent = new Intent(mContext, ClubEventDetailActivity.class);
            }
            intent.putExtra("Aid", ((UgcClubEntity) view.getTag()).getActId());
            mContext.startActivity(intent);
            PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "works_feed", "activity"));
          }
        }
        break;
      // A logged-out user is sent to login and the like is dropped. Otherwise the pingback's block
      // is overwritten to "like" with action type 1 before likeWork runs.
      case R.id.works_author_like:
      case R.id.fv_likes_anim:
        if (!PassportUtils.isLogin()) {
          PassportUtils.login(mContext, PingbackSender.withBlockAndRseat(mBabelStatics, mediaType(view.getTag()), "like"));
          return;
        }
        BabelStatics babelStatics = PingbackSender.withBlockAndRseat(mBabelStatics, mediaType(view.getTag()), "like");
        babelStatics.setBlock("like");
        babelStatics.setActionType(1);
        PingbackSender.sendClick(babelStatics);
        if (view.getTag() instanceof UgcClubEntity) {
          likeWork((UgcClubEntity) view.getTag());
        }
        break;
      // A 500ms throttle drops repeat taps. The click pingback is sent after the check even when
      // the detail screen is not opened because the work is still under review.
      case R.id.v_work_pic:
        if (ClickThrottle.isFastClick(500)) {
          return;
        }
        if (view.getTag() instanceof UgcClubEntity) {
          if (checkStatus == 0 || (checkStatus == -1 && !((UgcClubEntity) view.getTag()).isVideoType())) {
            ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) view.getTag(), true, "mine");
          }
        }

        BabelStatics babelStatics1 = PingbackSender.withBlockAndRseat(mBabelStatics, mediaType(view.getTag()), mediaType(view.getTag()));
        babelStatics1.setActionType(1);
        PingbackSender.sendClick(babelStatics1);
        break;
      case R.id.option_mask:
        hideOptionMask();
        break;
    }
  }

  /**
   * Used here only to release any running like animation and restore the like views.
   */
  @Override
  public void sendItemPingback() {
    releaseLikeAnim();
  }

  /**
   * A null entity returns at once and leaves the views as the previous bind set them.
   */
  @Override
  public void bindView(ClubMineItemData clubMineItemData, int position) {
    UgcClubEntity entity = clubMineItemData.getUgcClubEntity();
    if (entity == null) {
      return;
    }
    ViewGroup.LayoutParams layoutParams = fv_ugc_pic.getLayoutParams();
    int pic_width = ClubLayoutConfig.INSTANCE.getItemWidth();
    // The aspect ratio defaults to 4:3 when either dimension is missing, and it is clamped to
    // between 3:4 and 4:3. With pic_width 300: ratio 2 gives height 225, ratio 0.5 gives 400, and
    // ratio 1 gives 300.
    float ration = 4f / 3f;
    if (entity.getImg_height() > 0 && entity.getImg_width() > 0) {
      ration = entity.getImg_width() * 1.0f / entity.getImg_height();
    }

    // Scrawls ignore their dimensions: 300 wide gives 300 / 1.33 = 225.56, truncated to 225.
    if (entity.getScrawl()) {
      layoutParams.width = pic_width;
      layoutParams.height = (int) (pic_width / 1.33f);
    } else if (ration > 4f / 3f) {
      layoutParams.width = pic_width;
      layoutParams.height = (int) (pic_width / 4.0f * 3.0f);
    } else if (ration < 3f / 4f) {
      layoutParams.width = pic_width;
      layoutParams.height = (int) (pic_width / 3.0f * 4.0f);
    } else {
      layoutParams.width = pic_width;
      layoutParams.height = (int) (pic_width / ration);
    }
    adjustButtonSizes();
    // The overlay copies the picture's computed size so it covers exactly the image area.
    if (entity.getCheckStatus() == 0 || (entity.getCheckStatus() == -1 && !entity.isVideoType())) {
      tv_reviewing.setVisibility(View.GONE);
    } else {
      ViewGroup.LayoutParams reviewLayoutParams = tv_reviewing.getLayoutParams();
      reviewLayoutParams.width = layoutParams.width;
      reviewLayoutParams.height = layoutParams.height;
      tv_reviewing.setLayoutParams(reviewLayoutParams);
      tv_reviewing.setVisibility(View.VISIBLE);
    }
    // For large jpg, jpeg or png images on the matching host, a resized version is requested.
    // Height is 600 for landscape or square and scaled otherwise, so 1000x2000 gives 2000 / 1000 *
    // 600 = 1200 and the suffix "type=photo_1200", joined with '?' or '&' depending on whether a
    // query already exists.
    String url = entity.getBigLogo() == null ? "" : entity.getBigLogo();
    StringBuilder imgUlr = new StringBuilder(url);
    if (!TextUtils.isEmpty(url) && url.contains("cloud.example")) {

      // Request a scaled thumbnail for large images
      if ((url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("png"))
          && entity.getImg_width() >= 800) {
        int width = 600;
        int height = entity.getImg_height() > entity.getImg_width() ?
            (int) (entity.getImg_height() * 1.0f / entity.getImg_width() * width) : width;

        if (!url.contains("?")) {
          imgUlr.append("?");
        } else {
          imgUlr.append("&");
        }

        imgUlr.append("type=").append("photo_").append(height);
      }
    }

    // Stored so the picture tap can repeat the same viewable test without the entity.
    checkStatus = entity.getCheckStatus();
    fv_ugc_pic.setLayoutParams(layoutParams);
    fv_ugc_pic.loadUrl(imgUlr.toString());
    fv_ugc_pic.setTag(entity);
    // This tag is the single source of the bound item for the mask buttons, the long press and
    // deleteWork.
    works_quit.setTag(clubMineItemData);
    video_btn.setVisibility(entity.isVideoType() ? View.VISIBLE : View.GONE);
    // An empty title falls back to a fixed default label.
    tv_work_name.setText(TextUtils.isEmpty(entity.getTitle()) ? "我的作品" : entity.getTitle());
    tv_work_name.setVisibility(View.VISIBLE);

    String desc = entity.getAtitle();
    // The tags are set only with a description, which makes name and description taps inert
    // otherwise. Visibility for the non-empty case is decided by the branches further down.
    if (!StringUtils.isEmpty(desc)) {
      tv_work_desc.setText(desc.startsWith("#") ? desc : "#" + desc);
      tv_work_name.setTag(entity);
      tv_work_desc.setTag(entity);
    } else {
      tv_work_desc.setVisibility(View.GONE);
      tv_work_name.setTag(null);
      tv_work_desc.setTag(null);
    }
    works_status.setVisibility(isTopicOrPhotoWork(entity) && StringUtils.isEqual(entity.getStatus(), "1")
        && (clubMineItemData.getTitleType() == TYPE.MINE_WORKS || clubMineItemData.getTitleType() == TYPE.OTHER_WORKS)

        ? View.VISIBLE : View.GONE);

    // The begin date is in seconds; appending "000" as text makes it milliseconds, so 5 becomes
    // "5000" before formatting.
    tv_work_time.setText(DateUtils.formatTimestamp(entity.getBeginDate()+"000", "yyyy年MM月dd日"));
    tv_author_likes.setText(StringUtils.formatCountText(entity.getTicket() + ""));
    fv_likes_anim.setTag(entity);
    tv_author_likes.setTag(entity);
    fv_likes_anim.setVisibility(View.VISIBLE);
    tv_author_likes.setVisibility(View.VISIBLE);
    // "0" and "1"/"2" pick different like icons; a null or any other value leaves the icon from
    // the last bind.
    if (entity.getVote_available() != null) {
      switch (entity.getVote_available()) {
        case "0":
          fv_likes_anim.loadImageResource(2131231210);
          break;
        case "1":
        case "2":
          fv_likes_anim.loadImageResource(2131231208);
          break;
      }
    }

    // The label agrees with showConfirmDialog's delete flag: delete for scrawls, topic and
    // coloring works, quit contest for the rest.
    if (clubMineItemData.getTitleType() == TYPE.MINE_SCRAWL || isTopicWork(entity) || isColoringWork(entity)) {
      works_quit_txt.setText("删除作品");
    } else {
      works_quit_txt.setText("退出比赛");
    }


    // Scrawls hide all text lines. Topic works anchor the author row below the subject, and the
    // rest anchor it below the description; the old BELOW rule is removed first so the row never
    // keeps two anchors from an earlier bind.
    if (clubMineItemData.getTitleType() == TYPE.MINE_SCRAWL) {
      tv_work_name.setVisibility(View.GONE);
      tv_work_desc.setVisibility(View.GONE);
      tv_subject.setVisibility(View.GONE);
    }else if (isTopicWork(entity)){

      bindSubject(entity);
      tv_work_desc.setVisibility(View.GONE);

      RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) rl_work_author.getLayoutParams();

      params.removeRule(RelativeLayout.BELOW);
      params.addRule(RelativeLayout.BELOW,tv_subject.getId());

      rl_work_author.setLayoutParams(params);

    }else {
      tv_work_desc.setVisibility(StringUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
      tv_subject.setVisibility(View.GONE);

      RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) rl_work_author.getLayoutParams();

      params.removeRule(RelativeLayout.BELOW);
      params.addRule(RelativeLayout.BELOW,tv_work_desc.getId());

      rl_work_author.setLayoutParams(params);
    }

  }


  /**
   * Both buttons send a pingback in the delete or exit popup block; only the positive button calls
   * deleteWork. Back press or an outside tap dismisses without a pingback.
   */
  private void showConfirmDialog(final String worktype, final String id, final boolean delete) {
    CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(mContext);
    builder.setBabelStatics(mBabelStatics);
    builder.setMessage(delete ? "确认是否删除作品" : "确认是否退出比赛");
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        if (delete) {
          PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "pop_up_delete", "ok"));
        } else {
          PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "pop_up_exit", "ok"));
        }
        deleteWork(worktype, id);
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        if (delete) {
          PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "pop_up_delete", "cancel"));
        } else {
          PingbackSender.sendClick(PingbackSender.withBlockAndRseat(mBabelStatics, "pop_up_exit", "cancel"));
        }
      }
    });
    builder.setCancelable(true);
    builder.create().show();
  }


  /**
   * The flag stops a pending animation finish from touching views that now belong to another item.
   */
  @Override
  protected void onViewRecycled() {
    super.onViewRecycled();
    recycled = true;
  }

  /**
   * The quit button gets a left margin (20dp on pad, 30dp on phone) only when share sits beside
   * it; with share hidden the margin is zero so quit takes its place.
   */
  private void setQuitMargin(boolean needMargin) {

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) works_quit.getLayoutParams();
    if (needMargin) {
      if (DeviceUtils.isPad()) {
        params.leftMargin = AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
      } else {
        params.leftMargin = AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_30dp);
      }
    } else {
      params.leftMargin = 0;
    }
    works_quit.setLayoutParams(params);
  }

  /**
   * When the feature flag is off, only a toast is shown. A 500ms throttle drops repeat taps, and
   * the vote itself runs through VoteDialogs.
   */
  private void likeWork(UgcClubEntity entity) {
    if (!CartoonConstants.CLOUD_CLUB_LIKE) {
      ToastUtils.showRes(2131820864);
      return;
    }
    if (ClickThrottle.isFastClick(500)) {
      return;
    }
    VoteDialogs.INSTANCE.vote(mContext, entity, new VoteCallback() {
      @Override
      public void onVoted(int ticket) {

        // The callback's ticket is the count before this vote, so 41 is shown and stored as 42;
        // vote_available becomes "1" so a rebind shows the voted icon.
        tv_author_likes.setText(StringUtils.formatCount(ticket + 1));
        entity.setTicket(ticket + 1);
        entity.setVote_available("1");
        // Cleared so the animation's finish callback restores the like views, then event 4265 is
        // posted with no data.
        recycled = false;
        showLikeAnimation();

        EventMessage refresh = new EventMessage<>();
        refresh.setEventId(4265);
        EventBusUtils.post(refresh);
      }
    });
  }

  /**
   * The like icon and count are hidden while playing. The helper is built from mContext cast to
   * Activity, so this needs an Activity context.
   */
  public void showLikeAnimation() {

    fv_likes_anim.setVisibility(View.INVISIBLE);
    tv_author_likes.setVisibility(View.INVISIBLE);
    if (likeAnim == null) {
      int anim_width = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_100dp);
      likeAnim = new LikeAnimationHelper((Activity) mContext, anim_width, anim_width);
      likeAnim.setPingback(mBabelStatics, "like_animation");
    }

    likeAnim.play(fv_likes_anim, 2131231613, new LikeAnimationHelper.LikeAnimationListener() {
      @Override
      public void onFinish() {
        // Skipped once the holder has been recycled; otherwise the views return with the voted
        // icon.
        if (!recycled) {
          fv_likes_anim.setVisibility(View.VISIBLE);

          fv_likes_anim.loadImageResource(2131231208);
          tv_author_likes.setVisibility(View.VISIBLE);
        }
      }
    });

  }


  /**
   * Does nothing when no animation exists; otherwise frees it and makes the like views visible
   * again, whether or not the animation had finished.
   */
  public void releaseLikeAnim() {
    if (likeAnim != null) {
      likeAnim.release();
      likeAnim = null;
      fv_likes_anim.setVisibility(View.VISIBLE);
      tv_author_likes.setVisibility(View.VISIBLE);
    }
  }


  /**
   * Runs on the main thread with priority 1. For event 4266 carrying a work id, only the card
   * whose like tag has the same id adds one to its count and switches to the voted icon; the long
   * count is cast to int for display.
   */
  @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
  public void handleEventMessage(EventMessage<String> message) {
    if (message.getEventId() == 4266) {
      String worId = message.getData();
      if (tv_author_likes.getTag() instanceof UgcClubEntity && worId!=null) {
        UgcClubEntity ugcClubEntity = (UgcClubEntity) tv_author_likes.getTag();
        if(TextUtils.equals(ugcClubEntity.getId(),worId)) {
          ugcClubEntity.setTicket(ugcClubEntity.getTicket() + 1L);
          tv_author_likes.setText(StringUtils.formatCount((int) ugcClubEntity.getTicket()));
          fv_likes_anim.loadImageResource(2131231208);
        }
      }
    }
  }

  /**
   * Ignored until an item has been bound; only the mine-scrawl and mine-works lists open the
   * option mask.
   */
  @OnLongClick
  public void onLongClick(View view) {
    Object data = works_quit.getTag();
    if (!(data instanceof ClubMineItemData)) {
      return;
    }
    ClubMineItemData mineItemData = (ClubMineItemData) data;
    if (mineItemData.getTitleType() == TYPE.MINE_SCRAWL || mineItemData.getTitleType() == TYPE.MINE_WORKS) {
      showOptionMask((ClubMineItemData) works_quit.getTag());
    }
  }


}
