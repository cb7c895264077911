/*
 * Builds a share card that shows the current child's nickname and avatar, a title, icon and hint
 * for the chosen game, and a supplied QR bitmap. The constructor inflates the layout and fixes the
 * card size from the screen width, and onMeasure then enforces that size. setShareContent fills
 * the text, icon and QR image. The avatar is fetched separately in onAttachedToWindow, so it shows
 * the child who is current when the view attaches. The three profile lookups all read the current
 * child from UserControlDataOperator and fall back to defaults when there is none.
 */
package com.velreren.video.child.catchdoll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

public class ShareCommonView extends RelativeLayout {
    private Context context;
    RelativeLayout contentLayout;

    RelativeLayout backgroundLayout;
    ImageView qrImage;
    TextView nicknameText;
    TextView subtitleText;
    FrescoImageView avatarImage;
    FontTextView titleText;
    ImageView iconImage;
    FontTextView hintText;

    /**
     * Width divided by height; a value just above 1 makes the card slightly wider than it is tall.
     */
    private static final double width_height_ratio =  1.01;
    private int viewWidth;
    private int viewHeight;

    /**
     * Returns -1 when the context is null or there is no current child; onAttachedToWindow picks
     * me_avatar_male for any value other than 2, so -1 gets that drawable.
     */
    private int getGender(Context context){
        int res=-1;
        if(context!=null){
            UsercontrolDataNew.ChildData userInfo = UserControlDataOperator.getInstance().getCurrentChild();
            if(userInfo!=null){
                res = userInfo.gender;
            }
        }
        return res;
    }

    /**
     * An empty result means no avatar to load, and onAttachedToWindow then shows the gender
     * fallback drawable straight away.
     */
    private String getAvatarUrl(Context context){
        String res="";
        if(context!=null){
            UsercontrolDataNew.ChildData userInfo = UserControlDataOperator.getInstance().getCurrentChild();
            if(userInfo!=null && !StringUtils.isEmpty(userInfo.icon)){
                res = userInfo.icon;
            }
        }
        return res;
    }

    /**
     * Starts from the default_user_nickname string and replaces it only with a non-empty nickname,
     * so a child with an empty nickname still gets the default text.
     */
    private String getNickname(Context context) {
        if (context == null) return "";
        String name = context.getString(R.string.default_user_nickname);
        UsercontrolDataNew.ChildData userInfo = UserControlDataOperator.getInstance().getCurrentChild();
        if (userInfo != null && !StringUtils.isEmpty(userInfo.nickname)) {
            name = userInfo.nickname;
        }
        return name;
    }

    public ShareCommonView(Context context) {
        this(context, null);
    }

    public ShareCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors both end here. The context must be stored before initViews
     * runs, because the size calculation reads its resources.
     */
    public ShareCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_share_layout, this);
        contentLayout=(RelativeLayout) view.findViewById(R.id.cont_layout);
        backgroundLayout=(RelativeLayout) view.findViewById(R.id.bg_layout);
        qrImage=(ImageView) view.findViewById(R.id.qr_image);
        nicknameText=(TextView)view.findViewById(R.id.nickname_text);
        subtitleText=(TextView)view.findViewById(R.id.subtitle_text);
        avatarImage=(FrescoImageView)view.findViewById(R.id.user_avatar);
        titleText=(FontTextView) view.findViewById(R.id.title);
        iconImage=(ImageView) view.findViewById(R.id.game_icon);
        hintText=(FontTextView)view.findViewById(R.id.hint_text);
        //画面宽度得到
        viewWidth =ScreenUtils.getInstance().getScreenWidth()-context.getResources().getDimensionPixelOffset(R.dimen.watch_after_dp_60);
        // Example: a 1080 px screen with a 180 px margin gives viewWidth 900, and 900 / 1.01 =
        // 891.09, which the int cast truncates to a viewHeight of 891.
        viewHeight =(int)(1.0*viewWidth/width_height_ratio);
    }

    public void setShareContent(Bitmap qrBitmap, int type, String extraTxt){
        // Login state matters only for type 3, where it picks the subtitle variant that includes
        // the nickname.
        boolean isLogined = CartoonPassportUtils.isLoggedIn();
        nicknameText.setText(getNickname(context));
        // Types 1 and 2 share one branch, and 3, 4 and 5 each have their own; any other value
        // changes only the nickname and the QR image.
        switch (type){
            case 1:
            case 2:
                //==================娃娃机
                subtitleText.setText(getResources().getString(R.string.share_title_from_arcade));
                titleText.setText("娃娃机");
                iconImage.setImageResource(R.drawable.share_icon_arcade);
                hintText.setText("长按识别二维码，也来抓娃娃");
                break;
            case 5:
                //==================AR
                subtitleText.setText(getResources().getString(R.string.share_title_from_ar));
                titleText.setText("AR课堂");
                iconImage.setImageResource(R.drawable.share_icon_ar);
                hintText.setText("长按识别二维码，也来学知识");
                break;
            case 3:
                //==================小画家
                subtitleText.setText(isLogined?getResources().getString(R.string.share_title_from_little_artist_with_nick):getResources().getString(R.string.share_title_from_little_artist));
                titleText.setText("小画家");
                // Type 3 hides the title and sets the background colour to 0, which is fully
                // transparent. No other case restores either, so reusing one view for a later type
                // keeps both changes.
                titleText.setVisibility(GONE);
                backgroundLayout.setBackgroundColor(0);
                iconImage.setImageResource(R.drawable.share_icon_little_artist);
                hintText.setText("长按识别二维码，也来当小画家");
                break;
            case 4:
                //==================记忆大师
                subtitleText.setText(getResources().getString(R.string.share_title_from_memory_master));
                titleText.setText("记忆大师");
                iconImage.setImageResource(R.drawable.share_icon_memory_master);
                hintText.setText("长按识别二维码，也来玩拼图");
                break;
            default:
                break;
        }
        // The bitmap is wrapped with the view's resources so that the drawable uses the display
        // density.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(),qrBitmap);
        qrImage.setImageDrawable(bitmapDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(context!=null) {
            final String url = getAvatarUrl(context);
            // Gender 2 picks the female drawable and anything else picks the male one; every
            // failure path below shows this same fallback.
            final int fallbackRes=getGender(context)==2?R.drawable.me_avatar_female:R.drawable.me_avatar_male;
            if(!StringUtils.isEmpty(url)) {
                // 默认头像地址直接使用本地资源
                if(!url.contains("female") && !url.contains("male") || !url.contains("www.avatar-images.example")) {
                    ImageLoader.loadBitmapDefault(context,url, new ImageLoadCallback() {
                        @Override
                        public void onFailure(String imageUrl) {
                            avatarImage.setImageResource(fallbackRes);
                        }

                        @Override
                        public void onSuccess(String imageUrl, Bitmap bitmap) {
                            // toCircleBitmap runs inside the try, so an exception while cropping
                            // shows the fallback drawable instead of escaping the callback.
                            try {
                                Bitmap customBM=ImageLoader.toCircleBitmap(bitmap);
                                avatarImage.setImageBitmap(customBM);
                            }catch (Exception e){
                                avatarImage.setImageResource(fallbackRes);
                            }
                        }
                    });
                }else{
                    avatarImage.setImageResource(fallbackRes);
                }
            }else{
                avatarImage.setImageResource(fallbackRes);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are forced to EXACTLY with the sizes from initViews, so the card measures at
        // that fixed size whatever the parent offers.
        int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec2, heightMeasureSpec2);
    }

}
