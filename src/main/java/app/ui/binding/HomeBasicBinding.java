/*
 * Binds a home screen layout whose RelativeLayout root holds a cover image, a fragment container,
 * a title, an action bar, a list, a LinearLayout and a nested layout wrapped by LinearItemBinding.
 * Either inflate overload builds the tree from a fixed layout resource and passes its root to
 * bind. bind looks up seven children in order, throws NullPointerException naming the first absent
 * ID, and hands the empty_layout subtree to LinearItemBinding.bind. The root is kept privately and
 * exposed only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.nphone.view.BasicHomeActionBarViewNPhone;
import com.velreren.video.child.view.FontTextView;

/**
 * ViewBinding 모사 클래스
 */
public final class HomeBasicBinding implements ViewBinding {
    
    /** 루트 뷰 (RelativeLayout) */
    private final RelativeLayout rootView;
    
    public final FrescoImageView coverImage;
    
    public final FrameLayout fragmentContainer;
    
    /** empty_layout — 포함된 레이아웃의 바인딩 */
    public final LinearItemBinding emptyLayout;
    
    public final FontTextView titleText;
    
    public final BasicHomeActionBarViewNPhone actionBar;
    
    public final BaseRecyclerView recyclerView;
    
    public final LinearLayout contentLayout;
    
    private HomeBasicBinding(
            RelativeLayout rootView,
            FrescoImageView coverImage,
            FrameLayout fragmentContainer,
            LinearItemBinding emptyLayout,
            FontTextView titleText,
            BasicHomeActionBarViewNPhone actionBar,
            BaseRecyclerView recyclerView,
            LinearLayout contentLayout) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.fragmentContainer = fragmentContainer;
        this.emptyLayout = emptyLayout;
        this.titleText = titleText;
        this.actionBar = actionBar;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
    }
    
    /**
     * 기존 View에서 ViewBinding 인스턴스 생성
     * @param view inflate된 루트 뷰
     * @return 바인딩된 객체
     */
    public static HomeBasicBinding bind(View view) {
        // 각 뷰 ID에 대해 findViewById 호출
        FrescoImageView coverImage = (FrescoImageView) ViewBindings.findChildViewById(view, 2131362282);
        // findChildViewById searches only below view, so the root itself can never satisfy one of
        // these IDs. A missing child stops binding at once with its resource name in the message.
        if (coverImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131362282));
        }
        
        FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131362410);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131362410));
        }
        
        // Fetched as a plain View because it is handed whole to another binding. The null check
        // here comes first so that a missing subtree is reported under empty_layout itself.
        View emptyLayoutRaw = ViewBindings.findChildViewById(view, R.id.empty_layout);
        if (emptyLayoutRaw == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.empty_layout));
        }
        // If LinearItemBinding.bind throws, the exception leaves this bind as well, and the four
        // lookups below never run.
        LinearItemBinding emptyLayout = LinearItemBinding.bind(emptyLayoutRaw);
        
        FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(view, 2131363642);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131363642));
        }
        
        BasicHomeActionBarViewNPhone actionBar = (BasicHomeActionBarViewNPhone) ViewBindings.findChildViewById(view, 2131364161);
        if (actionBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131364161));
        }
        
        BaseRecyclerView recyclerView = (BaseRecyclerView) ViewBindings.findChildViewById(view, 2131364167);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131364167));
        }
        
        // The cast requires a LinearLayout at this ID; a view of another type throws
        // ClassCastException even though the null check would pass.
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131369039);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131369039));
        }
        
        // The root is cast inline as the first argument, after all lookups. A root that is not a
        // RelativeLayout therefore fails with ClassCastException only once every child has been
        // found.
        return new HomeBasicBinding(
                (RelativeLayout) view,
                coverImage,
                fragmentContainer,
                emptyLayout,
                titleText,
                actionBar,
                recyclerView,
                contentLayout
        );
    }
    
    /**
     * Layout inflater로부터 ViewBinding 인스턴스 생성
     * @param inflater LayoutInflater
     * @return 바인딩된 객체 (inflate + bind)
     *
     * 이 static 메서드를 호출하여 레이아웃 XML을 inflate하고 바인딩한다
     */
    public static HomeBasicBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching. The resulting root has no parent-derived
        // layout params, and the caller must add it to a view group itself.
        return inflate(inflater, null, false);
    }
    
    /**
     * Layout inflater로부터 ViewBinding 인스턴스 생성 (ViewGroup 지정)
     * @param inflater LayoutInflater
     * @param parent 상위 ViewGroup
     * @param attachToParent 상위 ViewGroup에 붙일지 여부
     * @return 바인딩된 객체 (inflate + bind)
     */
    public static HomeBasicBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // 레이아웃을 inflate하여 루트 View 획득
        View root = inflater.inflate(2131558546, parent, false);
        // parent is only dereferenced when attachToParent is true. That combination requires a
        // non-null parent, or addView throws NullPointerException; if bind later throws, the view
        // stays attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // 위에서 생성된 루트 뷰를 바인딩
        return bind(root);
    }
    
    /**
     * Returns the RelativeLayout that bind received.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
