/*
 * A plain View that uses a LoadingDrawable as its background, with a 1600 ms cycle and a 3 dp
 * stroke, and starts or stops it from setVisibility. The animation follows only calls to
 * setVisibility, so a view that is visible from inflation does not start it on its own.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.baselib.utils.ui.ScreenTool;
import org.velreren.basecore.widget.tips.LoadingDrawable;

public class CardVideoLoadingView extends View {

    private LoadingDrawable loadingDrawable;

    public CardVideoLoadingView(Context context) {
        this(context, null);
    }

    public CardVideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardVideoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    private void initDrawable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the view is drawn on a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        loadingDrawable = new LoadingDrawable();
        loadingDrawable.setDuration(1600L);
        loadingDrawable.setStrokeWidth(ScreenTool.dipToPx(3.0F));
        setBackgroundDrawable(loadingDrawable);
    }

    public void startAnimation() {
        if (loadingDrawable != null) {
            loadingDrawable.start();
        }
    }

    public void stopAnimation() {
        // Stops the drawable only when it is running, so repeated hide calls do nothing.
        if (loadingDrawable != null && loadingDrawable.isRunning()) {
            loadingDrawable.stop();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
