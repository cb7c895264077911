/*
 * Plain holder linking one IndicatorSeekBar to a position, a progress ratio and a visibility flag.
 */
package org.teldetix.video.cartoon.view.seekbar;

public class SeekBarTipInfo {
        public int position;
        public IndicatorSeekBar seekBar;
        public float progressRatio;
        public boolean visible;

        SeekBarTipInfo(IndicatorSeekBar seekBar) {
            this.seekBar = seekBar;
        }
    }
