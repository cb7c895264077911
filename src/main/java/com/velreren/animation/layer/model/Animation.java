/*
 * Holds one animation definition in mutable fields, each tagged with an @FieldName key, covering
 * keyframe, motion-path, physics and background-image settings next to a type string that starts
 * as KeyFrames. Most accessors return fields as stored. Three derive platform objects anew on
 * every call: getInterpolator turns the timing-function text into an Interpolator, getRepeatMode
 * maps the repeat-mode text to a ValueAnimator constant, and getParsedPathData parses the motion
 * path into a PathBuilder. equals and hashCode read the same subset of fields, which keeps the
 * hash contract for that subset.
 */
package com.velreren.animation.layer.model;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import app.serialization.FieldName;

import graphics.path.PathBuilder;

import java.io.Serializable;

import layer.LayerLog;

public class Animation implements Serializable {

    /**
     * Values for the type field; inside this class only TYPE_KEYFRAMES is used, as the default of
     * type.
     */
    public static final String TYPE_MOTION = "Motion";
    public static final String TYPE_KEYFRAMES = "KeyFrames";
    public static final String TYPE_MESH = "Mesh";
    public static final String TYPE_QY_ANIMATION = "QYAnimation";
    public static final String TYPE_FALLING_BODY = "FallingBody";
    public static final String TYPE_PARTICLE_EXPLOSION = "ParticleExplosion";
    /**
     * 背景图片动画
     */
    public static final String TYPE_SCALE_BACKGROUND = "ScaleBackground";

    /**
     * 0. linear
     * 1. ease
     * 2. ease-in
     * 3. ease-out
     * 4. ease-in-out
     * 5. cubic-bezier(n,n,n,n)
     */
    public static final String EASE = "ease";
    /**
     * Timing-function names matched by exact, case-sensitive equals in getInterpolator, while
     * CUBIC_BEZIER is matched only as a prefix because its text also carries four numbers.
     */
    public static final String LINEAR = "linear";
    public static final String EASE_IN = "ease-in";
    public static final String EASE_OUT = "ease-out";
    public static final String EASE_IN_OUT = "ease-in-out";
    public static final String CUBIC_BEZIER = "cubic-bezier";



    /**
     * onDismiss
     * onEvent
     * onShow
     */
    public static final String ON_SHOW = "onShow";
    /**
     * Event names kept as constants; nothing in this class reads them.
     */
    public static final String ON_DISMISS = "onDismiss";
    public static final String ON_EVENT = "onEvent";



    /**
     * RepeatMode
     * reverse
     * restart
     */
    public static final String REPEAT_MODE_RESTART = "restart";
    /**
     * getRepeatMode checks only for REPEAT_MODE_REVERSE, so REPEAT_MODE_RESTART, null or any other
     * text all yield ValueAnimator.RESTART.
     */
    public static final String REPEAT_MODE_REVERSE = "reverse";

    @FieldName("boxPosition")
    private LayoutElement boxPosition;

    /**
     * 粒子的中心坐标X
     */
    @FieldName("centerX")
    private int centerX;

    /**
     * 粒子的中心坐标Y
     */
    @FieldName("centerY")
    private int centerY;

    @FieldName("description")
    private String description;

    @FieldName("duration")
    private int duration;

    /**
     * Not part of equals or hashCode, nor are startBottom, centerX, centerY, particleImageUrl and
     * zoomOut, so animations differing only in these compare equal.
     */
    @FieldName("endBottom")
    private int endBottom;

    /**
     * 使用元素id作为动画结束位置，相对于start位置
     */
    @FieldName("endPositionElement")
    private String endPositionElement = "-1";

    /**
     * 摩擦系数
     */
    @FieldName("friction")
    private float friction;

    @FieldName("from")
    private KeyFrame from;

    /**
     * 粒子的水平加速度
     */
    @FieldName("horizontalAcceleration")
    private float horizontalAcceleration;

    @FieldName("loop")
    private boolean loop;

    @FieldName("motion-path")
    private String motionPath;

    @FieldName("newBackgroundImage")
    private String newBackgroundImage;

    /**
     * The two hooks compare by Action.equals, which means by type and data value rather than by
     * identity.
     */
    @FieldName("onAnimationEnd")
    private Action onAnimationEnd;

    @FieldName("onAnimationStart")
    private Action onAnimationStart;

    /**
     * URL of the particle img.
     */
    @FieldName("particleImageUrl")
    private String particleImageUrl;

