/*
 * Supplies grid cells that each show an album image, an optional corner badge and a title. Items
 * are resolved in two steps: the id list from setAlbumData fixes order and count, and the map
 * turns each id into an _A. getView reuses recycled cells through a ViewHolder kept in the view
 * tag, and it resets every field so no stale content survives reuse. setAlbumData only swaps
 * references, so the caller must notify the adapter afterwards.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.R;
import logging.Logger;

import hessian._A;

import java.util.List;
import java.util.Map;

import org.velreren.basecore.imageloader.ImageLoadHelper;

public class HomePrefectureItemGridAdapter extends BaseAdapter
{
  private static final String TAG = "HomeItemGridAdapter";
  /**
   * Values are cast to _A in getItem; ids absent from this map render as blank cells.
   */
  private Map<String, Object> albumArray;
  private List<String> albumIdList;
  private Context mContext;

  public HomePrefectureItemGridAdapter(Context paramContext, int paramInt)
  {
    this.mContext = paramContext;
  }

  public int getCount()
  {
    // Zero until setAlbumData supplies a list.
    return this.albumIdList == null ? 0 : this.albumIdList.size();
  }

  /**
   * Maps position to id to map entry; returns null when no list is set or the id has no entry.
   */
  public _A getItem(int paramInt)
  {
    if (this.albumIdList != null)
    {
      String str = (String)this.albumIdList.get(paramInt);
      if (this.albumArray.containsKey(str))
        return (_A)this.albumArray.get(str);
    }
    return null;
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    // A new cell caches its three child views in a ViewHolder tag, so recycled cells skip
    // findViewById.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.mContext).inflate(R.layout.homepage_grid_itemdetail_layout, paramViewGroup, false);
      localViewHolder = new ViewHolder();
      localViewHolder.albumImg = ((ImageView)paramView.findViewById(R.id.home_itemalbum_img));
      localViewHolder.cornerImg = ((ImageView)paramView.findViewById(R.id.home_itemalbum_corner));
      localViewHolder.phoneView = ((TextView)paramView.findViewById(R.id.home_itemalbum_name));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    _A item = getItem(paramInt);
    if (item != null)
    {
      // Ids containing "-" get the corner badge
      if (item._id.contains("-"))
        localViewHolder.cornerImg.setVisibility(View.VISIBLE);
      else
        localViewHolder.cornerImg.setVisibility(View.GONE);
      localViewHolder.phoneView.setText(item._t);
      if (!TextUtils.isEmpty(item.v2_img))
      {
        // loadImage receives only the view, so the URL travels on its tag.
        localViewHolder.albumImg.setTag(item.v2_img);
        ImageLoadHelper.loadImage(localViewHolder.albumImg);
      }
      else
      {
        // Clearing the bitmap stops a recycled cell from showing the previous item's image.
        localViewHolder.albumImg.setImageBitmap(null);
      }
    }
    else
    {
      // Every field is blanked so a recycled cell shows nothing for a missing item.
      Logger.debug("HomeItemGridAdapter", "-- 专辑 album a  是  null ");
      localViewHolder.phoneView.setText("");
      localViewHolder.albumImg.setImageBitmap(null);
      localViewHolder.cornerImg.setVisibility(View.GONE);
    }
    return paramView;
  }

  /**
   * Keeps the caller's list and map by reference and does not call notifyDataSetChanged.
   */
  public void setAlbumData(List<String> paramList, Map<String, Object> paramMap)
  {
    this.albumArray = paramMap;
    this.albumIdList = paramList;
  }
}
