/*
 * Builds the show, hide, enter and exit animations and the background gradient for player panels,
 * choosing between a float-style fade, a portrait slide along Y and a landscape slide along X. The
 * layout type comes from the ViewConfig given to setPlayer, which must be called before any create
 * method, since each one reads it without a null check. Layout type 1 is treated as portrait and
 * every other value as landscape. Panel size and float style come from the PlayerView passed in,
 * and a null anywhere along that chain simply selects the non-float path.
 */
package player.panel;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import app.screen.ScreenUtil;

import com.iqiyi.videoview.player.ViewConfig;

public class AnimationFactory {

    /**
     * Source of the layout type; null until setPlayer is called.
     */
    private ViewConfig player;

    /**
     * 创建竖屏渐变
     */
    private LinearGradient createPortraitGradient(PlayerView presenter, View rootView, Context context) {
        // -1 marks an unknown panel height, which the ratio below turns into 1 and therefore a
        // uniform fill.
        int portraitPanelHeight = -1;// 面板显示高度
        if (presenter != null) {
            portraitPanelHeight = presenter.getViewHeight();
        }
        // Falls back to the device screen height when the root view has not been laid out yet and
        // still reports 0.
        int screenHeight = rootView.getHeight() > 0 ? rootView.getHeight(): ScreenUtil.getScreenHeight(context);// 屏幕高度
        float ratio = portraitPanelHeight > 0 ? portraitPanelHeight * 1.0f / screenHeight : 1;
        int[] colors;
        float[] position;

        // A ratio below 1 means the panel covers only the bottom part. For example, a 600 px panel
        // on a 2000 px screen gives 0.3, so the stops at 0, 0.7 and 1 fade from a zero-alpha color
        // at the top to the panel color at 70% and hold it to the bottom.
        if (ratio < 1) {
            colors = new int[]{0x050505, 0xe6050505, 0xe6050505};
            position = new float[]{0f, 1 - ratio, 1};
        } else {
            colors = new int[]{0xe6050505, 0xe6050505};
            position = new float[]{0f, 1};
        }

        // The gradient runs vertically from y 0 to the screen height, and CLAMP extends the end
        // colors beyond that range.
        return new LinearGradient(0f, 0f, 0f, screenHeight, colors, position, Shader.TileMode.CLAMP);
    }

    /**
     * 创建横屏渐变
     */
    private LinearGradient createLandscapeGradient(PlayerView presenter, View rootView, Context context) {
        // Same scheme as the portrait gradient but measured along the width, so a partial-width
        // panel leaves the left side transparent and fades in toward the panel's left edge.
        int landscapePanelWidth = -1;// 面板显示宽度
        if (presenter != null) {
            landscapePanelWidth = presenter.getViewWidth();
        }
        int screenWidth = rootView.getWidth() > 0? rootView.getWidth() : ScreenUtil.getScreenWidth(context);// 屏幕宽度
        float ratio = landscapePanelWidth > 0 ? landscapePanelWidth * 1.0f / screenWidth : 1;
        int[] colors;
        float[] position;

        if (ratio < 1) {
            colors = new int[] { 0x050505, 0xe6050505, 0xe6050505 };
            position = new float[] { 0f, 1 - ratio, 1 };
        } else {
            colors = new int[] { 0xe6050505, 0xe6050505 };
            position = new float[] { 0f, 1 };
        }

        return new LinearGradient(0f, 0f, screenWidth, 0f, colors, position, Shader.TileMode.CLAMP);
    }


