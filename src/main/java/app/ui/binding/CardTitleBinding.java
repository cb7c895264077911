/*
 * Wraps an already inflated card view, resolving six required children by resource ID and holding
 * them, plus the root, in final fields. bind is the only way to build an instance. It looks each
 * child up in a fixed order, throws NullPointerException naming the first ID it cannot find, and
 * casts the root to RelativeLayout, so getRoot and contentLayout return the same object. Callers
 * inflate the layout themselves and pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.PhoneCardTitle;

/**
 * ViewBinding 모사 클래스
 */
public final class CardTitleBinding implements ViewBinding {
    
    /**
     * 루트 뷰
     */
    private final RelativeLayout rootView;
    
    public final FrescoImageView iconLayout;

    /**
     * firstImage, secondImage and thirdImage share one type, so only their position in bind's
     * constructor call keeps each matched to its own ID.
     */
    public final FrescoImageView firstImage;

    public final FrescoImageView secondImage;

    public final FrescoImageView thirdImage;
    
    /** 루트 뷰와 같은 RelativeLayout */
    public final RelativeLayout contentLayout;
    
    public final PhoneCardTitle cardTitle;
    
    public final LinearLayout footerLayout;
    
    /**
     * Private, so instances come only from bind. Arguments are stored by position, and four of
     * them are FrescoImageView, so swapping two in bind's call would still compile but bind images
     * to the wrong fields.
     */
    private CardTitleBinding(
            RelativeLayout rootView,
            FrescoImageView iconLayout,
            FrescoImageView firstImage,
            FrescoImageView secondImage,
            FrescoImageView thirdImage,
            RelativeLayout contentLayout,
            PhoneCardTitle cardTitle,
            LinearLayout footerLayout) {
        this.rootView = rootView;
        this.iconLayout = iconLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.contentLayout = contentLayout;
        this.cardTitle = cardTitle;
        this.footerLayout = footerLayout;
    }
    
    /**
     * 기존 View에서 ViewBinding 인스턴스 생성
     *
     * @param view inflate된 루트 뷰
     * @return 바인딩된 객체
     */
    public static CardTitleBinding bind(View view) {
        // findChildViewById searches the descendants of view, not view itself, and returns null
        // when nothing matches. The cast then throws ClassCastException if the view at this ID is
        // not a FrescoImageView.
        FrescoImageView iconLayout = (FrescoImageView) ViewBindings.findChildViewById(view, 2131362059);
        if (iconLayout == null) {
            // Binding stops at the first absent child, so a layout missing several IDs reports
            // only the earliest one in this lookup order.
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(2131362059));
        }

        FrescoImageView firstImage = (FrescoImageView) ViewBindings.findChildViewById(view, 2131362063);
        if (firstImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(2131362063));
        }

        FrescoImageView secondImage = (FrescoImageView) ViewBindings.findChildViewById(view, 2131362065);
        if (secondImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(2131362065));
        }

        FrescoImageView thirdImage = (FrescoImageView) ViewBindings.findChildViewById(view, 2131362067);
        if (thirdImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(2131362067));
        }

        // The root is cast rather than looked up. A root of another type fails here with
        // ClassCastException, but only after the four image lookups above have passed.
        RelativeLayout contentLayout = (RelativeLayout) view;

        PhoneCardTitle cardTitle = (PhoneCardTitle) ViewBindings.findChildViewById(view, 2131362770);
        if (cardTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(2131362770));
        }

        LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131369965);
        if (footerLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(2131369965));
        }

        // contentLayout fills both the rootView slot and the contentLayout slot, which is why the
        // two fields refer to one view.
        return new CardTitleBinding(
                contentLayout,
                iconLayout,
                firstImage,
                secondImage,
                thirdImage,
                contentLayout,
                cardTitle,
                footerLayout
        );
    }
    
    /**
     * 루트 뷰 반환
     * @return RelativeLayout 루트
     */
    @Override
    public RelativeLayout getRoot() {
        // Returns the view that bind received, already typed as RelativeLayout.
        return rootView;
    }
}
