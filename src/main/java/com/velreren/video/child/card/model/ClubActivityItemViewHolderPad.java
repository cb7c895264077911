/*
 * Binds one club activity entry into a pad list cell, either as a blank placeholder or as a card
 * with a picture, a title, participant and work counts and a status button. bindView stores the
 * entity as the tag of the status button, the picture container and the title container. onClick
 * and onViewAttachedToWindow read it back from those tags, so the tags are the only state shared
 * between binding, clicks and show pingbacks. The ViewBinding class sends clicks on those three
 * views to onClick, which opens a subject or event page by category and sends a click pingback.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.entities.ClubActivityEntity;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPad;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPad;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.CardPingbackHolder;
import com.velreren.video.child.imageloader.BitmapHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;

/**
 * Layout and view type are given as raw integers; the layout they name must contain every id bound
 * below, because the binding class looks up each one as required.
 */
@ViewHolder(mLayoutId = 2131558763, mType = 1205)
public class ClubActivityItemViewHolderPad extends BaseNewViewHolder<ClubActivityEntity> implements CardPingbackHolder {
    @BindView(R.id.fv_activity_pic)
    FrescoImageView fv_activity_pic;
    @BindView(R.id.tv_activity_name)
    TextView tv_activity_name;
    @BindView(R.id.tv_participates)
    TextView tv_participates;
    @BindView(R.id.tv_works)
    TextView tv_works;
    @BindView(R.id.btn_status)
    TextView btn_status;
    /**
     * Picture container; it carries the entity tag and is the one clickable view whose click
     * pingback repeats the topic or activity id instead of using the join id.
     */
    @BindView(R.id.rv_activity_pic)
    RelativeLayout rv_activity_pic;
    @BindView(R.id.rl_activity_title)
    RelativeLayout rl_activity_title;
    @BindView(R.id.root_rl)
    RelativeLayout root_rl;
    /**
     * Shown only for placeholder entries (holder type 1), in place of the picture and title
     * containers.
     */
    @BindView(R.id.empty_rl)
    RelativeLayout empty_rl;