    /**
     * 创建面板展示动画
     */
    public Animation createShowAnimation(PlayerView presenter) {
        // Passing false lets each child keep its own interpolator, while the duration set below
        // still applies to every child.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(new AlphaAnimation(0,1));

        // 浮层动画
        int layoutType = player.getLayoutType();
        // Float style requires the presenter, its player info and the panel style to be non-null;
        // any missing link yields false.
        boolean isFloat = presenter != null && presenter.getPlayerInfo2() != null && presenter.getPlayerInfo2().getPanelStyle() != null ? presenter.getPlayerInfo2().getPanelStyle().isFloat() : false;
        if (isFloat) {
            // Float panels only fade, so this second alpha repeats the first instead of adding a
            // slide.
            animation.addAnimation(new AlphaAnimation(0,1));
        }
        // 竖屏动画
        else if (layoutType == 1) {
            // Portrait: slides up from 20% of the panel's own height below its final position.
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0));
        }
        // 横屏动画
        else {
            // Landscape: slides in from 20% of the panel's own width to the right.
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        }

        animation.setDuration(400);
        return animation;
    }

    /**
     * 创建面板隐藏动画
     */
    public Animation createHideAnimation(PlayerView presenter) {
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(new AlphaAnimation(1,0));

        // 浮层动画
        int layoutType = player.getLayoutType();
        boolean isFloat = presenter != null && presenter.getPlayerInfo2() != null && presenter.getPlayerInfo2().getPanelStyle() != null ? presenter.getPlayerInfo2().getPanelStyle().isFloat() : false;
        if (isFloat) {
            animation.addAnimation(new AlphaAnimation(1,0));
        }
        // 竖屏动画
        else if (layoutType == 1) {
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.2f));
        }
        // 横屏动画
        else {
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.2f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        }

        // Shorter than the 400 ms show animation; fillAfter keeps the faded, shifted end state,
        // otherwise the view would snap back to full opacity once the animation ends.
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 获取背景渐变色
     */
    public LinearGradient createBackgroundGradient(PlayerView presenter, View rootView, Context context) {
        if(player.getLayoutType() == 1) {
            // 竖屏模式
            return createPortraitGradient(presenter, rootView, context);
        } else {
            return createLandscapeGradient(presenter, rootView, context);
        }
    }

    public Animation createEnterAnimation(PlayerView presenter) {
        // A panel-supplied enter animation takes precedence; the default below is built only when
        // the panel returns null or no panel is given.
        if (presenter != null) {
            Animation enterAnim = presenter.getEnterAnimation();
            if (enterAnim != null) {
                return enterAnim;
            }
        }

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(new AlphaAnimation(0,1));

        // 浮层动画
        int layoutType = player.getLayoutType();
        boolean isFloat = presenter != null && presenter.getPlayerInfo2() != null && presenter.getPlayerInfo2().getPanelStyle() != null ? presenter.getPlayerInfo2().getPanelStyle().isFloat() : false;
        if (isFloat) {
            animation.addAnimation(new AlphaAnimation(0,1));
        }
        // 竖屏动画
        else if (layoutType == 1) {
            // Unlike the show animation, portrait enter slides the full panel height (1.0 of its
            // own size) up from below.
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
        }
        // 横屏动画
        else {
            // Landscape enter slides in from a full panel width to the right.
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
        }

        animation.setDuration(400);
        return animation;
    }

    public Animation createExitAnimation(PlayerView presenter) {
        if (presenter != null) {
            Animation exitAnim = presenter.getExitAnimation();
            if (exitAnim != null) {
                return exitAnim;
            }
        }

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(new AlphaAnimation(1,0));

        // 浮层动画
        int layoutType = player.getLayoutType();
        boolean isFloat = presenter != null && presenter.getPlayerInfo2() != null && presenter.getPlayerInfo2().getPanelStyle() != null ? presenter.getPlayerInfo2().getPanelStyle().isFloat() : false;
        if (isFloat) {
            animation.addAnimation(new AlphaAnimation(1,0));
        }
        // 竖屏动画
        else if (layoutType == 1) {
            // Portrait exit slides down by the panel's full height; unlike createHideAnimation, no
            // fillAfter is set here, so the view returns to its start state when the animation
            // ends.
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1));
        }
        // 横屏动画
        else {
            animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
        }

        animation.setDuration(300);
        return animation;
    }

    public void setPlayer(ViewConfig player) {
        this.player = player;
    }
}
