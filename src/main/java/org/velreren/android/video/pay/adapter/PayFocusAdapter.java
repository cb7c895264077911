/*
 * Backs a list of focus entries, each a HideAnimationListener carrying an image URL and link
 * fields. Each row inflates focus_item once, registers the adapter as its click listener, and
 * stores its item in the row tag on every bind. onClick reads the tag back and posts message 10001
 * with the item to the handler when both link fields are non-empty. Images go through loadImage,
 * which puts the URL on the ImageView's tag and asks ImageLoader to show the placeholder.
 */
package org.velreren.android.video.pay.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.models.HideAnimationListener;
import org.velreren.basecore.imageloader.ImageLoader;
import com.velreren.video.child.utils.StringUtils;

/**
 * 创建单关注的adapter
 */

public class PayFocusAdapter extends BaseAdapter  implements OnClickListener{

	 private PayBaseActivity activity;
	 /**
	  * getCount returns 0 while this is null.
	  */
	 private ArrayList<HideAnimationListener> items = null;
	 private Handler handler;

 	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The click listener is added only when the row is inflated; recycled rows keep it, so
		// re-setting the tag below is what ties a click to the current item.
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(activity);
			view = mInflater.inflate(R.layout.focus_item, null);
			convertView=view;
			view.setOnClickListener(this);
		}else{
			view=convertView;
		}
		view.setTag(items.get(position));
		
		// Rows without an image URL leave the ImageView untouched.
		if(!StringUtils.isEmpty(items.get(position).imageUrl)){
			ImageView image=(ImageView) view.findViewById(R.id.focus_image);
			loadImage(image, R.drawable.focus_default_image, items.get(position).imageUrl);
		}
		
		return view;
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getTag()!=null && v.getTag() instanceof HideAnimationListener){
			HideAnimationListener item = (HideAnimationListener)v.getTag();
			// The message is sent only when the item has both a link type and a link URL and a
			// handler is present; otherwise the click does nothing.
			if (item != null && !StringUtils.isEmpty(item.linkType) && !StringUtils.isEmpty(item.linkUrl) && getHandler() != null) {
				Message msg = new Message();
				msg.what = 10001;
				msg.obj = item;
				getHandler().sendMessage(msg);
			}
		
		}
	}
	 
	/**
	 * 加载图片
	 * 
	 * @param imageView
	 * @param defalutImgId 默认图片
	 * @param url 图片路径
	 */
	public void loadImage(ImageView imageView, int defalutImgId,String url) {
		// Does nothing when there is no activity, not even setting the tag.
		if (this.activity == null)
			return;
		imageView.setTag(url);
		ImageLoader.displayWithPlaceholder(imageView, defalutImgId);
	}

	public Handler getHandler() {
		return handler;
	}
}
