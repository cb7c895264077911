package org.teldetix.video.camera

//对加载的图片的选择范围

sealed class BucketScope{
    //代表指定某个相册进行图片的加载
    object SingleBucket: BucketScope()

    //代表从所有的图片中进行加载
    object AllBuckets: BucketScope()
}
