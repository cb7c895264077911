/*
 * Shows one uploaded video as a card tile in a RecyclerView. The constructor binds the views and
 * sizes the album view from screen height. setData converts a ViewObject into a _B item for
 * BItemView and BMaskView, and tags the clickable views with that ViewObject. Clicks on the album,
 * delete button and share corner all go to the listener passed in. setDisplayMode must run before
 * setData to choose the mark text, and setEditMode controls the delete button.
 */
package com.velreren.video.child.card.model;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.common.AppCommonState;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;
import com.velreren.video.upload.data.ViewObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.basecore.card.model.unit._MARK;

public class UploadViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.album_num)
	BItemView mAlbumView;
	@BindView(R.id.video_size_mask)
	protected TextView mVideoSizeMask;
	@BindView(R.id.delete_button)
	protected View mDelButton;
	@BindView(R.id.item_mask)
	BMaskView mMaskView;
	@BindView(R.id.item_sub_title)
	protected TextView mSubTitleTxt;
	@BindView(R.id.share_corner)
	protected ImageView mShareCorner;
	/**
	 * editMode is reapplied on every setData, so a recycled holder keeps the current mode.
	 */
	private boolean editMode = false;
	private View.OnClickListener itemClickListener;
	/**
	 * displayMode 1 gives the first mark text in toCardItem; any other value gives the second.
	 */
	private int displayMode = 1;
	public UploadViewHolder(View itemView,View.OnClickListener itemClickListener) {
		super(itemView);
		// Views are bound before the listener is stored; nothing here can fire a click in between.
		bindViews(itemView);
		this.itemClickListener = itemClickListener;
	}

	public void bindViews(View targetView) {
		ButterKnife.bind(this, targetView);
		ViewGroup.LayoutParams params = mAlbumView.getLayoutParams();
		// A MATCH_PARENT height becomes twice the screen height; any other height is replaced by
		// the screen height itself.
		if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			params.height =  AppCommonState.screenHeight << 1;
		}else {
			params.height = AppCommonState.screenHeight;
		}
		// Width follows the view's aspect ratio; for example, a height of 300 and a ratio of 0.75
		// give a width of 225.
		params.width = (int) (params.height * mAlbumView.getAspectRatio());
		mAlbumView.setLayoutParams(params);
	}

	@OnClick
	public void onClick(View view) {
		// All three ids forward to the same listener, which can tell them apart by view id and
		// read the ViewObject from the tag.
		switch (view.getId()){
			case R.id.album_num:
				itemClickListener.onClick(view);
				break;
			case R.id.delete_button:
				itemClickListener.onClick(view);
				break;
			case R.id.share_corner:
				itemClickListener.onClick(view);
				break;
			default:
				break;
		}
	}

	public void setEditMode(boolean isEdit) {
		editMode = isEdit;
		mDelButton.setVisibility(editMode?View.VISIBLE:View.GONE);
	}

	public void setDisplayMode(int displayMode){
		this.displayMode = displayMode;
	}

	public void setData(Object data,int mode){
		if(data instanceof ViewObject){
			ViewObject viewObject = (ViewObject) data;
			// The subtitle and the share corner are shown as alternatives: one or the other, based
			// on whether a subtitle exists.
			boolean hashSubTitle = !TextUtils.isEmpty(viewObject.getSubTitle());
			//设置子标题
			mSubTitleTxt.setVisibility(hashSubTitle ? View.VISIBLE : View.GONE);
			//设置分享标志
			mShareCorner.setVisibility(hashSubTitle ? View.GONE : View.VISIBLE);
			if(hashSubTitle){
				mSubTitleTxt.setText(viewObject.getSubTitle());
			}
			//类型为2时不显示分享角标
			if (viewObject.mType == 2){
				mShareCorner.setVisibility(View.GONE);
			}
			mVideoSizeMask.setText(viewObject.getLBCornerFlag());
			mVideoSizeMask.setVisibility(TextUtils.isEmpty(viewObject.getLBCornerFlag()) ? View.GONE : View.VISIBLE);
			_B b = toCardItem(viewObject);
			mAlbumView.setData(b);
			//模式为1时显示遮罩
			if (mode == 1) {
				mMaskView.setVisibility(View.VISIBLE);
				mMaskView.setData(b);
			}
			mDelButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
			// The same ViewObject goes on all three clickable views so the listener can find the
			// item.
			mDelButton.setTag(viewObject);
			mAlbumView.setTag(viewObject);
			mShareCorner.setTag(viewObject);
		}
	}

	/**
	 * Builds a card item from the post image, the id and the video name as its single title line.
	 * It uses image type "11", a click event of type 1 with empty data, and one TEXT mark under
	 * key "tr".
	 */
	private _B toCardItem(ViewObject data) {
		_B mItem = new _B();
		mItem.img = data.getPostImg();
		mItem._id = data.getId();
		TEXT mText = new TEXT();
		mText.text = data.getVideoName();
		List<TEXT> titles = new ArrayList<>();
		titles.add(mText);
		mItem.meta = titles;
		mItem.img_type = "11";
		EVENT mEvent = new EVENT();
		mEvent.type = 1;
		mEvent.data = new EVENT.Data();
		Map<String, _MARK> mMarkMap = new HashMap<>();
		_MARK mMark = new _MARK();
		mMark.n = "TEXT";
		mMark.t = displayMode==1?"已上传":"明星宝宝";
		mMarkMap.put("tr", mMark);
		mItem.marks = mMarkMap;
		mItem.click_event = mEvent;
		return mItem;
	}
}
