package com.velreren.video.child.view.webview

import android.text.TextUtils
import com.velreren.video.child.data.UserControlDataOperator
import org.velreren.video.module.collection.exbean.CollectionExBean
import org.velreren.video.module.collection.exbean.QidanInfor
import org.velreren.video.module.icommunication.ModuleManager

object JSExtFunc {

    /**
     * 获取用户追剧列表
     */
    fun getCollectionList() : List<CollectionItem> ?{
        // Returns null when the collection module returns null. Each element is cast to
        // QidanInfor, so any other element type throws.
        return ModuleManager.getInstance().getCollectionModule<CollectionExBean>()
            .getDataFromModule<List<*>?>(CollectionExBean.obtain(101))
            ?.filter { q  -> (q as QidanInfor).let {
                // Drops albums that the user-control list contains, and entries of channel 12.
                !UserControlDataOperator.getInstance().containsAlbum(it.albumId) && it.channelId != 12 }
            }?.map {q -> q as QidanInfor
            // The image uses img, falling back to imageUrl when img is empty, and an empty string
            // when that is null too.
            CollectionItem(q.albumId,q.albumName?:"", (if (TextUtils.isEmpty(q.img)) q.imageUrl else q.img) ?: "")
        }


    }



}
