package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

/**
 * ViewBinding 모사 클래스
 */
public final class ImageTextItemBinding implements ViewBinding {
    
    /** 루트 뷰 — inflate에 사용된 부모 ViewGroup */
    private final View rootView;
    
    public final FrescoImageView iconImage;
    
    public final FontTextView primaryText;
    
    public final FontTextView secondaryText;
    
    public final FrescoImageView badgeImage;
    
    private ImageTextItemBinding(
            View rootView,
            FrescoImageView iconImage,
            FontTextView primaryText,
            FontTextView secondaryText,
            FrescoImageView badgeImage) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.badgeImage = badgeImage;
    }
    
    /**
     * 기존 View에서 ViewBinding 인스턴스 생성
     * @param view inflate된 루트 뷰
     * @return 바인딩된 객체
     */
    public static ImageTextItemBinding bind(View view) {
        // 각 뷰 ID에 대해 findViewById 호출
        FrescoImageView iconImage = (FrescoImageView) ViewBindings.findChildViewById(view, 2131362134);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131362134));
        }
        
        FontTextView primaryText = (FontTextView) ViewBindings.findChildViewById(view, 2131362135);
        if (primaryText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131362135));
        }
        
        FontTextView secondaryText = (FontTextView) ViewBindings.findChildViewById(view, 2131362136);
        if (secondaryText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131362136));
        }
        
        FrescoImageView badgeImage = (FrescoImageView) ViewBindings.findChildViewById(view, 2131368637);
        if (badgeImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368637));
        }
        
        return new ImageTextItemBinding(
                view,
                iconImage,
                primaryText,
                secondaryText,
                badgeImage
        );
    }
    
    /**
     * Layout inflater로부터 ViewBinding 인스턴스 생성
     * <p>
     * 이 메서드는 layout XML이 {@code <merge>}로 시작할 때 사용됩니다.
     * {@code parent}에 직접 inflate되어 바인딩됩니다.
     *
     * @param inflater LayoutInflater
     * @param parent 붙을 부모 ViewGroup (non-null)
     * @return 바인딩된 객체
     */
    public static ImageTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout cannot be inflated without a parent, so a null parent is rejected before
        // inflate.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // 레이아웃을 parent에 직접 inflate (merge 루트)
        inflater.inflate(2131559577, parent);
        // parent를 루트로 바인딩
        return bind(parent);
    }
    
    @Override
    public View getRoot() {
        return rootView;
    }
}
