/*
 * Binds a two-slot row of uploaded videos from a Card. bindData walks the card's bItems alongside
 * the paired view lists. For each slot it sets the status text or share icon, a duration label,
 * the album view, the like count, a mark overlay and the delete button, then tags the clickable
 * views with their item. A spare trailing slot is blanked and disabled. Clicks reach onClick
 * through the ButterKnife binding and are forwarded to the listener passed in. Delete buttons show
 * only if setUnderDel(true) came before the bind and every item the loop processes has a fileId.
 */
package com.velreren.video.child.card.model;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import logging.Logger;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class Upload2ItemsViewHolder extends CardViewHolder {
    /**
     * The seven lists are parallel: index 0 holds the first slot's view and index 1 the second's,
     * in the id order given to BindViews.
     */
    @BindViews({R.id.album_num_1, R.id.album_num_2})
    List<BItemView> mAlbumViews;
    @BindViews({R.id.item_mask_1, R.id.item_mask_2})
    List<BMaskView> mMaskViews;
    @BindViews({R.id.delete_button_1, R.id.delete_button_2})
    protected List<View> mDelButtons;
    @BindViews({R.id.item_sub_title_1, R.id.item_sub_title_2})
    protected List<TextView> mSubTitleTxts;
    @BindViews({R.id.share_corner_1, R.id.share_corner_2})
    protected List<ImageView>   mShareCorners;
    @BindViews({R.id.video_size_mask_1, R.id.video_size_mask_2})
    protected List<TextView>    mVideoSizeMasks;
    @BindViews({R.id.album_like_1, R.id.album_like_2})
    protected List<TextView> mAlbumLikes;

    private View.OnClickListener clickListener;

    private boolean editMode;
    private boolean allFilesValid;

    /** A row of the upload page; the album, share and delete clicks go to clickListener. */
    public Upload2ItemsViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        // initView runs ButterKnife here, so every view list is filled before any bind.
        initView(itemView);
    }

    /** Delete mode: the delete buttons show on the next bind (when every file is valid). */
    public void setUnderDel(boolean underDel) {
        this.editMode = underDel;
    }

    /** Binds the row's card. */
    public void bindViewHolder(Card card) {
        this.card = card;
        setData(card);
    }

    @Override
    public void initView(View rootView) {
        // Binding creates the generated binding, which finds all the views and attaches debouncing
        // click listeners to the six clickable ones.
        ButterKnife.bind(this, rootView);
        //重置album view的大小
        for (BItemView view : mAlbumViews) {
            // Each album view's layout params are set to the ScreenInfo height and width before
            // the first bind.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = ScreenInfo.getInstance().getHeight();
            lp.width = ScreenInfo.getInstance().getWidth();
            view.setLayoutParams(lp);
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // Only the six wired ids are forwarded; any other id falls through and is ignored.
        switch (v.getId()) {
            case R.id.album_num_1:
            case R.id.album_num_2:
            case R.id.share_corner_1:
            case R.id.share_corner_2:
            case R.id.delete_button_1:
            case R.id.delete_button_2:
                clickListener.onClick(v);
                break;
        }
    }

    @Override
    public void bindData(Object data) {
        Logger.log("Upload2ItemsViewHolder", " bindViewHolder");
        // Reset on each bind. It drops to false once any item lacks a fileId, and every slot
        // then hides its delete button.
        allFilesValid = true;
        // An argument that is not a Card leaves every view unchanged.
        if (data instanceof Card) {
            Card card = (Card)data;
            // A card with null bItems returns before any slot is touched, so all views keep the
            // previous card's content.
            if(card.bItems == null){
                return ;
            }
            int albumSize = mAlbumViews.size();
            int itemSize = card.bItems.size();
            // The loop stops at the smaller count. With two slots and three items, only the first
            // two items show; with one item, only slot 0 is filled here.
            for (int index = 0; index < albumSize && index < itemSize; index++) {
                _B _b = card.bItems.get(index);
                // A null item returns at once, so for this bind the later slots, the delete-button
                // pass and the placeholder step are all skipped.
                if(_b == null){
                    return ;
                }

                String status = _b.getStrOtherInfo("fileStatus");
                String shareUrl = _b.getStrOtherInfo("shareUrl");
                // A status that has a label, such as "3", shows the label and hides the share
                // icon. A status with no label, such as "2" or null, shows the share icon only if
                // shareUrl is non-empty.
                boolean hasStatus = !TextUtils.isEmpty(getStatusText(status));
                boolean hasShareUrl = !TextUtils.isEmpty(shareUrl);

                //状态
                mSubTitleTxts.get(index).setVisibility(hasStatus ? View.VISIBLE : View.GONE);

                //分享icon
                mShareCorners.get(index).setVisibility(!hasStatus && hasShareUrl ? View.VISIBLE : View.GONE);
                if (hasStatus) {
                    mSubTitleTxts.get(index).setText(getStatusText(status));
                }

                //判断全部文件是否有效
                String id = _b.getStrOtherInfo("fileId");
                if(TextUtils.isEmpty(id)){
                    // Once false, the flag stays false for the rest of this bind.
                    allFilesValid = false;
                }

                //时长
                int duration = StringUtils.toInt((Object) _b.getStrOtherInfo("duration"), 0);
                mVideoSizeMasks.get(index).setText(getDurationText(status, duration));
                mVideoSizeMasks.get(index).setVisibility(TextUtils.isEmpty(getDurationText(status, duration))?View.GONE:View.VISIBLE);

                mAlbumViews.get(index).bind(_b);

                String likeCount = _b.getStrOtherInfo("likeCount");
                // Every filled slot shows its likes and is re-enabled, undoing a placeholder state
                // left by an earlier bind of this holder.
                mAlbumLikes.get(index).setVisibility(View.VISIBLE);
                mAlbumViews.get(index).setEnabled(true);
                mAlbumLikes.get(index).setText(likeCount);

                //tr标记
                if(_b.marks != null && _b.marks.get("tr") != null){
                    mMaskViews.get(index).setVisibility(View.VISIBLE);
                    mMaskViews.get(index).bindMark(_b);
                }
                else{
                    mMaskViews.get(index).setVisibility(View.GONE);
                }

                //删除按钮
                mDelButtons.get(index).setVisibility(editMode && allFilesValid ? View.VISIBLE : View.GONE);

                //设置tag
                mDelButtons.get(index).setTag(_b);
                mAlbumViews.get(index).setTag(_b);
                mShareCorners.get(index).setTag(_b);
            }

            // Hides every delete button, including any shown earlier in the loop, whenever some
            // item lacked a fileId.
            if (!allFilesValid) {
                for (View delButton : mDelButtons) {
                    delButton.setVisibility(View.GONE);
                }
            }

            // With two slots and one item, slot 1 gets an empty placeholder and is disabled. All
            // its overlays are hidden and its tags cleared, so a click carries no stale item.
            if (albumSize > itemSize) {
                //最后一个位置填充占位数据并禁用
                mAlbumViews.get(albumSize - 1).bind(getPlaceholderItem());
                mAlbumViews.get(albumSize - 1).setEnabled(false);
                mDelButtons.get(albumSize - 1).setVisibility(View.GONE);
                mSubTitleTxts.get(albumSize - 1).setVisibility(View.GONE);
                mAlbumLikes.get(albumSize - 1).setVisibility(View.GONE);
                mShareCorners.get(albumSize - 1).setVisibility(View.GONE);
                mMaskViews.get(albumSize - 1).setVisibility(View.GONE);
                mVideoSizeMasks.get(albumSize - 1).setVisibility(View.GONE);
                mDelButtons.get(albumSize - 1).setTag(null);
                mAlbumViews.get(albumSize - 1).setTag(null);
                mShareCorners.get(albumSize - 1).setTag(null);
            }
        }
    }

    /** An empty item for the spare last slot: no image, title or marks, so the slot shows blank. */
    private _B getPlaceholderItem() {
        return new _B();
    }

    /**
     * Maps fileStatus codes to labels. "1", "3", "4", "5", "6" and "7" have text; any other value,
     * including "2" and null, gives "", which bindData treats as no status.
     */
    private String getStatusText(String status) {
        if (TextUtils.equals("1", status)) {
            return "发布中";
        } else if (TextUtils.equals("3", status)) {
            return "审核未通过";
        } else if (TextUtils.equals("4", status)) {
            return "视频不存在/已删除";
        } else if (TextUtils.equals("5", status)) {
            return "上传中";
        } else if (TextUtils.equals("6", status)) {
            return "取消上传";
        } else if (TextUtils.equals("7", status)) {
            return "发布失败";
        }
        return "";
    }

    /**
     * Returns text only for status "2" with a positive duration. The value is treated as
     * milliseconds and formatted in UTC, so the output does not depend on the device time zone.
     */
    public String getDurationText(String status, int duration) {
        // Example: status "2" with 3723000 ms gives 01小时02分03秒. Any other status, or a duration of
        // 0 or less, gives "".
        if (TextUtils.equals("2", status) && duration > 0) {
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("HH小时mm分ss秒");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            d.setTime(duration);
            return sdf.format(d);
        }
        return "";
    }

    /**
     * Passes null to the base constructor and never calls initView, so every view list stays null
     * on such an instance.
     */
    protected Upload2ItemsViewHolder() {
        super(null);
    }

}
