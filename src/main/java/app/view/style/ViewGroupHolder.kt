package app.view.style

import android.view.ViewGroup

/**
 * Style binder for view groups; the linear and Yoga layout binders build on it. It binds like
 * [ViewStyleRender] and narrows the view type to ViewGroup.
 */
open class ViewGroupHolder<V : ViewGroup> : ViewStyleRender<V>()
