/*
 * Feeds a list of items to an AdapterView as text rows separated by dividers. Rows whose txt
 * equals either of the two fixed labels get a centred, recoloured style with taller padding. Every
 * other row restores the gravity and text colours captured from its freshly inflated layout, so a
 * recycled row never keeps the special style. The divider is hidden under the last row.
 */
package com.velreren.video.cardview.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreren.video.cardview.CardColorRes;
import com.velreren.video.cardview.CardIdRes;
import com.velreren.video.cardview.CardLayoutRes;

import org.velreren.basecore.card.model.item._B;

import java.util.List;

import org.velreren.basecore.utils.LayoutInflaterUtils;

public class MulitiMovieVarityCardAdapter extends BaseAdapter{
	private Context context;
	private List<_B> items;
	private LayoutInflater inflater;
	public MulitiMovieVarityCardAdapter(Context context,List<_B> items){
		this.context=context;
		this.items=items;
		inflater=LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int index, View view, ViewGroup group) {
		MovieVarityViewHolder holder;
		if (view == null) {
			holder=new MovieVarityViewHolder();
			view=inflater.inflate(CardLayoutRes.multi_movie_variety_item, null);
			holder.textView=(TextView) view.findViewById(CardIdRes.movie_variety_text);
			// Gravity and colours are read right after inflation, before any bind changes them, so
			// they serve as the defaults restored on reuse.
			holder.defaultGravity=holder.textView.getGravity();
			holder.defaultTextColors=holder.textView.getTextColors();
			holder.divider=view.findViewById(CardIdRes.movie_variety_divider);
			view.setTag(holder);
		} else 
			holder=(MovieVarityViewHolder) view.getTag();
		
		_B item=items.get(index);
		if ("全部".equals(item.txt)||"查看全部".equals(item.txt)) {
			holder.textView.setGravity(Gravity.CENTER);
			holder.textView.setTextColor(context.getResources().getColor(CardColorRes.view_all_text));
			// The special rows use 18dp top and bottom padding against 15dp for ordinary rows,
			// with 5dp on each side in both cases. dipToPx converts these to pixels for this
			// context.
			int vpadding=LayoutInflaterUtils.dipToPx(context, 18);
			int hpadding=LayoutInflaterUtils.dipToPx(context, 5);
			holder.textView.setPadding(hpadding, vpadding, hpadding, vpadding);
		} else {
			holder.textView.setGravity(holder.defaultGravity);
			holder.textView.setTextColor(holder.defaultTextColors);
			int vpadding=LayoutInflaterUtils.dipToPx(context, 15);
			int hpadding=LayoutInflaterUtils.dipToPx(context, 5);
			holder.textView.setPadding(hpadding, vpadding, hpadding, vpadding);
		}
			
		holder.textView.setText(item.txt);
		// getCount() - 1 is the last position. With three items, only index 2 loses its divider.
		holder.divider.setVisibility(index==getCount()-1?View.GONE:View.VISIBLE);
		return view;
	}
	
	@SuppressWarnings("unused")
	class MovieVarityViewHolder{
		TextView textView;
		View divider;
		int defaultGravity;
		ColorStateList defaultTextColors;
	}
}
