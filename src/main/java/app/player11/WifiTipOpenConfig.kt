package app.player11

import app.ui.panel.MovieTrack

/**
 * show open tip config wifi+ 点击加速.
 */
class WifiTipOpenConfig : MovieTrack.PresenterCallback() {

    override fun getOffset(): Int {
        // Kept equal to the close config's margin so both tips sit at the same height.
        return PlayTools.dpToPxInt(32)
    }
}
