package org.velreren.basecore.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.R;

import org.velreren.basecore.widget.QiyiDraweeView;

/**
 * A full-window dialog that plays one gif (an ad's action animation) once: the image view has the
 * id R.id.image, a close mark in the top right corner has R.id.close; taps on either go to the
 * ClickListener. When the gif's last frame is drawn the AutoDismissListener hears onAnimationEnd,
 * when the gif can't be loaded onLoadFailure (which dismisses the dialog by default).
 */
public class GifDialog extends Dialog {

    /** Told about a tap on the gif (R.id.image) or on the close mark (R.id.close). */
    public interface ClickListener {
        void onClick(View view, GifDialog dialog);
    }

    /** Told when the gif has played through once, or could not be loaded. */
    public abstract static class AutoDismissListener {
        public abstract void onAnimationEnd(GifDialog dialog);

        public void onLoadFailure(GifDialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private String mUrl;
    private ClickListener mClickListener;
    private AutoDismissListener mStateListener;
    private boolean mAnimationEnded;

    private GifDialog(Context context) {
        super(context);
    }

    private void setUpViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);

        QiyiDraweeView image = new QiyiDraweeView(context);
        image.setId(R.id.image);
        root.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView close = new TextView(context);
        close.setId(R.id.close);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        close.setPadding(padding, padding, padding, padding);
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        View.OnClickListener tap = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(v, GifDialog.this);
                } else {
                    dismiss();
                }
            }
        };
        image.setOnClickListener(tap);
        close.setOnClickListener(tap);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        loadGif(image);
    }

    private void loadGif(QiyiDraweeView image) {
        if (TextUtils.isEmpty(mUrl)) {
            if (mStateListener != null) {
                mStateListener.onLoadFailure(this);
            }
            return;
        }
        image.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(mUrl))
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (!(animatable instanceof AnimatedDrawable2)) {
                            return;
                        }
                        final AnimatedDrawable2 drawable = (AnimatedDrawable2) animatable;
                        final int frameCount = drawable.getFrameCount();
                        drawable.setAnimationListener(new BaseAnimationListener() {
                            @Override
                            public void onAnimationFrame(AnimatedDrawable2 d, int frameNumber) {
                                if (frameNumber + 1 >= frameCount) {
                                    d.stop();
                                    onPlayedOnce();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(AnimatedDrawable2 d) {
                                d.stop();
                                onPlayedOnce();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (mStateListener != null) {
                            mStateListener.onLoadFailure(GifDialog.this);
                        }
                    }
                })
                .build());
    }

    private void onPlayedOnce() {
        if (mAnimationEnded) {
            return;
        }
        mAnimationEnded = true;
        if (mStateListener != null) {
            mStateListener.onAnimationEnd(this);
        }
    }

    public static class Builder {
        private final Context mContext;
        private String mUrl;
        private ClickListener mClickListener;
        private AutoDismissListener mStateListener;
        private DialogInterface.OnDismissListener mDismissListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setClickListener(ClickListener listener) {
            mClickListener = listener;
            return this;
        }

        public Builder setStateListener(AutoDismissListener listener) {
            mStateListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        /** Builds the dialog with its gif view and close mark, the gif starting to load at once. */
        public GifDialog build2() {
            GifDialog dialog = new GifDialog(mContext);
            dialog.mUrl = mUrl;
            dialog.mClickListener = mClickListener;
            dialog.mStateListener = mStateListener;
            dialog.setOnDismissListener(mDismissListener);
            dialog.setUpViews();
            return dialog;
        }
    }
}
