/*
 * Measures elapsed wall-clock milliseconds with pause and resume. Time from before the last pause
 * is banked in last_duration_, and the running span is added while timing.
 */
package com.norvabex.player.nativemediaplayer;

public class ElapseTimer {
	private boolean is_valid_        = false;
	private long    last_duration_   = 0;
	private long    last_start_time_ = -1;
	private boolean is_timing_       = false;
	
	public boolean IsValid() { return is_valid_; };
	public long GetElapse() { 

        // Start at 1000 and pause at 1500 banks 500. Resume at 2000, and a read at 2300 gives 300
        // + 500 = 800.
        return (is_timing_ ? (System.currentTimeMillis() - last_start_time_+last_duration_) : last_duration_); 
	}
	public void Start() 
	{
		is_valid_        = true;
		last_duration_   = 0;
		last_start_time_ = System.currentTimeMillis();
		is_timing_       = true;
	}
	/**
	 * Timing stops only when the argument is true; otherwise a running timer keeps counting from
	 * now.
	 */
	public void Reset(boolean timing)
	{
		last_duration_   = 0;
        last_start_time_ = System.currentTimeMillis();
		if (timing){
			is_timing_ = false;
		}
		is_valid_ = false;
	}
	public void Stop()
	{
		is_valid_ = false;
		last_duration_    = 0;
		last_start_time_  = System.currentTimeMillis();
		is_timing_        = false;
	}
	public void Pause() 
	{
		if (is_timing_) {
		    last_duration_ += (System.currentTimeMillis() - last_start_time_);
			is_timing_      = false;
		}
	}
	public void Resume()
	{
		if (!is_timing_) {
			last_start_time_ = System.currentTimeMillis();
			is_timing_       = true;
		}
	}
}
