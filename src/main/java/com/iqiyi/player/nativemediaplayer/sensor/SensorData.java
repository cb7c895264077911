/*
 * Holds a 4x4 matrix as 16 floats, starting as the identity; transpose swaps rows and columns in
 * place.
 */
package com.iqiyi.player.nativemediaplayer.sensor;

import java.util.Arrays;

public class SensorData {

	public float[] headView = new float[16];
	
	public SensorData() {
		Arrays.fill(headView, 0.0f);
		headView[0] = 1.0f;
		headView[5] = 1.0f;
		headView[10] = 1.0f;
		headView[15] = 1.0f;
	}
	
	public void transpose() {
		// Index 1 moves to 4 and 4 moves to 1, while the diagonal stays in place.
		float []tmp = new float[] {
				headView[0], headView[4], headView[8],  headView[12],
				headView[1], headView[5], headView[9],  headView[13],
				headView[2], headView[6], headView[10], headView[14],
				headView[3], headView[7], headView[11], headView[15]
		};
		System.arraycopy(tmp, 0, headView, 0, tmp.length);
	}
};
