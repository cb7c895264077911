/*
 * Reads the device's MediaStore to list image albums and to page through images, videos or both,
 * handing each result to a caller's callback. Every public entry point posts its work to
 * JobScheduler2 with the tag "MediaLoadUtils". A private query method then reads a cursor and
 * turns the rows into ImageBucket or MediaEntity values, and the entry point sorts them newest
 * first before calling onLoad. Paging is by page index: offset is multiplied by limit to get the
 * first row. The Boolean given to onLoad is true when a page came back shorter than limit.
 */
package org.teldetix.video.camera

import android.content.ContentResolver
import android.content.ContentUris
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Size
import app.globals.AppContext
import logging.Logger2
import app.time.ImageBucket
import app.time.MediaEntity
import org.velreren.basecore.jobquequ.JobScheduler2
import com.velreren.video.child.R

object MediaLoadUtils {

    /**
     * Runs the album query on the calling thread and passes the list straight to onLoad, so onLoad
     * runs on whatever thread runs this job.
     */
    private fun deliverBuckets(onLoad: (List<ImageBucket>) -> Unit) {
        val buckets = queryImageBuckets()
        onLoad(buckets)
    }

    /**
     * Groups all external images by BUCKET_ID in one pass over rows sorted newest first, so each
     * album's first row is its newest image. For example, rows (A, added 10), (B, 9), (A, 8) give
     * [A with count 2 and the cover of the row added at 10, B with count 1]. A null cursor yields
     * an empty list.
     */
    private fun queryImageBuckets(): List<ImageBucket> {
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
        )
        // Insertion order is kept, so albums come out ordered by their newest image.
        val map = LinkedHashMap<String, MutableImageBucket>()
        AppContext.getContext().contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use { cursor ->

            val idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            // Unlike the bucket name index below, these two indexes throw if the column is
            // missing.
            val bucketColumnIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
            val bucketNameColumnIndex =
                cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumnIndex)
                // A null bucket id becomes empty, so one check below skips rows with either a null
                // or an empty bucket.
                val bucketId = cursor.getString(bucketColumnIndex) ?: ""
                if (bucketId.isNotEmpty()) {
                    val coverUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    // The factory runs only the first time a bucket id is seen, so the name and
                    // cover come from that bucket's newest row; coverUri built on later rows is
                    // discarded.
                    val bucket = map.getOrPut(bucketId) {
                        MutableImageBucket(
                            id = bucketId,
                            name = cursor.getString(bucketNameColumnIndex) ?: "",
                            coverUri = coverUri
                        )
                    }
                    // Counted for every row, including the one that created the bucket, so a new
                    // bucket ends at 1 after its first row.
                    bucket.count++
                }
            }
        }
        // Copies into ImageBucket values, keeping the map's newest-first album order.
        return map.values.map { bucket ->
            ImageBucket(
                id = bucket.id,
                name = bucket.name,
                count = bucket.count,
                coverUri = bucket.coverUri
            )
        }
    }

    /**
     * Posts the album query; onLoad receives the list once, possibly empty.
     */
    fun loadBuckets(onLoad: (List<ImageBucket>) -> Unit) {
        JobScheduler2.post({ deliverBuckets(onLoad) }, 1000, "MediaLoadUtils")
    }

    fun loadImagesAsync(
        offset: Int,
        limit: Int,
        bucketId: String?, //指定为空的时候，代表从所有的图像中进行选择
        onLoad: (List<MediaEntity>, Boolean) -> Unit
    ) {
        // offset here is a page number, not a row number.
        JobScheduler2.post(
            { dispatchImages(offset, limit, bucketId, onLoad) },
            1000,
            "MediaLoadUtils"
        )
    }

    /**
     * Sorts the page newest first, then flags the end of data when fewer than limit rows arrived.
     * With limit 30, a page of 12 passes true. When the total is an exact multiple of limit, the
     * last full page passes false and the next call returns an empty list with true.
     */
    private fun dispatchImages(
        offset: Int,
        limit: Int,
        bucketId: String?,
        onLoad: (List<MediaEntity>, Boolean) -> Unit
    ) {
        val sortedThumbnails = loadImages(offset, limit, bucketId)
            .sortedWith(ThumbnailDateComparator())
        onLoad(sortedThumbnails, sortedThumbnails.size < limit)
    }

    /**
     * Loads one page of images, optionally restricted to one album. Each row's thumbnail is
     * decoded inside the loop, so the time taken grows with the page size.
     */
    private fun loadImages(offset: Int, limit: Int, bucketId: String? = null): List<MediaEntity> {
        val startTime = System.currentTimeMillis()
        val list = mutableListOf<MediaEntity>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATA
        )

        // 当不指定bucketId的时候，代表从所有图像中进行选择
        val selection: String?
        val selectionArgs: Array<String>?
        if (bucketId == null) {
            // No selection means every external image is eligible.
            selection = null
            selectionArgs = null
        } else {
            // The album id is bound as an argument rather than placed into the SQL text.
            selection = "${MediaStore.Images.Media.BUCKET_ID}=?"
            selectionArgs = arrayOf(bucketId)
        }

        // Page 2 with limit 30 gives " LIMIT 30 OFFSET 60". The text is only used in the sort
        // string for the older query path. Int multiplication wraps on very large inputs.
        val limitation = " LIMIT $limit OFFSET ${offset * limit}"
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC$limitation"
        // Holds the same filter, limit, offset and descending DATE_ADDED order as the string form.
        // It is only used on the newer query path.
        val queryArgs = Bundle().apply {
            if (selection != null) {
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
            }
            putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            putInt(ContentResolver.QUERY_ARG_OFFSET, offset * limit)
            putInt(
                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
            )
            putStringArray(
                ContentResolver.QUERY_ARG_SORT_COLUMNS,
                arrayOf(MediaStore.Images.Media.DATE_ADDED)
            )
        }
        // Above Q the Bundle form of query is used, while Q and below get LIMIT and OFFSET
        // appended to the sort order. The thumbnail code below switches at Q inclusive instead.
        val queryCursor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            AppContext.getContext().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                queryArgs,
                null
            )
        } else {
            AppContext.getContext().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
        }
        // A null cursor leaves the list empty.
        queryCursor?.use { cursor ->

            val idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
            val dateColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            val pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumnIndex)
                val contentUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                // Stays null if loading fails, and the entity is still added with no bitmap.
                var thumbnail: Bitmap? = null
                try {
                    // From Q on, a square thumbnail sized by R.dimen.thumbnail_size is loaded from
                    // the content URI. Below Q, the MICRO_KIND thumbnail is fetched by id.
                    thumbnail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppContext.getContext().contentResolver.loadThumbnail(
                            contentUri,
                            Size(
                                AppContext.getContext().resources
                                    .getDimensionPixelOffset(R.dimen.thumbnail_size),
                                AppContext.getContext().resources
                                    .getDimensionPixelOffset(R.dimen.thumbnail_size)
                            ), null
                        )
                    } else {
                        MediaStore.Images.Thumbnails.getThumbnail(
                            AppContext.getContext().contentResolver,
                            id,
                            MediaStore.Images.Thumbnails.MICRO_KIND,
                            null
                        )
                    }
                } catch (exception: Exception) {
                    // The failure is logged and swallowed, so one unreadable image does not abort
                    // the page.
                    Logger2.logException("MediaLoadUtils", exception)
                }

                val date = cursor.getLong(dateColumnIndex)
                val path = cursor.getString(pathColumnIndex)
                // -1 goes in the slot that carries duration for videos; queryMixedMedia also uses
                // -1 for images.
                list.add(MediaEntity(id, date, contentUri, -1, path, thumbnail))
            }
        }
        // The elapsed time covers the query and all thumbnail decoding.
        Logger2.log("MediaLoadUtils", "MediaLoadUtils #loadImagesInner: load ${list.size} images cost time:${System.currentTimeMillis() - startTime}")
        return list
    }

    /**
     * Picks a query by type and reports through onLoad as dispatchImages does. ImageQuery calls
     * loadImages without a bucket id, so it pages over all images. All four comparators have the
     * same body, so every branch ends up sorted by timeStamp, newest first.
     */
    fun loadMediaByType(
        offset: Int,
        limit: Int,
        type: MediaQueryType,
        onLoad: (List<MediaEntity>, Boolean) -> Unit
    ) {
        JobScheduler2.post({
            val result = when (type) {
                MediaQueryType.MixedMediaQuery -> queryMixedMedia(
                    offset,
                    limit
                ).sortedWith(ImageDateComparator()) //按照日期倒序进行排列
                MediaQueryType.VideoQuery -> loadVideos(
                    offset,
                    limit
                ).sortedWith(VideoDateComparator())
                MediaQueryType.ImageQuery -> loadImages(
                    offset,
                    limit
                ).sortedWith(MixedDateComparator())
            }
            // Same end-of-data rule: a short page passes true.
            onLoad(result, limit > result.size)
        }, 1000, "MediaLoadUtils")
    }

    /**
     * Pages over images and videos together, using the shared Files collection filtered to those
     * two media types. Offset and limit apply to the combined newest-first list, so one page can
     * hold both kinds.
     */
    private fun queryMixedMedia(offset: Int, limit: Int): List<MediaEntity> {
        val thumbnails = mutableListOf<MediaEntity>()
        val collection = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Files.FileColumns.DATA
        )
        // Used only on the older path, with the same page arithmetic as loadImages.
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC LIMIT $limit OFFSET ${offset * limit}"
        // The media type constants are written into the selection text, so no selection arguments
        // are needed.
        val queryArgs = Bundle().apply {
            putString(
                ContentResolver.QUERY_ARG_SQL_SELECTION,
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR " +
                        "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
            )
            putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            putInt(ContentResolver.QUERY_ARG_OFFSET, offset * limit)
            putInt(
                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
            )
            putStringArray(
                ContentResolver.QUERY_ARG_SORT_COLUMNS,
                arrayOf(MediaStore.Images.Media.DATE_ADDED)
            )
        }
        // Same version split as loadImages: the Bundle form above Q and the SQL form at Q and
        // below.
        val cursor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            AppContext.getContext().contentResolver.query(
                collection,
                projection,
                queryArgs,
                null
            )
        } else {
            AppContext.getContext().contentResolver.query(
                collection,
                projection,
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR " +
                        "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}",
                null, sortOrder
            )
        }
        cursor?.use { c ->

            val idColumn = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val mediaTypeColumn =
                c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
            val dateAddedColumn = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED)
            // DURATION is requested for every row but read only for video rows.
            val durationColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            val pathColumn = c.getColumnIndex(MediaStore.Files.FileColumns.DATA)

            while (c.moveToNext()) {
                val id = c.getLong(idColumn)
                val type = c.getInt(mediaTypeColumn)

                // The when has no else branch, so a row of any other type would be dropped.
                when (type) {
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> {
                        // The Files _ID is appended to the Images collection here and to the Video
                        // collection in the video branch.
                        val contentUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id
                        )
                        //Q及以上使用loadThumbnail，低版本只能使用过时的接口
                        var thumbnail: Bitmap? = null
                        try {
                            thumbnail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                AppContext.getContext().contentResolver.loadThumbnail(
                                    contentUri,
                                    Size(
                                        AppContext.getContext().resources
                                            .getDimensionPixelOffset(R.dimen.thumbnail_size),
                                        AppContext.getContext().resources
                                            .getDimensionPixelOffset(R.dimen.thumbnail_size)
                                    ), null
                                )
                            } else {
                                MediaStore.Images.Thumbnails.getThumbnail(
                                    AppContext.getContext().contentResolver,
                                    id,
                                    MediaStore.Images.Thumbnails.MICRO_KIND,
                                    null
                                )
                            }
                        } catch (exception: Exception) {
                            Logger2.logException("MediaLoadUtils", exception)
                        }

                        val date = c.getLong(dateAddedColumn)
                        // Image entries get -1 duration, a thumbnail (possibly null) and false in
                        // the last argument. Video entries get their real duration, no thumbnail
                        // and true.
                        val duration = -1L
                        val path = c.getString(pathColumn)
                        thumbnails += MediaEntity(
                            id,
                            date,
                            contentUri,
                            duration,
                            path,
                            thumbnail,
                            false
                        )
                    }
                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
                        val contentUri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            id
                        )
                        // Duration is read from the cursor as a Long.
                        val duration = c.getLong(durationColumn)
                        val date = c.getLong(dateAddedColumn)
                        val path = c.getString(pathColumn)
                        thumbnails += MediaEntity(
                            id,
                            date,
                            contentUri,
                            duration,
                            path,
                            null,
                            true
                        )
                    }
                }
            }
        }
        return thumbnails
    }

    /**
     * Pages over all external videos with no filter. No thumbnails are loaded, so it does no
     * per-row decoding.
     */
    private fun loadVideos(offset: Int, limit: Int): List<MediaEntity> {
        val startTime = System.currentTimeMillis()
        val thumbnails = mutableListOf<MediaEntity>()
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATA
        )
        val sortOrder =
            "${MediaStore.Video.Media.DATE_ADDED} DESC LIMIT $limit OFFSET ${offset * limit}"
        val queryArgs = Bundle().apply {
            putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            putInt(ContentResolver.QUERY_ARG_OFFSET, offset * limit)
            putInt(
                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
            )
            putStringArray(
                ContentResolver.QUERY_ARG_SORT_COLUMNS,
                arrayOf(MediaStore.Video.Media.DATE_ADDED)
            )
        }
        // The Bundle form is used above Q; at Q and below LIMIT and OFFSET go in the sort string.
        val queryCursor = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            AppContext.getContext().contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                queryArgs,
                null
            )
        } else {
            AppContext.getContext().contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                sortOrder
            )
        }
        queryCursor?.use { cursor ->

            val idColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID)
            val dateColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
            val pathColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
            val durationColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumnIndex)
                val contentUri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                val date = cursor.getLong(dateColumnIndex)
                val duration = cursor.getLong(durationColumnIndex)
                val path = cursor.getString(pathColumnIndex)
                // null thumbnail and true match the video entries built in queryMixedMedia.
                thumbnails.add(MediaEntity(id, date, contentUri, duration, path, null, true))
            }
        }
        // The count can be smaller than limit on the last page.
        Logger2.log("MediaLoadUtils", "MediaLoadUtils #loadVideosInner: load ${thumbnails.size} videos cost time:${System.currentTimeMillis() - startTime}")
        return thumbnails
    }


    //按照添加时间倒序排列
    class ImageDateComparator : Comparator<MediaEntity> {
        /**
         * The arguments are swapped into compareValues, giving descending order: for timestamps 5
         * and 9, compare returns a positive value, so 9 sorts first. A null element throws.
         */
        override fun compare(o1: MediaEntity?, o2: MediaEntity?): Int =
            compareValues(o2!!.timeStamp, o1!!.timeStamp)
    }

    /**
     * Same descending timeStamp order as ImageDateComparator.
     */
    class VideoDateComparator : Comparator<MediaEntity> {
        override fun compare(o1: MediaEntity?, o2: MediaEntity?): Int =
            compareValues(o2!!.timeStamp, o1!!.timeStamp)
    }

    /**
     * Same descending timeStamp order; the ImageQuery branch uses it.
     */
    class MixedDateComparator : Comparator<MediaEntity> {
        override fun compare(o1: MediaEntity?, o2: MediaEntity?): Int =
            compareValues(o2!!.timeStamp, o1!!.timeStamp)
    }

    /**
     * Same descending timeStamp order; dispatchImages uses it.
     */
    class ThumbnailDateComparator : Comparator<MediaEntity> {
        override fun compare(o1: MediaEntity?, o2: MediaEntity?): Int =
            compareValues(o2!!.timeStamp, o1!!.timeStamp)
    }
}
