/*
 * Loads a fixed remote animated WebP into the view, then starts it playing.
 */
package app.bratavia

import com.velreren.video.child.view.WebPAnimImageView

fun WebPAnimImageView.showSmallDeer() {
    loadUrl(
        "https://static-d.cdn.example/lequ/20251224/ic_new_deer_small.webp",
        2131232290,
        2131232290
    )
    startAnimation()
}