    public ClubActivityItemViewHolderPad(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void bindView(final ClubActivityEntity data, int position) {
        // Holder type 1 marks a placeholder: content is hidden and all three tags are cleared, so
        // onClick finds no entity and onViewAttachedToWindow sends no show pingback for this cell.
        if (data.getHolderType() == 1) {
            //空位占位
            rv_activity_pic.setVisibility(View.GONE);
            rl_activity_title.setVisibility(View.GONE);
            empty_rl.setVisibility(View.VISIBLE);
            btn_status.setTag(null);
            rv_activity_pic.setTag(null);
            rl_activity_title.setTag(null);
        } else {
            // Visibility is set explicitly on every bind because a recycled holder may last have
            // shown a placeholder.
            rv_activity_pic.setVisibility(View.VISIBLE);
            rl_activity_title.setVisibility(View.VISIBLE);
            empty_rl.setVisibility(View.GONE);
            root_rl.setBackgroundResource(2131231321);
            // Category "subject" selects topic styling: a "#" prefix on the title, fit-centre
            // scaling and a callback-driven load. A null, empty or other category falls to the
            // plain event styling.
            if (!TextUtils.isEmpty(data.getCategory()) && data.getCategory().equals("subject")) {
                tv_activity_name.setText("#" + data.getTitle());
                fv_activity_pic.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                fv_activity_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The callback draws the loaded bitmap through
                // ClubActivityItemViewHolder.applyBitmap, passing false as the last argument;
                // failures are ignored and leave the view as it was.
                ImageLoader.load(mContext, data.getLogo(), fv_activity_pic, new ImageLoadCallback() {
                    private void showBitmap(Bitmap bitmap) {
                        ClubActivityItemViewHolder.applyBitmap(mContext, fv_activity_pic, bitmap, false);
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // Invalid bitmaps are dropped, so the view keeps whatever it already
                        // showed.
                        if (BitmapHelper.isInvalid(bitmap)) {
                            return;
                        }
                        // applyBitmap is called directly only once the view has a non-zero width
                        // and height; otherwise it is posted to the view's queue so it runs on a
                        // later turn of the UI loop, after layout has had a chance to measure the
                        // view.
                        if (fv_activity_pic.getWidth() != 0 && fv_activity_pic.getHeight() != 0) {
                            showBitmap(bitmap);
                        } else {
                            fv_activity_pic.post(() -> showBitmap(bitmap));
                        }
                    }

                    @Override
                    public void onFailure(String url) {
                    }
                }, null);
            } else {
                tv_activity_name.setText(data.getTitle());
                // The background colour is cleared first. With no logo, the bundled default poster
                // is shown centre-cropped; otherwise the logo URL is loaded with fit-centre
                // scaling.
                fv_activity_pic.setBackgroundColor(0);
                fv_activity_pic.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                if (TextUtils.isEmpty(data.getLogo())) {
                    fv_activity_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    fv_activity_pic.setImageResource(R.drawable.default_poster_square);
                } else {
                    fv_activity_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    fv_activity_pic.setImageUrl(data.getLogo());
                }
            }

            // Counts arrive as strings. For example, "1500" is parsed, formatted by
            // StringUtils.formatCount and placed into the string resource. A null, empty or
            // non-numeric value, or one beyond int range, throws and blanks the text.
            try {
                int users = Integer.parseInt(data.getUsers());
                tv_participates.setText(mContext.getString(2131820869, StringUtils.formatCount(users)));
            } catch (Exception e) {
                tv_participates.setText("");
            }
            try {
                int works = Integer.parseInt(data.getWorks());
                tv_works.setText(mContext.getString(2131820870, StringUtils.formatCount(works)));
            } catch (Exception e) {
                tv_works.setText("");
            }
            // Status codes "-1" to "3" map to fixed labels, and "1" and "2" share one label. Any
            // other value leaves the label from the previous bind in place.
            if ("-1".equals(data.getStatus())) {
                btn_status.setText("未开始");
            } else if ("0".equals(data.getStatus())) {
                btn_status.setText("立即参加");

            } else if ("1".equals(data.getStatus())) {
                btn_status.setText("颁奖中");

            } else if ("2".equals(data.getStatus())) {
                btn_status.setText("颁奖中");

            } else if ("3".equals(data.getStatus())) {
                btn_status.setText("活动已结束");
            }
            // The selected state is set only for status "0" and cleared for every other status,
            // including unknown ones.
            btn_status.setSelected("0".equals(data.getStatus()));
            // These three tags are what let onClick and onViewAttachedToWindow recover the entity
            // later.
            btn_status.setTag(data);
            rv_activity_pic.setTag(data);
            rl_activity_title.setTag(data);
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        Object object = v.getTag();
        if (object instanceof ClubActivityEntity) {
            ClubActivityEntity activityEntity = (ClubActivityEntity) object;
            if (activityEntity != null) {
                if (!TextUtils.isEmpty(activityEntity.getCategory()) && activityEntity.getCategory().equals("subject")) {
                    Intent intent = new Intent(mContext, ClubSubjectActivityPad.class);
                    intent.putExtra("subject_id", activityEntity.getId());
                    intent.putExtra("subject_title", activityEntity.getTitle());
                    mContext.startActivity(intent);

                    // The second pingback value is "topic_" plus the id. The third is the same
                    // when the picture container was tapped and "join_" plus the id otherwise: for
                    // example, id 42 tapped on the status button gives "topic_42" and "join_42".
                    PingbackSender.send(PingbackSender.buildParams(mBabelStatics, "topic_" + activityEntity.getId(), v.getId() != R.id.rv_activity_pic ? "join_" + activityEntity.getId() : "topic_" + activityEntity.getId()));
                } else {
                    Intent intent = new Intent(mContext, ClubEventDetailActivityPad.class);
                    intent.putExtra("Aid", activityEntity.getId());
                    mContext.startActivity(intent);

                    // Same scheme with an "activity_" prefix: id 42 tapped on the picture gives
                    // "activity_42" twice, and tapped on the title or button gives "activity_42"
                    // and "join_42".
                    PingbackSender.send(PingbackSender.buildParams(mBabelStatics, "activity_" + activityEntity.getId(), v.getId() != R.id.rv_activity_pic ? "join_" + activityEntity.getId() : "activity_" + activityEntity.getId()));
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    /**
     * Sends a show pingback on every attach, reading the entity from the status button's tag;
     * placeholders have no tag and send nothing.
     */
    @Override
    public void onViewAttachedToWindow() {
        if (btn_status.getTag() instanceof ClubActivityEntity) {
            ClubActivityEntity activityEntity = (ClubActivityEntity) btn_status.getTag();
            if (!TextUtils.isEmpty(activityEntity.getCategory()) && activityEntity.getCategory().equals("subject")) {
                PingbackSender.sendShow(mBabelStatics, "topic_" + activityEntity.getId());
            } else {
                PingbackSender.sendShow(mBabelStatics, "activity_" + activityEntity.getId());
            }
        }
    }

    /**
     * Does nothing; the only show pingback this holder sends is the one on attach.
     */
    @Override
    public void sendNonCardPingback(int position, ClubActivityEntity data) {

    }
}
