/*
 * Feeds a RecyclerView with rows for local video files. onCreateViewHolder inflates the upload row
 * layout, wraps it in an UploadItemViewHolder and stores that holder as the row's tag.
 * onBindViewHolder casts each holder back and fills in the thumbnail from the file path and the
 * title from the file name. The item list starts empty, and getItemCount reports its size.
 */
package com.velreren.video.upload.mvp.presenter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.upload.local.bean.LocalVideoObject;
import logging.AppLogger;
import app.globals.AppContext;

import java.io.File;
import java.util.ArrayList;

/**
 * The adapter is extended without a type argument, so the overrides take the base ViewHolder and
 * cast it.
 */
@SuppressWarnings("rawtypes")
public class UploadAdapter extends Adapter{
    protected Context context = null;    
    private ArrayList<LocalVideoObject> items;

    public UploadAdapter(Context c) {
        super();
        context = c;
        items = new ArrayList<LocalVideoObject>();
    }
    
    public UploadItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        AppLogger.log("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");
        // Inflates through the application context, not the stored one; attachToRoot is false so
        // that RecyclerView attaches the row itself.
        View rowView =
            LayoutInflater.from(AppContext.appContext).inflate(org.teldetix.video.LayoutIds.uploadVideoItem, parent, false);
        UploadItemViewHolder viewHolder = new UploadItemViewHolder(this, rowView);
        rowView.setTag(viewHolder);
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast relies on every holder coming from createItemViewHolder.
        bindItemViewHolder((UploadItemViewHolder)holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    
    public void bindItemViewHolder(UploadItemViewHolder viewHolder, int i) {
        AppLogger.log("Allegro", "MultiDownloadPanel #", "Item "+i +
            ":" + System.currentTimeMillis());
        LocalVideoObject localVideoObject = items.get(i);
        
        // Ties the thumbnail view to the item it currently shows.
        viewHolder.thumbnailView.setTag(localVideoObject);
        
        loadImage(viewHolder.thumbnailView, org.teldetix.video.DrawableIds.defaultVideoImage, items.get(i).getAbsPath());        
        
        String title = localVideoObject.getName();        
        viewHolder.titleView.setText(title);
    }
    
    protected void loadImage(ImageView imageview, int defaultImageId, String url){
        // Only a FrescoImageView receives an image; any other ImageView is left unchanged.
        if(imageview instanceof FrescoImageView){
            try {
                imageview.setImageURI(Uri.fromFile(new File(url)));
            } catch (Exception e) {
                imageview.setImageURI(Uri.parse("res:///" + defaultImageId));
            }
        }
    }
    
    /**
     * Overwrites the item's existing layout params with the fixed sizes from AppConfig; a view
     * without params would throw here.
     */
    protected void applyItemSize(View item){
        ViewGroup.LayoutParams layoutparams = item.getLayoutParams();
        layoutparams.width = AppConfig.itemWidth;
        layoutparams.height = AppConfig.itemHeight;
        item.setLayoutParams(layoutparams);
    }    
    
}
