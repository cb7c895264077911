/*
 * A drawee view subclass whose five constructors each pass their arguments straight to the
 * superclass, adding no fields or behaviour.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;

import keep.KeepAnnotation;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import org.velreren.basecore.widget.QiyiDraweeView;

@KeepAnnotation
public class PDV extends QiyiDraweeView {

    public PDV(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public PDV(Context context) {
        super(context);
    }

    public PDV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PDV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