    @FieldName("repeatCount")
    private int repeatCount;

    /**
     * @see com.velreren.animation.layer.model.Animation#REPEAT_MODE_RESTART,
     * com.velreren.animation.layer.model.Animation#REPEAT_MODE_REVERSE
     */
    @FieldName("repeatMode")
    private String repeatMode = REPEAT_MODE_RESTART;

    /**
     * 反弹系数
     */
    @FieldName("restitution")
    private float restitution;

    @FieldName("startBottom")
    private int startBottom;

    @FieldName("startDelay")
    private int startDelay;

    /**
     * 动画效果针对的元素ID
     */
    @FieldName("target")
    private String target;

    @FieldName("timing-function")
    private String timingFunction;

    @FieldName("to")
    private KeyFrame to;

    /**
     * eventName
     */
    @FieldName("trigger")
    private String trigger;

    /**
     * Defaults to TYPE_KEYFRAMES, so an instance whose type is never set reads as KeyFrames.
     * setType accepts any string, including null.
     */
    @FieldName("type")
    private String type = TYPE_KEYFRAMES;

    @FieldName("url")
    private String url;

    /**
     * 纵向加速度
     */
    @FieldName("verticalAcceleration")
    private float verticalAcceleration;

    /**
     * 路径的高度
     */
    @FieldName("viewportHeight")
    private int viewportHeight;

    /**
     * 路径的宽度
     */
    @FieldName("viewportWidth")
    private int viewportWidth;

    /**
     * Read through isZoomOut and left out of equals and hashCode.
     */
    @FieldName("zoomOut")
    private boolean zoomOut;

