/*
 * Callback contract for an IndicatorSeekBar: seek start, indicator tip updates while seeking, and
 * seek stop.
 */
package app.seekbar;

import org.teldetix.video.cartoon.view.seekbar.IndicatorSeekBar;
import org.teldetix.video.cartoon.view.seekbar.SeekBarTipInfo;

public abstract interface SeekBarListener {

    public void onSeekStart(IndicatorSeekBar seekBar);

    public void onIndicatorUpdate(SeekBarTipInfo seekBarTipInfo);

    public void onSeekStop(IndicatorSeekBar seekBar);
}
