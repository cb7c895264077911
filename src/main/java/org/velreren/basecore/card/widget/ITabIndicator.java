/*
 * Common type for tab indicators, nesting TabView, an abstract FrameLayout for a single tab. Every
 * TabView constructor looks up the plugin resources tool from its context. Each setSelected call
 * is passed on to the subclass through onSelectedChanged.
 */
package org.velreren.basecore.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public interface ITabIndicator {

    public abstract class TabView extends FrameLayout {

        /**
         * Set in every constructor, so subclasses can use it from their own constructors onward.
         */
        protected ResourcesToolForPlugin resourcesTool;

        public TabView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            resourcesTool = ContextUtils.getResourcesTool(context);
        }

        public TabView(Context context) {
            super(context);
            resourcesTool = ContextUtils.getResourcesTool(context);
        }

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            resourcesTool = ContextUtils.getResourcesTool(context);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            // This runs after the framework has updated its state, so isSelected() already returns
            // the new value. It is called on every setSelected, even when the state has not
            // changed.
            onSelectedChanged(selected);
        }

        protected abstract void onSelectedChanged(boolean selected);
    }

}