    /**
     * Compares primitives first, then references, where two nulls match. Floats go through
     * Float.compare, so 0.0f and -0.0f differ while two NaN values match. from, to, boxPosition
     * and the Action hooks use their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Animation animation = (Animation) o;

        if (duration != animation.duration) return false;
        if (repeatCount != animation.repeatCount) return false;
        if (startDelay != animation.startDelay) return false;
        if (viewportWidth != animation.viewportWidth) return false;
        if (viewportHeight != animation.viewportHeight) return false;
        if (loop != animation.loop) return false;
        if (Float.compare(animation.verticalAcceleration, verticalAcceleration) != 0) return false;
        if (Float.compare(animation.horizontalAcceleration, horizontalAcceleration) != 0)
            return false;
        if (Float.compare(animation.friction, friction) != 0) return false;
        if (Float.compare(animation.restitution, restitution) != 0) return false;
        if (type != null ? !type.equals(animation.type) : animation.type != null) return false;
        if (target != null ? !target.equals(animation.target) : animation.target != null)
            return false;
        if (trigger != null ? !trigger.equals(animation.trigger) : animation.trigger != null)
            return false;
        if (timingFunction != null ? !timingFunction.equals(animation.timingFunction) : animation.timingFunction != null)
            return false;
        if (repeatMode != null ? !repeatMode.equals(animation.repeatMode) : animation.repeatMode != null)
            return false;
        if (onAnimationStart != null ? !onAnimationStart.equals(animation.onAnimationStart) : animation.onAnimationStart != null)
            return false;
        if (onAnimationEnd != null ? !onAnimationEnd.equals(animation.onAnimationEnd) : animation.onAnimationEnd != null)
            return false;
        if (description != null ? !description.equals(animation.description) : animation.description != null)
            return false;
        if (from != null ? !from.equals(animation.from) : animation.from != null) return false;
        if (to != null ? !to.equals(animation.to) : animation.to != null) return false;
        if (motionPath != null ? !motionPath.equals(animation.motionPath) : animation.motionPath != null)
            return false;
        if (boxPosition != null ? !boxPosition.equals(animation.boxPosition) : animation.boxPosition != null)
            return false;
        if (url != null ? !url.equals(animation.url) : animation.url != null) return false;
        if (newBackgroundImage != null ? !newBackgroundImage.equals(animation.newBackgroundImage) : animation.newBackgroundImage != null)
            return false;
        // endPositionElement starts as "-1" rather than null, so two fresh instances match here
        // and are equal overall.
        return endPositionElement != null ? endPositionElement.equals(animation.endPositionElement) : animation.endPositionElement == null;
    }

    public LayoutElement getBoxPosition() {
        return boxPosition;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public int getEndBottom() {
        return endBottom;
    }

    public String getEndPositionElement() {
        return endPositionElement;
    }

    public float getFriction() {
        return friction;
    }

    public KeyFrame getFrom() {
        return from;
    }

    public float getHorizontalAcceleration() {
        return horizontalAcceleration;
    }

    /**
     * A new Interpolator is built on each call. The named curves are fixed, and null, unknown or
     * malformed text ends at the AccelerateDecelerateInterpolator default below.
     */
    public Interpolator getInterpolator() {
        if (LINEAR.equals(getTimingFunction())) {
            return new LinearInterpolator();
        } else if (EASE.equals(getTimingFunction())) {
            return new AccelerateDecelerateInterpolator();
        } else if (EASE_IN.equals(getTimingFunction())) {
            // The four numbers are the x1, y1, x2, y2 control points of a cubic Bézier from (0,0)
            // to (1,1), in the argument order of PathInterpolatorCompat.create.
            return PathInterpolatorCompat.create(0.55f, 0.055f, 0.675f, 0.19f);
        } else if (EASE_OUT.equals(getTimingFunction())) {
            return PathInterpolatorCompat.create(0.215f, 0.61f, 0.355f, 1.0f);
        } else if (EASE_IN_OUT.equals(getTimingFunction())) {
            return PathInterpolatorCompat.create(0.645f, 0.045f, 0.355f, 1);
        } else if (getTimingFunction() != null && getTimingFunction().startsWith(CUBIC_BEZIER)) {
            try {
                // Drops the prefix plus one character and the last character, assuming the form
                // cubic-bezier(...). For example "cubic-bezier(0.25, 0.1, 0.25, 1)" becomes "0.25,
                // 0.1, 0.25, 1". Bare "cubic-bezier" gives an end index below the start index,
                // which throws and is caught below.
                String function = getTimingFunction().substring(CUBIC_BEZIER.length() + 1, getTimingFunction().length() - 1).trim();
                String[] paths = function.split(",");
                // Fewer than four parts skip to the default, and parts after the fourth are
                // ignored. Float.parseFloat trims surrounding whitespace, so spaces after commas
                // still parse, as in 0.25, 0.1, 0.25, 1.
                if (paths != null && paths.length > 3) {
                    return PathInterpolatorCompat.create(Float.parseFloat(paths[0]), Float.parseFloat(paths[1]), Float.parseFloat(paths[2]), Float.parseFloat(paths[3]));
                }
            } catch (Exception e) {
                // A substring, number-format or curve-creation failure is logged with the
                // offending text. Control then falls through to the default instead of the
                // exception reaching the caller.
                LayerLog.logError("parsing timing-function: " + getTimingFunction() + " meets error", e);
            }
        }
        // This is the shared fallback, reached for null text, unmatched names, too few numbers and
        // caught errors.
        return new AccelerateDecelerateInterpolator();
    }

    public String getMotionPath() {
        return motionPath;
    }

    public String getNewBackgroundImage() {
        return newBackgroundImage;
    }

    public Action getOnAnimationEnd() {
        return onAnimationEnd;
    }

    public Action getOnAnimationStart() {
        return onAnimationStart;
    }

    /**
     * Each call parses again and returns a fresh builder. A null path gives an empty PathBuilder
     * instead of null, so callers need no null check.
     */
    public PathBuilder getParsedPathData() {
        return getMotionPath() == null ? new PathBuilder() : new PathBuilder.SvgPathParser(getMotionPath()).parse();
    }

