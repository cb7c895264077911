/*
 * Holds, as immutable properties, an enabled flag, the current _B, its parent ViewGroup, its
 * BItemView and a BabelStatics.
 */
package app.babel.anchor

import android.view.ViewGroup
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.widget.BItemView
import org.velreren.basecore.card.model.item._B

class BItemAnchor(

    val enabled: Boolean,

    val curBItem: _B,
    val anchorParent: ViewGroup,
    val bItemView: BItemView,
    val babelStatics: BabelStatics,

)
