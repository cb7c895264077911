/*
 * An empty-state RelativeLayout that inflates vip_empty_view and stays hidden until setType shows
 * it. Type 1 shows a fixed message, stores an image address as the image view's tag for
 * ImageLoader.resetView, hides the Lottie animation and sizes the image from the screen. Any other
 * type leaves the whole view hidden.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.basepay.imageloader.ImageLoader;

import app.util8.AppUtils;
import ids.base.IdRes;
import ids.base.LayoutRes;

public class VipEmptyView extends RelativeLayout
{
    private LottieAnimationView animationView;
    private ImageView imageView;
    private TextView textView;
    /**
     * Because inflate is given this view as root, it returns this view, so showing or hiding
     * contentView shows or hides the whole component.
     */
    protected View contentView;
    protected Context context;
    protected View innerView;
    
    public VipEmptyView(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }
    
    public VipEmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    public VipEmptyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
    
    private void initViews()
    {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes.vip_empty_view, this);
        innerView=contentView.findViewById(IdRes.container);
        animationView = contentView.findViewById(IdRes.lottie_view);
        imageView = contentView.findViewById(IdRes.empty_image);
        textView = contentView.findViewById(IdRes.empty_text);
        // The view starts hidden.
        contentView.setVisibility(GONE);
    }
    public void setType(int type){
        // Each call hides the view first, so a type other than 1 hides a view that was shown
        // earlier.
        contentView.setVisibility(View.GONE);
        if(type==1){
            contentView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
            textView.setText("该分类下暂无会员，请选择其他套餐购买");
            // The address travels as the view's tag for ImageLoader.resetView to read.
            imageView.setTag("https://images.example/lequ/20241202/de3173ca-5c75-4ac7-8f3a-2c56201e3eb2.png");
            ImageLoader.resetView(imageView);
            // The cast needs the image view's parent in the layout to be a RelativeLayout.
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            // The image height is 48% of the shorter screen side; 1080 px gives 518.
            layoutParams.height=(int)(AppUtils.getMinScreenSide(getContext())*0.48);
            imageView.setLayoutParams(layoutParams);
        }
    }
}