    public String getParticleImageUrl() {
        return particleImageUrl;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * @see ValueAnimator#setRepeatMode(int)
     */
    public int getRepeatMode() {
        // Maps the stored text onto the int that ValueAnimator.setRepeatMode expects. REVERSE is
        // returned only for the exact, case-sensitive text "reverse".
        if (REPEAT_MODE_REVERSE.equals(repeatMode)) {
            return ValueAnimator.REVERSE;
        }

        return ValueAnimator.RESTART;
    }

    public float getRestitution() {
        return restitution;
    }

    public int getStartBottom() {
        return startBottom;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public String getTarget() {
        return target;
    }

    public String getTimingFunction() {
        return timingFunction;
    }

    public KeyFrame getTo() {
        return to;
    }

    public String getTrigger() {
        return trigger;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public float getVerticalAcceleration() {
        return verticalAcceleration;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    /**
     * Folds the same fields as equals in a fixed order with the multiply-by-31 step. Adding a
     * field to equals without adding it here keeps hashes valid, but the reverse breaks the
     * contract.
     */
    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + duration;
        result = 31 * result + (target != null ? target.hashCode() : 0);
        result = 31 * result + (trigger != null ? trigger.hashCode() : 0);
        result = 31 * result + (timingFunction != null ? timingFunction.hashCode() : 0);
        result = 31 * result + repeatCount;
        result = 31 * result + (repeatMode != null ? repeatMode.hashCode() : 0);
        result = 31 * result + startDelay;
        result = 31 * result + (onAnimationStart != null ? onAnimationStart.hashCode() : 0);
        result = 31 * result + (onAnimationEnd != null ? onAnimationEnd.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (from != null ? from.hashCode() : 0);
        result = 31 * result + (to != null ? to.hashCode() : 0);
        result = 31 * result + (motionPath != null ? motionPath.hashCode() : 0);
        result = 31 * result + viewportWidth;
        result = 31 * result + viewportHeight;
        result = 31 * result + (boxPosition != null ? boxPosition.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (loop ? 1 : 0);
        // -0.0f != +0.0f is false, so both zeros hash to 0, while equals tells them apart through
        // Float.compare. Unequal objects may share a hash, so this stays consistent. NaN hashes by
        // its canonical bits.
        result = 31 * result + (verticalAcceleration != +0.0f ? Float.floatToIntBits(verticalAcceleration) : 0);
        result = 31 * result + (horizontalAcceleration != +0.0f ? Float.floatToIntBits(horizontalAcceleration) : 0);
        result = 31 * result + (friction != +0.0f ? Float.floatToIntBits(friction) : 0);
        result = 31 * result + (restitution != +0.0f ? Float.floatToIntBits(restitution) : 0);
        result = 31 * result + (newBackgroundImage != null ? newBackgroundImage.hashCode() : 0);
        result = 31 * result + (endPositionElement != null ? endPositionElement.hashCode() : 0);
        return result;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isZoomOut() {
        return zoomOut;
    }

    public void setBoxPosition(LayoutElement boxPosition) {
        this.boxPosition = boxPosition;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndBottom(int endBottom) {
        this.endBottom = endBottom;
    }

    /**
     * Replaces the "-1" default. Null is accepted, and equals and hashCode both handle it.
     */
    public void setEndPositionElement(String endPositionElement) {
        this.endPositionElement = endPositionElement;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setFrom(KeyFrame from) {
        this.from = from;
    }

    public void setHorizontalAcceleration(float horizontalAcceleration) {
        this.horizontalAcceleration = horizontalAcceleration;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * The text is not checked here, and it is parsed only when getParsedPathData is called.
     */
    public void setMotionPath(String motionPath) {
        this.motionPath = motionPath;
    }

    public void setNewBackgroundImage(String newBackgroundImage) {
        this.newBackgroundImage = newBackgroundImage;
    }

    public void setOnAnimationEnd(Action onAnimationEnd) {
        this.onAnimationEnd = onAnimationEnd;
    }

    public void setOnAnimationStart(Action onAnimationStart) {
        this.onAnimationStart = onAnimationStart;
    }

    public void setParticleImageUrl(String particleImageUrl) {
        this.particleImageUrl = particleImageUrl;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * Any text is stored. Only "reverse" changes what getRepeatMode returns.
     */
    public void setRepeatMode(String repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setRestitution(float restitution) {
        this.restitution = restitution;
    }

    public void setStartBottom(int startBottom) {
        this.startBottom = startBottom;
    }

    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }


    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * The text is not checked here, and malformed text surfaces only when getInterpolator runs, as
     * a logged error and the default curve.
     */
    public void setTimingFunction(String timingFunction) {
        this.timingFunction = timingFunction;
    }

    public void setTo(KeyFrame to) {
        this.to = to;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    /**
     * Overwrites the TYPE_KEYFRAMES default. No check ties the value to the TYPE_ constants.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVerticalAcceleration(float verticalAcceleration) {
        this.verticalAcceleration = verticalAcceleration;
    }

    public void setViewportHeight(int viewportHeight) {
        this.viewportHeight = viewportHeight;
    }

    public void setViewportWidth(int viewportWidth) {
        this.viewportWidth = viewportWidth;
    }

    public void setZoomOut(boolean zoomOut) {
        this.zoomOut = zoomOut;
    }
}
