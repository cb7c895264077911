/*
 * A LinearLayout whose background is set by PBUIHelper.showBgByType from the show_ll_type and
 * show_ll_radius attributes, read once in the constructor.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import keep.KeepAnnotation;

import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;

@KeepAnnotation
public class PLL extends LinearLayout {

    public PLL(Context context) {
        this(context, null);
    }

    public PLL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PLL, defStyleAttr, 0);
        int type = array.getInt(R.styleable.PLL_show_ll_type, 0);
        int radius = array.getDimensionPixelSize(R.styleable.PLL_show_ll_radius, 0);
        // A radius of zero or less, a missing attribute included, uses the overload without a
        // radius; otherwise the pixel size, already converted from its XML dimension, is passed
        // on.
        if(radius <= 0){
            PBUIHelper.showBgByType(context, this, type);
        }else{
            PBUIHelper.showBgByType(context, this, type, radius);
        }
        array.recycle();
    }

}
