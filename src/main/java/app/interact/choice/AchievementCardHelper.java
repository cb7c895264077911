/*
 * Builds an achievement card bitmap off screen. It inflates a card layout, fills in the nickname,
 * title, thumb, description and rate text, and then starts loading both the child's avatar and the
 * achievement image. A shared pending counter holds the capture back until both loads have
 * finished. The laid-out card is then drawn into a white bitmap with rounded corners and handed to
 * the caller's AchievementCallback. The avatar is cropped into a circle by center-scaling it
 * through a shader.
 */
package app.interact.choice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.model.UsercontrolDataNew;

import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.util6.PortraitUtil;
import app.util6.TextHelper;

import org.teldetix.video.cartoon.interact.InteractAchievement;
import org.teldetix.video.cartoon.interact.InteractScript;

final class AchievementCardHelper {
    /**
     * Receives the outcome of loadAchievementCard: onReady with the captured card, onError when
     * the achievement image fails, or onEmpty when inputs are missing or the card has no drawable
     * size.
     */
    interface AchievementCallback {
        void onReady(Bitmap card);

        void onError();

        void onEmpty();
    }

    static Bitmap cropCircleAvatar(Bitmap source, int diameterPx) {
        return createCircleBitmap(source, diameterPx);
    }

    static Bitmap captureView(View root) {
        return renderViewToBitmap(root);
    }

    /**
     * The nickname line shows the stored current child's name. The title uses the passed nickname,
     * trimmed, and falls back to defaultChildName when that is null or blank, so "  " becomes the
     * default name.
     */
    private static void bindAchievement(View card, InteractScript.Achievement stage, String nickname) {
        Context context = card.getContext();
        TextView nicknameView = card.findViewById(R.id.nicknameText);
        TextView titleView = card.findViewById(R.id.titleText);
        TextView thumbView = card.findViewById(R.id.thumbText);
        TextView descriptionView = card.findViewById(R.id.descriptionText);
        TextView rateView = card.findViewById(R.id.rateText);
        nicknameView.setText(getChildNickname(context));
        String normalizedNickname = nickname == null ? "" : nickname.trim();
        if (TextUtils.isEmpty(normalizedNickname)) {
            normalizedNickname = context.getString(R.string.defaultChildName);
        }
        titleView.setText(context.getString(R.string.achievementFormat, normalizedNickname));
        thumbView.setText(stage.thumb);
        descriptionView.setText(stage.description);
        String rate = InteractAchievement.getPlainRateText(stage);
        rateView.setText(rate);
        // INVISIBLE rather than GONE keeps the rate line's space, so the card layout does not
        // shift when there is no rate.
        rateView.setVisibility(TextUtils.isEmpty(rate) ? View.INVISIBLE : View.VISIBLE);
    }

