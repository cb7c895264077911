package app.player11

import panel.BottomTip

/**
 * show open tip config wifi+ 点击加速.
 */
class WifiTipOpenConfig : BottomTip.PresenterCallback() {

    override fun getBottomMargin(): Int {
        // Kept equal to the close config's margin so both tips sit at the same height.
        return PlayTools.dpToPxInt(32)
    }
}
