/*
 * Keeps one lazily created shared controller holding a Context and two callback slots that start
 * null.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;

public class BaiFuBaoController {

	private static BaiFuBaoController instance = null;

	private Context context = null;
	private BaiFuBaoCallback callback = null;
	private BaiFuBaoPollCallback pollCallback = null;


	/**
	 * Synchronized lazy creation; the context passed on later calls is ignored once the instance
	 * exists.
	 */
	public static synchronized BaiFuBaoController getInstance(Context context) {
		if (null == instance) {
			instance = new BaiFuBaoController(context);
		}
		return instance;
	}

	public BaiFuBaoController(Context context) {
		this.context = context;
	}
}
