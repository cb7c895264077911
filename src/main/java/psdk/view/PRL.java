/*
 * A RelativeLayout that applies its background once at construction through
 * PBUIHelper.showBgByType, driven by the show_rl_type and show_rl_radius XML attributes.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;

import keep.KeepAnnotation;

@KeepAnnotation
public class PRL extends RelativeLayout {

    public PRL(Context context) {
        this(context, null);
    }

    public PRL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.PRL, defStyleAttr, 0);
        int showType = ta.getInt(R.styleable.PRL_show_rl_type, 0);
        int radius = ta.getDimensionPixelSize(R.styleable.PRL_show_rl_radius, 0);
        // The radius is 0 when the attribute is absent; zero or negative picks the overload
        // without a radius, and any positive pixel size is passed on.
        if (radius <= 0) {
            PBUIHelper.showBgByType(context, this, showType);
        } else {
            PBUIHelper.showBgByType(context, this, showType, radius);
        }
        ta.recycle();
    }
}
