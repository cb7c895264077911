/*
 * Drawee view that, when inflated from XML, reads the standard ImageView src and scaleType
 * attributes and applies them to its Fresco hierarchy as the actual-image scale type and the
 * placeholder. The styleable arrays and attribute indices come by reflection from the framework's
 * hidden R$styleable class and are resolved into a shared static helper the first time an instance
 * with attributes is built. An attribute value is turned into an ImageView.ScaleType through the
 * scaleTypes table, then into a Fresco ScaleType by transformScaleType. Every constructor also
 * calls init to set up the app image loader.
 */
package org.teldetix.video.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;

import org.velreren.basecore.imageloader.CallbackHolder;
import org.velreren.basecore.imageloader.ImageLoader;

@Deprecated
public class FrescoDraweeView extends SimpleDraweeView {

    /**
     * Shared by all instances; built lazily in fixWrapContent on first use and then reused.
     */
    private static volatile ImageViewAttributeHelper attributeHelper;

    /**
     * Views built in code have no AttributeSet, so there are no XML attributes to translate and
     * fixWrapContent is not called.
     */
    public FrescoDraweeView(final Context context) {
        super(context);
        init(context, null);
    }

    public FrescoDraweeView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        fixWrapContent(context, attrs);
    }

    public FrescoDraweeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        fixWrapContent(context, attrs);
    }

    private void fixWrapContent(final Context context, final AttributeSet attrs) {
        // Without attributes there is nothing to translate, so the hierarchy keeps its defaults.
        if (attrs == null || context == null) {
            return;
        }
        try {
            if (attributeHelper == null) {
                synchronized (FrescoDraweeView.class) {
                    attributeHelper = new ImageViewAttributeHelper(context);
                }
            }
            // 1、获取ImageView的src和scaleType属性
            TypedArray ta = context.obtainStyledAttributes(attrs, attributeHelper.imageViewStyleable);
            Drawable imageSrc = ta.getDrawable(attributeHelper.srcAttrId);
            // A missing scaleType attribute yields -1, which leaves initialScaleType null and
            // later maps to FIT_CENTER.
            int scaleTypeInt = ta.getInt(attributeHelper.scaleTypeAttrId, -1);
            // The raw attribute value indexes scaleTypes directly, e.g. 6 gives CENTER_CROP.
            ImageView.ScaleType initialScaleType = scaleTypeInt >= 0 ? scaleTypes[scaleTypeInt] : null;
            ta.recycle();
            // 2、根据前面获取的属性统一设置
            final ScalingUtils.ScaleType scaleType = transformScaleType(initialScaleType);

            // Applied even when no scaleType attribute is given, so an inflated view defaults to
            // FIT_CENTER.
            getHierarchy().setActualImageScaleType(scaleType);
            if (imageSrc != null) {
                // The XML src drawable becomes the placeholder shown until the real image arrives,
                // scaled the same way as the actual image.
                getHierarchy().setPlaceholderImage(imageSrc, scaleType);
            }
            // 3、获取系统布局属性，wrap content tag
            ta = context.obtainStyledAttributes(attrs, attributeHelper.layoutStyleable);
            ta.recycle();
        } catch (Throwable e) {
            if (FLog.isLoggable(FLog.VERBOSE)) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Maps each ImageView.ScaleType to the Fresco constant of the same name; null, and any value
     * without a case, keeps FIT_CENTER.
     */
    private ScalingUtils.ScaleType transformScaleType(ImageView.ScaleType imageViewScaleType) {
        ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.FIT_CENTER;
        if (imageViewScaleType != null) {
            switch (imageViewScaleType) {
            case FIT_CENTER:
                scaleType = ScalingUtils.ScaleType.FIT_CENTER;
                break;
            case FIT_START:
                scaleType = ScalingUtils.ScaleType.FIT_START;
                break;
            case FIT_END:
                scaleType = ScalingUtils.ScaleType.FIT_END;
                break;
            case FIT_XY:
                scaleType = ScalingUtils.ScaleType.FIT_XY;
                break;
            case CENTER:
                scaleType = ScalingUtils.ScaleType.CENTER;
                break;
            case CENTER_INSIDE:
                scaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
            case CENTER_CROP:
                scaleType = ScalingUtils.ScaleType.CENTER_CROP;
                break;
            case MATRIX:
                // MATRIX has no Fresco counterpart here, so it keeps FIT_CENTER, except under
                // VERBOSE logging, where it throws and the catch in fixWrapContent rethrows it.
                if (FLog.isLoggable(FLog.VERBOSE)) {
                    throw new RuntimeException("transformScaleType: unsupported ImageView ScaleType");
                }
                break;
            }
        }
        return scaleType;
    }

    // SimpleDraweeView's own init is private (it runs inside the super constructor), so this one
    // runs right after it, from each constructor.
    protected void init(final Context context, final AttributeSet attrs) {
        CallbackHolder.getCallback();
        // init app image loader
        ImageLoader.initFromDefaults(context);
    }

    /**
     * Looks up the ImageView and ViewGroup_Layout styleable arrays and the src and scaleType
     * indices by name through reflection, once per construction of the helper.
     */
    private static class ImageViewAttributeHelper {

        /**
         * Package whose R class is searched; lookups build class names such as
         * com.android.internal.R$styleable from it.
         */
        private String packageName = "com.android.internal";// default
        private ClassLoader classLoader;
        private final int[] imageViewStyleable;
        private final int srcAttrId;
        private final int scaleTypeAttrId;
        private final int[] layoutStyleable;

        public ImageViewAttributeHelper(final Context context) {
            this.classLoader = context.getClassLoader();

            imageViewStyleable = getStyleableArray("ImageView", "styleable");
            srcAttrId = getResourceId("ImageView_src", "styleable");
            scaleTypeAttrId = getResourceId("ImageView_scaleType", "styleable");
            layoutStyleable = getStyleableArray("ViewGroup_Layout", "styleable");
        }

        /**
         * 反射获取系统隐藏R文件中的数组
         */
        private int[] getStyleableArray(final String fieldname, final String classname) {
            // Returns null when any name is empty, the class or field cannot be found, or the
            // field's value is not an array.
            if (!TextUtils.isEmpty(fieldname) && !TextUtils.isEmpty(classname) && !TextUtils.isEmpty(packageName)) {
                try {
                    Class<?> resClass = null;
                    if (classLoader != null) {
                        resClass = Class.forName(packageName + ".R$" + classname, true, classLoader);
                    } else {
                        resClass = Class.forName(packageName + ".R$" + classname);
                    }
                    Field field = resClass.getDeclaredField(fieldname);
                    if (field != null) {
                        field.setAccessible(true);
                        Object o = field.get(resClass);
                        if (o != null && o.getClass().isArray()) {
                            return (int[]) o;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * 反射获取系统隐藏R文件中的资源id
         */
        private int getResourceId(final String fieldname, final String classname) {
            // Unlike getStyleableArray this does not check packageName; on any failure it returns
            // 0, which callers then use as the attribute index.
            if (!TextUtils.isEmpty(fieldname) && !TextUtils.isEmpty(classname)) {
                try {
                    Class<?> resClass = null;
                    if (classLoader != null) {
                        resClass = Class.forName(packageName + ".R$" + classname, true, classLoader);
                    } else {
                        resClass = Class.forName(packageName + ".R$" + classname);
                    }
                    Field field = resClass.getDeclaredField(fieldname);
                    if (field != null) {
                        field.setAccessible(true);
                        return field.getInt(resClass);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

    } // ImageViewAttributeHelper

    /**
     * Ordered by the integer values of the scaleType XML attribute, so index 0 is MATRIX and 7 is
     * CENTER_INSIDE.
     */
    private static final ImageView.ScaleType[] scaleTypes = { ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE };

} // FrescoDraweeView