    static void loadAchievementCard(
            Context context,
            InteractScript.Achievement stage,
            String nickname,
            AchievementCallback callback) {
        // Missing inputs are reported as onEmpty; without a callback there is no one to tell, so
        // the call just returns.
        if (context == null || stage == null || callback == null) {
            if (callback != null) {
                callback.onEmpty();
            }
            return;
        }

        // The card is inflated with no parent because it is never attached to a window;
        // renderViewToBitmap measures and lays it out by hand.
        View card = LayoutInflater.from(context).inflate(R.layout.interact_achievement_card, null);
        bindAchievement(card, stage, nickname);
        ImageView achievementImage = card.findViewById(R.id.achievementImage);
        ImageView avatarImage = card.findViewById(R.id.avatarImage);
        setCircleOutline(avatarImage);
        // getDisplayName supplies the achievement image address here; an empty value means there
        // is no image to wait for.
        String imageUrl = InteractAchievement.getDisplayName(stage);
        // both the avatar and the achievement image must be ready before the card is captured
        final int[] pending = new int[]{2};
        // Single-element arrays serve as mutable state for the anonymous callbacks, since captured
        // locals must be effectively final. Each finished load calls finish once: the first call
        // takes pending from 2 to 1 and returns, and the second takes it to 0 and captures the
        // card.
        final boolean[] failed = new boolean[]{false};
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                // Once failed is set, the short-circuit skips both the decrement and the capture,
                // so a late avatar load after onError never produces onReady.
                if (failed[0] || --pending[0] > 0) {
                    return;
                }
                // A null capture means the card width dimension was not positive, which is
                // reported as empty rather than as an error.
                Bitmap out = captureView(card);
                if (out == null) {
                    callback.onEmpty();
                    return;
                }
                callback.onReady(out);
            }
        };
        // Each branch of loadChildAvatar ends by running finish, so the avatar uses one pending
        // slot even when it falls back to a default drawable.
        loadChildAvatar(context, avatarImage, finish);
        // With no achievement image, finish runs at once to count the image slot; if the avatar
        // has already finished, this call captures the card.
        if (TextUtils.isEmpty(imageUrl)) {
            finish.run();
            return;
        }
        ImageLoader.loadBitmapDefault(context, imageUrl, new ImageLoadCallback() {
            @Override
            public void onFailure(String uri) {
                // failed is set before onError so that any later finish call from the avatar is
                // ignored.
                failed[0] = true;
                callback.onError();
            }

            @Override
            public void onSuccess(String uri, Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    failed[0] = true;
                    callback.onError();
                    return;
                }
                achievementImage.setImageBitmap(bitmap);
                finish.run();
            }
        });
    }

    /**
     * Center-crops into a circle. scale is the larger of the two ratios, so the shorter side fills
     * the diameter, and the translation centers the overflow. For example, a 200x100 source at
     * diameter 50 gives scale max(0.25, 0.5) = 0.5, producing a 100x50 image shifted by (50 - 100)
     * / 2 = -25 on x and 0 on y. Null, recycled or non-positive input returns the source
     * unchanged.
     */
    private static Bitmap createCircleBitmap(Bitmap source, int diameterPx) {
        if (source == null || source.isRecycled() || diameterPx <= 0) {
            return source;
        }

        Bitmap circular = Bitmap.createBitmap(diameterPx, diameterPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circular);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float scale = Math.max(
                diameterPx / (float) source.getWidth(),
                diameterPx / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(
                (diameterPx - source.getWidth() * scale) / 2f,
                (diameterPx - source.getHeight() * scale) / 2f);
        // CLAMP extends edge pixels instead of tiling, so any area outside the scaled source takes
        // the edge colors.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawOval(0, 0, diameterPx, diameterPx, paint);
        return circular;
    }

    /**
     * Clips the avatar view to an oval; the view's size is read each time the outline is
     * requested, so later size changes are followed.
     */
    private static void setCircleOutline(ImageView imageView) {
        if (imageView == null) {
            return;
        }

        imageView.setClipToOutline(true);
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
    }

    /**
     * Lays out the detached card at a fixed width and draws it into a new bitmap on white, clipped
     * to rounded corners. Returns null when the width dimension is not positive.
     */
    private static Bitmap renderViewToBitmap(View root) {
        int width =
                root.getResources()
                        .getDimensionPixelSize(
                                R.dimen.achievement_card_width);
        // minimum card height follows a fixed aspect ratio of the width
        int height = Math.round(1.3397436F * (float) width);
        // For example, a width of 100 px gives a minimum height of round(133.97) = 134 px.
        if (width <= 0 || height <= 0) {
            return null;
        }

        // The first pass measures at the fixed width with unbounded height to learn the content
        // height. The second pass fixes the final size, which is never shorter than the minimum.
        root.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = Math.max(root.getMeasuredHeight(), height);
        root.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, measuredHeight);

        Bitmap result = Bitmap.createBitmap(width, measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White is filled before the clip is set, so pixels outside the rounded corners stay white
        // rather than transparent.
        canvas.drawColor(Color.WHITE);
        float radius =
                root.getResources().getDimension(R.dimen.cardCornerRadius);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, measuredHeight), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        root.draw(canvas);
        return result;
    }

    /**
     * Loads the current child's portrait URL from PortraitUtil using gender and icon path; with no
     * stored child it uses gender 1 and no icon. An empty URL shows defaultAvatarGirl for gender 2
     * and defaultAvatarBoy otherwise. A failed or unusable download shows defaultAvatarBoy. Each
     * path runs callback once.
     */
    private static void loadChildAvatar(Context context, ImageView imageView, Runnable callback) {
        UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
        UsercontrolDataNew.ChildData child = userData != null ? userData.mCurrentChild : null;
        int gender = child != null ? child.gender : 1;
        String iconPath = child != null ? child.icon : null;
        // size is the avatar icon dimension, used as the circle diameter when cropping the
        // downloaded portrait.
        int size =
                context.getResources()
                        .getDimensionPixelSize(R.dimen.avatarIconSize);
        String url = PortraitUtil.getPortraitUrl(gender, iconPath);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(
                    gender == 2
                            ? R.drawable.defaultAvatarGirl
                            : R.drawable.defaultAvatarBoy);
            callback.run();
            return;
        }
        ImageLoader.loadBitmapDefault(context, url, new ImageLoadCallback() {
            @Override
            public void onSuccess(String uri, Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    imageView.setImageResource(R.drawable.defaultAvatarBoy);
                } else {
                    imageView.setImageBitmap(cropCircleAvatar(bitmap, size));
                }
                callback.run();
            }

            @Override
            public void onFailure(String uri) {
                imageView.setImageResource(R.drawable.defaultAvatarBoy);
                callback.run();
            }
        });
    }

    /**
     * Name for the nickname line; it falls back to the unnamedChild string when
     * TextHelper.isNullString returns true for the stored nickname.
     */
    private static String getChildNickname(Context context) {
        UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
        UsercontrolDataNew.ChildData child = userData != null ? userData.mCurrentChild : null;
        String nickname = child != null ? child.nickname : "";
        if (TextHelper.isNullString(nickname)) {
            return context.getString(R.string.unnamedChild);
        }
        return nickname;
    }
}
