/*
 * Loads an image into an ImageView through ImageLoader and can transform the bitmap before showing
 * it. load tags the view with cacheKey. It picks a cached URL load, or a tag-based load when the
 * URL is empty. On success, the listener sets the drawable only if the view's tag still equals
 * that key, so a view rebound to another key keeps its newer image. The task holds the view and
 * the transform through weak references.
 */
package app.image5

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.widget.ImageView
import bb0.com5
import bb0.d0_2
import bb0.r_2
import bb0.s1_2
import com.velreren.qyui.component.ResourceIdsC
import org.velreren.basecore.imageloader.AbstractImageLoader
import org.velreren.basecore.imageloader.ImageLoader
import java.lang.ref.WeakReference

/**
 * Created once at file level and passed to com5.d by every task's success listener.
 */
val scope = r_2.a(s1_2.b().plus(d0_2.c()))

/**
 * Each call creates a fresh task and starts it at once; nothing is returned that could cancel it.
 */
fun load(imageView: ImageView,cacheKey:String?,url: String?,transform: BitmapTransform?){
    QycImageLoadTask(imageView,cacheKey,url,transform).load()
}

/**
 * Passes a null url, so the task takes the displayFromTagWithListener path.
 */
fun loadWithoutExtra(imageView: ImageView,cacheKey: String?, transform: BitmapTransform?){
    load(imageView,cacheKey,null, transform)
}

/**
 * 使用qycimage加载图片的task,将url转化成bitmap.如果传入的url为空，使用ImageLoader.displayFromTagWithListener加载.
 */
private class QycImageLoadTask(
    imageView: ImageView,
    private val cacheKey: String?,
    private val url:String?,
    target: BitmapTransform?
) {

    // 加载完成后进行处理
    private var targetRef: WeakReference<BitmapTransform?>? = WeakReference(target)
    /**
     * If the view has been collected, load() does nothing and the listener skips the update.
     */
    private var viewRef: WeakReference<ImageView>? = WeakReference(imageView)

    /**
     * A new listener is built per load; errors are ignored and a null bitmap ends the callback.
     */
    private fun createListener(): AbstractImageLoader.ImageLoadListener {
        return object :AbstractImageLoader.ImageLoadListener{
            override fun onErrorResponse(errorReason: Int) {
            }

            override fun onSuccessResponse(bitmap: Bitmap?, url: String?) {
                if(bitmap == null){
                    return
                }
                com5.d(scope,d0_2.c(),null){
                    com5.g(d0_2.b()){
                        // Any exception from the transform or the drawable creation is swallowed,
                        // leaving the view unchanged.
                        try{
                            // With no transform, or one already collected, the original bitmap is
                            // shown as is.
                            val afterTransform = targetRef?.get()?.transform(bitmap)?:bitmap
                            val imageViewTag = viewRef?.get()?.getTag(ResourceIdsC.resIdSingle)
                            // A null cacheKey never matches, because the tag must be a String.
                            if(imageViewTag is String && imageViewTag == cacheKey){
                                com5.g(d0_2.c()){
                                    val drawable = BitmapDrawable(afterTransform)
                                    viewRef?.get()?.setImageDrawable(drawable)
                                }
                            }
                        }catch (e:Exception){

                        }
                    }
                }
            }
        }
    }

    fun load() {
        val imageView = viewRef?.get()
        if(imageView != null){
            // Both the keyed tag and the plain view tag are set to cacheKey; the listener reads
            // the keyed one.
            imageView.setTag(ResourceIdsC.resIdSingle,cacheKey)
            imageView.tag = cacheKey
            // TextUtils.isEmpty treats both null and "" as empty.
            if(TextUtils.isEmpty(url)){
                ImageLoader.displayFromTagWithListener(imageView,createListener())
            }else{
                ImageLoader.displayCached(
                    imageView.context,
                    cacheKey,
                    url,
                    imageView,
                    createListener(),
                    true
                )
            }

        }
    }

}
