/*
 * Shows one tile of a preview sprite image stored on disk. showPreviewFrame works out which grid
 * tile matches the index and sets crop ratios on a CutPostprocessor built around the image view.
 * It then issues a Fresco request for the local file with that postprocessor attached. The
 * subscriber keeps no result and only closes the data source. When the file is missing no request
 * is made, although the crop ratios have already been updated.
 */
package app.player.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velreren.video.child.imageloader.CutPostprocessor;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.io.File;

import org.teldetix.video.mode.PreviewImage;

public class PreviewThumbnailLoader {

    /**
     * One postprocessor is reused for every frame, and each showPreviewFrame call overwrites its
     * crop ratios.
     */
    private CutPostprocessor imageLoader;

    private PreviewImage previewImage;
    private FrescoImageView imageView;
    private int index;

    public PreviewThumbnailLoader(FrescoImageView imageView) {
        this.imageView = imageView;
        this.imageLoader = new CutPostprocessor(this.imageView, 0);
    }

    private void loadPostprocessedImage(BasePostprocessor postprocessor, Uri imageUri) {
        // Decodes as RGB_565 with resize options of width 220, height 3720 and max bitmap size
        // 4096, and no progressive rendering.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setPostprocessor(postprocessor)
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                        .setBitmapConfig(Bitmap.Config.RGB_565)
                        .build())
                .setResizeOptions(new ResizeOptions(220, 3720, 4096f))
                .setProgressiveRenderingEnabled(false)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // Closes the source once it finishes or fails, running on the caller's thread through
        // CallerThreadExecutor.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> source) {
                if (source.isFinished()) {
                    source.close();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                source.close();
            }
        }, CallerThreadExecutor.getInstance());
    }

    public void showPreviewFrame(PreviewImage previewImage, int index) {

        //生成新数据
        this.previewImage = previewImage;
        this.index = index;
        // The small index is shifted by one and then capped at h_size * t_size - 1 so it stays
        // inside the grid. For example, h_size 10, t_size 10 and small index 99 gives 100, capped
        // to 99.
        int relativeSmallIndex = this.previewImage.getSmallIndex(index) + 1;
        //防止索引越界
        if (relativeSmallIndex >= this.previewImage.h_size * this.previewImage.t_size) {
            relativeSmallIndex = this.previewImage.h_size * this.previewImage.t_size - 1;
        }
        //获取参数
        int smallXIndex = this.previewImage.getSmallXIndexBySmallIndex(relativeSmallIndex);
        int smallYIndex = this.previewImage.getSmallYIndexBySmallIndex(relativeSmallIndex);
        // The crop is given as fractions: left is (x index mod h_size) / h_size, top is (y index
        // mod t_size) / t_size, width is 1 / h_size and height is 1 / t_size. For example, x index
        // 3 with h_size 10 → left 0.3, width 0.1.
        imageLoader.setCropRatios(smallXIndex % this.previewImage.h_size * 1.0f / this.previewImage.h_size,
                smallYIndex % this.previewImage.t_size * 1.0f / this.previewImage.t_size,
                1.0f / this.previewImage.h_size, 1.0f / this.previewImage.t_size);
        // The file comes from getIndex of the raw index, worked out apart from the tile position.
        String savePath = this.previewImage.getSaveImgPath(this.previewImage.getIndex(this.index));
        Uri uri = Uri.parse("file://" + savePath);
        File tempFile = new File(savePath);
        // No request is made for a missing file.
        if (!tempFile.exists())
            return;
        loadPostprocessedImage(imageLoader, uri);

    }

}
