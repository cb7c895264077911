/*
 * Mutable bundle of eight server tuning settings passed to EmsServer.setEmsServerStatege. Two
 * setter families, set* and setm*, write the same fields, and only the getm* getters read them. No
 * value is range-checked, so lowerBound 500 with upperBound 100 is stored as given.
 */
package tv.pps.jnimodule.localserver;

public class EmsSvStratege {

	private int mUpperBound;

	private int mLowerBound;

	private double mSpeedRatio;

	private int mSpeedRatioDelay;

	private int mConnectSwith;

	private int mDefaultRate;

	private int mSocketTimeout;

	private int mReConnectTimes;

	/**
	 * Leaves every field at 0, and mSpeedRatio at 0.0.
	 */
	public EmsSvStratege() {

	}

	/**
	 * All arguments except speedRatio are ints, so swapping two of them, such as socketTimeout and
	 * reConnetTimes, still compiles and silently stores the wrong values.
	 */
	public EmsSvStratege(int upperBound, int lowerBound, double speedRatio,
			int speedRatioDelay, int connectSwitch, int defaultRate,
			int socketTimeout, int reConnetTimes) {

		mUpperBound = upperBound;

		mLowerBound = lowerBound;

		mSpeedRatio = speedRatio;

		mSpeedRatioDelay = speedRatioDelay;

		mConnectSwith = connectSwitch;

		mDefaultRate = defaultRate;

		mSocketTimeout = socketTimeout;

		mReConnectTimes = reConnetTimes;
	}

	public void setUpperBound(int upperBound) {

		mUpperBound = upperBound;
	}

	public void setLowerBound(int lowerBound) {

		mLowerBound = lowerBound;
	}

	/**
	 * Writes the same field as setmSpeedRatio; whichever is called last wins.
	 */
	public void setSpeddRatio(double speedRatio) {

		mSpeedRatio = speedRatio;
	}

	/**
	 * Despite its name, this writes mSpeedRatioDelay, the same field as setmSpeedRatioDelay.
	 */
	public void setSpeedRatioThold(int speedRatioDelay) {

		mSpeedRatioDelay = speedRatioDelay;
	}

	public void setConnectSwith(int connectSwitch) {

		mConnectSwith = connectSwitch;
	}

	public void setDefaultRate(int defaultRate) {

		mDefaultRate = defaultRate;
	}

	public void setSocketTimeout(int socketTimeout) {

		mSocketTimeout = socketTimeout;
	}

	public void setReConnectTimes(int reConnetTimes) {

		mReConnectTimes = reConnetTimes;
	}

	/**
	 * These getters are the only readers; each setm* setter below duplicates a setter above.
	 */
	public int getmUpperBound() {
		return mUpperBound;
	}

	public void setmUpperBound(int mUpperBound) {
		this.mUpperBound = mUpperBound;
	}

	public int getmLowerBound() {
		return mLowerBound;
	}

	public void setmLowerBound(int mLowerBound) {
		this.mLowerBound = mLowerBound;
	}

	public double getmSpeedRatio() {
		return mSpeedRatio;
	}

	public void setmSpeedRatio(double mSpeedRatio) {
		this.mSpeedRatio = mSpeedRatio;
	}

	public int getmSpeedRatioDelay() {
		return mSpeedRatioDelay;
	}

	public void setmSpeedRatioDelay(int mSpeedRatioDelay) {
		this.mSpeedRatioDelay = mSpeedRatioDelay;
	}

	public int getmConnectSwith() {
		return mConnectSwith;
	}

	public void setmConnectSwith(int mConnectSwith) {
		this.mConnectSwith = mConnectSwith;
	}

	public int getmDefaultRate() {
		return mDefaultRate;
	}

	public void setmDefaultRate(int mDefaultRate) {
		this.mDefaultRate = mDefaultRate;
	}

	public int getmSocketTimeout() {
		return mSocketTimeout;
	}

	public void setmSocketTimeout(int mSocketTimeout) {
		this.mSocketTimeout = mSocketTimeout;
	}

	public int getmReConnectTimes() {
		return mReConnectTimes;
	}

	public void setmReConnectTimes(int mReConnectTimes) {
		this.mReConnectTimes = mReConnectTimes;
	}
}
