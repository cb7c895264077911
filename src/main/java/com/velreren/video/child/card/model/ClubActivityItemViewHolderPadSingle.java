/*
 * Binds one club activity entry into a single-item pad card with a picture, a title, participant
 * and work counts and a status button, with no placeholder mode. bindView tags the entity on the
 * status button, the image view and the title row. onClick is wired to those three ids and reads
 * the tag to open a subject or event page and send a click pingback; onViewAttachedToWindow reads
 * the button's tag to send a show pingback. Subject logos are drawn through a load callback that
 * waits until the image view has a size.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Layout and view type are raw integers; the named layout must contain the image view, the text
 * views and the title row that the binding class requires.
 */
@ViewHolder(mLayoutId = 2131558764, mType = 1206)
public class ClubActivityItemViewHolderPadSingle extends BaseNewViewHolder<ClubActivityEntity> implements CardPingbackHolder {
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
     * Title row; its clicks are reported with the join id in the pingback, as the status button's
     * are.
     */
    @BindView(R.id.ll_activity_title)
    LinearLayout ll_activity_title;

    public ClubActivityItemViewHolderPadSingle(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    /**
     * There is no placeholder check here, so every bind fills all the views and sets all three
     * tags.
     */
    @Override
    public void bindView(final ClubActivityEntity data, int position) {
        // Category "subject" gets the "#" title prefix, fit-centre scaling and a callback load. A
        // null, empty or other category uses the plain event styling.
        if (!TextUtils.isEmpty(data.getCategory()) && data.getCategory().equals("subject")) {
            tv_activity_name.setText("#" + data.getTitle());
            fv_activity_pic.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            fv_activity_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The loaded logo is drawn via ClubActivityItemViewHolder.applyBitmap with true as the
            // last argument, where the multi-column pad holder passes false.
            ImageLoader.load(mContext, data.getLogo(), fv_activity_pic, new ImageLoadCallback() {
                private void showBitmap(Bitmap bitmap) {
                    ClubActivityItemViewHolder.applyBitmap(mContext, fv_activity_pic, bitmap, true);
                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (BitmapHelper.isInvalid(bitmap)) {
                        return;
                    }
                    // Draws immediately only when the view already has a non-zero size; otherwise
                    // the call is posted so it runs on a later UI-loop turn, after layout.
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
            // The background colour is cleared. Without a logo the default poster is shown
            // centre-cropped; with one, the URL is loaded fit-centre.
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

        // For example, "1500" is parsed and formatted by StringUtils.formatCount into the resource
        // string. Null, empty, non-numeric or out-of-range input throws and blanks the text.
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
        // Codes "-1" to "3" pick fixed labels, with "1" and "2" sharing one. Any other code keeps
        // the previous bind's label.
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

        // Only status "0" selects the button. The tags set next are what onClick and
        // onViewAttachedToWindow read back.
        btn_status.setSelected("0".equals(data.getStatus()));
        btn_status.setTag(data);
        fv_activity_pic.setTag(data);
        ll_activity_title.setTag(data);
    }

    /**
     * Lists the three tagged views explicitly. Here the image view itself, not a container, counts
     * as the picture, so R.id.fv_activity_pic decides between the repeated id and the join id.
     */
    @Override
    @OnClick({R.id.fv_activity_pic, R.id.btn_status, R.id.ll_activity_title})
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

                    // For example, id 7 tapped on the image gives "topic_7" twice, and tapped on
                    // the title row or button gives "topic_7" and "join_7".
                    PingbackSender.send(PingbackSender.buildParams(mBabelStatics, "topic_" + activityEntity.getId(), v.getId() != R.id.fv_activity_pic ? "join_" + activityEntity.getId() : "topic_" + activityEntity.getId()));
                } else {
                    Intent intent = new Intent(mContext, ClubEventDetailActivityPad.class);
                    intent.putExtra("Aid", activityEntity.getId());
                    mContext.startActivity(intent);

                    // Non-subject entries use the "activity_" prefix under the same rule, after
                    // opening the detail page with the id under "Aid".
                    PingbackSender.send(PingbackSender.buildParams(mBabelStatics, "activity_" + activityEntity.getId(), v.getId() != R.id.fv_activity_pic ? "join_" + activityEntity.getId() : "activity_" + activityEntity.getId()));
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    /**
     * The show pingback uses the status button's tag, which every bind sets, so it fires on each
     * attach after a bind.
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
     * Does nothing; the only show pingback here is the one sent on attach.
     */
    @Override
    public void sendNonCardPingback(int position, ClubActivityEntity data) {

    }
}
