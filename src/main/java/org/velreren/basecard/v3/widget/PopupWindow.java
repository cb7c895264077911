/*
 * Wraps the platform popup so that showing, dropping down and dismissing do not throw in release
 * builds. Each of these overrides catches any exception, rethrows it when CardDebug.isDebug() is
 * true, and otherwise only prints the stack trace. The drop-down overloads all funnel into the
 * four-argument version, which picks a placement path by API level. On API 24 the no-argument
 * update is rebuilt through reflection on the base class's private fields and methods, using the
 * private helpers at the end, and the positioned update is skipped entirely.
 */
package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.velreren.basecard.common.statics.CardDebug;
import com.velreren.baselib.utils.ui.ScreenTool;
public class PopupWindow extends android.widget.PopupWindow {
    public PopupWindow(Context context) {
        super(context, null);
    }

    public PopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopupWindow() {
        //Do just nothing
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // Delegates with zero offsets. The inner overloads apply the same debug-rethrow
            // policy, so in release builds an exception is printed once, by the innermost catch.
            showAsDropDown(anchor, 0, 0);
        } catch (Exception e) {
            if (CardDebug.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showAsDropDown(final View anchor, final int xOff, final int yOff) {
        try {
            // Supplies START|TOP as the gravity, so every drop-down request ends in the
            // four-argument override below.
            showAsDropDown(anchor, xOff, yOff, Gravity.START | Gravity.TOP);
        } catch (Exception e) {
            if (CardDebug.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        try {
            // On API 24 and 25 the anchored placement is replaced by an absolute one. The popup is
            // shown at x 0 directly below the anchor, and xOff, yOff and gravity are not used on
            // this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                final int[] anchorLocation = new int[2];
                anchor.getLocationOnScreen(anchorLocation);
                // Bottom edge in screen coordinates; for example, an anchor at screen y 300 that
                // is 100 pixels tall gives 400.
                final int anchorBottom = anchorLocation[1] + anchor.getHeight();
                // Only API 25 clamps the height: with a 1920-pixel screen and a bottom edge at
                // 400, the popup height becomes 1520.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    // limit the height to the space below the anchor
                    setHeight(ScreenTool.getScreenHeight() - anchorBottom);
                }
                // The anchor serves as the parent for showAtLocation, and with NO_GRAVITY the
                // coordinates 0 and anchorBottom are measured from the top-left corner.
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchorBottom);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // API 19 and later, other than 24 and 25, take the gravity-aware platform
                // overload.
                super.showAsDropDown(anchor, xOff, yOff, gravity);
            } else {
                // Below API 19 the three-argument platform call is used and the gravity is
                // dropped.
                super.showAsDropDown(anchor, xOff, yOff);
            }
        } catch (Exception e) {
            if (CardDebug.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            if (CardDebug.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            if (CardDebug.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update() {
        // Every level other than API 24 uses the platform update unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            super.update();
        } else {
            // On API 24 the animation and flags are refreshed through reflection instead of super.update()
            final Object contentViewObj = getDeclaredFieldValue("mContentView");
            final View contentView = contentViewObj instanceof View ? (View) contentViewObj : null;
            if (!isShowing() || contentView == null) {
                return;
            }

            final Object popDecorViewObj = getDeclaredFieldValue("mDecorView");
            final View popDecorView = popDecorViewObj instanceof View ? (View) popDecorViewObj : null;

            if (popDecorView == null) {
                return;
            }

            // The cast expects the decor view to carry window-manager parameters; a null result
            // ends the update.
            WindowManager.LayoutParams popDecorViewLayoutParams = (WindowManager.LayoutParams) popDecorView.getLayoutParams();

            if (popDecorViewLayoutParams == null) {
                return;
            }

            boolean changedFlags = false; // Do we need to send a update?

            // computeAnimationResource is looked up from this subclass and reached on the base
            // class by findNoArgMethod. A null result, from a failed lookup or call, is treated as
            // animation 0.
            Object anim = invokeNoArgMethod("computeAnimationResource");
            final int newAnim = anim == null ? 0 : ((Integer) anim);
            if (newAnim != popDecorViewLayoutParams.windowAnimations) {
                popDecorViewLayoutParams.windowAnimations = newAnim;
                changedFlags = true;
            }

            // computeFlags receives the current flags and returns the recomputed set; as above, a
            // null result is treated as 0.
            anim = invokeMethod("computeFlags", new Class[]{int.class}, new Object[]{
                popDecorViewLayoutParams.flags
            });
            final int newFlags = anim == null ? 0 : ((Integer) anim);
            if (newFlags != popDecorViewLayoutParams.flags) {
                popDecorViewLayoutParams.flags = newFlags;
                changedFlags = true;
            }

            // The layout direction is refreshed and the window relaid only when the animation or
            // the flags changed, so a call with nothing new skips the window-manager update.
            if (changedFlags) {
                invokeNoArgMethod("setLayoutDirectionFromAnchor");
                final Object windowManagerObj = getDeclaredFieldValue("mWindowManager");
                final WindowManager windowManager = windowManagerObj instanceof WindowManager ? (WindowManager) windowManagerObj : null;
                if (windowManager != null) {
                    windowManager.updateViewLayout(popDecorView, popDecorViewLayoutParams);
                }
            }
        }
    }

    @Override
    public void update(View anchor, int xoff, int yoff, int width, int height) {
        // On API 24 this positioned update does nothing, so anchor, offset and size changes are
        // not applied there.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            super.update(anchor, xoff, yoff, width, height);
        }
    }

    /**
     * Returns null for an empty name or on any reflection failure, after printing the stack trace;
     * callers check the result's type before use.
     */
    private Object getDeclaredFieldValue(String filedName) {
        Object value = null;
        if (!TextUtils.isEmpty(filedName)) {
            try {
                // The field is looked up on the android.widget base class, which declares it.
                Field field = android.widget.PopupWindow.class.getDeclaredField(filedName);
                if (field != null) {
                    field.setAccessible(true);
                    value = field.get(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    private Object invokeNoArgMethod(String methodName) {
        Object result = null;
        if (!TextUtils.isEmpty(methodName)) {
            try {
                // The lookup starts at this subclass so findNoArgMethod can walk up to the class
                // that declares the method. A missing method or a failed call leaves the result
                // null.
                final Method method = findNoArgMethod(PopupWindow.class, methodName);
                if (method != null) {
                    method.setAccessible(true);
                    result = method.invoke(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same contract as invokeNoArgMethod for a method with the given parameter types. params must
     * match paramType in order, for example {int.class} with a boxed flags value.
     */
    private Object invokeMethod(String methodName, Class[] paramType, Object[] params) {
        Object result = null;
        if (!TextUtils.isEmpty(methodName)) {
            try {
                final Method method = findMethod(PopupWindow.class, methodName, paramType);
                if (method != null) {
                    method.setAccessible(true);
                    result = method.invoke(this, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The search order for each class is: a method declared there with any access, then any public
     * method including inherited ones, then the same search on the superclass. It returns null
     * once a class with no superclass, such as Object, has been checked.
     */
    private Method findNoArgMethod(Class superClass, String method) throws Exception {
        Method returnMethod = null;
        try {
            returnMethod = superClass.getDeclaredMethod(method);
        } catch (NoSuchMethodException e1) {
            try {
                returnMethod = superClass.getMethod(method);
            } catch (NoSuchMethodException e2) {
                if (superClass.getSuperclass() != null) {
                    returnMethod = findNoArgMethod(superClass.getSuperclass(), method);
                }
            }
        }

        return returnMethod;
    }

    /**
     * Same search as findNoArgMethod, matching the given parameter types at each step.
     */
    private Method findMethod(Class superClass, String method, Class[] paramterTypes) throws Exception {
        Method returnMethod = null;
        try {
            returnMethod = superClass.getDeclaredMethod(method, paramterTypes);
        } catch (NoSuchMethodException e1) {
            try {
                returnMethod = superClass.getMethod(method, paramterTypes);
            } catch (NoSuchMethodException e2) {
                if (superClass.getSuperclass() != null) {
                    returnMethod = findMethod(superClass.getSuperclass(), method, paramterTypes);
                }
            }
        }

        return returnMethod;
    }
}
