/*
 * Full-screen preview of one draggable image. Launcher.start puts an image list and an index into
 * the intent, and both onCreate and onNewIntent pass it to handleIntent, which binds the image at
 * that index. Exiting the container finishes the activity, and transitions are suppressed on open
 * and close.
 */
package com.velreren.video.child.elrenia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velreren.video.child.elrenia.entities.DraggableImageInfo
import com.velreren.video.child.elrenia.view.DraggableImageContainer
import com.velreren.video.child.baseview.BaseNewActivity
import databinding.ImagePreviewBinding
import app.util6.ImmersionHelper

class ImagePreviewActivity : BaseNewActivity() {

    companion object Launcher {
        fun start(context: Context, draggableImages: ArrayList<DraggableImageInfo>, index: Int) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putExtra("draggableImages", draggableImages)
            intent.putExtra("index", index)
            context.startActivity(intent)
            // overridePendingTransition exists only on Activity, so any other context keeps the
            // default open animation.
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }
    }
    private lateinit var binding: ImagePreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        handleIntent(intent)
        ImmersionHelper.applyImmersive(window)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // A missing or wrongly typed extra becomes an empty list rather than an exception.
        val images = intent.getSerializableExtra("draggableImages") as? ArrayList<DraggableImageInfo> ?: arrayListOf()

        // The exit listener is set before the empty check, so the container can still close the
        // activity when no images were passed.
        binding.imageContainer.exitListener = object : DraggableImageContainer.ExitListener {
            override fun onExit() {
                finish()
                overridePendingTransition(0,0)
            }
        }

        if (images.isEmpty()) return

        // Only the image at the passed index is bound.
        val index = intent.getIntExtra("index", 0)
        binding.imageContainer.bind(images[index])
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0,0)
    }
}
