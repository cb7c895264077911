/*
 * Builds a fixed-size share card that shows a rounded cover bitmap, a title, the current child's
 * nickname and avatar, and a QR code for a link. The constructor inflates the layout, looks up the
 * child views and computes the card size once, and onMeasure then forces that size whatever the
 * parent asks. Callers fill the card through showShareCard, while the avatar is loaded each time
 * the view attaches to a window, reading the current child from UserControlDataOperator at that
 * moment. With no child data, the nickname falls back to the app name and the avatar to a
 * placeholder drawable chosen by gender.
 */
package com.velreren.video.child.ipcollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.view.FontTextView;

import app.util6.ScreenUtils;
import app.util6.TextHelper;

import qrcode.BizWhitelist;

public class IpCollectionShareView extends RelativeLayout {
    ImageView coverImage;
    TextView nicknameView;
    TextView titleView;
    FrescoImageView avatarImage;
    ImageView qrImage;
    FontTextView scanHintView;

    /**
     * Context passed to the constructor, used for resource lookups and null-checked by the
     * child-data helpers.
     */
    private Context context;
    /**
     * Card size in pixels, computed once in initViews and applied exactly by onMeasure.
     */
    private int contentWidth;
    private int contentHeight;

    public IpCollectionShareView(Context context) {
        this(context, null);
    }

    public IpCollectionShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IpCollectionShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    //添加圆角
    private Bitmap roundCorners(Bitmap bitmap, float radius){
        // Returns a new ARGB_4444 bitmap the same size as the input, with each corner rounded by
        // radius and the pixels outside the rounded rectangle left transparent. The input bitmap
        // is only read, and it must be non-null because its width and height are read first.
        Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);//创建一个和原始图片一样大小位图Bitmap
        Canvas canvas = new Canvas(roundedBitmap);//创建Canvas来进行绘图
        Paint paint = new Paint();//创建Paint
        paint.setAntiAlias(true);    // 设置抗锯齿

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // Clears the new canvas to fully transparent, so the SRC_IN pass below keeps image pixels
        // only inside the rounded shape.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);//画出带圆角的矩形

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//设置Xfermode(取交集)
        canvas.drawBitmap(bitmap, rect, rect, paint);//绘制图像，这里能不能取交集，与绘制的顺序有关，必须是先在画布上绘制带颜色的区域，然后绘制bitmap
        return roundedBitmap;
    }

    /**
     * Returns the current child's gender code, or -1 when context is null or no child is set; the
     * context is only null-checked here.
     */
    private int getGender(Context context) {
        if (context == null) {
            return -1;
        }
        UsercontrolDataNew.ChildData childData = UserControlDataOperator.getInstance().getCurrentChild();
        return childData != null ? childData.gender : -1;
    }

    /**
     * Returns the current child's icon URL, or an empty string when context is null, no child is
     * set or the icon is a null string by TextHelper's test.
     */
    private String getAvatarUrl(Context context) {
        if (context == null) {
            return "";
        }
        UsercontrolDataNew.ChildData childData = UserControlDataOperator.getInstance().getCurrentChild();
        return childData != null && !TextHelper.isNullString(childData.icon) ? childData.icon : "";
    }

    /**
     * Starts from the app name and replaces it with the child's nickname only when one is set; a
     * null context gives an empty string rather than the app name.
     */
    private String getNickname(Context context) {
        if (context == null) {
            return "";
        }
        String nickname = context.getString(R.string.app_name);
        UsercontrolDataNew.ChildData childData = UserControlDataOperator.getInstance().getCurrentChild();
        if (childData != null && !TextHelper.isNullString(childData.nickname)) {
            nickname = childData.nickname;
        }
        return nickname;
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_card_ip_collection, this);
        coverImage = rootView.findViewById(R.id.cover_image);
        nicknameView = rootView.findViewById(R.id.nickname);
        titleView = rootView.findViewById(R.id.title);
        avatarImage = rootView.findViewById(R.id.avatar_image);
        qrImage = rootView.findViewById(R.id.qr_image);
        scanHintView = rootView.findViewById(R.id.scan_hint);

        // Width is the value getScreenHeight returns minus a fixed dimension, and height is 1.16
        // times that width, truncated to int. For example, 1280 px minus a 280 px dimension gives
        // 1000, and the height becomes 1160.
        contentWidth = ScreenUtils.getInstance().getScreenHeight() - context.getResources()
            .getDimensionPixelOffset(R.dimen.phoneShortcutCustomEditWindowWidth);
        contentHeight = (int) (contentWidth * 1.16);
    }

    /**
     * Fills the card for sharing: nickname, title and hint text first, then the QR image and the
     * rounded cover. The cover argument must be non-null, since roundCorners reads its size.
     */
    public void showShareCard(Bitmap cover, String title, String qrLink) {
        nicknameView.setText(getNickname(context));
        titleView.setText(title);
        qrImage.setImageResource(R.drawable.ic_square_qr_default);
        scanHintView.setText("扫码进入童趣乐园");
        // Builds a square QR bitmap for qrLink, both sides taken from share_dialog_qrcode_width.
        // It is generated on every call and replaces the default QR drawable set just above.
        Bitmap bitmap = BizWhitelist.createQrCodeBitmap(
                qrLink,
                context.getResources()
                        .getDimensionPixelOffset(R.dimen.share_dialog_qrcode_width),
                context.getResources()
                        .getDimensionPixelOffset(R.dimen.share_dialog_qrcode_width), "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE,
                BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_feed_qrcode_login), 0.2f,
                null, false);
        qrImage.setImageBitmap(bitmap);
        // The rounded copy made with the pixel size of the 10dp dimension is shown, not the cover
        // bitmap itself.
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(),roundCorners(cover, context.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp)));
        coverImage.setImageDrawable(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        // Loads the avatar on every attach, so it follows whichever child is current at that time.
        // The placeholder is the girl head for gender 2 and the boy head for any other value,
        // including -1.
        super.onAttachedToWindow();
        if (context != null) {
            String url = getAvatarUrl(context);
            int placeholder = getGender(context) == 2 ? R.drawable.img_default_head_girl :
                    R.drawable.img_default_head_boy;
            if (!TextHelper.isNullString(url)) {
                if ((url.contains("female") || url.contains("male"))
                        && url
                        .contains("www.images.example")) {
                    avatarImage.setImageResource(placeholder);
                } else {
                    // On success the bitmap is cropped to a circle; if the load fails or the crop
                    // throws, the placeholder is shown instead.
                    ImageLoader.loadBitmapDefault(context, url, new ImageLoadCallback() {
                        @Override
                        public void onFailure(String imageUrl) {
                            avatarImage.setImageResource(placeholder);
                        }

                        @Override
                        public void onSuccess(String imageUrl, Bitmap bitmap) {
                            try {
                                avatarImage.setImageBitmap(ImageLoader.toCircleBitmap(bitmap));
                            } catch (Exception e) {
                                avatarImage.setImageResource(placeholder);
                            }
                        }
                    });
                }
            } else {
                avatarImage.setImageResource(placeholder);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always measures at exactly contentWidth by contentHeight.
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }
}
