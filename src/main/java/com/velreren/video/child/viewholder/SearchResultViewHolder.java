/*
 * Binds one search-result row, showing the cover, title, year, type and an episode count, and
 * opens the item when the row is tapped. setItemData stores the _B on the row layout under the
 * layout's own id, rewrites the cover URL for some items and copies meta texts into the labels by
 * their id. onClick reads the stored _B back and chooses between opening a URL and playing by
 * album and episode id. The episode count is fixed when the holder is built and is not taken from
 * the bound item.
 */
package com.velreren.video.child.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.R;
import com.velreren.video.child.play.PlayRouter;

import org.velreren.basecore.card.model.item._B;
import hessian._EVENT;
import hessian._TEXT;

import java.util.List;

public class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private SimpleDraweeView mAlbumImg;//专辑图片
    private TextView mAlbumName;//专辑名称
    private TextView mYearOfAlbum;
    private TextView mTypeOfAlbum;
    private TextView mTotalNumTv;
    private _B item;
    private View parentView;
    /**
     * Supplied to the constructor and shown only when greater than zero; otherwise the count view
     * is hidden.
     */
    private int totalNum;

    public SearchResultViewHolder(View itemView, int number) {
        super(itemView);
        initView(itemView);
        totalNum = number;
    }

    public static SearchResultViewHolder newInstance(View itemView, int number) {
        return new SearchResultViewHolder(itemView, number);
    }

    private void initView(View parent) {
        parentView = parent.findViewById(R.id.search_result_item_layout);
        mAlbumImg = (SimpleDraweeView) parent.findViewById(R.id.search_result_img);
        mAlbumName = (TextView) parent.findViewById(R.id.search_result_detail_title_tv);
        mYearOfAlbum = (TextView) parent.findViewById(R.id.search_result_detail_year_tv);
        mTypeOfAlbum = (TextView) parent.findViewById(R.id.search_result_detail_ss_tv);
        mTotalNumTv = (TextView) parent.findViewById(R.id.search_result_detail_episodenum_tv);
        parentView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_result_item_layout:
                // The listener is only on parentView, so v.getId() here is the same id used as the
                // tag key in setItemData.
                _B item = (_B) v.getTag(v.getId());
                if (item != null) {
                    _EVENT click_event = item.click_event;
                    if (click_event != null && click_event.data != null) {
                        _EVENT.Data data = click_event.data;
                        // An open_type of 2 opens data.url directly. Any other value plays by
                        // album_id and tv_id with the remaining PlayRouter arguments left empty.
                        if (data.open_type == 2) {
                            PlayRouter.playUrl(data.url, v.getContext());
                        } else {
                            PlayRouter.play(v.getContext(), data.album_id, data.tv_id, "", "", "");
                        }
                    }
                }
                break;
        }
    }

    public void setItemData(_B mData) {
        if (totalNum > 0) {
            mTotalNumTv.setText(String.valueOf(totalNum));
            mTotalNumTv.setVisibility(View.VISIBLE);
        } else {
            mTotalNumTv.setVisibility(View.GONE);
        }
        item = mData;
        if (item != null) {
            // Keyed by the layout's own id, so this slot does not collide with the plain tag set
            // on the image.
            parentView.setTag(parentView.getId(), mData);
            if (mAlbumImg != null && !TextUtils.isEmpty(item.img)) {
                // When siteId is an empty string, the text after the last two underscores is
                // dropped and a fixed size suffix is appended. For example "a_b_c_d.jpg" becomes
                // "a_b_c", then "a_b", then "a_b_220_124.jpg". A URL with no underscore just gets
                // the suffix.
                if ("".equals(mData.siteId)) {
                    String v2Img = this.item.img;
                    int idx = v2Img.lastIndexOf("_");
                    if (idx > -1) {
                        v2Img = v2Img.substring(0, idx);
                    }
                    idx = v2Img.lastIndexOf("_");
                    if (idx > -1) {
                        v2Img = v2Img.substring(0, idx);
                    }
                    v2Img = v2Img + "_220_124.jpg";
                    mAlbumImg.setTag(v2Img);
                    mAlbumImg.setImageURI(Uri.parse(v2Img));
                } else {
                    mAlbumImg.setTag(this.item.img);
                    mAlbumImg.setImageURI(Uri.parse(this.item.img));
                }
            }
            List<_TEXT> meta = item.meta;
            if (meta != null) {
                int metaSize = meta.size();
                _TEXT _t;
                for (int i = 0; i < metaSize; i++) {
                    _t = meta.get(i);
                    if (_t != null) {
                        // Meta entries are matched by _id: "0" sets the title, "1" the year and
                        // "2" the type. The last two are also made visible. Other ids are ignored,
                        // and a repeated id overwrites the text of the earlier one.
                        if ("0".equals(_t._id)) {
                            mAlbumName.setText(_t.text);
                        } else if ("1".equals(_t._id)) {
                            mYearOfAlbum.setVisibility(View.VISIBLE);
                            mYearOfAlbum.setText(_t.text);
                        } else if ("2".equals(_t._id)) {
                            mTypeOfAlbum.setVisibility(View.VISIBLE);
                            mTypeOfAlbum.setText(_t.text);
                        }
                    }
                }
            }
        }
    }
}
