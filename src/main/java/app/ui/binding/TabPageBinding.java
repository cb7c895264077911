/*
 * Binds a tabbed page layout whose RelativeLayout root holds a background image, an icon, an
 * EmptyView, four TabLayouts, a RecyclerView, nested layouts and a title. inflate creates the tree
 * from a fixed layout resource and hands the root to bind. bind resolves twelve required children
 * in order, throws NullPointerException naming the first absent ID, and casts the root last. The
 * root is reachable only through getRoot; no public field aliases it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.NotchRelativeLayout;

/**
 * ViewBinding 모사 클래스
 */
public final class TabPageBinding implements ViewBinding {
    
    /** 루트 뷰 (RelativeLayout) */
    private final RelativeLayout rootLayout;
    
    public final FrescoImageView backgroundImage;
    
    public final ImageView iconImage;
    
    public final EmptyView emptyView;
    
    /**
     * A looked-up child RelativeLayout, not the root; the root is cast separately in bind's
     * constructor call.
     */
    public final RelativeLayout contentLayout;
    
    public final LinearLayout bottomLayout;
    
    public final NotchRelativeLayout notchLayout;
    
    public final RecyclerView recyclerView;
    
    /**
     * The four TabLayout fields share a type, so they are told apart only by their IDs in bind and
     * their positions in the constructor call. Swapping two arguments compiles and attaches tabs
     * to the wrong fields.
     */
    public final TabLayout firstTab;
    
    public final TabLayout secondTab;
    
    public final TabLayout thirdTab;
    
    public final TabLayout fourthTab;
    
    public final FontTextView titleText;
    
    /**
     * Parameter order here matches field declaration order, so each argument lines up with the
     * field declared at the same position.
     */
    private TabPageBinding(
            RelativeLayout rootLayout,
            FrescoImageView backgroundImage,
            ImageView iconImage,
            EmptyView emptyView,
            RelativeLayout contentLayout,
            LinearLayout bottomLayout,
            NotchRelativeLayout notchLayout,
            RecyclerView recyclerView,
            TabLayout firstTab,
            TabLayout secondTab,
            TabLayout thirdTab,
            TabLayout fourthTab,
            FontTextView titleText) {
        this.rootLayout = rootLayout;
        this.backgroundImage = backgroundImage;
        this.iconImage = iconImage;
        this.emptyView = emptyView;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.notchLayout = notchLayout;
        this.recyclerView = recyclerView;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.fourthTab = fourthTab;
        this.titleText = titleText;
    }
    
    /**
     * 기존 View에서 ViewBinding 인스턴스 생성
     * @param view inflate된 루트 뷰
     * @return 바인딩된 객체
     */
    public static TabPageBinding bind(View view) {
        // 각 뷰 ID에 대해 findViewById 호출
        FrescoImageView backgroundImage = (FrescoImageView) ViewBindings.findChildViewById(view, 2131361970);
        // The first lookup. If it fails, nothing else is checked, and each later check runs only
        // after every earlier one passed.
        if (backgroundImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131361970));
        }
        
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, 2131363753);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131363753));
        }
        
        // The cast requires an EmptyView or a subclass at this ID; a view of another type throws
        // ClassCastException rather than the null check's exception.
        EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(view, 2131363755);
        if (emptyView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131363755));
        }
        
        // This cast applies to the child found under this ID, not to the root, which the
        // constructor call casts separately.
        RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131367773);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131367773));
        }
        
        LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131367851);
        if (bottomLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131367851));
        }
        
        NotchRelativeLayout notchLayout = (NotchRelativeLayout) ViewBindings.findChildViewById(view, 2131367855);
        if (notchLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131367855));
        }
        
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131367968);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131367968));
        }
        
        // Each tab is fetched under its own ID. A missing one ends binding with that ID's name,
        // whether or not the earlier tabs were found.
        TabLayout firstTab = (TabLayout) ViewBindings.findChildViewById(view, 2131368722);
        if (firstTab == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368722));
        }
        
        TabLayout secondTab = (TabLayout) ViewBindings.findChildViewById(view, 2131368723);
        if (secondTab == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368723));
        }
        
        TabLayout thirdTab = (TabLayout) ViewBindings.findChildViewById(view, 2131368724);
        if (thirdTab == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368724));
        }
        
        TabLayout fourthTab = (TabLayout) ViewBindings.findChildViewById(view, 2131368725);
        if (fourthTab == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368725));
        }
        
        FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(view, 2131368740);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368740));
        }
        
        // The root cast happens inline here, after all twelve lookups. A root of another type is
        // therefore reported by ClassCastException only once the children are complete.
        return new TabPageBinding(
                (RelativeLayout) view,
                backgroundImage,
                iconImage,
                emptyView,
                contentLayout,
                bottomLayout,
                notchLayout,
                recyclerView,
                firstTab,
                secondTab,
                thirdTab,
                fourthTab,
                titleText
        );
    }
    
    /**
     * Layout inflater로부터 ViewBinding 인스턴스 생성
     * @param inflater LayoutInflater
     * @return 바인딩된 객체 (inflate + bind)
     *
     * 이 static 메서드를 호출하여 레이아웃 XML을 inflate하고 바인딩한다
     */
    public static TabPageBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching. The caller must add the returned root to
        // a view group, which then supplies its layout params.
        return inflate(inflater, null, false);
    }
    
    /**
     * Layout inflater로부터 ViewBinding 인스턴스 생성 (ViewGroup 지정)
     * @param inflater LayoutInflater
     * @param parent 상위 ViewGroup
     * @param attachToParent 상위 ViewGroup에 붙일지 여부
     * @return 바인딩된 객체 (inflate + bind)
     */
    public static TabPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // 레이아웃을 inflate하여 루트 View 획득
        View root = inflater.inflate(2131558555, parent, false);
        // The layout was inflated with attachToRoot false, so a non-null parent only provided
        // layout params and this branch does the attaching. true with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            // Added before bind runs, so a missing child makes bind throw while parent keeps the
            // new view.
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
        return rootLayout;
    }
}
