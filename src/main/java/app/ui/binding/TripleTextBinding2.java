/*
 * Binds a view containing three required FontTextView children. The given view is kept as the root
 * without any cast, so any View type is accepted as long as the three IDs are found beneath it;
 * the caller supplies an already inflated view.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

/**
 * ViewBinding 모사 클래스
 */
public final class TripleTextBinding2 implements ViewBinding {
    
    /** 루트 뷰 */
    private final View rootView;
    
    public final FontTextView firstText;

    public final FontTextView secondText;

    public final FontTextView thirdText;

    private TripleTextBinding2(
            View rootView,
            FontTextView firstText,
            FontTextView secondText,
            FontTextView thirdText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    /**
     * 기존 View에서 ViewBinding 인스턴스 생성
     * @param view inflate된 루트 뷰
     * @return 바인딩된 객체
     */
    public static TripleTextBinding2 bind(View view) {
        // 각 뷰 ID에 대해 findViewById 호출
        FontTextView firstText = (FontTextView) ViewBindings.findChildViewById(view, 2131361812);
        // The three lookups run in order, and the first absent ID ends binding with a
        // NullPointerException carrying its resource name.
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131361812));
        }

        FontTextView secondText = (FontTextView) ViewBindings.findChildViewById(view, 2131367074);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131367074));
        }

        FontTextView thirdText = (FontTextView) ViewBindings.findChildViewById(view, 2131368222);
        if (thirdText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368222));
        }
        
        // The passed view becomes the root unchanged. The three same-typed text arguments rely on
        // their order to match their IDs.
        return new TripleTextBinding2(
                view,
                firstText,
                secondText,
                thirdText
        );
    }
    
    /**
     * Returns the view given to bind, typed as plain View.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
