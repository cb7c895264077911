/*
 * Shows one club activity or subject entry from a ClubActivityEntity and opens its detail screen
 * when tapped. bindView sizes the picture to the screen width at 16:9 and picks image handling by
 * category. A "subject" loads a bitmap through loadCallback, which sets it and a blurred, rounded
 * background; other entries show the logo URL or a default poster. bindView then formats the
 * participant and work counts, labels the status button and tags three views with the entity.
 * onClick reads that tag, starts ClubSubjectActivity or ClubEventDetailActivity and sends a click
 * pingback, while sendNonCardPingback sends a show pingback with the same "topic_"/"activity_"
 * block names.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.ClubEventDetailActivity;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.entities.ClubActivityEntity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.BitmapHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

@ViewHolder(mLayoutId = 2131558762, mType = 1204)
public class ClubActivityItemViewHolder extends BaseNewViewHolder<ClubActivityEntity> {

  @BindView(R.id.fv_activity_pic)
  FrescoImageView fv_activity_pic;
  @BindView(R.id.rv_activity_pic)
  RelativeLayout rv_activity_pic;
  @BindView(R.id.rl_activity_title)
  RelativeLayout rl_activity_title;
  @BindView(R.id.tv_activity_name)
  TextView tv_activity_name;
  @BindView(R.id.tv_participates)
  TextView tv_participates;
  @BindView(R.id.tv_works)
  TextView tv_works;
  @BindView(R.id.btn_status)
  TextView btn_status;

  public ClubActivityItemViewHolder(Context context, View rootView) {
    super(context, rootView);
  }

  @Override
  protected void initView(View rootView) {
    super.initView(rootView);
  }

  @Override
  @OnClick
  public void onClick(View v) {
    Context context = mContext;
    Intent intent;
    int id = v.getId();
    // Views whose tag is not a ClubActivityEntity, including untagged ones, do nothing.
    if (v.getTag() instanceof ClubActivityEntity) {
      ClubActivityEntity clubActivityEntity = (ClubActivityEntity) v.getTag();
      if (clubActivityEntity != null) {
        // Category "subject" opens the subject screen with its ID and title; any other or empty
        // category opens the event detail screen under the "Aid" extra.
        if (!TextUtils.isEmpty(clubActivityEntity.getCategory()) && clubActivityEntity.getCategory().equals("subject")) {
          intent = new Intent(context, ClubSubjectActivity.class);
          intent.putExtra("subject_id", clubActivityEntity.getId());
          intent.putExtra("subject_title", clubActivityEntity.getTitle());
          mContext.startActivity(intent);
          // The block is "topic_" plus the ID. The second value repeats it only for the view with
          // ID 2131365637 and is "join_" plus the ID otherwise; for example, entity 42 tapped
          // elsewhere gives "topic_42" and "join_42".
          PingbackSender.sendClickPingback(PingbackSender.createClickPingback(mBabelStatics,
              "topic_" + clubActivityEntity.getId(), (id != 2131365637) ? "join_" + clubActivityEntity.getId() : "topic_" + clubActivityEntity.getId()));
        } else {
          intent = new Intent(context, ClubEventDetailActivity.class);
          intent.putExtra("Aid", clubActivityEntity.getId());
          mContext.startActivity(intent);
          PingbackSender.sendClickPingback(PingbackSender.createClickPingback(mBabelStatics,
              "activity_" + clubActivityEntity.getId(), (id != 2131365637) ? "join_" + clubActivityEntity.getId() : "activity_" + clubActivityEntity.getId()));
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Sets the raw bitmap as the image, then derives the background by scaling, blurring and
   * rounding corners with an 8dp radius; bordered picks toRoundedBorderBitmap over
   * toRoundedBitmap. An invalid result after scaling or blurring returns early, leaving only the
   * plain image. Any exception is printed and leaves the background unchanged.
   */
  public static void applyBlurredBackground(Context context, FrescoImageView fv_article_bg, Bitmap posterBitmap, boolean bordered) {
    fv_article_bg.setImageBitmap(posterBitmap);
    // A view not yet laid out has zero size, so scaling is skipped and the blur works on the
    // original bitmap.
    if (fv_article_bg.getWidth() > 0 && fv_article_bg.getHeight() > 0) {
      posterBitmap = BitmapHelper.scaleBitmap(posterBitmap, fv_article_bg.getWidth(), fv_article_bg.getHeight(), false);
    }
    if (BitmapHelper.isInvalid(posterBitmap)) {
      return;
    }
    try {
      posterBitmap = BitmapHelper.blur(posterBitmap, 0.2F, 22.0F, false);
      if (BitmapHelper.isInvalid(posterBitmap))
        return;
      Bitmap roundedBitmap;
      if (bordered) {
        roundedBitmap = ImageLoader.toRoundedBorderBitmap(posterBitmap, (int) context.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp), true);
      } else {
        roundedBitmap = ImageLoader.toRoundedBitmap(posterBitmap, context.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp), true);
      }
      // fall back to the plain blurred bitmap when rounding failed
      if (!BitmapHelper.isInvalid(roundedBitmap))
        posterBitmap = roundedBitmap;
      fv_article_bg.setBackgroundImageBase(new BitmapDrawable(context.getResources(), posterBitmap));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void bindView(ClubActivityEntity entity, int position) {
    // Height is width divided by 16/9. For example, a 1080 px screen gives 1080 / 1.777… = 607.5,
    // truncated to 607.
    ViewGroup.LayoutParams layoutParams = fv_activity_pic.getLayoutParams();
    layoutParams.width = ScreenUtils.getInstance().getScreenWidth();
    layoutParams.height = (int) ((float) layoutParams.width / (16 / 9F));
    fv_activity_pic.setLayoutParams(layoutParams);
    // Subjects get a "#" title prefix and a fit-centered image loaded as a bitmap, so loadCallback
    // can also build the blurred background.
    if (!TextUtils.isEmpty(entity.getCategory()) && entity.getCategory().equals("subject")) {
      tv_activity_name.setText("#" + entity.getTitle());
      fv_activity_pic.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
      fv_activity_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
      ImageLoader.loadBitmap(mContext, entity.getLogo(),
          fv_activity_pic, loadCallback, null);
    } else {
      tv_activity_name.setText(entity.getTitle());
      // Clears any background color that may be left from earlier use of this view.
      fv_activity_pic.setBackgroundColor(0);
      fv_activity_pic.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
      // An empty logo shows the default poster, center-cropped; otherwise the URL is loaded and
      // fit-centered.
      if (TextUtils.isEmpty(entity.getLogo())) {
        fv_activity_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fv_activity_pic.setImageResource(R.drawable.default_poster_square);
      } else {
        fv_activity_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fv_activity_pic.setImageUrl(entity.getLogo());
      }
    }
    try {
      // A null or non-numeric value makes parseInt throw, and the catch leaves the text empty; the
      // same holds for works below.
      int particNum = Integer.parseInt(entity.getUsers());
      String participateValue = StringUtils.formatCount(particNum);
      tv_participates.setText(mContext.getString(2131820869, participateValue));
    } catch (Exception e) {
      tv_participates.setText("");
    }
    try {
      int workNum = Integer.parseInt(entity.getWorks());
      String workValue = StringUtils.formatCount(workNum);
      tv_works.setText(mContext.getString(2131820870, workValue));
    } catch (Exception e) {
      tv_works.setText("");
    }
    // A status outside "-1" to "3" leaves whatever label the button already had.
    if ("-1".equals(entity.getStatus())) {//未开始
      btn_status.setText("未开始");
    } else if ("0".equals(entity.getStatus())) {//立即参加
      btn_status.setText("立即参加");
    } else if ("1".equals(entity.getStatus())) {//颁奖中
      btn_status.setText("颁奖中");
    } else if ("2".equals(entity.getStatus())) {//颁奖中
      btn_status.setText("颁奖中");
    } else if ("3".equals(entity.getStatus())) {//活动已结束
      btn_status.setText("活动已结束");
    }
    // Only status "0" marks the button selected.
    btn_status.setSelected("0".equals(entity.getStatus()));
    // These tags are what onClick reads back to find the entity.
    btn_status.setTag(entity);
    rv_activity_pic.setTag(entity);
    rl_activity_title.setTag(entity);
  }

  @Override
  public void sendNonCardPingback(int currentPos, ClubActivityEntity originData) {
    if (!TextUtils.isEmpty(originData.getCategory()) && originData.getCategory().equals("subject")) {
      PingbackSender.sendBlockShowPingback(mBabelStatics, "topic_" + originData.getId());
    } else {
      PingbackSender.sendBlockShowPingback(mBabelStatics, "activity_" + originData.getId());
    }
  }

  /**
   * An invalid bitmap is ignored. If the picture has no size yet, the work is posted to run after
   * layout, so applyBlurredBackground can scale to the real size. Load failures are ignored,
   * leaving the current image.
   */
  ImageLoadCallback loadCallback = new ImageLoadCallback() {
    @Override
    public void onLoadSuccess(String uri, final Bitmap logo) {
      if (BitmapHelper.isInvalid(logo)) {
        return;
      }
      if (fv_activity_pic.getWidth() == 0 || fv_activity_pic.getHeight() == 0) {
        fv_activity_pic.post(new Runnable() {
          @Override
          public void run() {
            applyBlurredBitmap(logo);
          }
        });
      } else {
        applyBlurredBitmap(logo);
      }
    }

    @Override
    public void onLoadFailed(String uri) {
    }

    private void applyBlurredBitmap(Bitmap logo) {
      applyBlurredBackground(mContext, fv_activity_pic, logo, false);
    }
  };

}
