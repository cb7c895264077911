/*
 * Binds a search bar layout whose RelativeLayout root holds a back button, a search input, a tag
 * view, two icons, nested relative layouts, a NotchRelativeLayout and two frame containers.
 * inflate builds the tree from a fixed layout resource and passes the root to bind. bind resolves
 * twelve required children in order and throws NullPointerException naming the first absent ID. It
 * stores the root twice: privately as rootLayout behind getRoot, and publicly as rootLayout2.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.AcgTagView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

/**
 * ViewBinding 모사 클래스
 */
public final class SearchBarBinding implements ViewBinding {
    
    /** 루트 뷰 (RelativeLayout) */
    private final RelativeLayout rootLayout;
    
    public final AcgTagView tagView;
    
    public final FrameLayout toolbarContainer;
    
    /**
     * firstLayout and secondLayout share a type with each other and with rootLayout2. Their
     * positions in the constructor call are the only thing tying each to its ID.
     */
    public final RelativeLayout firstLayout;
    
    public final RelativeLayout secondLayout;
    
    /** 루트 뷰와 같은 RelativeLayout */
    public final RelativeLayout rootLayout2;
    
    public final EditText searchInput;
    
    public final FontTextView hintText;
    
    /**
     * A NotchRelativeLayout child, distinct from the root; it is found by ID like the others.
     */
    public final NotchRelativeLayout notchLayout;
    
    /** fragment_container — FrameLayout */
    public final FrameLayout fragmentContainer;
    
    public final FontTextView cancelText;
    
    /**
     * leftIcon and rightIcon are both ImageView, so an accidental swap in the constructor call
     * would compile without complaint.
     */
    public final ImageView leftIcon;
    
    public final ImageView rightIcon;
    
    /** btn_back — ImageView */
    public final ImageView backButton;
    
    /**
     * Parameter order differs from field order: backButton, declared last, comes second.
     * rootLayout and rootLayout2 are separate parameters that bind fills with the same object.
     */
    private SearchBarBinding(
            RelativeLayout rootLayout,
            ImageView backButton,
            AcgTagView tagView,
            FrameLayout fragmentContainer,
            ImageView leftIcon,
            ImageView rightIcon,
            FrameLayout toolbarContainer,
            RelativeLayout firstLayout,
            RelativeLayout secondLayout,
            RelativeLayout rootLayout2,
            EditText searchInput,
            FontTextView hintText,
            NotchRelativeLayout notchLayout,
            FontTextView cancelText) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.tagView = tagView;
        this.fragmentContainer = fragmentContainer;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.toolbarContainer = toolbarContainer;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.rootLayout2 = rootLayout2;
        this.searchInput = searchInput;
        this.hintText = hintText;
        this.notchLayout = notchLayout;
        this.cancelText = cancelText;
    }
    
    /**
     * 기존 View에서 ViewBinding 인스턴스 생성
     * @param view inflate된 루트 뷰
     * @return 바인딩된 객체
     */
    public static SearchBarBinding bind(View view) {
        // 각 뷰 ID에 대해 findViewById 호출
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_back);
        // The back button is the first lookup, so its absence is reported before any other.
        // btn_back and fragment_container come from the imported R class; the remaining IDs are
        // integer literals.
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_back));
        }
        
        AcgTagView tagView = (AcgTagView) ViewBindings.findChildViewById(view, 2131362601);
        if (tagView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131362601));
        }
        
        // The cast needs a FrameLayout at this ID; toolbarContainer, fetched later, is a second
        // FrameLayout with its own ID.
        FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fragment_container);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.fragment_container));
        }
        
        ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(view, 2131364341);
        if (leftIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131364341));
        }
        
        ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(view, 2131364439);
        if (rightIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131364439));
        }
        
        FrameLayout toolbarContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131365030);
        if (toolbarContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131365030));
        }
        
        RelativeLayout firstLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131367841);
        if (firstLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131367841));
        }
        
        RelativeLayout secondLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131368095);
        if (secondLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368095));
        }
        
        // The root is cast here, after eight lookups have passed. A root of another type throws
        // ClassCastException at this point, before the last four children are checked.
        RelativeLayout rootLayout = (RelativeLayout) view;
        // Aliasing only: rootLayout2 is the same instance as the private root, not a second view.
        RelativeLayout rootLayout2 = rootLayout;
        
        EditText searchInput = (EditText) ViewBindings.findChildViewById(view, 2131368100);
        if (searchInput == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368100));
        }
        
        FontTextView hintText = (FontTextView) ViewBindings.findChildViewById(view, 2131368120);
        if (hintText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368120));
        }
        
        // The cast requires a NotchRelativeLayout here; a plain RelativeLayout at this ID would
        // throw ClassCastException even though the null check passes.
        NotchRelativeLayout notchLayout = (NotchRelativeLayout) ViewBindings.findChildViewById(view, 2131368124);
        if (notchLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368124));
        }
        
        FontTextView cancelText = (FontTextView) ViewBindings.findChildViewById(view, 2131369325);
        if (cancelText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131369325));
        }
        
        // Arguments must follow the constructor's parameter order. Positions eight to ten are all
        // RelativeLayout, and rootLayout appears both first and tenth.
        return new SearchBarBinding(
                rootLayout,
                backButton,
                tagView,
                fragmentContainer,
                leftIcon,
                rightIcon,
                toolbarContainer,
                firstLayout,
                secondLayout,
                rootLayout2,
                searchInput,
                hintText,
                notchLayout,
                cancelText
        );
    }
    
    /**
     * Layout inflater로부터 ViewBinding 인스턴스 생성
     * @param inflater LayoutInflater
     * @return 바인딩된 객체 (inflate + bind)
     *
     * 이 static 메서드를 호출하여 레이아웃 XML을 inflate하고 바인딩한다
     */
    public static SearchBarBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root has no
        // parent-derived layout params until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }
    
    /**
     * Layout inflater로부터 ViewBinding 인스턴스 생성 (ViewGroup 지정)
     * @param inflater LayoutInflater
     * @param parent 상위 ViewGroup
     * @param attachToParent 상위 ViewGroup에 붙일지 여부
     * @return 바인딩된 객체 (inflate + bind)
     */
    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // 레이아웃을 inflate하여 루트 View 획득
        View root = inflater.inflate(2131560657, parent, false);
        // Attaching happens only here, after inflating with attachToRoot false. A true
        // attachToParent with a null parent throws NullPointerException at addView, and a later
        // bind failure leaves the view attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // 위에서 생성된 루트 뷰를 바인딩
        return bind(root);
    }
    
    /**
     * Returns the same instance held in rootLayout2.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
